/*
 * Lists the user's share orders sent with choose value 1, in the same way BaskFragment pages,
 * refreshes and lazily loads, but without row actions. The adapter gets a null click callback and
 * no item listener is set. A refresh clears mItems before the response is appended, a load-more
 * appends, and onComplete lowers pageNo when a load-more fails. On error a toast shows the error
 * code.
 */
package com.ixdelia.activity.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.adapter.MyShareOrderListViewAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已晒单 页面
 */
public class BaskingFragment extends BaseFragment {

	private View mView;

	/**
	 * Set once iniView and iniAdapter have run; lazyLoad does nothing until then.
	 */
	private boolean isPrepared;
	private MRefreshListView listView;
	private MyShareOrderListViewAdapter mAdapter;// 已晒单
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	/**
	 * Page last asked for; reset to 0 by refresh and lazyLoad, raised by each load-more.
	 */
	private int pageNo=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			// iniView must come first, since iniAdapter hands listView to the adapter; isPrepared
			// must be true before lazyLoad or the first load is skipped.
			iniView();
			iniAdapter();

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

	//晒单
	private void iniAdapter() {
		// With null passed as the click callback, this list has no row-action callback.
		mAdapter = new MyShareOrderListViewAdapter(listView, mItems,null);
		listView.setAdapter(mAdapter);
	}

	private void iniView() {
		listView = (MRefreshListView) mView
				.findViewById(R.id.com_listview_flash);
		listView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				pageNo=0;
				MyList(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo, 1);
			}

			@Override
			public void loadData() {
				// Raised before the request; onComplete lowers it if this page fails, so the same
				// page is asked for next time.
				pageNo++;
				MyList(DATA_LOADDATA, UserUtils.getUserId(getActivity()),pageNo, 1);
			
			}

			@Override
			public boolean canLoadMore() {
				return true;
			}
		});

	}

	/**
	 * 我的列表
	 */
	private void MyList(int what, String userId, int pageNo,int choose) {
		// choose is passed into the request parameters unchanged; this fragment always sends 1.
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.MyList(userId, pageNo,choose),CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// DATA_REFRESH empties mItems first so the new page replaces the old rows, while
			// DATA_LOADDATA appends after them.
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
			// Shows the error code, then closes the dialog and indicator; the rows already shown
			// stay.
			showToast("异常"+response.getErrorCode());
			dissmiss();
			listView.onRefreshComplete();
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
		
		// Only a "stats" of 0 adds the "object" items; the dialog and indicator close either way.
		if(response.getResults().getIntValue("stats")==0){
			List<ResultItem> items=response.getResults().getItems("object");
			mItems.addAll(items);
			mAdapter.notifyDataSetChanged();
		}
		
		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Both readiness and the isVisible flag are needed, so the request is sent at most when
		// the fragment is first shown with its view built.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		// Resets paging so the first load always starts from page 0.
		pageNo=0;
		MyList(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo, 1);
	}

	public static Fragment newInstance(Context mContext, int i) {
		BaskingFragment f = new BaskingFragment();
		return f;
	}

	
}
