/*
 * Shows the user's share-order list (requests sent with choose value 2) as a pull-to-refresh list
 * that loads page by page, starting once the view exists and the fragment is visible. Refresh
 * resets pageNo to 0 and sends DATA_REFRESH. Load-more advances pageNo and sends DATA_LOADDATA.
 * Both go through MyList, and the shared CallBack sorts each response by its what code. The
 * adapter's OnClickListenerBt opens BaskAddActivity and a row tap opens GoodsInfoActivity, both
 * with 200. An OK result under 200 clears the list and reloads page 0.
 */
package com.ixdelia.activity.my.fragment;

import com.ixdelia.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.BaskAddActivity;
import com.ixdelia.activity.my.adapter.MyShareOrderListViewAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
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

/**
 * 晒单页面
 */
public class BaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Root view cached across onCreateView calls, so the list, adapter and loaded items are built
	 * only once per fragment instance.
	 */
	private View mView;
	/**
	 * Stays false until the view and adapter exist; lazyLoad returns early while it is false.
	 */
	private boolean isPrepared;
	private MRefreshListView listView;
	private MyShareOrderListViewAdapter mAdapter;// 晒单
	/**
	 * The what codes tag each request, so CallBack can tell a refresh from a load-more when the
	 * response comes back.
	 */
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	/**
	 * This list is handed to the adapter; it is cleared and appended in place, and the adapter is
	 * notified after each change.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	/**
	 * Index of the last page asked for: 0 after a refresh, raised before each load-more and
	 * lowered again when that load-more fails.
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
			// initView must run before initAdapter, which uses listView. isPrepared must be set
			// before lazyLoad, or the first load is skipped.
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

	// 晒单
	private void initAdapter() {
		mAdapter = new MyShareOrderListViewAdapter(listView, mItems,mOnClickListener);
		listView.setAdapter(mAdapter);
	}

	private OnClickListenerBt mOnClickListener=new OnClickListenerBt(){

		@Override
		public void OnClick(ResultItem resultItem) {
			Intent intent=new Intent(getActivity(),BaskAddActivity.class);
			intent.putExtra("shareinfouserId", resultItem.getString("userId"));
			intent.putExtra("shareinfoshareTitle", resultItem.getString("productName"));
			intent.putExtra("shareinfosproductId", resultItem.getString("productId"));
			intent.putExtra("name", resultItem.getString("userName"));
			// Example: productPeriod "12" and productName "Cup" give "(第12期)Cup".
			intent.putExtra("qishu", "(第"+resultItem.getString("productPeriod")+"期)"+resultItem.getString("productName"));
			intent.putExtra("image",Constants.BASE_URL+resultItem.getString("userFace"));
			intent.putExtra("choose",resultItem.getString("spellbuyProductId"));
			// onActivityResult reloads the list when a result comes back under this request code
			// 200 with RESULT_OK.
			startActivityForResult(intent,200);
		}
		
	};

	private void initView() {
		listView = (MRefreshListView) mView
				.findViewById(R.id.com_listview_flash);
		// The listener sits on the inner refreshable view, so positions it reports count its
		// header views too (see onItemClick).
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				pageNo = 0;
				MyList(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo, 2);
			}

			@Override
			public void loadData() {
				// Raised before the request goes out; onComplete lowers it again if this page
				// fails.
				pageNo++;
				MyList(DATA_LOADDATA, UserUtils.getUserId(getActivity()),pageNo, 2);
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
		// choose is passed straight into the request parameters; this fragment always sends 2.
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.MyList(userId, pageNo,choose),CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// A refresh replaces the contents and a load-more appends. The DATA_LOADDATA case runs
			// on into default, which only breaks.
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
			// On error the list keeps its rows; only the dialog and the refresh indicator are
			// closed.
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
		// A "stats" of 0 means the page is appended. Any other value adds nothing, but the dialog
		// and indicator are still closed.
		if(response.getResults().getIntValue("stats")==0){
			List<ResultItem> items=response.getResults().getItems("object");
			if(items!=null){
				mItems.addAll(items);
				mAdapter.notifyDataSetChanged();
			}
		}
		dissmiss();
		listView.onRefreshComplete();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity=getActivity();
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 200:
				// Old rows are cleared and drawn away at once, before page 0 is fetched again.
				mItems.clear();
				mAdapter.notifyDataSetChanged();
				pageNo=0;
				MyList(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo, 2);
				break;
			default:
				break;
			}
					
		}
	}
	@Override
	protected void lazyLoad() {
		// Loads only when both the view is ready and the isVisible flag is set, whichever of the
		// two happens last.
		if (!isPrepared || !isVisible) {
			return;
		}
		// The dialog is closed again in setData or onError.
		showDialog("获取数据中");
		pageNo=0;
		MyList(DATA_REFRESH, UserUtils.getUserId(getActivity()),pageNo, 2);
	}
	

	public static Fragment newInstance(Context mContext, int i) {
		BaskFragment f = new BaskFragment();
		return f;
	}

	/**
	 * 列表Item 触发接口
	 */
	public interface OnClickListenerBt {
		public void OnClick(ResultItem resultItem);
	}
	//列表Item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Removes header rows from the position: with one header view, position 1 maps to mItems
		// index 0.
		int realPosition=position - listView.getRefreshableView().getHeaderViewsCount();
		Bundle bundle=new Bundle();
		bundle.putString("id", mItems.get(realPosition).getString("spellbuyProductId"));
		openActivity(GoodsInfoActivity.class, bundle, 200);
		
	}
}
