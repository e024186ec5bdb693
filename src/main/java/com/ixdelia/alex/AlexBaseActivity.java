/*
 * Base activity for the screens shown here, which extend it: it keeps one lazily created loading
 * dialog that showDialog reuses and dissmiss hides, plus helpers for short toasts, screen size in
 * pixels through DensityUtil, and a null-or-empty list check.
 */
package com.ixdelia.alex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.widget.BaseDialog;

import java.util.List;

public class AlexBaseActivity extends Activity {

    private BaseDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both shown subclasses call setContentView again after super.onCreate, so this layout is
        // replaced on those screens.
        setContentView(R.layout.activity_alex_base);
    }

    public void showDialog(String title) {

        // An existing dialog is retitled and shown only when it is hidden; if it is already
        // showing, the new title is not applied.
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.setTitle(title);
                dialog.show();
            }
        }

        if (null == dialog) {
            dialog = new BaseDialog(this, R.style.BaseDialog,
                    R.layout.loading_dialog_layout);
            dialog.show();
            dialog.setTitle(title);
        }

    }

    public void dissmiss() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 显示信息
     * 
     * @param message
     */
    public void T(String message) {
        if (this != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public int getScreenW() {
        return DensityUtil.getScreenWidth(this);
    }

    public int getScreenH() {
        return DensityUtil.getScreenHeight(this);
    }
    
    public boolean isListNotEmpty(List<?> list){
        return list!=null&&list.size()>0;
    }
}
