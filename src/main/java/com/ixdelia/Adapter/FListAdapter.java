/*
 * Adapts a list of ResultItem categories to rows that show each item's typeName, with one selected
 * row highlighted. The selected index lives in currentItem. setCurrentItem changes it, and getView
 * compares it to each position to pick the row background, so the highlight moves only when the
 * list view rebinds its rows.
 */
package com.ixdelia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class FListAdapter extends BaseAdapter {
	List<ResultItem> categorylist = null;
	Context context;
	private int currentItem = 0;

	public FListAdapter() {

	}

	public FListAdapter(Context context, List<ResultItem> categorylist) {
		this.context = context;
		this.categorylist = categorylist;
	}

	@Override
	public int getCount() {

		return categorylist.size();
	}

	@Override
	public Object getItem(int position) {

		return categorylist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fadapter, null);
				holder=new ViewHolder();
				holder.tView = (TextView) convertView.findViewById(R.id.fengleiname);
				holder.bg_all = (LinearLayout) convertView.findViewById(R.id.bg_all);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			ResultItem fenlei = categorylist.get(position);
			holder.tView.setText(fenlei.getString("typeName"));
			// The row at currentItem (0 by default) gets the app background. Every other row is
			// reset to white, which matters because a recycled view keeps the color from its last
			// binding.
			if (currentItem == position){
				
				holder.bg_all.setBackgroundColor(context.getResources().getColor(R.color.app_background));
			}else {
				holder.bg_all.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		return convertView;
	}

	public void setCurrentItem(int position)
	{
		currentItem = position;
	}
	class ViewHolder{
		TextView tView;
		LinearLayout bg_all;
	}
}
