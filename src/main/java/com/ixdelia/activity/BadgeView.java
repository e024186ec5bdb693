/*
 * Adds no behaviour to com.jauker.widget.BadgeView; it provides only the constructor used when
 * inflating from XML.
 */
package com.ixdelia.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 购物车数量角标（activity_main 的 badgeView_cart），与 com.jauker.widget.BadgeView 同一个控件。
 */
public class BadgeView extends com.jauker.widget.BadgeView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
