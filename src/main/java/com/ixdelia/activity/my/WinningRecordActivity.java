/*
 * Lists the goods the user has won in a pull-to-refresh list, one page per request. Refresh and
 * load-more both go through getwinning with a request code, and the shared callback uses that code
 * to decide whether mItems is cleared or appended to. page tracks which page was last requested.
 * setData prefixes each image path with Constants.BASE_URL, appends the rows and ends the dialog
 * and refresh state. Tapping a row opens GoodsInfoActivity with that row's spellbuyProductId.
 */
package com.ixdelia.activity.my;

import com.ixdelia.Constants;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.adapter.ResultItemAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.ItemViewHandler;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得的商品
 *
 */
public class WinningRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Request codes come back through getWhat(), so the callback can tell a full reload from an
	 * appended page.
	 */
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	private ResultItemAdapter mResultItemAdapter;
	private MRefreshListView mPullRefreshListView;
	/**
	 * Zero-based page number. A refresh resets it to 0, and load-more increments it before
	 * requesting (and takes it back if the request fails).
	 */
	private int page = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_winning);
		
		initView();
		initTitle();
		initAdapter();
		
		showDialog("获取数据中");
		getwinning(DATA_REFRESH, page, UserUtils.getUserId(this));
		
	}

	private void initView() {
		mPullRefreshListView = (MRefreshListView) findViewById(R.id.com_listview_flash);
		
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("获得的商品");
	}
	
	private void initAdapter() {
		// The key and id arrays pair up by position: productName fills tv_title, winDate fills
		// tv_time and productImg fills iv_image, after which the handler overwrites tv_time and
		// fills tv_number.
		mResultItemAdapter = new ResultItemAdapter(mPullRefreshListView, mItems, R.layout.my_winning_imte,
				new String[] { "productName", "winDate", "productImg" }, new int[] {
						R.id.tv_title, R.id.tv_time, R.id.iv_image }, new ItemViewHandler() {

					@Override
					public void handleView(View convertView, Object obj, int positon) {
						ResultItem item = (ResultItem) obj;
						TextView num = (TextView) convertView.findViewById(R.id.tv_number);
						TextView time = (TextView) convertView.findViewById(R.id.tv_time);
						
						String ma = "幸运号码:" + item.getString("winId");
						// The coloured range starts just past the colon; the five-character prefix
						// puts the colon at index 4, so for winId "1024" the bounds are 5 to 9.
						int ff = ma.indexOf(":");
						ViewUtils.setTextView(ff + 1, ma.length(), num, ma,
								getResources().getColor(R.color.red));
						
						String ti = "揭晓时间:" + item.getString("winDate");
						time.setText(ti);
					}
				});
		mResultItemAdapter.setDefaultImgId(R.drawable.jiazai);
		mPullRefreshListView.getRefreshableView().setAdapter(mResultItemAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		mPullRefreshListView.setCallBack(new FreshCallBack() {

			@Override
			public void onRefresh() {
				page = 0;
				getwinning(DATA_REFRESH, page, UserUtils.getUserId(WinningRecordActivity.this));
			}

			@Override
			public void loadData() {
				// The page is advanced before the request is sent, so the callback sees the page
				// that was asked for.
				page++;
				getwinning(DATA_LOADDATA, page, UserUtils.getUserId(WinningRecordActivity.this));
			}

			@Override
			public boolean canLoadMore() {
				// Load-more is offered no matter how many rows came back.
				return true;
			}
		});
	}
	
	/**
	 * 请求获取中奖列表
	 */
	private void getwinning(int i , int pageNo, String id) {
		HttpRequestHelper.getDatas(i, HttpRequestParamHelper.getwinning(pageNo, id), CallBack);
	}
	
	/**
	 * 网络请求回调
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> data) {
			switch (data.getWhat()) {
			case DATA_REFRESH:
				// A refresh replaces the list, so the old rows are cleared even when the new
				// response reports a non-zero status.
				mItems.clear();
				setData(data);
				break;
			case DATA_LOADDATA:
				// page is 0 here when a refresh has reset it since this load-more was sent, and
				// the rows are then cleared before appending.
				if (page == 0)
					mItems.clear();
				setData(data);
				break;
			default:
				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> data) {
			showToast("异常" + data.getErrorCode());
			// Ends the pull state and the dialog here, because setData, which normally ends them,
			// does not run on error.
			mPullRefreshListView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> data) {

			// A load-more that failed gives its page back, so the next one asks for it again.
			if (data.getWhat() == DATA_LOADDATA && (data.isError() || data.getResults().getIntValue("status") != 0))
				page--;
		}
	};
	
	/**
	 * 解析数据
	 */
	private void setData(RequestResopnse<ResultItem> data){
		// A non-zero status shows the server's mark text as a toast and adds nothing to mItems.
		if (data.getResults().getIntValue("status") == 0) {
			List<ResultItem> item = data.getResults().getItems("object");
			//给商品图片地址添加前缀
			for (int i = 0; i < item.size(); i++) {
				// Each relative path is overwritten in place with BASE_URL in front, so the
				// adapter's productImg binding gets the joined value.
				item.get(i).addValue("productImg", Constants.BASE_URL+ item.get(i).getString("productImg"));
			}
			mItems.addAll(item);
			mResultItemAdapter.notifyDataSetChanged();
		} else {
			showToast(data.getResults().getString("mark"));
		}
		// Reached on both branches, so the dialog and pull state end whatever the status.
		dissmiss();
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// ListView positions count header views, so with one header, position 1 maps to mItems
		// index 0.
		int realPosition = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
		Bundle bundle = new Bundle();
		bundle.putString("id", mItems.get(realPosition).getString("spellbuyProductId"));
		openActivity(GoodsInfoActivity.class, bundle, 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		
	}
}
