/*
 * Account-center screen that fills the name, phone and address labels from UserUtils and turns
 * each row into a sub-screen or an action. The rename, address and password screens start for a
 * result under one request code, and a RESULT_OK return re-runs setData so the labels show the
 * newly stored values. Logout asks for confirmation, sends the local cart to the server through
 * changeMyCart, clears the stored user info, and closes with RESULT_OK.
 */
package com.ixdelia.activity.my.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.GetPhone;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.common.UserInfoSPF;
import com.tencent.open.utils.Util;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MyUser extends BaseActivity implements OnClickListener {

	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_phone_tishi;
	private TextView tv_address;
	/**
	 * One request code is shared by the rename, address and password screens, so onActivityResult
	 * treats every one of them the same way: it reloads all labels.
	 */
	private final int UPDATE = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraccount);
		initTitle();
		// initView must run before setData, because setData writes into the TextView fields that
		// initView looks up.
		initView();
		setData();
		setOnClickListener();

	}

	private void setOnClickListener() {
		findViewById(R.id.layout_name).setOnClickListener(this);
		findViewById(R.id.layout_phone).setOnClickListener(this);
		findViewById(R.id.layout_loction).setOnClickListener(this);
		findViewById(R.id.layout_pwd).setOnClickListener(this);
		findViewById(R.id.layout_exit).setOnClickListener(this);
		findViewById(R.id.layout_update).setOnClickListener(this);
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("账户中心");
	}

	private void initView() {
		tv_phone_tishi = (TextView) findViewById(R.id.tv_phone_tishi);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
	}

	private void setData() {
		// Only null shows the placeholder. An empty stored name is shown as a blank label.
		tv_name.setText(UserUtils.getUserName(this) == null ? "请完善昵称"
				: UserUtils.getUserName(this));
		// Util.isEmpty picks the hint text above the number, while the phone label itself is set
		// on the next line even when empty.
		tv_phone_tishi.setText(Util.isEmpty(UserUtils.getUserPhone(this))?"请绑定手机号码，以便接收中奖通知":"手机号码"
				);
		tv_phone.setText(UserUtils.getUserPhone(this));
		tv_address.setText(UserUtils.getAddress(this) == null ? "请完善地址"
				: UserUtils.getAddress(this));
		// The colour is chosen by comparing the shown text with the placeholder: the placeholder
		// is drawn red over its full length (0 to length), and any real address is drawn black.
		String value = tv_address.getText().toString();
		if (value.equals("请完善地址")) {
			ViewUtils.setTextView(0, value.length(), tv_address, value,
					getResources().getColor(R.color.red));
		} else {
			ViewUtils.setTextView(0, value.length(), tv_address, value,
					getResources().getColor(R.color.blacks));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_name:
			openActivityForResult(UptateNameActivity.class, UPDATE);
			break;
		case R.id.layout_phone:
			// If no phone is stored, this screen finishes and the phone-binding screen opens. If a
			// phone is already bound, the click does nothing.
			if (Util.isEmpty(UserUtils.getUserPhone(this))) {

				finish();

				openActivity(GetPhone.class);

			}

			break;
		case R.id.layout_loction:
			openActivityForResult(UptateAddressActivity.class, UPDATE);
			break;
		case R.id.layout_update:
			// Asks the Umeng update agent to check for a new version on demand.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.layout_pwd:
			openActivityForResult(UptatePwdActivity.class, UPDATE);
			break;
		case R.id.layout_exit:
			// The positive button logs out, and the negative button's empty handler only dismisses
			// the dialog.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("你确定要退出吗");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The user id and cart string are read here, before cleanUserInfo runs
							// on the next statement. Request tag 1 is passed through to the shared
							// callback.
							changeMyCart(1, UserUtils.getUserId(MyUser.this),
									PrductDbUtlis.getMyCartString());

							UserInfoSPF.cleanUserInfo(MyUser.this);
							// RESULT_OK tells the caller the account state changed, since the user
							// is now logged out.
							setResult(RESULT_OK);
							finish();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			builder.create();
			builder.show();
			break;

		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	/**
	 * System back also reports RESULT_OK, the same as the header back button, so the caller
	 * refreshes either way.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Callback for the cart sync. When stats is nonzero, the returned "object" string list names
	 * products to delete from the local cart store. A null list skips the delete, and a request
	 * error shows a toast with the error code.
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			if (response.getResults().getIntValue("stats") != 0) {
				List<String> object = response.getResults()
						.getStrings("object");
				if (object != null) {
					PrductDbUtlis.deleteProduct(object);
				}
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			showToast("异常" + response.getErrorCode());
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};

	/**
	 * The what argument is only a tag handed back through the response, and cart_id receives the
	 * user id.
	 */
	private void changeMyCart(int what, String cart_id, String str_ids) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.changeMyCart(cart_id, str_ids),
				CallBack);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a refresh, so a sub-screen closed by its own back button leaves
		// the labels unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE:
				setData();
				break;

			default:

				break;
			}
		}
	}
}
