package com.ixdelia.activity.my.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelia.activity.my.utils.ImageUtils;

/**
 * Small view helpers of this app (not xUtils' ViewUtils).
 */
public class ViewUtils {

	/**
	 * Shows text with the chars [start, end) in color.
	 */
	public static void setTextView(int start, int end, TextView tv, String text, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	public static void showImage(ImageView iv, String url) {
		ImageUtils.showImg(url, iv.getContext(), iv);
	}

	/**
	 * 隐藏软键盘; context is the Activity whose window has the keyboard.
	 */
	public static void HindSoftFast(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
	}
}
