/*
 * Address-editing screen. On start it requests the saved address for the current user and fills
 * four fields from the reply, and Save validates all four before sending an update. Both requests
 * share one callback that tells them apart by their what code, UPDATA or GETADDRESS. A successful
 * update stores the city and detail locally and finishes with RESULT_OK so the account screen
 * reloads its labels. The server's mark message is toasted after every update reply.
 */
package com.ixdelia.activity.my.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

/***
 * 更新收件人地址
 * 
 *
 */
public class UptateAddressActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_address;
	private EditText et_detailed_address;
	private EditText et_reaName;
	private EditText et_phone;
	/**
	 * These request codes drive the switch in CallBack, so the two must stay distinct.
	 */
	private final int UPDATA = 1;
	private final int GETADDRESS = 2;
	/**
	 * These fields hold the last submitted values so the update callback stores exactly what was
	 * sent, not what the user typed afterwards.
	 */
	private String city;
	private String detailedAddress;
	private String realName;
	private String phone;
	private String allAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
		initView();
		getAddress(GETADDRESS, UserUtils.getUserId(this));
	}

	private void initView() {
		setHeaderTitle("完善地址");
		setHeaderLeftBtTitle("返回");
		et_address = (EditText) findViewById(R.id.et_address);
		et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
		et_reaName = (EditText) findViewById(R.id.et_reaName);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			city = et_address.getText().toString();
			detailedAddress = et_detailed_address.getText().toString();
			realName = et_reaName.getText().toString();
			phone = et_phone.getText().toString();
			// Checks run in field order and stop at the first empty one, so only one toast
			// appears. Text made only of spaces counts as non-empty and passes.
			if (TextUtils.isEmpty(city)) {
				showToast("收获地址不能为空");
			} else if (TextUtils.isEmpty(detailedAddress)) {
				showToast("详细地址不能为空");
			} else if (TextUtils.isEmpty(realName)) {
				showToast("收货人不能为空");
			} else if (TextUtils.isEmpty(phone)) {
				showToast("联系电话不能为空");
			} else {

				updateAddress(UPDATA, UserUtils.getUserId(this), city,
						detailedAddress, phone, realName);
			}
			break;
		// Finishing without setResult returns RESULT_CANCELED, so the account screen does not
		// refresh.
		case R.id.titleBt_left:// 返回
			finish();
			break;
		}
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case UPDATA:
				// stats 0 means success. The mark toast below runs for both success and failure.
				if (response.getResults().getIntValue("stats") == 0) {
					UserUtils.setAddress(UptateAddressActivity.this, city,
							detailedAddress);
					setResult(RESULT_OK);
					finish();
				}
				showToast(response.getResults().getString("mark"));
				break;
			case GETADDRESS:
				// The refill reads the "object" item's address, city, consignee and phone keys.
				Log.d("----address", "------得到地址");
				if (response.getResults().getIntValue("stats") == 0) {
					// Any exception thrown while reading the reply is swallowed, leaving the
					// fields as they were.
					try {
						ResultItem mResultItem = response.getResults()
								.getItem("object");
						Log.d("----address",
								"------1" + mResultItem.getString("address"));
						Log.d("----address",
								"------2" + mResultItem.getString("city"));
						if (mResultItem != null) {
							String address = mResultItem.getString("address");
							String city = mResultItem.getString("city");
							// The server's city goes into the first field and its address into the
							// detailed field, the same pairing Save sends back.
							et_address.setText(city);
							et_detailed_address.setText(address);
							et_reaName.setText(mResultItem
									.getString("consignee"));
							et_phone.setText(mResultItem.getString("phone"));
						}
					} catch (Exception e) {
					}

				}
				break;

			default:
				break;
			}
		}

		// Request errors produce no feedback here, so a failed load just leaves the fields empty.
		@Override
		public void onError(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};

	private void getAddress(int what, String user_id) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getAddress(user_id), CallBack);
	}

	/**
	 * The caller passes detailedAddress as address and realName as name. The phone-then-name order
	 * must match the helper's parameters.
	 */
	private void updateAddress(int what, String user_id, String city,
			String address, String phone, String name) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.updateAddress(
				user_id, city, address, phone, name), CallBack);
	}
}
