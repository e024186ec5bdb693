/*
 * Base activity for screens that share a title bar layout and a loading dialog. The header helpers
 * look up fixed title bar ids, make the view visible and set its text or background. showToast
 * reuses one Toast. openActivity decides between startActivity and startActivityForResult from the
 * request code. showDialog creates one BaseDialog lazily and reuses it, and dissmiss hides it
 * without discarding it.
 */
package com.ixdelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.ixdelia.alex.widget.BaseDialog;
import com.cyrevo.widget.MyDialog;
import com.cyrevo.widget.MyToast;

public class BaseActivity extends FragmentActivity {

	protected MSysApplication mApplication;
	/**
	 * One Toast is reused, so a quick run of calls replaces the text instead of queuing several
	 * toasts.
	 */
	private Toast mToast;
	MyDialog myDialog;
	MyToast toast;
	private BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showToast(String string) {
		if (mToast == null) {
			// Built with the application context rather than this activity.
			mToast = Toast.makeText(this.getApplicationContext(), string, 800);
		}
		// Needed because the text passed to makeText only applies the first time.
		mToast.setText(string);
		mToast.show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	protected void setHeaderTitle(String str) {
		// instanceof is false for a missing view, so a layout without titleTv is skipped quietly.
		View view = findViewById(R.id.titleTv);
		if (view instanceof TextView) {
			((TextView) view).setText(str);
		}
	}

	protected void setHeaderTitle(int str) {
		setHeaderTitle(getString(str));
	}

	protected void setHeaderLeftBtTitle(String str) {
		View view = findViewById(R.id.titleBt_left);
		// Visibility is set before the type check, so the layout must contain this id.
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			((Button) view).setText(str);
		}
	}

	protected void setHeaderLeftBtTitle(int str) {
		setHeaderLeftBtTitle(this.getString(str));
	}

	protected void setHeaderLeftButton(int resId) {
		View view = findViewById(R.id.titleImb_left);
		view.setVisibility(View.VISIBLE);
		if (view instanceof ImageButton) {
			((ImageButton) view).setBackgroundResource(resId);
		}
	}

	protected void setHeaderRightButton(int resId) {
		View view = findViewById(R.id.titleImb_right);
		view.setVisibility(View.VISIBLE);
		if (view instanceof ImageButton) {
			((ImageButton) view).setBackgroundResource(resId);
		}
	}
	protected void setHeaderRightButton(int resId,boolean isshow) {
		View view = findViewById(R.id.titleImb_right);
		if (isshow) {
			view.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the button's space in the bar.
			view.setVisibility(View.INVISIBLE);
		}
		if (view instanceof ImageButton) {
			((ImageButton) view).setBackgroundResource(resId);
		}
	}
	protected void setHeaderRightIsBtnText(int resId) {
		setHeaderRightIsBtnText(getString(resId));
	}

	protected void setHeaderRightIsBtnText2(int resId) {
		setHeaderRightIsBtnText2(getString(resId));
	}
	protected void setHeaderRightIsBtnText(String resId) {
		View view = findViewById(R.id.titleBt_right);
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			((Button) view).setText(resId);
		}
	}

	protected void setHeaderRightIsBtnText2(String resId) {
		View view = findViewById(R.id.titleBt_right2);
		view.setVisibility(View.VISIBLE);
		if (view instanceof Button) {
			((Button) view).setText(resId);
		}
	}

	protected void setHeaderRightGONE() {
		// GONE removes the button from the layout, unlike INVISIBLE.
		findViewById(R.id.titleBt_right).setVisibility(View.GONE);
	}

	protected void setHeaderRightVISIBLE() {
		findViewById(R.id.titleBt_right).setVisibility(View.VISIBLE);
	}

	public void intent(Context context, Class<?> activity) {
		Intent intent = new Intent();
		// The given context supplies the package for the component, but the start always comes
		// from this activity.
		intent.setClass(context, activity);
		startActivity(intent);
	}

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}

	public void openActivityForResult(Class<?> pClass, int pRequestCode) {
		openActivity(pClass, null, pRequestCode);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle, int pRequestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Request code 0 means a plain start, so openActivityForResult(X, 0) behaves like
		// openActivity(X).
		if (pRequestCode == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, pRequestCode);
		}
	}

	public void showDialog(String title) {
		// If the dialog is already showing, nothing happens and its title stays unchanged.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setTitle(title);
			dialog.show();
		}
		if (dialog == null) {
			dialog = new BaseDialog(this, R.style.BaseDialog,
					R.layout.loading_dialog_layout);
			// A new dialog is shown before its title is set.
			dialog.show();
			dialog.setTitle(title);
		}
	}

	public void dissmiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
