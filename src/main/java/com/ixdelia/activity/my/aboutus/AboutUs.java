/*
 * Shows the about-us menu, where six rows in the aboutus layout each open their own screen through
 * one shared click handler. The header's left button closes the menu with RESULT_OK. In onCreate,
 * the six fields are set by findViewById before this activity is registered as their listener, so
 * the lookups must stay ahead of the setOnClickListener calls.
 */
package com.ixdelia.activity.my.aboutus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;

public class AboutUs extends BaseActivity implements OnClickListener{

	LinearLayout guanyu_laiojie;// 了解我们
	LinearLayout guanyu_changjian;// 常见问题
	LinearLayout guanyu_fuwu;// 服务协议
	LinearLayout guanyu_gouwu;// 购物保障
	LinearLayout guanyu_shangpin;// 商品配送
	LinearLayout  guanyu_lianxi;//联系我们

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		// Each lookup casts to LinearLayout, so the matching ids in the aboutus layout must be
		// LinearLayouts or the cast throws.
		guanyu_laiojie = (LinearLayout) findViewById(R.id.guanyu_laiojie);
		guanyu_changjian = (LinearLayout) findViewById(R.id.guanyu_changjian);
		guanyu_fuwu = (LinearLayout) findViewById(R.id.guanyu_fuwu);
		guanyu_gouwu = (LinearLayout) findViewById(R.id.guanyu_gouwu);
		guanyu_shangpin = (LinearLayout) findViewById(R.id.guanyu_shangpin);
		guanyu_lianxi = (LinearLayout) findViewById(R.id.guanyu_lianxi);
		
		// All six rows share this activity as their listener, and onClick tells them apart by view
		// id.
		guanyu_laiojie.setOnClickListener(this);
		guanyu_changjian.setOnClickListener(this);
		guanyu_fuwu.setOnClickListener(this);
		guanyu_gouwu.setOnClickListener(this);
		guanyu_shangpin.setOnClickListener(this);
		guanyu_lianxi.setOnClickListener(this);
		initTitle();
	}
	/**
	 * The header helpers come from BaseActivity, which sets the back-button label and the screen
	 * title.
	 */
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("关于我们");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row id maps to one detail activity started with an explicit intent. Any id not
		// listed falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.guanyu_laiojie://了解我们
			 intent=new Intent(this, UnderstandActivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu_changjian://常见问题
			 intent=new Intent(this, CommonActivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu_fuwu://服务协议
			 intent=new Intent(this, WaiterActivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu_gouwu:// 购物保障
			intent=new Intent(this, ShoppingActivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu_shangpin://商品配送
			 intent=new Intent(this, CommodityActivity.class);
			startActivity(intent);
			break;
		case R.id.guanyu_lianxi://联系我们
			 intent=new Intent(this, RelationActivity.class);
			startActivity(intent);
			break;
		// Finishing with RESULT_OK lets a caller that started this menu for a result treat the
		// return as success.
		case R.id.titleBt_left:// 返回
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

}
