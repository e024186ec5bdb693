/*
 * Wraps one shared xUtils BitmapUtils and loads a URL into a ScaleImageView, giving the view a
 * fixed height and a width that keeps the bitmap's aspect ratio.
 */
package com.ixdelia.alex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.yiyuandalegou.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.widget.ScaleImageView;

public class AlexBitmapUtils {
    
    /**
     * Created once from the first context passed in, then reused by every later call.
     */
    private static BitmapUtils utils;
    
    public static BitmapUtils getBitmapUtils(Context context) {
        if (utils == null) {
            utils = new BitmapUtils(context);
        }
        // The loading and failure placeholders are set again on each call, not only when the
        // instance is created.
        utils.configDefaultLoadingImage(R.drawable.jiazai);
        utils.configDefaultLoadFailedImage(R.drawable.jiazai);
        return utils;
    }
    
    public static void showImg(String url, final Context context,final ScaleImageView siv) {
        getBitmapUtils(context).display(siv, url, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View container, String uri,
                    Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {



                // Exceptions from any step below are caught and ignored, so the caller gets no
                // signal when sizing fails.
                try {
                    
                    // Worked example: if dip2px turns 300 dp into 600 px and the bitmap is 400 by
                    // 200, bili is 2.0 and the view width becomes 1200 px.
                    int sh = DensityUtil.dip2px(context, 300.0F);
                    siv.setImageHeight(sh);

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    double bili = (double) w / h;

                    int rw = (int) (sh * bili);
                    siv.setImageWidth(rw);

                    siv.setImageBitmap(bitmap);

                } catch (Exception e) {

                } 
            }

            @Override
            public void onLoadFailed(View container, String uri,
                    Drawable drawable) {

            }
        });
    }
}
