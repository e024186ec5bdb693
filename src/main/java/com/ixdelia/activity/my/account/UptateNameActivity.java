/*
 * Nickname-change screen that shows the current name and sends a non-empty new name to the server.
 * When the reply's stats is 0, it stores the name locally and finishes with RESULT_OK so the
 * account screen reloads it. The server's mark text is toasted after every successful reply,
 * whatever its stats.
 */
package com.ixdelia.activity.my.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

public class UptateNameActivity extends BaseActivity implements OnClickListener{

	private EditText et_newName;
	/**
	 * This request tag is matched in CallBack to recognise the rename reply.
	 */
	private final int GGNC = 1;
	private TextView tv_name;
	/**
	 * Holds the name from the last Save tap so the callback stores what was sent. A second tap
	 * before the reply replaces it.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		initView();
	}
	
	private void initView() {
		setHeaderTitle("更改昵称");
		setHeaderLeftBtTitle("返回");
		et_newName = (EditText) findViewById(R.id.et_newName);
		tv_name = (TextView) findViewById(R.id.tv_nameold);
		// Shows the name stored by UserUtils.
		tv_name.setText(UserUtils.getUserName(this));
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			userName = et_newName.getText().toString();
			// Only empty input is rejected, so a name made of spaces is still sent.
			if(!TextUtils.isEmpty(userName)){
				updateName(GGNC, UserUtils.getUserId(this), userName);
			}else{
				showToast("新昵称不能为空");
			}

			break;
		// Finishing without a result returns RESULT_CANCELED, so the account screen keeps its old
		// label.
		case R.id.titleBt_left:// 返回
			finish();
			break;
		}
		
	}
	
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case GGNC:
				if(response.getResults().getIntValue("stats")==0){
					UserUtils.updataUserName(UptateNameActivity.this, userName);
					setResult(RESULT_OK);
					finish();
				}
				showToast(response.getResults().getString("mark"));
				break;

			default:
				break;
			}
		}

		// Request errors are ignored, so the user sees no message and stays on the screen.
		@Override
		public void onError(RequestResopnse<ResultItem> response) {
		
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		
		}
	};
	
	private void updateName(int what,String user_id,String user_name){
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.updateName(user_id, user_name), CallBack);
	}


}
