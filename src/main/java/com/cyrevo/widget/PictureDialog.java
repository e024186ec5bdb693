/*
 * Presents two option rows and a cancel row from the pritrue_dialog layout. Each row is bound to
 * its own listener in order: listener1 to txt1, listener2 to txt2, listener3 to the cancel text.
 * No row dismisses the dialog by itself, so each listener decides whether to call CloseDialog. The
 * window is three quarters of the screen wide, as tall as its content, and centred.
 */
package com.cyrevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.zhidingyi.cn.ScreenUtils;

public class PictureDialog extends Dialog  {
	Dialog dialog;
	private Context context;//定义上下文对象  
	
	public PictureDialog(Context context, int theme,String txt1,String txt2,String cancal,final View.OnClickListener listener1,
			final View.OnClickListener listener2,final View.OnClickListener listener3) {  
        super(context, theme);  
        this.context = context; 
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.pritrue_dialog, null);
        setContentView(view);  
        dialog = this;
        Window win = this.getWindow();  
        android.view.WindowManager.LayoutParams params = win.getAttributes();  
        int ScreenWidth = ScreenUtils.getScreenWidth(context);
        // The width is cut to an integer quarter first: 1440 gives 360, so the dialog is 1080
        // wide.
        int length = ScreenWidth / 4;

        params.width = length*3;
         
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  
        params.gravity = Gravity.CENTER;     
        win.setAttributes(params);
        this.setCanceledOnTouchOutside(false);//触碰屏幕是否消失.   
        // Cancelling is off, so the cancel row closes the dialog only if listener3 does so.
        this.setCancelable(false);//是否能被按钮取消
        
        TextView tTxT1 = (TextView) view.findViewById(R.id.dialog_1);
        TextView tTxT2 = (TextView) view.findViewById(R.id.dialog_2);
        TextView tTxT3 = (TextView) view.findViewById(R.id.dialog_cancal);
        
        tTxT1.setText(txt1);
        tTxT2.setText(txt2);
        tTxT3.setText(cancal);
        tTxT1.setOnClickListener(listener1);
        tTxT2.setOnClickListener(listener2);
        tTxT3.setOnClickListener(listener3);
        // A context that is not an Activity lacks an activity window token, so a system alert
        // window type lets the dialog be added.
        if(!(context instanceof Activity)){  
            getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));  
        }  

	}  
	private float getDensity(Context context) {  
	     Resources resources = context.getResources();  
	     DisplayMetrics dm = resources.getDisplayMetrics();  
	     return dm.density;  
	}
	public void CloseDialog() {
		dialog.dismiss();
	}
	/**
	 * Back dismisses directly and bypasses the disabled cancel path, so no cancel listener runs.
	 */
	@Override
	public void onBackPressed() {
		CloseDialog();
	}

	
}
