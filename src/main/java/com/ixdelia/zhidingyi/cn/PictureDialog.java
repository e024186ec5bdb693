/*
 * Shows a centred, non-cancelable three-choice dialog from the pritrue_dialog layout. Each of
 * three text items gets caller-supplied text and its own click listener, and the third item is
 * dialog_cancal. The window is three quarters of the screen width, rounded down to a multiple of
 * 3, and only the back key or CloseDialog dismisses it.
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

public class PictureDialog extends Dialog {
	Dialog dialog;
	public PictureDialog(Context context,int theme,String message1,String message2,String message3,View.OnClickListener Listener1,View.OnClickListener Listener2,View.OnClickListener Listener3) {
		super(context, theme);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.pritrue_dialog, null);
		this.setContentView(view);
		dialog=this;
        Window window = this.getWindow(); 
        WindowManager.LayoutParams wl = window.getAttributes(); 
       int s= ScreenUtils.getScreenWidth(context);
       s=s/4;
       wl.width=s*3;
       wl.height=WindowManager.LayoutParams.WRAP_CONTENT; 
        wl.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        // 设置属性
        window.setAttributes(wl);  
        // Outside touches and default cancelling are disabled, so apart from the back key a
        // listener must call CloseDialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        TextView dialog_1=(TextView)view.findViewById(R.id.dialog_1);
        TextView dialog_2=(TextView)view.findViewById(R.id.dialog_2);
        TextView cancal=(TextView)view.findViewById(R.id.dialog_cancal);
        dialog_1.setText(message1);
        dialog_2.setText(message2);
        cancal.setText(message3);
        dialog_1.setOnClickListener(Listener1);
        dialog_2.setOnClickListener(Listener2);
        cancal.setOnClickListener(Listener3);
        // A non-Activity context has no window token of its own, so the dialog uses the system
        // alert window type.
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
