package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the all-products layout; adds nothing to ListView.
 */
public class AsynListView extends ListView {

	public AsynListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
