/*
 * Lets a user change their password. A save click reads the three fields and checks that none is
 * empty and that the new password matches the confirmation. It then sends the new password, the
 * stored phone number and the old password through HttpRequestHelper, tagged with UPDATA. The
 * shared callback matches that tag; on a "stats" of 0 it stores the new password locally, returns
 * RESULT_OK and closes the screen, and in both outcomes it shows the server's "mark" text.
 */
package com.ixdelia.activity.my.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

public class UptatePwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_oldpwd,et_newold,et_oldpwdagain;
	/**
	 * Filled on each save click. The callback reads pwdnew again, so it must still hold the
	 * submitted value when the response arrives.
	 */
	private String pwdold,pwdnew,pwdagain;
	/**
	 * Request tag passed as the "what" argument of getDatas and matched in onScuess to pick out
	 * this response.
	 */
	private final int UPDATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initView();
	}
	
	private void initView() {
		setHeaderTitle("修改密码");
		setHeaderLeftBtTitle("返回");
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_newold = (EditText) findViewById(R.id.et_newPwd);
		et_oldpwdagain = (EditText) findViewById(R.id.et_pwdagain);
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			pwdold = et_oldpwd.getText().toString();
			pwdnew = et_newold.getText().toString();
			pwdagain = et_oldpwdagain.getText().toString();
			// The checks run in field order and break at the first failure, so a click shows at
			// most one message.
			if(TextUtils.isEmpty(pwdold)){
				showToast("原密码不能为空");
				break;
			}
			if(TextUtils.isEmpty(pwdnew)){
				showToast("新密码不能为空");
				break;
			}
			if(TextUtils.isEmpty(pwdagain)){
				showToast("确认密码不能为空");
				break;
			}
			// The comparison is exact: "abc" and "abc " count as different.
			if(!pwdnew.equals(pwdagain)){
				showToast("两次输入的密码不一致");
				break;
			}
			
			updatePassWord(UPDATA, pwdnew, UserUtils.getUserPhone(this));
			
			break;
		case R.id.titleBt_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>(){
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case UPDATA:
				// A "stats" of 0 is the only case that updates the stored password and closes the
				// screen.
				if(response.getResults().getIntValue("stats") == 0){
					UserUtils.updataPwd(UptatePwdActivity.this, pwdnew);
					setResult(RESULT_OK);
					finish();
				}
				// Runs on success and on failure, so the server's message is shown even after
				// finish() has been called.
				showToast(response.getResults().getString("mark"));
				break;
			default:
				break;
			}
		};
		public void onError(RequestResopnse<ResultItem> response) {};
		@Override
		public void onComplete(com.ixdelia.common.RequestResopnse<ResultItem> response) {
			
		}
	};

	private void updatePassWord(int what,String password,String phone) {
		// The third argument is null and the old password goes last.
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.updatePassWord(password, phone, null, pwdold), CallBack);
	}
}
