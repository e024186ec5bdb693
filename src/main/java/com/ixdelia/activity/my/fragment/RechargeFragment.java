/*
 * Shows the current user's recharge records in a pull-to-refresh list that loads page by page,
 * using the same flow as the finished-items list. onCreateView inflates the view once and builds
 * the list and adapter, and lazyLoad starts the first request. selectCZ tags each request with a
 * what code for the shared CallBack. A refresh clears and refills mItems, while a load-more only
 * appends. A bad "stats" value shows the server's "marks" text as a toast.
 */
package com.ixdelia.activity.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.adapter.RechargeAdapter;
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

public class RechargeFragment extends BaseFragment {
	private MRefreshListView listView;
	private RechargeAdapter rechargeAdapter;
	private View mView;
	private int pageNo = 0;
	private boolean isPrepared;
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once. initView must run before initAdapter, because initAdapter sets
		// the adapter on listView.
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			initView();
			initAdapter();
			// Set before lazyLoad, whose check needs it.
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private void initAdapter() {
		rechargeAdapter = new RechargeAdapter(getActivity(), mItems);
		listView.setAdapter(rechargeAdapter);
	}

	private void initView() {
		listView = (MRefreshListView) mView
				.findViewById(R.id.com_listview_flash);
		listView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 0; onScuess clears mItems only for DATA_REFRESH.
				pageNo = 0;
				selectCZ(DATA_REFRESH, UserUtils.getUserId(getActivity()),
						pageNo);
			}

			@Override
			public void loadData() {
				// Advanced before the request; onComplete takes it back on failure.
				pageNo++;
				selectCZ(DATA_LOADDATA, UserUtils.getUserId(getActivity()),
						pageNo);
			}

			@Override
			public boolean canLoadMore() {
				return true;
			}
		});

	}

	private void selectCZ(int what, String userId, int pageNo) {

		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.selectCZ(userId, pageNo), CallBack);

	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {

			case DATA_REFRESH:
				mItems.clear();
				setData(response);
				break;
			// A load-more always appends, even when pageNo has dropped back to 0.
			case DATA_LOADDATA:
				setData(response);
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			listView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

			// A load-more that failed gives its page back, so the next one asks for it again.
			if (response.getWhat() == DATA_LOADDATA && (response.isError() || response.getResults().getIntValue("stats") != 0)) {
				// For example, a failed load of page 2 sets pageNo back to 1, so the next
				// load-more asks for page 2 again.
				pageNo--;
			}
		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		// The status is read from the "stats" key; only 0 adds the items.
		if (response.getResults().getIntValue("stats") == 0) {
			List<ResultItem> object = response.getResults().getItems("object");
			mItems.addAll(object);
			rechargeAdapter.notifyDataSetChanged();
		} else {
			// On a bad status the list keeps its rows, but the indicator and dialog are still
			// closed below.
			showToast(response.getResults().getString("marks"));
		}
		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Runs only once the view exists and the fragment is visible; the dialog shown here is
		// closed by setData or onError.
		if (isPrepared && isVisible) {
			showDialog("获取数据中");
			pageNo = 0;
			selectCZ(DATA_REFRESH, UserUtils.getUserId(getActivity()), pageNo);
		}
	}
}
