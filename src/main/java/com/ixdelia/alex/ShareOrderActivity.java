/*
 * Shows a paged, pull-to-refresh list of shared order posts, each with a grid of its images that
 * opens a full-screen viewer on tap. onCreate reads an optional product id from the intent, builds
 * the adapter and refresh listeners, then asks for the first page. getData posts to one of two
 * endpoints depending on whether that id is present. Replies come back in onSucess or onFailed,
 * which both close the loading dialog and end the refresh animation; onSucess adds the parsed rows
 * to the shared list and advances page only when a non-empty page arrived.
 */
package com.ixdelia.alex;

import com.ixdelia.Constants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixdelia.DataParse.Share_Order_SJ;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.bean.ShareOrderBean;
import com.ixdelia.alex.utils.AlexBitmapUtils;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.alex.utils.AlexHttpUtils.HttpCallBack;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.widget.CircleImageView;
import com.ixdelia.alex.widget.MyGridView;
import com.ixdelia.alex.widget.ScaleImageView;
import com.ixdelia.common.HttpRequestType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareOrderActivity extends AlexBaseActivity implements HttpCallBack {//晒单分享

	@ViewInject(R.id.share_listsssss) PullToRefreshListView listView;
	@ViewInject(R.id.linear_exit) private LinearLayout exit;
	private CommonAdapter<ShareOrderBean> adapter;
	/**
	 * Index of the next page to request: starts at 0, is reset to 0 on pull-down, and is increased
	 * by one in onSucess for each non-empty page, so pull-up asks for the page after the last one
	 * loaded.
	 */
	private int page = 0;
	/**
	 * Backing rows for adapter; this one instance is cleared and filled in place, and the adapter
	 * only shows changes after notifyDataSetChanged.
	 */
	private ArrayList<ShareOrderBean> list;
	Context context = this;
	/**
	 * Request code passed to AlexHttpUtils.HttpPost and handed back as what in the callbacks.
	 */
	public static final int SD = 0x1;
	String productId;
	List<Share_Order_SJ> s;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_order);
		ViewUtils.inject(this);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Null when the intent has no "id" extra; getData then uses the general share endpoint and
		// sends no productId.
		productId = getIntent().getStringExtra("id");
		initAdapter();
		initRefresh();
		showDialog("获取数据中");
		getData(page);
		
	}

	private void initRefresh(){
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page=0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(page);
			}
			
		});
	}
	
	private void getData(int pageIndex){
		String url ;
		if(productId == null)
		   {
			url = Constants.BASE_URL+ HttpRequestType.SDFX.getUrlPath();
		}
		else
		{
			url = Constants.BASE_URL+ HttpRequestType.GFSD.getUrlPath();
		}
		RequestParams params = new RequestParams();
		if(productId != null)
		{
			params.addBodyParameter("productId", productId);
		}
		// Page size is fixed at 10; after the first reply raises page to 1, the next pull-up sends
		// pageNo=1.
		params.addBodyParameter("pageNo", pageIndex+"");
		params.addBodyParameter("pageSize", "10");
		AlexHttpUtils.HttpPost(ShareOrderActivity.SD, params, url, this);
	}
	
	private void initAdapter(){
		list = new ArrayList<ShareOrderBean>();
		adapter = new CommonAdapter<ShareOrderBean>(this, list, R.layout.listview_share_item) {
			
			@Override
			public void convert(CommonViewHolder holder, final ShareOrderBean t,
					int position) {
				CircleImageView iv = holder.getView(R.id.headphoto);
				TextView tv_name = holder.getView(R.id.tv_name);
				TextView tv_time = holder.getView(R.id.tv_time);
				TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
				TextView tv_content = holder.getView(R.id.tv_content);
				MyGridView gridview = holder.getView(R.id.gridview);
				
				iv.setBackgroundResource(R.drawable.default_header);
				tv_name.setText(t.getUserName());
				tv_time.setText(t.getShareDate());
				tv_goods_name.setText(t.getShareTitle());
				tv_content.setText(t.getShareContent());
				
				ArrayList<HashMap<Integer, String>> urls = new ArrayList<HashMap<Integer,String>>();
				final ArrayList<String> images = new ArrayList<String>();
				
				// shareImages holds comma-separated relative paths, so "a.jpg,b.jpg" gives two
				// grid cells and two entries in images in the same order, which lets a tapped
				// cell's position pick the right path.
				String[] imgs = t.getShareImages().split(",");
				if(imgs != null && imgs.length > 0){
					for(String s : imgs){
						HashMap<Integer, String> map = new HashMap<Integer,String>();
						map.put(0, s);
						urls.add(map);
						images.add(s);
					}
				}
				
				gridview.setAdapter(new CommonAdapter<HashMap<Integer, String>>(context, urls, R.layout.gridview_share_item) {

					@Override
					public void convert(CommonViewHolder holder,
							HashMap<Integer, String> t, int position) {
						ScaleImageView siv = holder.getView(R.id.siv);
						// Cell width is a third of the screen minus 5dp; if dip2px gives 15px for
						// 5dp, a 1080px-wide screen yields 360 - 15 = 345px.
						int w = DensityUtil.getScreenWidth(context)/3 
								- DensityUtil.dip2px(context, 5);
						siv.setImageWidth(w);
						siv.setImageHeight(DensityUtil.dip2px(context, 150));
						
						// Paths are relative, so BASE_URL is prefixed; ZoomInActivity prefixes the
						// paths it receives in the same way.
						AlexBitmapUtils.getBitmapUtils(context).display(siv, Constants.BASE_URL+t.get(0));
					}
					
				});
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(context,ZoomInActivity.class);
						intent.putStringArrayListExtra("list", images);
						intent.putExtra("index", arg2);
						startActivity(intent);
					}
				});
				
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onSucess(String result,int what) {
		boolean flag = AlexJsonUtils.CommonParse(result);
		if(flag){
			String slist = JSON.parseObject(result).getString("object");
			if(!TextUtils.isEmpty(slist)){
				ArrayList<ShareOrderBean> srList = (ArrayList<ShareOrderBean>) JSON.parseArray(slist, ShareOrderBean.class);
				if(srList != null && srList.size() > 0){
					
					// A page-0 reply replaces the rows instead of adding to them, so pull-down
					// does not duplicate posts; an empty or failed parse leaves both list and page
					// as they were.
					if(page == 0 && list != null && list.size() > 0){
						list.clear();
					}
					page ++ ;
					list.addAll(srList);
					adapter.notifyDataSetChanged();
				}
			}
		}
		// Reached whatever the parse result, so the dialog and the refresh indicator close after
		// every reply.
		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	public void onFailed(String msg, int what) {
		// A failure leaves list and page unchanged, so the next pull asks for the same page again.
		dissmiss();
		listView.onRefreshComplete();
	}
	
}
