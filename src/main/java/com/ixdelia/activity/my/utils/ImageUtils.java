/*
 * Loads images from URLs into views through one shared xUtils BitmapUtils instance, which is
 * created from the first context passed in. Every showImg overload goes through getBitmapUtils, so
 * the loading and failure placeholders are set again on each call. The ScaleImageView overload
 * sizes the view to a fixed 300 dp height and derives the width from the bitmap's aspect ratio.
 * The list and grid overloads also install a scroll listener that pauses loading during a fling
 * but not during a slow scroll.
 */
package com.ixdelia.activity.my.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.yiyuandalegou.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.activity.my.view.RoundImageView;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.widget.ScaleImageView;

public class ImageUtils {

	private static BitmapUtils utils;

	public static BitmapUtils getBitmapUtils(Context context) {
		// Only the first caller's context is used to build the instance; contexts passed in later
		// calls are ignored here.
		if (utils == null)
			utils = new BitmapUtils(context);
		utils.configDefaultLoadingImage(R.drawable.jiazai);
		utils.configDefaultLoadFailedImage(R.drawable.jiazai);
		return utils;
	}

	public static void showImg(String url, Context context, ImageView sivs) {
		getBitmapUtils(context).display(sivs, url);
	}

	public static void showImg(String url, Context context, RoundImageView sivs) {
		getBitmapUtils(context).display(sivs, url);
	}

	
	public static void showImg(final String url, final Context context,
			final ScaleImageView siv) {
		getBitmapUtils(context).display(siv, url,
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadFailed(View arg0, String arg1,
							Drawable arg2) {
					}

					@Override
					public void onLoadCompleted(View arg0, String arg1,
							Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
						try {
							int sh = DensityUtil.dip2px(context, 300);
							siv.setImageHeight(sh);
							int w = arg2.getWidth();
							int h = arg2.getHeight();
							// The cast to double keeps the fraction; for example, a 400x200 bitmap
							// with 300 dp mapping to 900 px gives bili 2.0 and a width of 1800 px.
							double bili = (double) w / h;
							int rw = (int) (sh * bili);
							siv.setImageWidth(rw);
							siv.setImageBitmap(arg2);
						} catch (Exception e) {
						}
					}
				});
	}
	
	
	public static void showImg(String url, Context context, RoundImageView sivs, MRefreshListView listView) {
		getBitmapUtils(context).display(sivs, url);
		// Each call sets the list's scroll listener again, replacing whatever listener was set on
		// it before.
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}
	
	public static void showImg(String url, Context context, ImageView sivs, GridView listView) {
		getBitmapUtils(context).display(sivs, url);
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}
	
	public static void showImg(String url, Context context, ImageView sivs, ListView listView) {
		getBitmapUtils(context).display(sivs, url);
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}

}
