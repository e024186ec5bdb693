/*
 * Inflates the one_dialog layout, fills in its message and button text, and passes the button
 * click straight to the caller's listener. Clicking the button does not dismiss the dialog by
 * itself. Window size and placement are set once, in the constructor.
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

/**
 * A message with one button, three quarters of the screen wide; it closes only through CloseDialog.
 */
public class BaseDialog extends Dialog  {
	Dialog dialog;
	private Context context;//定义上下文对象  
	
	public BaseDialog(Context context, int theme,String mess,String button,final View.OnClickListener listener) {  
        super(context, theme);  
        this.context = context; 
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.one_dialog, null);
        setContentView(view);  
        dialog = this;
        Window win = this.getWindow();  
        android.view.WindowManager.LayoutParams params = win.getAttributes();  
        int ScreenWidth = ScreenUtils.getScreenWidth(context);
        // Takes an integer quarter of the value from ScreenUtils.getScreenWidth, then multiplies
        // by three. 1080 gives 270 and then 810, and 1081 also gives 810 because the remainder is
        // dropped.
        int length = ScreenWidth / 4;
        params.width = length*3;
         
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  
        params.gravity = Gravity.CENTER;     
        win.setAttributes(params);
        this.setCanceledOnTouchOutside(false);//触碰屏幕是否消失.   
        this.setCancelable(false);//是否能被按钮取消
        
        TextView message = (TextView) view.findViewById(R.id.dialog_message);
        TextView post = (TextView) view.findViewById(R.id.dialog_post);
        post.setText(button);
        message.setText(mess);
		post.setOnClickListener(listener);
        // A non-Activity context has no activity window token, so the window type is raised to a
        // system alert for the dialog to be shown.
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
	 * Dialog's default Back handling cancels only when the dialog is cancelable, and that was
	 * switched off above. This override still lets Back close the dialog, through dismiss rather
	 * than cancel.
	 */
	@Override
	public void onBackPressed() {
		CloseDialog();
	}

	
}
