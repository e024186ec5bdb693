package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdelia.alex.widget.MyListView;

/**
 * ListView for the all-products layout: it sits in a pull-to-refresh scroll view, so it takes the
 * full height of its rows (MyListView's measure).
 */
public class AsynListView extends MyListView {

	public AsynListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
