/*
 * Shows the details of one purchase record: onCreate reads out_trade_no and spellbuyProductId from
 * the launching intent and requests the details with the request code DBXQ. The shared CallBack
 * fills the name, period, count and time views from the reply's object item and lays out the
 * comma-separated num field four numbers to a line. Every path through onScuess and onError ends
 * by calling dissmiss.
 */
package com.ixdelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class IndianaDetailsActivity extends BaseActivity implements android.view.View.OnClickListener{
	private TextView indianadetail_name;
	private TextView indianadetail_qishu;
	private TextView indianadetail_textView;
	private TextView indianadetail_shijian;
	/**
	 * Tags the details request so its reply reaches the DBXQ case; because it is a final int with
	 * a constant initializer, it can serve as a case label.
	 */
	private final int DBXQ = 0;
	private String out_trade_no;
	private TextView num;
	private Intent intent;
	private String spellbuyProductId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_indianadetails);
		// init runs before setData, so the views are already found when the request goes out and
		// its reply fills them.
		init();
		initTitle();
		setData();
	}
	private void init() {
		indianadetail_name = (TextView)findViewById(R.id.indianadetail_name);
		indianadetail_qishu = (TextView)findViewById(R.id.indianadetail_qishu);
		indianadetail_textView = (TextView)findViewById(R.id.indianadetail_textView);
		indianadetail_shijian = (TextView)findViewById(R.id.indianadetail_shijian);
		num = (TextView)findViewById(R.id.item_texv);
	}
	private void setData() {
		intent = getIntent();
		// getStringExtra returns null for a missing extra, and the value is passed on unchanged.
		out_trade_no = intent.getStringExtra("out_trade_no");
		spellbuyProductId = intent.getStringExtra("spellbuyProductId");
		getBuyProductDetails(DBXQ, spellbuyProductId,out_trade_no);
	}
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("夺宝记录");
	}

	/**
	 * Replaced by the object item of each successful reply.
	 */
	ResultItem items=new ResultItem();
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	List<String> nums = new ArrayList<String>();;
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DBXQ:
				int statu =response.getResults().getIntValue("stats");
				switch (statu) {
				case 0:
					nums.clear();
					items = response.getResults().getItem("object");
					// If the reply has no object item, the views keep their previous text and only
					// dissmiss runs.
					if(items != null){
						String mynum = "";
						indianadetail_shijian.setText(items.getString("time"));
						indianadetail_textView.setText(items.getString("count"));
						indianadetail_qishu.setText("期数："+items.getString("period"));
						indianadetail_name.setText("名称："+items.getString("productName"));
						System.out.println("----名称"+items.getString("productName")+"----期数"+items.getString("period")+"参与次数"+items.getString("count"));
						mynum = items.getString("num");
						String numText = " \t";
						// Example: "3,7,12,15,20" becomes " \t3 \t7 \t12 \t15\n \t20 \t", so 20
						// starts a second line.
						String[] s = mynum.split(",");
						if(s != null && s.length > 0){
							// every fourth number ends a line
							for(int i = 1;i<=s.length;i++){
								// i counts from 1, so the test hits the 4th, 8th, 12th… number,
								// and s[i-1] is that element.
								if(i%4==0){
									s[i-1] += "\n";
								}
								numText +=s[i-1]+" \t";
							}
						}
						num.setText(numText);
					}
					dissmiss();
					return;
				default:
					dissmiss();
					return;
				}
			}
			// Reached only for replies whose what is not DBXQ.
			dissmiss();
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On failure the views keep their layout text and only dissmiss runs.
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			
		}
	};
	private void getBuyProductDetails(int what,String choose,String out_trade_no) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getBuyProductDetails(choose,out_trade_no), CallBack);
	}
}
