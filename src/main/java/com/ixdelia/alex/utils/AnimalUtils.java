package com.ixdelia.alex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Fly-to-cart animation: a 50dp copy of the product image is put over the window at the start
 * view and thrown in an arc (linear X, accelerating Y) onto the cart view, then removed.
 * context must be the Activity that shows both views.
 */
public class AnimalUtils {

	public static void creatGroupView(Context context, View start, Drawable drawable, View end,
			int duration) {
		final ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		final ImageView iv = new ImageView(context);
		iv.setImageDrawable(drawable);

		int[] from = new int[2];
		int[] to = new int[2];
		start.getLocationInWindow(from);
		end.getLocationInWindow(to);
		int size = DensityUtil.dip2px(context, 50);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = from[0];
		lp.topMargin = from[1];
		root.addView(iv, lp);

		TranslateAnimation x = new TranslateAnimation(0, to[0] - from[0], 0, 0);
		x.setInterpolator(new LinearInterpolator());
		TranslateAnimation y = new TranslateAnimation(0, 0, 0, to[1] - from[1]);
		y.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(y);
		set.addAnimation(x);
		set.setDuration(duration);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removed on the next frame: a view cannot leave its parent while it is drawn.
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(iv);
					}
				});
			}
		});
		iv.startAnimation(set);
	}

	/**
	 * The detail screen's add-to-cart; the same flight as creatGroupView.
	 */
	public static void goodsInfoCreatGroupView(Context context, View start, Drawable drawable,
			View end, int duration) {
		creatGroupView(context, start, drawable, end, duration);
	}
}
