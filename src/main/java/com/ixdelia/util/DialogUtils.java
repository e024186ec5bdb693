package com.ixdelia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框
 */
public class DialogUtils
{
    private ProgressDialog mProgressDialog; // 进度指示器dialog
    /**
     * One eager shared instance, so DialogShow and DialogDismiss always act on the same field.
     */
    private static DialogUtils dialogUtils = new DialogUtils();

    private DialogUtils()
    {

    }

    public static DialogUtils getIntence()
    {

        return dialogUtils;
    }

    /**
     * 初始化加载ProgressDialog
     */
    private void initDialog(Context context, String message)
    {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);// 提示消息
    }

    /**
     * 显示dialog
     */
    public void DialogShow(Context context, String message)
    {
        // Each call dismisses the earlier dialog, then builds a new one in the field.
        DialogDismiss();
        initDialog(context, message);
        mProgressDialog.show();
    }

    /**
     * 关闭Dialog
     */
    public void DialogDismiss()
    {
        // The field is null before DialogShow and after each dismissal; dismissing then does nothing.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mProgressDialog = null;

    }

}
