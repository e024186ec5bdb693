/*
 * Registration screen that checks a phone number by SMS before it creates an account. Tapping the
 * code button sends sendSMS with id DX, and a reply with non-zero stats stores that stats string
 * as the expected code and starts a 60-second countdown on the button. The next button gets a
 * click listener only while the agreement box is checked. Its click runs isConfig, which reads the
 * inputs into fields and compares the typed code with the stored one, and then reg sends the
 * registration with id ZC. Both requests share one callback that branches on the id.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.utils.SmsUtil;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

public class Register extends BaseActivity implements View.OnClickListener {

	private TextView tv_suggest;
	private EditText zhuce_number_phone, zhuce_pass_word, zhuce_code;
	private Button zhuce_code_number, xiayibu;

	private String phone, pwd, code, codeUser;
	private CheckBox zhuce_choose;
	int is = 1;
	private final static int ZC = 1;
	private final static int DX = 2;

	private void initTitle() {
		setHeaderTitle("注册");
		setHeaderLeftBtTitle("返回");
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			// A registration reply with stats 0 closes the screen; the "mark" message is shown
			// either way.
			case ZC:
				if (response.getResults().getIntValue("stats") == 0) {
					finish();
				}

				showToast(response.getResults().getString("mark"));
				break;
			case DX:
				// Stats 0 is treated as a failed send and only shows the message; any other stats
				// value becomes the code the user must type.
				if (response.getResults().getIntValue("stats") == 0) {
					showToast(response.getResults().getString("mark"));
				} else {
					code = response.getResults().getString("stats");
					timer.start();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {

		}
	};
	/**
	 * Counts down 60 seconds in one-second steps (59秒, 58秒, ...) and keeps the button disabled, so
	 * no new code can be requested until onFinish restores it.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

			zhuce_code_number
					.setText((millisUntilFinished / 1000 + "") + "秒");
			zhuce_code_number.setEnabled(false);
		}

		@Override
		public void onFinish() {
			zhuce_code_number.setEnabled(true);
			zhuce_code_number.setText("获取验证码");

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick touches the button after the activity is destroyed.
		timer.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		initTitle();
		initView();
		// Passes the code input field to SmsUtil.smsObserver.
		SmsUtil.smsObserver(this, zhuce_code);

	}

	private void initView() {
		xiayibu = (Button) findViewById(R.id.xiayibu);
		// The grey background and the missing click listener keep the next button inert until the
		// checkbox is ticked.
		xiayibu.setBackgroundResource(R.drawable.rec_gary);
		zhuce_number_phone = (EditText) findViewById(R.id.zhuce_number_phone);
		zhuce_pass_word = (EditText) findViewById(R.id.zhuce_pass_word);
		zhuce_code = (EditText) findViewById(R.id.zhuce_code);
		zhuce_code_number = (Button) findViewById(R.id.zhuce_code_number);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		zhuce_choose = (CheckBox) findViewById(R.id.zhuce_choose);
		tv_suggest.setText(getBuider());
		zhuce_code_number.setOnClickListener(this);
		zhuce_choose
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							xiayibu.setFocusable(true);
							xiayibu.setOnClickListener(Register.this);
							xiayibu.setBackgroundResource(R.drawable.rec_red);
						} else {
							xiayibu.setFocusable(false);
							xiayibu.setOnClickListener(null);
							xiayibu.setBackgroundResource(R.drawable.rec_gary);
						}
					}
				});

	}

	/**
	 * codeUser is not a parameter; it is the value isConfig read last, so isConfig must run before
	 * this.
	 */
	private void reg(int what, String password, String phone, String stats) {
		HttpRequestHelper.getDatas(
				what,
				HttpRequestParamHelper
						.reg(password, phone, stats, codeUser),
				CallBack);
	}

	private void sendSMS(int what, String phone) {
		HttpRequestHelper.getDatas(
				what,
				HttpRequestParamHelper
						.sendSMS(phone),
				CallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			this.finish();
			break;
		case R.id.zhuce_code_number:

			phone = zhuce_number_phone.getText().toString();
			// Only emptiness is checked here, with no trimming and no format check.
			if (TextUtils.isEmpty(zhuce_number_phone.getText())) {
				showToast("手机号码不能为空");
			} else {
				sendSMS(DX, phone);
			}
			break;
		case R.id.xiayibu:
			if (isConfig()) {
				reg(ZC, pwd, phone, "yes");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only if the trimmed phone and password are non-empty and the typed code equals
	 * the stored one. Before any code has arrived, code is null, so equals returns false and
	 * "验证码不正确" is shown. phone, pwd and codeUser are overwritten on every call, even when a check
	 * fails.
	 */
	private boolean isConfig() {
		boolean a = false;
		phone = zhuce_number_phone.getText().toString();
		pwd = zhuce_pass_word.getText().toString();
		codeUser = zhuce_code.getText().toString();
		if (TextUtils.isEmpty(zhuce_number_phone.getText().toString().trim())) {
			showToast("手机号码不能为空");
		} else if (TextUtils.isEmpty(zhuce_pass_word.getText().toString()
				.trim())) {
			showToast("密码不能为空");
		} else if (!codeUser.equals(code)) {
			showToast("验证码不正确");
		} else {
			a = true;
		}

		return a;
	}

	private SpannableString getBuider() {

		String text = "我已阅读并同意一元大乐购用户服务协议";
		SpannableString mbuilder = new SpannableString(text);
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red));
				ds.setUnderlineText(true);

			}

			@Override
			public void onClick(View widget) {
				showToast("---");
			}
		};
		// The first seven characters are the "have read and agree" lead-in, so the red, underlined
		// clickable span covers only the agreement title after them.
		mbuilder.setSpan(clickableSpan, 7, mbuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mbuilder;
	}

}
