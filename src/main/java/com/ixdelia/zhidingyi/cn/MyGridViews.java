/*
 * Grid that, while hasScrollBar is true, measures with a near-unbounded AT_MOST height, so it
 * takes the full height of all its rows instead of scrolling.
 */
package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridViews extends GridView {
	public boolean hasScrollBar = true;

	public MyGridViews(Context context) {
		this(context, null);
	}

	public MyGridViews(Context context, AttributeSet attrs) {
		 super(context,attrs,0);
	}

	public MyGridViews(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (hasScrollBar) {
			// Shifting right by two keeps the size within the bits a MeasureSpec reserves for
			// size.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
