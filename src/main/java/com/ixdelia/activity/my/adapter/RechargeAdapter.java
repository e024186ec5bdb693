/*
 * Shows recharge records as rows of a date and an amount followed by "元", with the amount part
 * coloured red through ViewUtils. Each record is a ResultItem read by the keys "date" and "moeny".
 * Each row reuses its child views through a ViewHolder kept in the view's tag.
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

public class RechargeAdapter extends BaseAdapter {
	Context context;
	List<ResultItem> item;
	public RechargeAdapter(Context context, List<ResultItem> item) {
		super();
		this.item = item;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return item != null ? item.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myconsumptionadapter, parent, false);
			holder = new ViewHolder();
			holder.riqi = (TextView) convertView.findViewById(R.id.tv_text);
			holder.jine = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_chong = (TextView) convertView.findViewById(R.id.tv_chong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set visible on every bind, so each row shows tv_chong whatever state the recycled view
		// was in.
		holder.tv_chong.setVisibility(View.VISIBLE);
		holder.riqi.setText(item.get(position).getString("date"));
		// For moeny "50" the text is "50元", and the range 0 to length-1, that is 0 to 2, leaves
		// only the last character outside it.
		String string = item.get(position).getString("moeny")+"元";
		// 金额部分着色，末尾的“元”保持原色
		ViewUtils.setTextView(0, string.length()-1, holder.jine, string, context.getResources().getColor(R.color.red));
		return convertView;
	}
	/**
	 * Holds the child views of one row, found once at inflation.
	 */
	public class ViewHolder {
		public TextView riqi;
		public TextView jine;
		public TextView tv_chong;
	}
}
