/*
 * Gives the app's fragments shared helpers: a reused toast, setters for a common title bar found
 * by fixed view ids, activity launching with an optional bundle and request code, and a single
 * loading dialog. setUserVisibleHint tracks isVisible and calls lazyLoad whenever the fragment
 * becomes visible. Subclasses must therefore implement lazyLoad and guard it against views that
 * are not built yet. showDialog and dissmiss share the dialog field: dissmiss drops it, so the
 * next showDialog builds a new one.
 */
package com.ixdelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.alex.widget.BaseDialog;

public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;
	/**
	 * One Toast is reused, so repeated calls replace the shown text instead of queueing more
	 * toasts.
	 */
	private Toast mToast;
	private BaseDialog dialog;

	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.show();
	}

	protected void setHeaderTitle(View views, String title) {
		// A missing id gives null, which fails the instanceof check, so the title is simply
		// skipped.
		View tv = views.findViewById(R.id.titleTv);
		if (tv instanceof TextView) {
			((TextView) tv).setText(title);
		}
	}

	protected void setHeaderTitle(View views, int resId) {
		String title = getString(resId);
		setHeaderTitle(views, title);
	}

	protected void setHeaderLeftBtTitle(View views, String title) {
		View tv = views.findViewById(R.id.titleBt_left);
		if (tv instanceof Button) {
			((Button) tv).setText(title);
		}
	}

	protected void setHeaderLeftBtTitle(View views, int resId) {
		String title = getString(resId);
		setHeaderLeftBtTitle(views, title);
	}

	protected void setHeaderLeftButton(View views, int resId) {
		View img = views.findViewById(R.id.titleImb_left);
		// Unlike the title setters, this helper and the others that change visibility need the id
		// to exist in views, since visibility is set before any type check.
		img.setVisibility(View.VISIBLE);
		if (img instanceof ImageButton) {
			((ImageButton) img).setBackgroundResource(resId);
		}
	}

	protected void setHeaderRightButton(View views, int resId) {
		View img = views.findViewById(R.id.titleImb_right);
		img.setVisibility(View.VISIBLE);
		if (img instanceof ImageButton) {
			((ImageButton) img).setBackgroundResource(resId);
		}
	}

	protected void setHeaderRightButton(View views, int resId, boolean isshow) {
		View img = views.findViewById(R.id.titleImb_right);
		if (isshow) {
			img.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the button but keeps its space in the layout.
			img.setVisibility(View.INVISIBLE);
		}
		if (img instanceof ImageButton) {
			((ImageButton) img).setBackgroundResource(resId);
		}
	}

	protected void setHeaderRightIsBtnText(View views, int resId) {
		String title = getString(resId);
		setHeaderRightIsBtnText(views, title);
	}

	protected void setHeaderRightIsBtnText2(View views, int resId) {
		String title = getString(resId);
		setHeaderRightIsBtnText2(views, title);
	}

	protected void setHeaderRightIsBtnText(View views, String title) {
		View tv = views.findViewById(R.id.titleBt_right);
		tv.setVisibility(View.VISIBLE);
		if (tv instanceof Button) {
			((Button) tv).setText(title);
		}
	}

	protected void setHeaderRightIsBtnText2(View views, String title) {
		View tv = views.findViewById(R.id.titleBt_right2);
		tv.setVisibility(View.VISIBLE);
		if (tv instanceof Button) {
			((Button) tv).setText(title);
		}
	}

	protected void setHeaderRightGONE(View views) {
		View tv = views.findViewById(R.id.titleBt_right);
		tv.setVisibility(View.GONE);

	}

	protected void setHeaderRightVISIBLE(View views) {
		View tv = views.findViewById(R.id.titleBt_right);
		tv.setVisibility(View.VISIBLE);

	}

	public void intent(Context context, Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(context, activity);
		startActivity(intent);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before the view is created, which is why lazyLoad implementations also
		// check that their views are ready.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}

	/**
	 * 打开Activity
	 * 
	 * @param pClass
	 * @param requestCode
	 */
	public void openActivityForResult(Class<?> pClass, int requestCode) {
		// A requestCode of 0 here starts the activity without a result, because openActivity
		// treats 0 that way.
		openActivity(pClass, null, requestCode);
	}

	protected abstract void lazyLoad();

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/**
	 * 打开Activity
	 * 
	 * @param pClass
	 * @param pBundle
	 * @param requestCode
	 *            0 starts without waiting for a result
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		if (requestCode == 0) {
			startActivity(intent);
		} else {
			// Results for a nonzero code come back to this fragment's onActivityResult.
			startActivityForResult(intent, requestCode);
		}
	}

	public void showDialog(String title) {
		// A dialog that is already showing is left as it is, so its title does not change; a
		// hidden one is retitled and shown.
		if (dialog != null && dialog.isShowing() == false) {
			dialog.setTitle(title);
			dialog.show();
		}
		if (dialog == null) {
			// A new dialog is shown first and titled after.
			dialog = new BaseDialog(this.getActivity(), R.style.BaseDialog,
					R.layout.loading_dialog_layout);
			dialog.show();
			dialog.setTitle(title);
		}
	}

	public void dissmiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Dropping the reference makes the next showDialog create a new dialog; with no dialog
			// this does nothing.
			dialog = null;
		}
	}

	public void T(String mes) {
		// Unlike showToast, each call makes a new Toast, so several can queue up.
		Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT).show();
	}

}
