/*
 * Shows the account page, with the user name, phone line and balance, plus buttons that open
 * account activities. The balance is fetched from the server in onCreateView and again on every
 * onResume. Its reply sets the shown text and saves the value through UserUtils.setPrice, which
 * lazyLoad later reads and formats. Most buttons first require a login and otherwise open the
 * login screen with REQUESTCODE. When an activity opened with REQUESTCODE returns RESULT_OK,
 * onActivityResult reruns lazyLoad and calls OnChangeCartListener.updata on the hosting activity
 * if it implements that interface.
 */
package com.ixdelia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.LogiAcitvity;
import com.ixdelia.activity.TopUp;
import com.ixdelia.activity.my.BaskActivity;
import com.ixdelia.activity.my.MyRecordActivity;
import com.ixdelia.activity.my.My_MingXi;
import com.ixdelia.activity.my.WinningRecordActivity;
import com.ixdelia.activity.my.aboutus.AboutUs;
import com.ixdelia.activity.my.account.MyUser;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.OnChangeCartListener;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.tencent.open.utils.Util;

public class MyAccountFargment extends BaseFragment implements View.OnClickListener {
	private View mView;
	private boolean isPrepared;
	private TextView priceTv, wode_name, text_phone;
	private Button chongzhiBt;
	public static final int YE = 1;
	/**
	 * Request code for the login screen and for MyUser; a RESULT_OK under it reloads the page
	 * through lazyLoad.
	 */
	private final int REQUESTCODE = 200;
	/**
	 * Tag sent with the balance request and matched in its reply.
	 */
	public static final int DATA_REFRESH = 0x111;
	OnChangeCartListener mOnChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only once; later calls reuse the cached view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.mymessagefargment, container,
					false);
			init(mView);
			isPrepared = true;
			// Fills the page at once if the fragment is already visible; otherwise lazyLoad
			// returns and runs again from setUserVisibleHint when the page becomes visible.
			lazyLoad();
			getPrice(DATA_REFRESH, UserUtils.getUserId(getActivity()));
			Log.d("sss", "----ss" + UserUtils.getUserId(getActivity()));
		}
		// Detached from its old parent so the cached view can be added again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the balance each time the page resumes, for example after coming back from the
		// top-up screen.
		getPrice(DATA_REFRESH, UserUtils.getUserId(getActivity()));
	}

	private void getPrice(int what, String id) {
		// The request is sent with the stored user id whether or not the user is logged in.
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getUserNewPrice(id),
				new RequestCallBack<ResultItem>() {

					@Override
					public void onScuess(RequestResopnse<ResultItem> response) {
						int w = response.getWhat();
						switch (w) {
						case DATA_REFRESH:
							// The mark value is shown as received, without formatting, and saved
							// so that lazyLoad can show it with two decimals.
							String value = response.getResults().getString(
									"mark");
							Log.d("sss", "----ss" + value);
							priceTv.setText("余额:" + value + "乐购币");
							UserUtils.setPrice(getActivity(), value);
							break;
						default:
							break;
						}
					}

					// Failures are ignored, so the balance text keeps its previous value.
					@Override
					public void onError(RequestResopnse<ResultItem> response) {
					}

					@Override
					public void onComplete(RequestResopnse<ResultItem> response) {
					}
				});
	}

	private void init(View view) {
		wode_name = (TextView) view.findViewById(R.id.wode_name);
		priceTv = (TextView) view.findViewById(R.id.textView1);
		text_phone = (TextView) view.findViewById(R.id.phone);
		// An empty stored phone shows a prompt to bind one instead.
		if (Util.isEmpty(UserUtils.getUserPhone(getActivity()))) {
			text_phone.setText("请绑定手机号码，以便接收中奖通知");
		} else {
			text_phone.setText(UserUtils.getUserPhone(getActivity()));
		}
		view.findViewById(R.id.radio_01).setOnClickListener(this);
		view.findViewById(R.id.radio_02).setOnClickListener(this);
		view.findViewById(R.id.radio_03).setOnClickListener(this);
		view.findViewById(R.id.radio_04).setOnClickListener(this);
		view.findViewById(R.id.radio_05).setOnClickListener(this);
		view.findViewById(R.id.radio_06).setOnClickListener(this);
		chongzhiBt = (Button) view.findViewById(R.id.wode_chongzhi);
		chongzhiBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wode_chongzhi:
			// Every button except radio_06 needs a login; without one, the login screen opens for
			// a result, so a successful login reloads the page.
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				openActivity(TopUp.class);
			}
			break;
		case R.id.radio_01:
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				openActivity(MyRecordActivity.class);
			}
			break;
		case R.id.radio_02:
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				openActivity(WinningRecordActivity.class);
			}
			break;
		case R.id.radio_03:
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				openActivity(BaskActivity.class);
			}
			break;
		case R.id.radio_04:
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				openActivity(My_MingXi.class);
			}
			break;
		case R.id.radio_05:
			if (!UserUtils.isLogin(getActivity())) {
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			} else {
				// MyUser is opened with REQUESTCODE too, so returning RESULT_OK from it also
				// reruns lazyLoad.
				openActivity(MyUser.class, null, REQUESTCODE);
			}
			break;
		case R.id.radio_06:
			openActivity(AboutUs.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {
		// Runs only after init and while the page is visible.
		if (!isPrepared || !isVisible) {
			return;
		} else {
			if (UserUtils.isLogin(getActivity())) {
				chongzhiBt.setOnClickListener(this);
				// The stored price must parse as a float: "12.5" shows as 余额:12.50乐购币, while a
				// missing or non-numeric value throws.
				priceTv.setText("余额:"
						+ String.format("%.2f",
								Float.valueOf(UserUtils.getPrice(getActivity()))) + "乐购币");
				wode_name.setText(UserUtils.getUserName(getActivity()));
				if (Util.isEmpty(UserUtils.getUserPhone(getActivity()))) {
					text_phone.setText("请绑定手机号码，以便接收中奖通知");
				} else {
					text_phone.setText(UserUtils.getUserPhone(getActivity()));
				}
			} else {
				priceTv.setText("未登录");
				wode_name.setText(UserUtils.getUserName(getActivity()));
				text_phone.setText(UserUtils.getUserPhone(getActivity()));
				// While logged out, each run, including each time the page becomes visible, opens
				// the login screen again.
				openActivity(LogiAcitvity.class, null, REQUESTCODE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act; a cancelled login leaves the page unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				lazyLoad();
			} else {
				// Other request codes update only the name field, which gets the user id, and the
				// phone line.
				wode_name.setText(UserUtils.getUserId(getActivity()));
				if (Util.isEmpty(UserUtils.getUserPhone(getActivity()))) {
					text_phone.setText("请绑定手机号码，以便接收中奖通知");
				} else {
					text_phone.setText(UserUtils.getUserPhone(getActivity()));
				}
			}
			// The activity is told only when it implements OnChangeCartListener.
			if (mOnChange != null) {
				mOnChange.updata();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// A failed cast is swallowed and leaves mOnChange null, unlike AllProductsFragment,
			// which rejects such activities.
			mOnChange = (OnChangeCartListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}
}
