/*
 * Binds a list of share records, each a ResultItem, to the rows of a list view, and shows one of
 * two layouts per row depending on whether the record has a share title. A row without a title
 * shows a go-share button that hands the record to the OnClickListenerBt given to the constructor.
 * A row with a title shows the title, time, text and an image grid, and tapping a grid cell opens
 * ZoomInActivity. The list is kept as passed, so changes made to it appear after the adapter is
 * notified.
 */
package com.ixdelia.activity.my.adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.fragment.BaskFragment;
import com.ixdelia.activity.my.view.GridViewUtils;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.activity.my.view.UIButton;
import com.ixdelia.alex.ZoomInActivity;
import com.ixdelia.common.ResultItem;
import com.ixdelia.zhidingyi.cn.MyGridViews;

import java.util.ArrayList;
import java.util.List;

public class MyShareOrderListViewAdapter extends BaseAdapter{

	Context context;
	List<ResultItem> myList;
	private LayoutInflater mInflater;
	private BaskFragment.OnClickListenerBt onClick;
	MRefreshListView mListView;
	public MyShareOrderListViewAdapter(MRefreshListView listView,
			List<ResultItem> myList,BaskFragment.OnClickListenerBt onClick) {
		super();
		// Context and inflater both come from the list view, so the adapter needs no separate
		// Context argument.
		this.context = listView.getContext();
		this.myList = myList;
		this.onClick = onClick;
		this.mListView = listView;
		mInflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, while getItem and getView still expect a non-null list.
		return myList!=null ? myList.size() : 0;
	}

	public Object getItem(int position) {
		return myList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHodler;
		// Holder pattern: the child views are found once when a row is inflated and are reused
		// through the tag when the list view recycles the row.
		if (convertView==null){
			convertView=mInflater.inflate(R.layout.share_order_list_item, parent, false);
			mViewHodler=new ViewHolder();
			mViewHodler.mMyGridViews=(MyGridViews)convertView.findViewById(R.id.share_order_list_item_shanjiao_grid_view);
			mViewHodler.name=(TextView) convertView.findViewById(R.id.share_order_list_item_name);
		
			mViewHodler.time=(TextView) convertView.findViewById(R.id.share_order_list_item_time);
			mViewHodler.qishu=(TextView) convertView.findViewById(R.id.share_order_list_item_qishu);
			mViewHodler.goBaskbt=(UIButton)convertView.findViewById(R.id.share_order_list_item_qusaidan);
			mViewHodler.conent=(TextView) convertView.findViewById(R.id.share_order_list_item_xinqiang);
			convertView.setTag(mViewHodler);
		}else{
			mViewHodler=(ViewHolder) convertView.getTag();
		}
		// Final, so the listeners created below act on this row's record even after the holder is
		// bound to another position.
		final ResultItem sj=myList.get(position);
		mViewHodler.name.setText(sj.getString("userName"));
		if(TextUtils.isEmpty(sj.getString("shareTitle"))){
			// 尚未晒单：显示去晒单按钮
			mViewHodler.goBaskbt.setVisibility(View.VISIBLE);
			mViewHodler.mMyGridViews.setVisibility(View.GONE);
			mViewHodler.conent.setVisibility(View.GONE);
			// Clears a time that a recycled shared row may still show.
			mViewHodler.time.setText("");
			// Example: period 12 and name X give "(第12期)X".
			mViewHodler.qishu.setText("(第"+sj.getString("productPeriod")+"期)"+sj.getString("productName"));
			// A new listener on each bind replaces the one left from the row's previous record.
			mViewHodler.goBaskbt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onClick !=null){
						onClick.OnClick(sj);
					}
				}
			});
			
		}else{
			// Shared: a recycled row may have shown the go-share button instead
			mViewHodler.goBaskbt.setVisibility(View.GONE);
			mViewHodler.mMyGridViews.setVisibility(View.VISIBLE);
			mViewHodler.conent.setVisibility(View.VISIBLE);
			mViewHodler.qishu.setText(sj.getString("shareTitle"));
			mViewHodler.time.setText(sj.getString("announcedTime"));
			mViewHodler.conent.setText(sj.getString("shareContent"));
			final ArrayList<String> images = new ArrayList<String>();
			final ArrayList<String> imageZom = new ArrayList<String>();
			// shareImages is a comma-separated list of paths: for "p1,p2" the grid gets
			// Constants.BASE_URL prefixed to each path, while the zoom screen gets the bare "p1"
			// and "p2".
			String[] split = sj.getString("shareImages").split(",");
			String[] imgurl = new String[split.length];
			if (imgurl!=null&&imgurl.length>0){
				for (int i = 0; i < split.length; i++) {
					images.add(Constants.BASE_URL+split[i]);
					imageZom.add(split[i]);
				}
			}
			// A new grid adapter is built on every bind, so a recycled grid never keeps the images
			// of another record.
			mViewHodler.mMyGridViews.setAdapter(new MyShareOrderGridViewAdapter(mViewHodler.mMyGridViews,images));
			GridViewUtils.updateGridViewLayoutParams(mViewHodler.mMyGridViews,5);
			mViewHodler.mMyGridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										int position, long arg3) {
					// Here position is the tapped grid cell, which shadows the row position, and
					// it becomes the start index within the zoom screen's list.
					Intent intent = new Intent(context,ZoomInActivity.class);
					intent.putStringArrayListExtra("list", imageZom);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	/**
	 * Child views of one row, found once and stored in the row's tag.
	 */
	public class ViewHolder{
		MyGridViews mMyGridViews;
		TextView name;
		TextView conent;
		TextView time;
		TextView qishu;
		UIButton goBaskbt;
	}
}
