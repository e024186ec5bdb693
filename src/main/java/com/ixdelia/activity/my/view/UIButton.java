/*
 * Button styled entirely in the constructor from uibutton attributes. Each group (text,
 * background, icons, padding) is applied only when its attributes are present, so an unstyled
 * group keeps the theme's look. Each pressed colour falls back to its normal colour, so giving
 * only the normal colour means no visible press change. The background is a StateListDrawable of
 * two GradientDrawables, and the icons are inset state lists with bounds fixed here.
 */
package com.ixdelia.activity.my.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.example.yiyuandalegou.R;

/**
 * Button styled from R.styleable.uibutton: text and background (with corners and border) and the
 * left/right icons each have a normal and a pressed look.
 */
public class UIButton extends Button {
	private static final int[] PRESSED = new int[]{android.R.attr.state_pressed};

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.uibutton);
		if (a.hasValue(R.styleable.uibutton_text)) {
			setText(a.getString(R.styleable.uibutton_text));
		}
		if (a.hasValue(R.styleable.uibutton_textSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.uibutton_textSize, 0));
		}
		if (a.hasValue(R.styleable.uibutton_textNormalColor) || a.hasValue(R.styleable.uibutton_textPressedColor)) {
			int textNormal = a.getColor(R.styleable.uibutton_textNormalColor, getCurrentTextColor());
			int textPressed = a.getColor(R.styleable.uibutton_textPressedColor, textNormal);
			// ColorStateList uses the first matching state set, so pressed comes first and the
			// empty set, which matches everything, comes last.
			setTextColor(new ColorStateList(new int[][]{PRESSED, new int[0]}, new int[]{textPressed, textNormal}));
		}

		if (a.hasValue(R.styleable.uibutton_backgroundNormalColor)
				|| a.hasValue(R.styleable.uibutton_backgroundPressedColor)) {
			float radius = a.getDimension(R.styleable.uibutton_cornerRadius, 0);
			// A border of 0 adds no stroke in shape.
			int border = a.getDimensionPixelSize(R.styleable.uibutton_border, 0);
			int bgNormal = a.getColor(R.styleable.uibutton_backgroundNormalColor, 0);
			int bgPressed = a.getColor(R.styleable.uibutton_backgroundPressedColor, bgNormal);
			int borderNormal = a.getColor(R.styleable.uibutton_borderNormalColor, 0);
			int borderPressed = a.getColor(R.styleable.uibutton_borderPressedColor, borderNormal);
			StateListDrawable bg = new StateListDrawable();
			bg.addState(PRESSED, shape(bgPressed, radius, border, borderPressed));
			// The default state must be added after the pressed one, or it would always match
			// first.
			bg.addState(new int[0], shape(bgNormal, radius, border, borderNormal));
			setBackgroundDrawable(bg);
		}

		// Inset goes toward the text: to the right of a left icon and to the left of a right icon.
		Drawable left = icon(a.getDrawable(R.styleable.uibutton_drawableNormalLeft),
				a.getDrawable(R.styleable.uibutton_drawablePressedLeft),
				a.getDimensionPixelSize(R.styleable.uibutton_drawableLeftHeight, 0),
				0, a.getDimensionPixelSize(R.styleable.uibutton_drawableLeftPadding, 0));
		Drawable right = icon(a.getDrawable(R.styleable.uibutton_drawableNormalRight),
				a.getDrawable(R.styleable.uibutton_drawablePressedRight),
				a.getDimensionPixelSize(R.styleable.uibutton_drawableRightHeight, 0),
				a.getDimensionPixelSize(R.styleable.uibutton_drawableRightPadding, 0), 0);
		if (left != null || right != null) {
			// setCompoundDrawables uses the bounds set in icon rather than intrinsic sizes.
			setCompoundDrawables(left, null, right, null);
		}

		// The -1 default marks uibutton_padding as absent, so a padding of 0 still counts as set.
		int padding = a.getDimensionPixelSize(R.styleable.uibutton_padding, -1);
		if (padding >= 0 || a.hasValue(R.styleable.uibutton_paddingLeft) || a.hasValue(R.styleable.uibutton_paddingTop)
				|| a.hasValue(R.styleable.uibutton_paddingRight) || a.hasValue(R.styleable.uibutton_paddingBottom)) {
			// For each side, the side attribute wins, then padding, then the current padding. For
			// example, padding 8 with paddingLeft 16 gives 16, 8, 8, 8.
			setPadding(a.getDimensionPixelSize(R.styleable.uibutton_paddingLeft, padding >= 0 ? padding : getPaddingLeft()),
					a.getDimensionPixelSize(R.styleable.uibutton_paddingTop, padding >= 0 ? padding : getPaddingTop()),
					a.getDimensionPixelSize(R.styleable.uibutton_paddingRight, padding >= 0 ? padding : getPaddingRight()),
					a.getDimensionPixelSize(R.styleable.uibutton_paddingBottom, padding >= 0 ? padding : getPaddingBottom()));
		}
		a.recycle();
	}

	private static GradientDrawable shape(int color, float radius, int border, int borderColor) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		if (border > 0) {
			d.setStroke(border, borderColor);
		}
		return d;
	}

	/**
	 * Icon with its pressed look, scaled to height (0 = its own size), with space to the text:
	 * insetRight for a left icon, insetLeft for a right icon.
	 */
	private static Drawable icon(Drawable normal, Drawable pressed, int height, int insetLeft, int insetRight) {
		if (normal == null) {
			return null;
		}
		StateListDrawable d = new StateListDrawable();
		if (pressed != null) {
			d.addState(PRESSED, pressed);
		}
		d.addState(new int[0], normal);
		// Width keeps the normal icon's aspect ratio: a 48×24 icon at height 12 becomes 24 wide.
		// Without an intrinsic height, the width equals the height.
		int h = height > 0 ? height : normal.getIntrinsicHeight();
		int w = normal.getIntrinsicHeight() > 0 ? normal.getIntrinsicWidth() * h / normal.getIntrinsicHeight() : h;
		Drawable icon = new InsetDrawable(d, insetLeft, 0, insetRight, 0);
		// The bounds include the insets, so the gap counts in the drawable's width.
		icon.setBounds(0, 0, w + insetLeft + insetRight, h);
		return icon;
	}
}
