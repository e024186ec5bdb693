/*
 * Lists consumption records, each row showing a ResultItem's "productName" and its "money" with
 * "元" appended. Rows follow the view-holder pattern: a row view is inflated once and its holder is
 * kept in the view's tag for reuse.
 */
package com.ixdelia.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {

	List<ResultItem> XpenseTracker;
	Context context;
	
	public  ConsumptionAdapter(Context context,List<ResultItem> XpenseTracker){
		this.XpenseTracker = XpenseTracker;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list yields no rows.
		return XpenseTracker != null ? XpenseTracker.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return XpenseTracker.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views take their holder from the tag, so findViewById runs only when a row is
		// first inflated.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.myconsumptionadapter,parent,false);
			 holder = new ViewHolder();
			
			holder.qishu = (TextView) convertView.findViewById(R.id.tv_text);
			holder.jine = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.qishu.setText(XpenseTracker.get(position).getString("productName"));
		String value = XpenseTracker.get(position).getString("money") + "元";
		// Colors every character except the trailing "元": "12.5元" has length 5, so characters 0 to
		// 4 ("12.5") are colored.
		ViewUtils.setTextView(0, value.length()-1, holder.jine, value,context.getResources().getColor(R.color.red));
		return convertView;
	}
	
	public class ViewHolder{
		public  TextView qishu;
		public  TextView jine;
	}

}
