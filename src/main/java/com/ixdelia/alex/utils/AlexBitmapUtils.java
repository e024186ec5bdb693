/*
 * Loads images through one lazily created xUtils BitmapUtils. For ScaleImageView targets, it sizes
 * the view from the loaded bitmap's aspect ratio before showing it.
 */
package com.ixdelia.alex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.yiyuandalegou.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ixdelia.alex.widget.ScaleImageView;

public class AlexBitmapUtils {

	/**
	 * Created once from the first caller's context; later calls reuse it and ignore their context.
	 */
	private  static BitmapUtils utils;
	public static BitmapUtils getBitmapUtils(Context context){
		if (utils==null) {
			utils = new BitmapUtils(context);
		}
		// The same placeholder serves for loading and failure, and is reapplied on every call.
		utils.configDefaultLoadingImage(R.drawable.jiazai);
		utils.configDefaultLoadFailedImage(R.drawable.jiazai);
		return utils;
	}
	
	public static void showImg(String url ,final  Context context,final ScaleImageView  siv){
		getBitmapUtils(context).display(siv, url, new  BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				try {
					// Height is fixed and width follows the bitmap's ratio: with sh 400 and a
					// 300x200 bitmap, bili is 1.5 and rw 600. Any exception, such as a null
					// bitmap, is swallowed.
					int sh = DensityUtil.dip2px(context, 200);
					siv .setImageHeight(sh);
					int w = arg2.getWidth();
					int h = arg2.getHeight();
					double bili = (double) w / h;
					int rw =    (int) (sh*bili);
					siv.setImageWidth(rw);
					siv.setImageBitmap(arg2);
				} catch (Exception e) {
				}
			
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			
				
			}
		});
	}
}
