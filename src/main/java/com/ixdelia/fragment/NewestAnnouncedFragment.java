/*
 * Shows a pull-to-refresh grid of newest announced results, fetched page by page over HTTP.
 * onCreateView builds the view, grid and adapter once and asks for page 0. Pulling down resets
 * pageNo and sends a DATA_REFRESH request, and pulling up sends DATA_LOADDATA for the next page.
 * Each reply reaches callBack tagged with its what code, which decides whether mItems is cleared
 * first. setData then fills the shared buffer `data` and appends it to mItems, the list the
 * adapter reads. A click looks up the row in mItems by position to build the id passed to
 * GoodsInfoActivity.
 */
package com.ixdelia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdelia.Adapter.NewestAdapter;
import com.ixdelia.activity.my.utils.BeanUtils;
import com.ixdelia.activity.my.utils.HttpUrlHelpter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.MRefreshGridView;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新揭晓
 * 
 */
public class NewestAnnouncedFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Cached so inflation and the first request happen only once; later onCreateView calls reuse
	 * this view.
	 */
	private View mView;
	/**
	 * Index of the last requested page; starts at 0 and is reset to 0 by a pull-down.
	 */
	private int pageNo = 0;
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	/**
	 * Sent as the choose argument of every news request.
	 */
	private final int STATUS = 2;
	/***
	 * 自定义的GridView
	 */
	public MRefreshGridView mMRefreshGridView;
	private NewestAdapter adapter;
	private boolean isPrepared;
	/**
	 * The adapter is built on this same list, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.zuixinjiexiao_layout, container,
					false);
			setHeaderTitle(mView, "最新揭晓");
			initView(mView);
			initAdapter();
			isPrepared = true;
			showDialog("获取数据中");
			getNews(DATA_REFRESH, pageNo, STATUS);
		}
		// A reused view can still be attached to its previous container, and Android refuses to
		// add a child that already has a parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		adapter = new NewestAdapter(mMRefreshGridView, mItems);
		mMRefreshGridView.setAdapter(adapter);
	}

	private void initView(View view) {

		mMRefreshGridView = (MRefreshGridView) view
				.findViewById(R.id.com_gridview_flash);
		mMRefreshGridView.getRefreshableView().setOnItemClickListener(this);
		mMRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mMRefreshGridView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				pageNo = 0;
				getNews(DATA_REFRESH, pageNo, STATUS);
			}

			@Override
			public void loadData() {
				// The page number is advanced before the request is sent, and stepped back if it
				// fails. The DATA_LOADDATA reply is appended, unless pageNo is still 0, in which
				// case the list is replaced.
				pageNo++;
				getNews(DATA_LOADDATA, pageNo, STATUS);
			}

			@Override
			public boolean canLoadMore() {
				return true;
			}
		});

	}

	/**
	 * The what code travels with the request and comes back to onSucess or onFailed, where it
	 * decides between replacing and appending.
	 */
	private void getNews(int what, int pageNo, int choose) {
		AlexHttpUtils.HttpGet(what,
				HttpUrlHelpter.getUrl(HttpRequestParamHelper.getNews(pageNo,
						choose)), callBack);
	}

	private RequestCallBack<ResultItem> callBacks = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				mItems.clear();
				data.clear();
				setData(response.getResults());
				break;
			case DATA_LOADDATA:
				if (pageNo == 0) {
					mItems.clear();
				}
				data.clear();
				setData(response.getResults());
				break;

			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			showToast("异常" + response.getErrorMsg());
			dissmiss();
			mMRefreshGridView.onRefreshComplete();
		}
	};

	/**
	 * The callback actually passed to HttpGet by getNews.
	 */
	AlexHttpUtils.HttpCallBack callBack = new AlexHttpUtils.HttpCallBack() {

		@Override
		public void onSucess(String result, int what) {
			switch (what) {
			case DATA_REFRESH:
				mItems.clear();
				data.clear();
				setData(BeanUtils.getResultItemByJson(result));
				break;
			case DATA_LOADDATA:
				// If a pull-down reset pageNo to 0 while this page was still loading, the reply
				// replaces the list instead of being appended to it.
				if (pageNo == 0) {
					mItems.clear();
				}
				// data is reused for every reply, so it must be emptied before setData refills it,
				// or the previous page's rows would be added again.
				data.clear();
				setData(BeanUtils.getResultItemByJson(result));
				break;

			}

		}

		@Override
		public void onFailed(String msg, int what) {
			// Only pull-up advanced pageNo, so only its failure steps back; e.g. page 3 fails,
			// pageNo returns to 2, and the next pull-up asks for page 3 again.
			if (what == DATA_LOADDATA) {
				pageNo--;
			}
			dissmiss();
			mMRefreshGridView.onRefreshComplete();
			// lazyLoad may have narrowed the mode to PULL_FROM_START, so both directions are
			// enabled again here.
			mMRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	};
	List<ResultItem> data = new ArrayList<ResultItem>();

	/**
	 * Rows are added only when stats is 0, with the lotteryproductutils rows ahead of the
	 * latestlottery rows; the refresh indicator, mode and dialog are reset for any stats value.
	 */
	private void setData(ResultItem mResultItem) {

		if (mResultItem.getIntValue("stats") == 0) {
			ResultItem object = mResultItem.getItem("object");
			List<ResultItem> latestlottery = object
					.getItems("latestlottery");
			List<ResultItem> lotteryproductutils = object
					.getItems("lotteryproductutils");
			if (lotteryproductutils.size() != 0) {
				for (int i = 0; i < lotteryproductutils.size(); i++) {
					data.add(lotteryproductutils.get(i));
				}
			}
			if (latestlottery.size() != 0) {
				for (int i = 0; i < latestlottery.size(); i++) {
					data.add(latestlottery.get(i));
				}
			}
			mItems.addAll(data);
			adapter.notifyDataSetChanged();
		}
		mMRefreshGridView.onRefreshComplete();
		mMRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		dissmiss();
		// Posted so the jump to the first item runs after the grid has handled the new data; this
		// happens after appends too.
		mMRefreshGridView.post(new Runnable() {

			@Override
			public void run() {
				mMRefreshGridView.getRefreshableView().setSelection(0);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Runs only after onCreateView has built the grid and while the fragment is visible.
		if (isPrepared && isVisible) {
			mMRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mMRefreshGridView.setRefreshing(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// A jiujiu value of 2 takes the id from lotteryProductId; any other value uses
		// spellbuyProductId.
		if (mItems.get(position).getIntValue("jiujiu") == 2) {
			bundle.putString("id",
					mItems.get(position).getString("lotteryProductId"));
		} else {
			bundle.putString("id",
					mItems.get(position).getString("spellbuyProductId"));
		}
		openActivity(GoodsInfoActivity.class, bundle, 200);
		getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

	}
}
