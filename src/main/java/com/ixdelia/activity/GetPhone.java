/*
 * Lets a logged-in user change the account's phone number: the code button asks the server to SMS
 * the typed number and starts a 60-second countdown, and the right title button submits the
 * change. Both requests share CallBack, which separates the replies by what (DX for the SMS, BD
 * for the change). The SMS reply stores the expected code in the code field, and isCorrect
 * compares against it, so a submit can only pass once that reply has arrived. On success the new
 * number is saved locally through UserUtils.updataPhone and the screen closes.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.alex.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

public class GetPhone extends BaseActivity implements android.view.View.OnClickListener{

	private EditText getcode;
	private EditText setPhone;
	private Button setcode;
	Button titleBt_right;
	private String phone;
	private String code;
	private static final int DX = 1;
	private static final int BD = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setphoen);
		initTitle();
		init();
	}

	private void init() {
		getcode = (EditText)findViewById(R.id.getcode);
		setPhone = (EditText)findViewById(R.id.phone);
		setcode = (Button)findViewById(R.id.setcode);
		titleBt_right = (Button)findViewById(R.id.titleBt_right);

		setcode.setOnClickListener(this);
		titleBt_right.setOnClickListener(this);
	}
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("修改手机号码");
		setHeaderRightIsBtnText("确定");
	}

	/**
	 * Checks that both fields are filled and that the entered code matches the one received by SMS.
	 */
	public boolean isCorrect(){
		// When both fields are filled but the code differs, it returns false without a toast; this
		// includes the case where no code has arrived yet, since equals(null) is false.
		if(TextUtils.isEmpty(getcode.getText().toString())){
			showToast("请输入验证码");
		}else{
			if(TextUtils.isEmpty(setPhone.getText().toString())){
				showToast("请输入手机号码");
			}else{
				if(getcode.getText().toString().equals(code)){
					// phone is set from the field only on a match, so the request and the later
					// local update use the number that passed the check.
					phone = setPhone.getText().toString();
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Sends the user id, the new number and whatever code is currently in the input field.
	 */
	private void setMyPhone(int what, String userId,String phone) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.setMyPhone(userId,phone,getcode.getText().toString()), CallBack);
	}
	private void sendSMS(int what, String phone,String choose) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.sendSMS(phone,choose), CallBack);
	}
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case BD:
				int stats = response.getResults().getIntValue("stats");
				// stats 0 means the server accepted the change, so the number is saved locally
				// before finish; any other value only shows the server's mark text.
				switch(stats){
				case 0:
					showToast(response.getResults().getString("mark"));
					UserUtils.updataPhone(GetPhone.this, phone);
					finish();
					break;
				default:
					showToast(response.getResults().getString("mark"));
					break;
				}
				break;
			case DX:
				int stats1 = response.getResults().getIntValue("stats");
				// stats 0 and 1 only show mark; any other value means mark holds the code to
				// compare against, which is stored in code.
				switch (stats1) {
				case 0:
					showToast(response.getResults().getString("mark"));
					break;
				case 1:
					showToast(response.getResults().getString("mark"));
					break;
				default:
					code = response.getResults().getString("mark");
					break;
				}
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setcode:
			// phone is also set here, but isCorrect overwrites it with the field's current text,
			// so editing the number after requesting a code submits the edited number.
			phone = setPhone.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showToast("请输入手机号码");
			}else{
				System.out.println("-----"+setPhone.toString());
				sendSMS(DX, phone, "1");
				timer.start();
			}
			break;
		case R.id.titleBt_right:
			if(isCorrect()){
				setMyPhone(BD, UserUtils.getUserId(this), phone);
			}
			break;
		case R.id.titleBt_left:
			// Returns RESULT_OK to the caller whether or not the number was changed.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows the remaining seconds before the retry label and keeps the button
			// disabled until onFinish re-enables it.
			setcode.setText(millisUntilFinished / 1000 + "重新获取");
			setcode.setEnabled(false);
		}
		@Override
		public void onFinish() {
			setcode.setEnabled(true);
			setcode.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer update the button after the activity is
		// destroyed.
		timer.cancel();
	}
}
