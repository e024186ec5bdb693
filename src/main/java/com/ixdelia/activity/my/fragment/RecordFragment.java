/*
 * Shows the user's purchase records as a paged pull-to-refresh list, with the tab position from
 * the arguments mapped to a status code that is sent with each request. lazyLoad sends the first
 * page request once the view exists and the fragment is visible, and the pull and load-more
 * callbacks send later pages; every request goes through getMyTesco with the shared CallBack.
 * Successful replies add rows to mItems, which is cleared first on a refresh, and then refresh the
 * adapter. The adapter's row handler fills one of two layouts according to each row's buyStatus. A
 * row's button opens IndianaDetailsActivity, and clicking the row itself opens GoodsInfoActivity.
 */
package com.ixdelia.activity.my.fragment;

import com.ixdelia.Constants;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.lidroid.xutils.BitmapUtils;
import com.ixdelia.activity.IndianaDetailsActivity;
import com.ixdelia.activity.my.adapter.ResultItemAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.ItemViewHandler;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.fragment.BaseFragment;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Set from the row whose button was clicked, just before IndianaDetailsActivity is started.
	 */
	private String out_trade_no;
	private String spellbuyProductId;

	/**
	 * Request codes passed as `what` and read back with response.getWhat(), so the callbacks can
	 * tell a refresh from a load-more.
	 */
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;

	private static final String POSITION = "position";
	private ResultItemAdapter mResultItemAdapter;
	private MRefreshListView mPullRefreshListView;
	/**
	 * Rows handed to the adapter; setData appends to this list, and onScuess clears it before a
	 * refresh.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();

	private View mView;

	private BitmapUtils mBitmap;

	/**
	 * Becomes true once the view is inflated; until then lazyLoad returns without requesting.
	 */
	private boolean isPrepared;

	/**
	 * Zero-based number of the page requested last.
	 */
	private int page = 0;

	private RelativeLayout mRelaLayout1, mRelaLayout2;

	/**
	 * Request status derived in lazyLoad from the tab position; it is separate from the per-row
	 * buyStatus.
	 */
	private int status;

	/**
	 * Stores the tab position under POSITION; lazyLoad reads it back to choose the request status.
	 */
	public static Fragment newInstance(Context context, int position) {
		RecordFragment f = new RecordFragment();

		Bundle b = new Bundle();
		b.putInt(POSITION, position);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new BitmapUtils is made on every onCreateView, with images at most 300x300 and five
		// loading threads; the row handler uses it for product images.
		mBitmap = new BitmapUtils(this.getActivity());
		mBitmap.configDefaultBitmapMaxSize(300, 300);
		mBitmap.configDefaultLoadingImage(R.drawable.jiazai);
		mBitmap.configThreadPoolSize(5);

		// The view is inflated only once and kept in mView, so only the first creation runs
		// initView and lazyLoad; later creations reuse the same list and rows.
		if (mView == null) {
			mView = inflater.inflate(R.layout.com_listview_flash, container,
					false);
			initView(mView);
			isPrepared = true;
			lazyLoad();
		}
		// A kept view may still be attached to its old container, and adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private View initView(View mView) {
		this.mPullRefreshListView = (MRefreshListView) mView
				.findViewById(R.id.com_listview_flash);

		// The key array and the view-id array are given in matching order; the handler below fills
		// everything else in the row.
		mResultItemAdapter = new ResultItemAdapter(mPullRefreshListView, mItems,
				R.layout.quanbu_layout, new String[] { "productName",
						"productImg" }, new int[] { R.id.tv_title,
						R.id.imageView1 }, new ItemViewHandler() {

					@Override
					public void handleView(View convertView, final Object obj,
							int positon) {
						// These fields are overwritten for every row that is bound and are used
						// only within this call.
						mRelaLayout1 = (RelativeLayout) convertView
								.findViewById(R.id.baseRelaLayout1);
						mRelaLayout2 = (RelativeLayout) convertView
								.findViewById(R.id.baseRelaLaout2);
						final ResultItem resultItem = (ResultItem) obj;
						TextView tv_status = (TextView) convertView
								.findViewById(R.id.quanbu_zhengzaijinxinzhong);
						// An alpha of 200 out of 255 leaves the status background partly
						// transparent.
						tv_status.getBackground().setAlpha(200);
						// This local status is the row's buyStatus and hides the request-status
						// field of the same name.
						int status = resultItem.getIntValue("buyStatus");
						switch (status) {
						case 0:
							tv_status.setText("进行中...");
							break;
						case 1:
							tv_status.setText("已揭晓...");

							break;
						case 2:
							tv_status.setText("待揭晓...");

							break;
						// Any other value leaves the text as it was.
						default:
							break;
						}

						// Status 0 shows the first layout; 1 and 2 (sold out) the second.
						if (status == 0) {
							mRelaLayout1.setVisibility(View.VISIBLE);
							mRelaLayout2.setVisibility(View.GONE);
							TextView tv_count = (TextView) convertView
									.findViewById(R.id.item_record_tv_count);
							TextView tv_remain = (TextView) convertView
									.findViewById(R.id.item_record_tv_remain);
							Button tv_look = (Button) convertView
									.findViewById(R.id.item_record_tv_look);

							// Both branches set the badge visibility, so a recycled row does not
							// keep the badge of the row it showed before.
							int type = resultItem.getIntValue("productType");
							ImageView iv_type = (ImageView) convertView
									.findViewById(R.id.iv_type);
							if (type == 1007) {
								iv_type.setVisibility(View.VISIBLE);
							} else {
								iv_type.setVisibility(View.GONE);
							}
							ProgressBar quanbu_jindutiao = (ProgressBar) convertView
									.findViewById(R.id.quanbu_jindutiao);
							int intValue = resultItem
									.getIntValue("productPrice");
							int buyCount = resultItem
									.getIntValue("spellbuyCount");

							setTextColor(tv_count, "总需:" + intValue);
							// Example: price 100 and 30 bought gives 总需:100, 剩余:70 and progress 30
							// of 100; with 120 bought, the remainder clamps to 0 and progress to
							// 100.
							int count = intValue - buyCount;
							setTextColor(tv_remain, "剩余:"
									+ (count < 0 ? 0 : count));
							quanbu_jindutiao.setMax(intValue);
							quanbu_jindutiao.setProgress(buyCount < intValue ? buyCount
									: intValue);// 设置进度条的当前值

							// The listener is set again on every bind, so the button acts on the
							// row that is bound now, captured in the final resultItem.
							tv_look.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									out_trade_no = resultItem
											.getString("out_trade_no");
									spellbuyProductId = resultItem
											.getString("spellbuyProductId");
									System.out
											.println("out_trade_no-----"
													+ out_trade_no);
									System.out.println("out_trade_no--"
											+ out_trade_no);
									Intent intent = new Intent(getActivity(),
											IndianaDetailsActivity.class);
									intent.putExtra("out_trade_no",
											out_trade_no);
									intent.putExtra("spellbuyProductId",
											spellbuyProductId);
									startActivity(intent);
								}
							});
						} else if (status == 1 || status == 2) {
							mRelaLayout1.setVisibility(View.GONE);
							mRelaLayout2.setVisibility(View.VISIBLE);
							final ResultItem resultItem2 = (ResultItem) obj;
							TextView tv_product_name = (TextView) convertView
									.findViewById(R.id.have_goods_name);
							TextView tv_people_counts = (TextView) convertView
									.findViewById(R.id.have_people_counts);
							TextView tv_people_name = (TextView) convertView
									.findViewById(R.id.have_people_name);
							TextView tv_people_position = (TextView) convertView
									.findViewById(R.id.have_people_postion);
							TextView tv_join_people_ = (TextView) convertView
									.findViewById(R.id.have_join_people);
							TextView tv_product_count_ = (TextView) convertView
									.findViewById(R.id.have_product_count);
							ImageView iv_product = (ImageView) convertView
									.findViewById(R.id.have_imageView);

							int productPeriod = resultItem2
									.getIntValue("productPeriod");
							tv_product_name.setText(resultItem2
									.getString("productName"));
							tv_product_count_.setText("商品期数：第"
									+ productPeriod + "期");
							tv_join_people_.setText("本期参与人次："
									+ resultItem2.getString("spellbuyCount"));
							// Winner details appear only when winId is non-empty; otherwise all
							// three lines show the waiting text.
							if (!Util.isEmpty(resultItem2.getString("winId"))) {
								tv_people_name.setText("获得者："
										+ resultItem2.getString("winUser"));
								tv_people_counts.setText("幸运号码："
										+ resultItem2.getString("winId"));
								// resultItem and resultItem2 are the same object, so the address
								// comes from this row.
								tv_people_position.setText("位置： "
										+ resultItem2.getString("winUserIp")
										+ "("
										+ resultItem.getString("winUserAddress")
										+ ")");

							} else {
								tv_people_name.setText("获得者：等待揭晓");
								tv_people_counts.setText("幸运号码：等待揭晓");
								tv_people_position.setText("位置： 等待揭晓");
							}
							// These fields take the values of the row bound last; onItemClick
							// sets them again from the clicked row.
							userIp = resultItem.getString("winUserIp");
							userPosition = resultItem.getString("winUserAddress");

							Log.d("ssss",
									"-----img"
											+ resultItem2
													.getString("productImg"));

							// productImg already carries the BASE_URL prefix, which setData added.
							mBitmap.display(iv_product,
									resultItem2.getString("productImg"));

							int type = resultItem2.getIntValue("productType");
							ImageView iv_type = (ImageView) convertView
									.findViewById(R.id.iv_type);
							if (type == 1007) {
								iv_type.setVisibility(View.VISIBLE);
							} else {
								iv_type.setVisibility(View.GONE);
							}
							Button tv_look = (Button) convertView
									.findViewById(R.id.have_item_record_tv_look);
							tv_look.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									out_trade_no = resultItem2
											.getString("out_trade_no");
									spellbuyProductId = resultItem2
											.getString("spellbuyProductId");
									System.out
											.println("out_trade_no-----"
													+ out_trade_no);
									System.out.println("out_trade_no--"
											+ out_trade_no);
									Intent intent = new Intent(getActivity(),
											IndianaDetailsActivity.class);
									intent.putExtra("out_trade_no",
											out_trade_no);
									intent.putExtra("spellbuyProductId",
											spellbuyProductId);
									startActivity(intent);
								}
							});

						}
					}
				});
		mResultItemAdapter.setDefaultImgId(R.drawable.jiazai);
		mPullRefreshListView.getRefreshableView()
				.setAdapter(mResultItemAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		mPullRefreshListView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts at page 0. Load-more increments page before the
				// request is sent (onComplete takes it back if the request fails).
				page = 0;
				getMyTesco(DATA_REFRESH, page,
						UserUtils.getUserId(getActivity()), status);

			}

			@Override
			public void loadData() {
				page++;
				getMyTesco(DATA_LOADDATA, page,
						UserUtils.getUserId(getActivity()), status);
			}

			// Always allows load-more, so a request is sent even past the last page.
			@Override
			public boolean canLoadMore() {

				return true;
			}
		});
		return mView;
	}

	/**
	 * 网络请求操作
	 */
	private void getMyTesco(int what, int pageNo, String id, int status) {
		// Builds the parameters from page, user id and status, and passes `what` through so the
		// callback can branch on it.
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getMyTesco(pageNo, id, status),
				CallBack);
	}

	/**
	 * 异步请求回调
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			// A load-more that failed gives its page back, so the next one asks for it again.
			if (response.getWhat() == DATA_LOADDATA && (response.isError() || response.getResults().getIntValue("status") != 0)) {
				page--;
			}
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// A refresh replaces the rows and a load-more appends them; a load-more clears first
			// only when page has come back to 0.
			switch (response.getWhat()) {
			case DATA_REFRESH:
				mItems.clear();
				setData(response);
				break;
			case DATA_LOADDATA:
				if (page == 0) {
					mItems.clear();
				}
				setData(response);
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On error only the refresh indicator and the dialog are ended; the rows already shown
			// stay.
			mPullRefreshListView.onRefreshComplete();
			dissmiss();
		}

	};

	/**
	 * 赋值
	 * 
	 * @param response
	 */
	private void setData(RequestResopnse<ResultItem> response) {
		// Rows are added only when the reply's status is 0; with any other status the dialog and
		// the refresh indicator are still ended.
		if (response.getResults().getIntValue("status") == 0) {

			List<ResultItem> object = response.getResults()
					.getItems("object");
			// Each image path is prefixed in place before the rows are added, e.g. "a.jpg" becomes
			// BASE_URL + "a.jpg".
			for (int i = 0; i < object.size(); i++) {
				object.get(i).addValue(
						"productImg",
						Constants.BASE_URL
								+ object.get(i).getString("productImg"));
			}
			mItems.addAll(object);
			mResultItemAdapter.notifyDataSetChanged();
		}
		dissmiss();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Both the view and visibility must be ready, so this method can be called more than once
		// and requests only when both hold.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		// Maps the tab position to a request status: 0 gives 3, 1 gives 2, and any other position
		// gives 1.
		status = getArguments().getInt(POSITION);
		if (status == 0) {
			status = 3;
		} else if (status == 1) {
			status = 2;
		} else {
			status = 1;
		}
		// 加载数据
		page = 0;
		getMyTesco(DATA_REFRESH, page, UserUtils.getUserId(getActivity()),
				status);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Colors the label part of the text, up to and including the first ':'.
	 */
	void setTextColor(TextView tv, String desc) {
		// Example: for "总需:100", indexOf(':') is 2, so the colored span covers indices 0 to 2,
		// "总需:". Both callers pass text that contains ':'.
		ColorStateList redColors = ColorStateList.valueOf(getActivity()
				.getResources().getColor(R.color.news_title_color));
		SpannableStringBuilder textSpanR = new SpannableStringBuilder(desc);
		TextAppearanceSpan redSpanR = new TextAppearanceSpan(null, 0, 0,
				redColors, null);
		textSpanR.setSpan(redSpanR, 0, desc.indexOf(":") + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(textSpanR);
	}

	private String userIp, userPosition;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views, so the headers are subtracted to reach mItems; with
		// one header, position 3 is item 2.
		int realPosition = position
				- mPullRefreshListView.getRefreshableView()
						.getHeaderViewsCount();
		Bundle bundle = new Bundle();
		bundle.putString("id", mItems.get(realPosition)
				.getString("spellbuyProductId"));
		userIp = mItems.get(realPosition).getString("winUserIp");
		userPosition = mItems.get(realPosition).getString("winUserAddress");

		// IP and position are added only when userIp is non-empty. Both come from the clicked
		// row, so only an announced row has them.
		if (!Util.isEmpty(userIp)) {
			bundle.putString("IP", userIp);
			bundle.putString("userPosition", userPosition);
		}

		// Starts GoodsInfoActivity with the bundle and request code 200.
		openActivity(GoodsInfoActivity.class, bundle, 200);
	}
}
