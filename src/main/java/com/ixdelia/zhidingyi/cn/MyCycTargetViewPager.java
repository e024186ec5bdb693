package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager; adds nothing to ViewPager.
 */
public class MyCycTargetViewPager extends ViewPager {

	public MyCycTargetViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
