// Small replacement for the BadgeView library (com.jauker.widget), written for this app:
// a TextView that shows a count on a small round background and can sit over a target view.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// From a layout, the XML attributes are kept; made in code, it gets the badge look.
		if (attrs == null) {
			setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
			setTextColor(Color.WHITE);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			setGravity(Gravity.CENTER);
			int pad = dip2px(4);
			setPadding(pad, 0, pad, 0);
		}
		if (getBackground() == null) {
			setBackground(9, Color.RED);
		}
	}

	/** Round background: corner radius in dip and fill colour. */
	public void setBackground(int dipRadius, int badgeColor) {
		float r = dip2px(dipRadius);
		float[] radii = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(radii, null, null));
		bg.getPaint().setColor(badgeColor);
		setBackground(bg);
	}

	/** Shows the count; a count of 0 hides the badge. */
	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	/** The shown count, or null when the text is not a number. */
	public Integer getBadgeCount() {
		try {
			return Integer.valueOf(getText().toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Where the badge sits over its target (Gravity flags). */
	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/** Puts the badge over target: target is wrapped in a FrameLayout at its place in its parent. */
	public void setTargetView(View target) {
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		parent.addView(container, index, params);
	}

	private int dip2px(float dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
