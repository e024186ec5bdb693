/*
 * Shows the static FAQ layout under a titled header. Its one handled click is the header's left
 * button, which closes the screen with RESULT_OK so a result-waiting caller sees success.
 */
package com.ixdelia.activity.my.aboutus;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;

/***
 * 常见问题
 * 
 *
 */
public class CommonActivity extends BaseActivity implements OnClickListener {
	private Button fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changjian);
		initTitle();
	}
	
	
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("常见问题");
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the header back button falls through with no effect.
		switch (v.getId()) {
		case R.id.titleBt_left://返回
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

}
