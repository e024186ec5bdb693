/*
 * Tops up the user's 乐购币 balance through WeChat. onCreate loads the balance. The preset buttons
 * only write an amount into the input field, and confirming reads whatever the field holds, so
 * typed and preset amounts are paid the same way. payWithWechat is shared with PaymentActivity: it
 * wraps the payment API, and only when the payment request reports success does it ask the server
 * to credit the amount. The credit answer goes to the caller's callback under the caller's code.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.Constants;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.GetWechatData;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.UnpaidWXAPI;

/**
 * 充值: an amount chosen (the buttons fill the amount field) or typed, paid with WeChat. Only a paid
 * answer credits it (addCard), and the balance is then read again.
 */
public class TopUp extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes read back through getWhat in callBack.
	 */
	private static final int BALANCE = 1;
	private static final int CREDIT = 2;
	private TextView chongzh1_yue;
	private EditText chongzh1_shurujine;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup);
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("充值");
		chongzh1_yue = (TextView) findViewById(R.id.chongzh1_yue);
		chongzh1_shurujine = (EditText) findViewById(R.id.chongzh1_shurujine);
		findViewById(R.id.chongzh1_shiyuan).setOnClickListener(this);
		findViewById(R.id.chongzh1_ershiyuan).setOnClickListener(this);
		findViewById(R.id.chongzh1_yibaiyuan).setOnClickListener(this);
		findViewById(R.id.chongzh1_erbaiyuan).setOnClickListener(this);
		findViewById(R.id.chongzh1_wubaiyuan).setOnClickListener(this);
		findViewById(R.id.chongzh1_querenzhifu).setOnClickListener(this);
		getBalance();
	}

	private void getBalance() {
		HttpRequestHelper.getDatas(BALANCE, HttpRequestParamHelper.getUserNewPrice(UserUtils.getUserId(this)), callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzh1_shiyuan:
			chongzh1_shurujine.setText("10");
			break;
		case R.id.chongzh1_ershiyuan:
			chongzh1_shurujine.setText("20");
			break;
		case R.id.chongzh1_yibaiyuan:
			chongzh1_shurujine.setText("100");
			break;
		case R.id.chongzh1_erbaiyuan:
			chongzh1_shurujine.setText("200");
			break;
		case R.id.chongzh1_wubaiyuan:
			chongzh1_shurujine.setText("500");
			break;
		case R.id.chongzh1_querenzhifu:
			money = chongzh1_shurujine.getText().toString();
			// The length test comes first, so an empty field is rejected without being parsed; an
			// amount of zero is rejected too.
			if (money.length() == 0 || Integer.parseInt(money) == 0) {
				showToast("请选择或输入充值金额");
				break;
			}
			payWithWechat(this, money, "充值中。。。", CREDIT, callBack);
			break;
		case R.id.titleBt_left:
			finish();
			break;
		}
	}

	/**
	 * Pays money with WeChat through GetWechatData; the stand-in answers at once. Only a paid answer
	 * credits it (addCard), answered to callBack as what. PaymentActivity pays its orders this way too.
	 */
	static void payWithWechat(final BaseActivity a, final String money, final String busy, final int what,
			final RequestCallBack<ResultItem> callBack) {
		// Final copies are needed because the anonymous IWXAPI below reads them later, when
		// sendReq runs.
		final String userId = UserUtils.getUserId(a);
		GetWechatData wechat = new GetWechatData(a, userId, money);
		// The API is set before execute so that the payment request goes through this wrapper.
		wechat.setApi(new IWXAPI() {

			@Override
			public boolean sendReq(BaseReq req) {
				// A true result shows the busy dialog and requests addCard with
				// GetWechatData.orderid as an int, the same money text and the user id. A false
				// result only shows 支付未完成, and nothing is credited.
				boolean paid = new UnpaidWXAPI().sendReq(req);
				if (paid) {
					a.showDialog(busy);
					HttpRequestHelper.getDatas(what, HttpRequestParamHelper.addCard(Integer.parseInt(GetWechatData.orderid),
							money, userId), callBack);
				} else {
					a.showToast("支付未完成");
				}
				return paid;
			}
		});
		wechat.execute(Constants.BASE_URL + "/m/wxPay.action?userId=" + userId + "&money=" + money);
	}

	private RequestCallBack<ResultItem> callBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem r = response.getResults();
			switch (response.getWhat()) {
			case BALANCE:
				chongzh1_yue.setText(r.getString("mark") + "乐购币");
				// The balance text is also stored through UserUtils.setPrice.
				UserUtils.setPrice(TopUp.this, r.getString("mark"));
				break;
			case CREDIT:
				dissmiss();
				showToast(r.getString("mark"));
				// The server's message is shown whatever the outcome; stats 0 means the amount was
				// credited, so the balance is reloaded.
				if (r.getIntValue("stats") == 0) {
					getBalance();
				}
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			dissmiss();
			showToast(R.string.network_err);
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
