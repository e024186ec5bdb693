/*
 * Shows the user's consumption records in a pull-to-refresh list that loads one page per request
 * through XpenseTracker. Refresh and lazyLoad ask for page 0 under DATA_REFRESH, and load-more
 * asks for the next page under DATA_LOADDATA. The shared CallBack clears mItems for a refresh,
 * appends each successful page, and lowers pageNo when a load-more fails. A page whose "stats" is
 * not 0 shows its "marks" text as a toast instead of adding rows.
 */
package com.ixdelia.activity.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.adapter.ConsumptionAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.alex.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionFragment extends BaseFragment {
	/**
	 * Cached root view, so the list is inflated and loaded only the first time onCreateView runs.
	 */
	private View mView;
	private boolean isPrepared;
	private MRefreshListView listView;
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	/**
	 * Page last requested: 0 after a refresh, raised by each load-more and lowered again on
	 * failure.
	 */
	private int pageNo=0;
	private ConsumptionAdapter consumptionAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			// listView must be found before the adapter is set on it, and isPrepared must be true
			// before lazyLoad or no first load happens.
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}
	private void initAdapter() {
		consumptionAdapter=new ConsumptionAdapter(getActivity(),mItems);
		listView.setAdapter(consumptionAdapter);
	}

	private void initView() {
		listView = (MRefreshListView) mView
				.findViewById(R.id.com_listview_flash);
		listView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				pageNo=0;
				// A refresh always asks for page 0 under DATA_REFRESH, so its response replaces
				// the list.
				XpenseTracker(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo);
			}

			@Override
			public void loadData() {
				// Example: after pages 0 and 1, this asks for page 2; if that fails, onComplete
				// puts pageNo back to 1.
				pageNo++;
				XpenseTracker(DATA_LOADDATA, UserUtils.getUserId(getActivity()),pageNo);

			}

			@Override
			public boolean canLoadMore() {
				return true;
			}
		});
	}
	private void XpenseTracker(int what, String userId, int pageNo) {
		HttpRequestHelper.getDatas(what,HttpRequestParamHelper.XpenseTracker(userId,pageNo),CallBack);
	}
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// Refresh clears then fills; load-more only appends. The DATA_LOADDATA case runs on
			// into default, which does nothing.
			switch (response.getWhat()) {
			case DATA_REFRESH:
				mItems.clear();
				setData(response);
				break;
			case DATA_LOADDATA:
				setData(response);
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Shows the error code, then stops the refresh indicator and closes the dialog; the
			// rows already loaded are kept.
			showToast("异常"+response.getErrorCode());
			listView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

			// A load-more that failed gives its page back, so the next one asks for it again.
			if(response.getWhat()==DATA_LOADDATA && (response.isError() || response.getResults().getIntValue("stats")!=0)){
				pageNo--;
			}
		}
	};
	private void setData(RequestResopnse<ResultItem> response) {
		if(response.getResults().getIntValue("stats")==0){
			List<ResultItem> items=response.getResults().getItems("object");
			mItems.addAll(items);
			consumptionAdapter.notifyDataSetChanged();
		}else{
			// A "stats" other than 0 shows the server's "marks" text and adds no rows.
			showToast(response.getResults().getString("marks"));
		}

		// Runs on success and on a non-zero "stats" alike, so the dialog and indicator never stay
		// open after a response.
		dissmiss();
		listView.onRefreshComplete();
	}
	@Override
	protected void lazyLoad() {
		// Returns until the view is built and the isVisible flag is set, so data is fetched only
		// when the list can be shown.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo=0;
		XpenseTracker(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo);
	}
}
