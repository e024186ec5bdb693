/*
 * Shows a message with two text buttons from the exit_dialog layout, each routed to its own caller
 * listener. Neither click closes the dialog unless that listener calls CloseDialog. Size, centring
 * and the no-cancel rules are all fixed in the constructor.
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

public class ExitDialog extends Dialog  {
	Dialog dialog;
	private Context context;//定义上下文对象  
	
	public ExitDialog(Context context, int theme,String mess,String exit1,String exit2,final View.OnClickListener listener1,final View.OnClickListener listener2) {  
        super(context, theme);  
        this.context = context; 
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.exit_dialog, null);
        setContentView(view);  
        dialog = this;
        Window win = this.getWindow();  
        android.view.WindowManager.LayoutParams params = win.getAttributes();  
        int ScreenWidth = ScreenUtils.getScreenWidth(context);
        // Three quarters of the screen width in integer maths: 720 gives 180 and then 540.
        int length = ScreenWidth / 4;
        params.width = length*3;
         
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  
        params.gravity = Gravity.CENTER;     
        // The edited attributes take effect only once they are written back to the window here.
        win.setAttributes(params);
        this.setCanceledOnTouchOutside(false);//触碰屏幕是否消失.   
        // With cancelling disabled, a tap outside does nothing and Back goes to onBackPressed,
        // which dismisses.
        this.setCancelable(false);//是否能被按钮取消
        
        TextView message = (TextView) view.findViewById(R.id.exit_dialog_message);
        TextView exit_1 = (TextView) view.findViewById(R.id.exit_dialog1);
        TextView exit_2 = (TextView) view.findViewById(R.id.exit_dialog2);
        
        message.setText(mess);
        exit_1.setText(exit1);
        exit_2.setText(exit2);
        exit_1.setOnClickListener(listener1);
        exit_2.setOnClickListener(listener2);
        // Outside an Activity there is no window token to attach to, so the system alert type is
        // used instead.
        if(!(context instanceof Activity)){  
            getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));  
        }  

	}  
	private float getDensity(Context context) {  
	     Resources resources = context.getResources();  
	     DisplayMetrics dm = resources.getDisplayMetrics();  
	     return dm.density;  
	}
	/**
	 * Uses the self reference stored in the constructor, so it dismisses this dialog.
	 */
	public void CloseDialog() {
		dialog.dismiss();
	}
	@Override
	public void onBackPressed() {
		CloseDialog();
	}

	
}
