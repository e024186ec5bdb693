/*
 * Shows the current user's finished items, with each winner's name, lucky number and location, in
 * a pull-to-refresh list that loads page by page. onCreateView inflates the layout once, and
 * lazyLoad sends the first request once the view exists and the fragment is visible. Refresh and
 * load-more call getMyTesco, tagging each request with a what code, and the shared CallBack uses
 * that code to choose whether to replace the list or append to it. setData puts the results into
 * mItems, which is the list the adapter reads, and then closes the dialog and the refresh
 * indicator. The page field is shared by the refresh callbacks, onScuess and onComplete.
 */
package com.ixdelia.activity.my.fragment;

import com.ixdelia.Constants;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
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

import java.util.ArrayList;
import java.util.List;

public class HaveFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * These what codes travel with each request and come back through response.getWhat(), so the
	 * one CallBack can tell a refresh from a load-more.
	 */
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;

	private View mView;
	/**
	 * The adapter holds this list, so it is only cleared and appended in place and never replaced
	 * by a new list.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	private MRefreshListView mPullRefreshListView;
	private ResultItemAdapter mResultItemAdapter;
	private boolean isPrepared;
	private String out_trade_no;
	private String spellbuyProductId;
	private static final String POSITION = "position";
	private String userIp;
	private String userPosition;

	public static Fragment newInstance(Context context, int position) {
		Fragment fragment = new HaveFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Zero-based page index. A refresh sets it to 0, two load-mores then take it to 2, and a
	 * failed third load-more moves it from 3 back to 2.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. On a reuse it is detached from its
		// old parent first, because a view already in a parent cannot be added to another.
		if (mView == null) {
			mView = inflater.inflate(R.layout.com_listview_flash, container,
					false);
			initView(mView);
			// This flag must be set before lazyLoad runs, or lazyLoad's check fails and no first
			// request is sent.
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private View initView(View myView) {
		Log.d("sss", "----s进入");
		mPullRefreshListView = (MRefreshListView) myView
				.findViewById(R.id.com_listview_flash);
		mResultItemAdapter = new ResultItemAdapter(mPullRefreshListView,
				mItems, R.layout.yijiexiao_layout, new String[] { "productName",
						"productImg" }, new int[] { R.id.have_goods_name,
						R.id.have_imageView },

				new ItemViewHandler() {
					// Called for each row; fills the fields that the adapter's two key-to-id
					// mappings do not cover.
					public void handleView(View convertView, Object obj,
							int position) {
						Log.d("sss", "----s进入1");

						final ResultItem resultItem = (ResultItem) obj;

						TextView tv_product_name = (TextView) convertView
								.findViewById(R.id.have_goods_name1);
						TextView tv_people_counts = (TextView) convertView
								.findViewById(R.id.have_people_counts1);
						TextView tv_people_name = (TextView) convertView
								.findViewById(R.id.have_people_name1);
						TextView tv_people_position = (TextView) convertView
								.findViewById(R.id.have_people_postion1);

						TextView tv_join_people_ = (TextView) convertView
								.findViewById(R.id.have_join_people1);
						TextView tv_product_count_ = (TextView) convertView
								.findViewById(R.id.have_product_count1);
						Button tv_look = (Button) convertView
								.findViewById(R.id.have_item_record_tv_look1);

						// A new listener is set on every bind and captures this row's item, so a
						// recycled row's button opens the details of the row it now shows.
						tv_look.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								out_trade_no = resultItem
										.getString("out_trade_no");
								spellbuyProductId = resultItem
										.getString("spellbuyProductId");
								Log.d("sss", "sss---点击");
								System.out.println("out_trade_no-----"
										+ out_trade_no);
								System.out.println("out_trade_no--"
										+ out_trade_no);

								Intent intent=new Intent(getActivity(), IndianaDetailsActivity.class);
								intent.putExtra("out_trade_no", out_trade_no);
								intent.putExtra("spellbuyProductId", spellbuyProductId);								
								startActivity(intent);

							}
						});

						// If any read here throws, the setText calls after it are skipped, so
						// those views keep whatever the recycled row showed before.
						try {
							int productPeriod = resultItem
									.getIntValue("productPeriod");
							tv_product_name.setText(resultItem
									.getString("productName"));
							tv_product_count_.setText("商品期数：" + "第"
									+ productPeriod + "期");
							tv_join_people_.setText("本期参与人次："
									+ resultItem.getString("spellbuyCount"));
							tv_people_name.setText("获得者："
									+ resultItem.getString("winUser"));
							tv_people_counts.setText("幸运号码："
									+ resultItem.getString("winId"));
							tv_people_position.setText("位置： "
									+ resultItem.getString("winUserIp") + "("
									+ resultItem.getString("winUserAddress")
									+ ")");
							// These are overwritten on every bind; onItemClick sets them again
							// from the clicked row.
							userIp = resultItem.getString("winUserIp");
							userPosition = resultItem
									.getString("winUserAddress");
							// product type 1007 shows the type badge
							int type=resultItem.getIntValue("productType");
							ImageView iv_type = (ImageView) convertView
									.findViewById(R.id.iv_type);
							if(type==1007){
								iv_type.setVisibility(View.VISIBLE);
							}else{
								iv_type.setVisibility(View.GONE);
							}

						} catch (Exception e)

						{
							Log.d("ss", "----e" + e);
						}
					}
				});

		mResultItemAdapter.setDefaultImgId(R.drawable.jiazai);
		mPullRefreshListView.getRefreshableView().setAdapter(mResultItemAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		mPullRefreshListView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				// A refresh always goes back to page 0, and onScuess clears the list for
				// DATA_REFRESH before adding the results.
				page = 0;
				getMyTesco(DATA_REFRESH, page,
						UserUtils.getUserId(getActivity()),status);
			}

			@Override
			public void loadData() {
				// The page is advanced before the request; onComplete takes it back if the request
				// fails.
				page++;
				getMyTesco(DATA_LOADDATA, page,
						UserUtils.getUserId(getActivity()),status);
			}

			@Override
			public boolean canLoadMore() {
				return true;
			}
		});
		return mView;
	}

	private int status;
	
	/**
	 * The page parameter hides the page field, so the request uses the value passed in.
	 */
	private void getMyTesco(int what, int page, String userid,int status) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getMyTesco(page, userid,status),
				CallBack);

	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {

			case DATA_REFRESH:
				mItems.clear();
				setData(response);
				break;
			case DATA_LOADDATA:
				// If page has fallen back to 0 by the time this load-more result arrives, the list
				// is replaced instead of added to.
				if (page == 0) {
					mItems.clear();
				}
				setData(response);
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On error the list keeps its rows; only the refresh indicator and the progress dialog
			// are closed.
			mPullRefreshListView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

			// A load-more that failed gives its page back, so the next one asks for it again.
			if (response.getWhat() == DATA_LOADDATA && (response.isError() || response.getResults().getIntValue("status") != 0)) {
				// For example, a load-more of page 3 that fails sets page back to 2, so the next
				// pull asks for page 3 again.
				page--;
			}
		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		// Items are added only when the status is 0. The dialog and the refresh indicator are
		// closed either way, so after a refresh with a non-zero status the list stays empty.
		if (response.getResults().getIntValue("status") == 0) {
			List<ResultItem> object = response.getResults().getItems("object");
			// image paths are relative to the server root
			for (int i = 0; i < object.size(); i++) {
				// The item is changed before it enters mItems, so the image path becomes
				// Constants.BASE_URL followed by the relative path.
				object.get(i).addValue("productImg",
						Constants.BASE_URL+object.get(i).getString("productImg"));
			}
			mItems.addAll(object);
			mResultItemAdapter.notifyDataSetChanged();
		}
		dissmiss();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be true. The first load uses status 1 and page 0, and shows a dialog
		// that setData or onError closes.
		if (isPrepared && isVisible) {
			showDialog("获取数据中");
			status=1;
			page = 0;
			getMyTesco(DATA_REFRESH, page, UserUtils.getUserId(getActivity()),status);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Colours the text from its start up to and including the first ':'. For "Name:Tom" the span
	 * covers the first five characters; if there is no ':', indexOf returns -1 and the span ends
	 * at 0.
	 */
	void setTextColor(TextView textView, String text) {

		ColorStateList cs = ColorStateList.valueOf(getActivity()
				.getResources().getColor(R.color.news_title_color));

		SpannableStringBuilder style = new SpannableStringBuilder(text);

		style.setSpan(new TextAppearanceSpan(null, 0, 0, cs, null), 0,
				text.indexOf(":") + 1,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		textView.setText(style);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list's header rows; with one header, position 1 maps to mItems index
		// 0.
		int realPosition = position
				- mPullRefreshListView.getRefreshableView()
						.getHeaderViewsCount();
		Bundle bundle = new Bundle();
		bundle.putString("id", mItems.get(realPosition).getString("spellbuyProductId"));
		userIp = mItems.get(realPosition).getString("winUserIp");
		userPosition = mItems.get(realPosition).getString("winUserAddress");
		bundle.putString("IP", userIp);
		bundle.putString("userPosition", userPosition);
		// Passes the row's spellbuyProductId, IP and address to GoodsInfoActivity in the bundle.
		openActivity(GoodsInfoActivity.class, bundle, 200);
	}

}
