/*
 * Shows the outcome of a payment for the order number passed in the intent. onCreate and onResume
 * each send a GET for the result with request id ZFJG, and the shared callback passes the parsed
 * response to setData(ResultItem). That method picks the wording from the response "stats" and the
 * intent "stats", and setText then fills the list from the response "object" items and scrolls to
 * the top. The count and handled fields carry state between repeated responses, so the cart count
 * is read before the cart is emptied.
 */
package com.ixdelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.Adapter.PaymentResultsAdapter;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.MyRecordActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.utils.BeanUtils;
import com.ixdelia.activity.my.utils.HttpUrlHelpter;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.alex.widget.MyListView;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentByResultsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView payment_text, payment_textView3, payment_textView1,
			payment_textView4, payment_text1, payment_textView;
	private Button payment_button1;
	private Button payment_button;
	private LinearLayout payment_linearlayout;
	private MyListView payment_listview;
	private PaymentResultsAdapter adapter;
	private Intent intent;
	private String OrderNumber;
	ScrollView mMRefreshScollView;
	/**
	 * Passed as the request id and echoed back as what in the callback; its value is zero.
	 */
	private final int ZFJG = 000;
	private int count;
	private int contstats;
	// The order is handled once (cart count read, cart emptied, balance lowered); onResume asks again on every return.
	private boolean handled;
	private List<ResultItem> items = new ArrayList<>();

	/**
	 * A message with what 1 repeats the payment-result query for the current order; other values
	 * are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getPaymentByResults(ZFJG,
						UserUtils.getUserId(getApplicationContext()),
						OrderNumber);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentbyresults);

		initTitle();
		init();
		setClickListener();
		setData();
		initAdapter();
		// The dialog is closed by dissmiss() in setText, at the end of setData, or in onFailed.
		showDialog("获取数据中");
		getPaymentByResults(ZFJG, UserUtils.getUserId(this), OrderNumber);

	}

	private void initAdapter() {
		adapter = new PaymentResultsAdapter(this, items);
		payment_listview.setAdapter(adapter);
	}

	private void setData() {
		intent = getIntent();
		// "stats" defaults to 0 when absent; only the value 2 changes the wording in setData.
		OrderNumber = intent.getStringExtra("OrderNumber");
		contstats = intent.getIntExtra("stats", 0);
	}

	private void init() {
		payment_text = (TextView) findViewById(R.id.payment_text);
		payment_text1 = (TextView) findViewById(R.id.payment_text1);
		payment_textView4 = (TextView) findViewById(R.id.payment_textView4);
		payment_textView3 = (TextView) findViewById(R.id.payment_textView3);
		payment_textView = (TextView) findViewById(R.id.payment_textView);
		payment_textView1 = (TextView) findViewById(R.id.payment_textView1);
		payment_button = (Button) findViewById(R.id.payment_button);
		payment_button1 = (Button) findViewById(R.id.payment_button1);
		payment_listview = (MyListView) findViewById(R.id.payment_listview);
		payment_linearlayout = (LinearLayout) findViewById(R.id.payment_linearlayout);
		mMRefreshScollView = (ScrollView) findViewById(R.id.mMRefreshScollView);

	}

	private void setClickListener() {
		payment_button.setOnClickListener(this);
		payment_button1.setOnClickListener(this);
		payment_textView3.setOnClickListener(this);
		payment_linearlayout.setOnClickListener(this);
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("支付结果");
	}

	/**
	 * Builds the request URL from the user id and order number; the reply reaches callBack with
	 * what set to the given id.
	 */
	private void getPaymentByResults(int what, String userId, String out_trade_no) {
		AlexHttpUtils.HttpGet(what,
				HttpUrlHelpter.getUrl(HttpRequestParamHelper
						.getPaymentByResults(userId, out_trade_no)), callBack);
	}

	private AlexHttpUtils.HttpCallBack callBack = new AlexHttpUtils.HttpCallBack() {

		@Override
		public void onSucess(String result, int what) {
				System.out.println("result"+result);
			// Parses the JSON body into a ResultItem; a reply whose stats is neither 0 nor 1 only
			// closes the dialog.
			setData(BeanUtils.getResultItemByJson(result));
		}

		@Override
		public void onFailed(String msg, int what) {
			showToast(msg);
			dissmiss();
		}
	};

	private void setData(ResultItem mResultItem) {
		int stats = mResultItem.getIntValue("stats");
		// The cart count comes from the local database only until the first response is handled;
		// after that the cart has been emptied, so the stored count is reused for later responses.
		count = handled ? count : PrductDbUtlis.getCount(UserUtils.getUserId(this));
		switch (stats) {
		// Stats 0 leads to mode 0, which shows the phone number from the first object item and
		// makes the bind-phone views unclickable; stats 1 leads to mode 1, which leaves them
		// clickable and shows the bind prompt.
		case 0:
			// With intent stats 2 the difference between the cart count and the response "cont" is
			// shown as failed items, e.g. count 5 and cont 3 give "2件商品购买失败"; otherwise "cont"
			// itself is shown.
			if (contstats == 2) {
				int count1 = count - mResultItem.getIntValue("cont");
				System.out
						.println("count" + count + mResultItem.getIntValue("cont")+"---mResultItem.getIntValue(cont)");
				showToast("购物车内有过期的商品！ ");
				payment_textView.setText(count1 + "件商品购买失败");
				setText(mResultItem, 0);
				// Returning skips the dissmiss() at the end, but setText has already closed the
				// dialog.
				return;
			} else {
				payment_textView.setText(mResultItem.getIntValue("cont") + "件");
				setText(mResultItem, 0);
				return;
			}
		case 1:
			if (contstats == 2) {
				int count1 = count - mResultItem.getIntValue("cont");
				System.out
						.println("count" + count + mResultItem.getIntValue("cont")+"---mResultItem.getIntValue(cont)");
				showToast("购物车内有过期的商品！ ");
				payment_textView.setText(count1 + "件商品购买失败");
				setText(mResultItem, 1);
				break;
			} else {
				payment_textView.setText(mResultItem.getIntValue("cont") + "件");
				setText(mResultItem, 1);
				break;
			}
		case 2:
			break;

		default:
			break;
		}
		dissmiss();
	}

	private void setText(ResultItem mResultItem, int i) {
		items.clear();
		items.addAll(mResultItem.getItems("object"));
		if (i == 0) {
			payment_textView4.setText("恭喜您，参与成功！");
			payment_textView3.setClickable(false);
			payment_linearlayout.setClickable(false);
			payment_text.setText("您已绑定手机号码:");
			// The phone is read from the first element, so mode 0 expects a non-empty "object"
			// list.
			payment_textView3.setText(items.get(0).getString("phone"));
		} else {
			payment_textView4.setText("恭喜您，参与成功！");
			payment_textView3.setText("绑定手机号码，");
			payment_textView1.setText(mResultItem.getString("mark"));
		}
		payment_text1.setText("用于接收中奖信息！");
		payment_textView1.setText(mResultItem.getString("mark"));
		adapter.notifyDataSetChanged();
		// Posted to the view's queue so the scroll runs after the relayout that follows
		// notifyDataSetChanged.
		mMRefreshScollView.post(new Runnable() {
			public void run() {
				// ScrollView滚动至顶部
				mMRefreshScollView.scrollTo(0, 0);
			}
		});
		if (!handled) {
			// The price is read and stored before the cart rows are deleted, and handled is set
			// last so later responses skip both steps.
			UserUtils.updataPrice(this, PrductDbUtlis.getPrice(null) + "");
			PrductDbUtlis.deleteAllProduct(UserUtils.getUserId(this));
			handled = true;
		}
		dissmiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_button:

			// CLEAR_TOP brings back a MainActivity already in the task, if there is one, and
			// closes the activities above it, including this one.
			intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.payment_button1:
			intent = new Intent(this, MyRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.payment_textView3:
			// Both the phone text and its layout open GetPhone; setText mode 0 makes them
			// unclickable.
			intent = new Intent(this, GetPhone.class);
			startActivity(intent);
			break;
		case R.id.payment_linearlayout:
			intent = new Intent(this, GetPhone.class);
			startActivity(intent);
			break;
		case R.id.titleBt_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		showDialog("获取数据中");
		// On first start this runs right after the request in onCreate, so two replies can arrive;
		// the handled flag stops the second from recounting or clearing the cart again.
		getPaymentByResults(ZFJG, UserUtils.getUserId(this), OrderNumber);
	}

}
