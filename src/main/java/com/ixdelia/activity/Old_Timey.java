/*
 * Shows a pull-to-refresh list of past results for one product, whose id comes from the "id"
 * intent extra. Every load calls WQJX, which passes the product id and current page to
 * HttpRequestHelper along with the shared callback. The callback fills Old_Timelist, which the
 * adapter displays. Pulling down resets page to 0 so the next success replaces the list, and
 * pulling up requests the next page and appends it.
 */
package com.ixdelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelia.Adapter.Old_TimeyAdapter;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * 类名称：  Old_Timey
 * 类描述：  往期揭晓
 ************************************************************/
public class Old_Timey extends Activity {

	private RequestCallBack<ResultItem> CallBack; // 回调
	private final int WQJX = 0x01; // 往期揭晓
	String Id;
	PullToRefreshListView wangqi_list; //往期揭晓
	LinearLayout wangqi_black; //返回
	/**
	 * Next page to request; it rises by one only after a non-empty success, so a failed or empty
	 * load asks for the same page again.
	 */
	int page = 0 ; //页数
	List<ResultItem> Old_Timelist;
	Old_TimeyAdapter old_TimeyAdapter;
	Intent intent ;
	String  productId ; //产品id
	
	public Old_Timey() {
		// Built in the constructor so it exists before onCreate sends the first request; the
		// fields it uses are assigned later in onCreate.
		CallBack = new RequestCallBack<ResultItem>() {
			@Override
			public void onScuess(RequestResopnse<ResultItem> response) {
				switch (response.getWhat()) {
				case WQJX: // 往期揭晓

					// Reads the items under the "object" key; if there are none, a toast is shown
					// and both the list and page stay unchanged.
					List<ResultItem> resultlist = response.getResults().getItems("object");
					if (resultlist == null || resultlist.size() == 0) {
						Toast.makeText(Old_Timey.this, "暂时没有数据", Toast.LENGTH_LONG).show();
					} else {
						// Page 0 marks a fresh load, so the old rows are cleared before the new
						// ones are added.
						if (page == 0) {
							Old_Timelist.clear();
						}
						Old_Timelist.addAll(resultlist);
						old_TimeyAdapter.notifyDataSetChanged();
						page++;
					}
					// Ends the refresh indicator after both empty and non-empty results.
					wangqi_list.onRefreshComplete();
					break;
				}

			}

			@Override
			public void onError(RequestResopnse<ResultItem> response) {
				Toast.makeText(Old_Timey.this, response.getErrorMsg() + "出错； ", Toast.LENGTH_LONG).show();
				wangqi_list.onRefreshComplete();

			}

			@Override
			public void onComplete(RequestResopnse<ResultItem> response) {

			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangqijiexiao);
		intent = getIntent() ;
		productId = intent.getStringExtra("id");
		
		wangqi_list = (PullToRefreshListView) findViewById(R.id.wangqi_list);
		wangqi_black = (LinearLayout) findViewById(R.id.linear_exit);
		wangqi_black.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initListView() ;
		// The first load uses page 0.
		WQJX(WQJX,productId);
	}

	private void initListView() {
		Old_Timelist = new ArrayList<ResultItem>();
		old_TimeyAdapter = new Old_TimeyAdapter(Old_Timey.this,Old_Timelist);
		wangqi_list.setAdapter(old_TimeyAdapter);
		// BOTH enables pulling down to reload and pulling up to load more.
		wangqi_list.setMode(PullToRefreshBase.Mode.BOTH);
		wangqi_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				WQJX(WQJX,productId);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				WQJX(WQJX,productId);

			}

		});
	}

	// ////////往期揭晓
	private void WQJX(int what,String productId) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.WQJX(productId, page), CallBack);
	}


}
