/*
 * Shows the account detail screen: the user's balance plus two swipeable tabs, with
 * ConsumptionFragment first and RechargeFragment second. onCreate binds the views, sends one
 * balance request whose callback fills the balance, spending and top-up labels, then builds the
 * pager over the fragment list. Both swiping and tapping layout_1 or layout_2 set the shared
 * status flag and then call setTextStyle, which repaints the two tab headers from that flag. The
 * top-up button opens TopUp.
 */
package com.ixdelia.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.Adapter.MeFMTAdapter;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.TopUp;
import com.ixdelia.activity.my.fragment.ConsumptionFragment;
import com.ixdelia.activity.my.fragment.RechargeFragment;
import com.ixdelia.activity.my.view.UIButton;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class My_MingXi extends BaseActivity implements View.OnClickListener {
	
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	/**
	 * Request code for the balance call; the callback matches on it through getWhat().
	 */
	private static final int DATA = 0x110;
	
	private TextView mingxi_yue;//我的余额
	private TextView textView2;
	private TextView textView5;//充值
	private TextView mymx_textView3;//消费
	private TextView mymx_textView6;//充值
	UIButton mingxi_chongzhi;//按钮
	private LinearLayout layout1;
	private LinearLayout layout2;
	
	public static ViewPager ViewPager1;
	View textView4;
	View textView7;
	MeFMTAdapter adapter;
	/**
	 * True while the first tab is selected and false for the second; setTextStyle reads only this
	 * flag, so every tab change must set it before calling it.
	 */
	boolean status = true;
	FragmentManager m;
	List<Fragment>list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mingxi_layou);
		
		ViewPager1 = (ViewPager) findViewById(R.id.mingxi_ViewPager1);
		textView4 = findViewById(R.id.mymx_textView4);
		textView2 = (TextView) findViewById(R.id.mymx_textView2);
		mymx_textView3 = (TextView) findViewById(R.id.mymx_textView3);
		textView5 = (TextView) findViewById(R.id.mymx_textView5);
		mymx_textView6 = (TextView) findViewById(R.id.mymx_textView6);
		textView7 = findViewById(R.id.mymx_textView7);
		mingxi_yue = (TextView) findViewById(R.id.mingxi_yue);
		mingxi_chongzhi = (UIButton) findViewById(R.id.mingxi_chongzhi);
		
		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		
		initTitle();
		
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		mingxi_chongzhi.setOnClickListener(this);
		
		// Runs once with status still true, so the first tab is highlighted before any page event
		// fires.
		setTextStyle();
		
		getUserBalance(DATA, UserUtils.getUserId(this));
		
		// The fragment list must exist before the adapter is built, because the adapter receives
		// it; its indices 0 and 1 are the page positions the click and page listeners use.
		add();
		m=getSupportFragmentManager();
		adapter = new MeFMTAdapter(m,list);
		ViewPager1.setAdapter(adapter);
		ViewPager1.setOnPageChangeListener(listener);
	}
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				ViewPager1.setCurrentItem(0);
				status=true;
				setTextStyle();
				break;
			case 1:
				ViewPager1.setCurrentItem(1);
				status=false;
				setTextStyle();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	
	/**
	 * Marks exactly one tab as active: red text and a red marker view (textView4 or textView7) on
	 * a white background, while the other tab gets black text on transparent.
	 */
	private void setTextStyle() {
		if(status){
			textView2.setTextColor(getResources().getColor(R.color.red));
			textView4.setBackgroundColor(getResources().getColor(R.color.red));
			layout1.setBackgroundColor(getResources().getColor(R.color.white));
			textView5.setTextColor(getResources().getColor(R.color.black));
			textView7.setBackgroundColor(getResources().getColor(R.color.transparent));
			layout2.setBackgroundColor(getResources().getColor(R.color.transparent));
		}else {
			textView2.setTextColor(getResources().getColor(R.color.black));
			textView4.setBackgroundColor(getResources().getColor(R.color.transparent));
			layout1.setBackgroundColor(getResources().getColor(R.color.transparent));
			textView5.setTextColor(getResources().getColor(R.color.red));
			textView7.setBackgroundColor(getResources().getColor(R.color.red));
			layout2.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	private void add() {
		list = new ArrayList();
		list.add(new ConsumptionFragment());
		list.add(new RechargeFragment());
	}
	
	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("账户明细");
	}

	
	/**
	 * 请求用户余额
	 */
	private void getUserBalance(int i, String userId) {
	    HttpRequestHelper.getDatas(i, HttpRequestParamHelper.getUserBalance(userId), CallBack);
	}
	
	
	/**
	 * 网络请求回调
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> data) {
			switch (data.getWhat()) {
			case DATA:
				// Only a zero "stats" value is handled; any other value leaves the labels
				// untouched.
				if (data.getResults().getIntValue("stats") == 0) {
					try {
						ResultItem item = data.getResults().getItem("object");
						// Formats to two decimals and appends a three-character unit, e.g. a
						// balance of "12.5" becomes "12.50乐购币"; a missing or non-numeric balance
						// throws, and the catch then leaves every label as it was.
						String ye = String.format("%.2f", Float.valueOf(item.getString("balance"))) +"乐购币";
						// The bounds 0 and length minus 3 cover just the number, so for "12.50乐购币"
						// the range 0 to 5 is passed with the red colour.
						ViewUtils.setTextView(0, ye.length()-3, mingxi_yue, ye,
							getResources().getColor(R.color.red));
						mymx_textView3.setText("(￥" + item.getString("xf") + "元)");
						mymx_textView6.setText("(￥" + item.getString("cz") + "元)");
						
					} catch (Exception e) {
						
					}
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> data) {
			// Only a toast with the error code is shown; the labels are not touched.
			showToast("异常" + data.getErrorCode());
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> data) {
			
		}
	};
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Returns RESULT_OK to the caller before closing.
		case R.id.titleBt_left://返回
			setResult(RESULT_OK);
			finish();
			break;
			
		case R.id.mingxi_chongzhi://充值
			intent = new Intent(this, TopUp.class);
			startActivity(intent);
			break;
		// Tapping a tab header moves the pager and repaints the headers directly, taking the same
		// steps the page listener takes after a swipe.
		case R.id.layout_1:
			ViewPager1.setCurrentItem(0);
			status=true;
			setTextStyle();
			break;
		case R.id.layout_2:
			ViewPager1.setCurrentItem(1);
			status=false;
			setTextStyle();
			break;

		default:
			break;
		}
	}
}
