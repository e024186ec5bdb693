/*
 * Shows a centred, non-cancelable message dialog built from the one_dialog layout, with a message
 * text and one clickable text that runs the caller's listener. The window is three quarters of the
 * screen width, and only the back key or CloseDialog dismisses it.
 */
package com.ixdelia.zhidingyi.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yiyuandalegou.R;

public class BaseDialog extends Dialog {
	Dialog dialog;
	public BaseDialog(Context context,int theme,String message,String post,View.OnClickListener Listener) {
		super(context, theme);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.one_dialog, null);
		this.setContentView(view);
		dialog=this;
        Window window = this.getWindow(); 
        WindowManager.LayoutParams wl = window.getAttributes();
       int s= ScreenUtils.getScreenWidth(context);
       // Dividing before multiplying rounds the width down to a multiple of 3. For example, a
       // 1080-pixel width gives 270 * 3 = 810, and a 1081-pixel width also gives 810.
       s=s/4;
       wl.width=s*3;
       wl.height=WindowManager.LayoutParams.WRAP_CONTENT; 
        wl.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        // 设置属性
        window.setAttributes(wl);  
        // Outside touches and default cancelling are off, so apart from the back key the listener
        // must call CloseDialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        TextView dialog_message=(TextView)view.findViewById(R.id.dialog_message);
        TextView dialog_post=(TextView)view.findViewById(R.id.dialog_post);
        dialog_post.setText(post);
        dialog_message.setText(message);
        dialog_post.setOnClickListener(Listener);
        // A non-Activity context has no window token of its own, so the dialog is shown as a
        // system alert window.
        if (!(context instanceof Activity)) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
		
	}
	private Context context;
	private float  getDensity(Context context) {
	Resources resources = context.getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    return dm.density;
}
	public void CloseDialog(){
		dialog.dismiss();
	}
	@Override
	public void onBackPressed() {
		CloseDialog();
	}

}
