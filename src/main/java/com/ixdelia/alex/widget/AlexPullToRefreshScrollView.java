/*
 * Subclasses the pull-to-refresh scroll view without adding behavior; each constructor forwards
 * its arguments unchanged to the matching superclass constructor.
 */
package com.ixdelia.alex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AlexPullToRefreshScrollView  extends PullToRefreshScrollView{

	/**
	 * @param context
	 */
	public AlexPullToRefreshScrollView(Context context) {
		// Used when the view is built in code.
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public AlexPullToRefreshScrollView(Context context, AttributeSet attrs) {
		// Layout inflation uses this two-argument form when the view is declared in XML, so it
		// must stay.
		super(context, attrs);
	}

	/**
	 * @param context
	 * @param mode
	 * @param style
	 */
	public AlexPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * @param context
	 * @param mode
	 */
	public AlexPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

}
