/*
 * Drives a password reset screen: one button asks the server to send an SMS and starts a 60-second
 * countdown, and the submit button sends the new password once the form checks pass. Both requests
 * go through HttpRequestHelper.getDatas with the shared CallBack, which tells the replies apart by
 * their what code (DX for the SMS, GGMM for the update). The SMS reply's stats value is kept in
 * stats2 and submit compares the typed code against it, so a submit can only pass after that reply
 * has arrived.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

public class ForgetPassword extends BaseActivity implements
		android.view.View.OnClickListener {
	Button submit;
	EditText et_pwd;
	Button r_phone_number1;
	EditText r_phone_number0;
	EditText r_phone_mima1;
	EditText et_phone;
	String yonghuming;
	String mima;
	String mima1;
	String mima2;
	String yanzhengma;
	String yzmString;
	private static final int DX = 1;
	private static final int GGMM = 2;
	/**
	 * Handles replies to both requests; onError and onComplete are empty, so a failed request
	 * changes nothing on screen and leaves stats2 at its last value.
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DX:
				// Stores the integer stats field; submit later compares its decimal text with the
				// typed code, e.g. stats 4821 matches the input "4821".
				stats2 = response.getResults().getIntValue("stats");
				break;
			case GGMM:
				int stats = response.getResults().getIntValue("stats");
				// stats 0 means the update was accepted, so the server's mark text is shown and
				// the screen closes; any other value shows mark and keeps the form open for
				// another try.
				if (stats == 0){
					Toast.makeText(ForgetPassword.this, response.getResults().getString("mark"), Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(ForgetPassword.this, response.getResults().getString("mark"), Toast.LENGTH_LONG).show();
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.retrieve_password);

		this.setHeaderTitle("找回密码");
		this.setHeaderLeftBtTitle("返回");
		submit = (Button) this.findViewById(R.id.submit);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		r_phone_number1 = (Button) this.findViewById(R.id.r_phone_number1);
		r_phone_number0 = (EditText) this.findViewById(R.id.r_phone_number0);
		r_phone_mima1 = (EditText) this.findViewById(R.id.r_phone_mima1);
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		r_phone_number1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yonghuming = et_phone.getText().toString();
				mima = et_pwd.getText().toString();
				// The SMS is requested only when both the phone and password fields are filled;
				// otherwise a toast names the empty field and the timer does not start.
				if (TextUtils.isEmpty(yonghuming)) {
					showToast("用户名 不能为空");
				} else {
					if (TextUtils.isEmpty(mima)) {
						showToast("密码不能为空");
					} else {
						sendSMS(DX, yonghuming, "1");
						// The countdown keeps this button disabled until it finishes, so a new SMS
						// can be requested at most once per 60 seconds.
						timer.start();
					}
				}

			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yonghuming = et_phone.getText().toString();
				mima = et_pwd.getText().toString();
				mima1 = r_phone_mima1.getText().toString();
				yanzhengma = r_phone_number0.getText().toString();
				// The checks run in order (passwords equal, code non-empty, code equal to stats2),
				// and the first one that fails shows its toast and sends nothing.
				if (!mima1.equals(mima)) {
					Toast.makeText(ForgetPassword.this, "两次密码不一致", Toast.LENGTH_LONG).show();
				} else {
					if ("".equals(yanzhengma)) {
						Toast.makeText(ForgetPassword.this, "验证码不能为空", Toast.LENGTH_LONG).show();
					} else {
						// stats2 is 0 until an SMS reply arrives and a value of 0 is rejected
						// outright, so the code can only pass after a nonzero SMS reply.
						if (stats2 == 0 || !yanzhengma.equals(stats2+"")) {
							Toast.makeText(ForgetPassword.this, "验证码不正确", Toast.LENGTH_LONG).show();
						} else {
							updatePassWord(GGMM, mima,yonghuming);
						}
					}
				}
			}
		});
	}

	/**
	 * Defaults to 0; written only by the DX reply and read only by the submit handler.
	 */
	int stats2;

	/**
	 * Also sends the yanzhengma field, which the submit handler fills just before calling this
	 * method.
	 */
	private void updatePassWord(int what, String password,String phone) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.updatePassWord(password,phone,yanzhengma,null), CallBack);
	}

	private void sendSMS(int what, String phone,String choose) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.sendSMS(phone,choose), CallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Counts down 60 seconds in 1-second ticks: each tick shows the remaining seconds on the
	 * button and keeps it disabled, and onFinish re-enables it and restores its label.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			r_phone_number1.setText(millisUntilFinished / 1000 + "秒");
			r_phone_number1.setEnabled(false);
		}

		@Override
		public void onFinish() {
			r_phone_number1.setEnabled(true);
			r_phone_number1.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from touching the button after the activity is destroyed.
		timer.cancel();
	}

}
