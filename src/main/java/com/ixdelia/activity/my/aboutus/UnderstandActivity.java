/*
 * Shows the static about-the-company layout under a titled header. The header's left button
 * finishes it with RESULT_OK.
 */
package com.ixdelia.activity.my.aboutus;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;

/***
 * 了解我们
 * 
 *
 */
public class UnderstandActivity extends BaseActivity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liaojie);
		initTitle();
	}
	
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("了解我们");
	}
	@Override
	public void onClick(View v) {
		// Only the back id is matched, and every other click is ignored.
		switch (v.getId()) {
		case R.id.titleBt_left://返回
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

}
