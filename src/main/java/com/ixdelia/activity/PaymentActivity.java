/*
 * Pays the cart total on the 去支付 screen. onCreate shows the total and asks the server for the
 * balance. The submit button makes a fresh order number, then either pays from the balance or
 * first goes through TopUp.payWithWechat. A successful credit answer from that step leads on to
 * the same balance payment. One callback handles every answer, telling them apart by the request
 * codes BALANCE, PAY and CREDIT.
 */
package com.ixdelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

/**
 * 去支付: pays the cart that checkout has just sent (one 乐购币 a share). With the balance, Testpay pays
 * a new order from it; with WeChat, a paid answer first credits the amount (addCard) and the order is
 * then paid the same way. A paid order opens PaymentByResultsActivity and returns RESULT_OK.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes echoed back by getWhat; they only need to differ from one another within this
	 * activity.
	 */
	private static final int BALANCE = 1;
	private static final int PAY = 2;
	private static final int CREDIT = 3;
	private TextView tv_price, puzhifu_yue;
	private View quzhifu_yuezhifu1, quzhifu_weixinzhifu1;
	private int total;
	private String orderNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quzhifu);
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("支付");
		tv_price = (TextView) findViewById(R.id.tv_price);
		puzhifu_yue = (TextView) findViewById(R.id.puzhifu_yue);
		quzhifu_yuezhifu1 = findViewById(R.id.quzhifu_yuezhifu1);
		quzhifu_weixinzhifu1 = findViewById(R.id.quzhifu_weixinzhifu1);
		findViewById(R.id.quzhifu_yuezhifu).setOnClickListener(this);
		findViewById(R.id.quzhifu_weixinzhifu).setOnClickListener(this);
		findViewById(R.id.quzhifu_tijiao).setOnClickListener(this);
		quzhifu_yuezhifu1.setSelected(true);
		total = PrductDbUtlis.getPrice(null);
		// The whole-number total is shown with two decimals, e.g. 15 becomes 15.00乐购币.
		tv_price.setText(String.format("%.2f", (float) total) + "乐购币");
		HttpRequestHelper.getDatas(BALANCE, HttpRequestParamHelper.getUserNewPrice(UserUtils.getUserId(this)), callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quzhifu_yuezhifu:
		case R.id.quzhifu_weixinzhifu:
			quzhifu_yuezhifu1.setSelected(v.getId() == R.id.quzhifu_yuezhifu);
			quzhifu_weixinzhifu1.setSelected(v.getId() == R.id.quzhifu_weixinzhifu);
			break;
		case R.id.quzhifu_tijiao:
			// User id and current milliseconds joined as text, e.g. id 12 at time 1000 gives
			// 121000. Each submit makes a new number, and the same one goes to Testpay and to the
			// result screen.
			orderNumber = UserUtils.getUserId(this) + System.currentTimeMillis();
			if (quzhifu_yuezhifu1.isSelected()) {
				pay();
			} else {
				// The WeChat amount is the cart total, and the credit answer returns to callBack
				// as CREDIT.
				TopUp.payWithWechat(this, total + "", "支付中。。。", CREDIT, callBack);
			}
			break;
		case R.id.titleBt_left:
			finish();
			break;
		}
	}

	private void pay() {
		showDialog("支付中。。。");
		HttpRequestHelper.getDatas(PAY, HttpRequestParamHelper.Testpay(UserUtils.getUserId(this), orderNumber), callBack);
	}

	private RequestCallBack<ResultItem> callBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem r = response.getResults();
			switch (response.getWhat()) {
			case BALANCE:
				puzhifu_yue.setText(r.getString("mark") + "乐购币");
				break;
			case CREDIT:
				// A successful credit continues straight into the balance payment, which shows its
				// own busy dialog. Any other stats ends here with the server's message.
				if (r.getIntValue("stats") == 0) {
					pay();
				} else {
					dissmiss();
					showToast(r.getString("mark"));
				}
				break;
			case PAY:
				dissmiss();
				// 0 all bought, 2 some rows had expired: both are paid orders
				if (r.getIntValue("stats") == 0 || r.getIntValue("stats") == 2) {
					Intent intent = new Intent(PaymentActivity.this, PaymentByResultsActivity.class);
					intent.putExtra("OrderNumber", orderNumber);
					intent.putExtra("stats", r.getIntValue("stats"));
					startActivity(intent);
					// RESULT_OK tells the caller the order was paid.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast(r.getString("mark"));
				}
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Also closes any busy dialog left open by pay or by the credit step.
			dissmiss();
			showToast(R.string.network_err);
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
