/*
 * Shows a list of ResultItem records as rows of details_layout. Each row has a name, a line with
 * IP location and IP, a participation count with buy date, and an avatar loaded from the server
 * base URL plus faceimg. getCount and getItem read straight from the list given to the
 * constructor, which must not be null, and an item's id is simply its position.
 */
package com.ixdelia.Adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.utils.ImageUtils;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class XiangQingAdapter extends BaseAdapter {
	Context context;
	List<ResultItem> items;

	public XiangQingAdapter(Context context, List<ResultItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.details_layout, null);

		TextView xiangqiang_name = (TextView) view
				.findViewById(R.id.xiangqiang_name);

		TextView xiantqing_ipdizhi = (TextView) view
				.findViewById(R.id.xiantqing_ipdizhi);
		ImageView xiangqing_tupian = (ImageView) view
				.findViewById(R.id.xiangqing_tupian);

		TextView xiangqing_caiyu = (TextView) view
				.findViewById(R.id.xiangqing_caiyu);

		ResultItem ds = items.get(position);
		xiangqiang_name.setText(ds.getString("name"));
		// Gives "(" plus the location, ")ip", then the IP value, with no space after "ip".
		xiantqing_ipdizhi.setText("(" + ds.getString("ip_location") + ")ip"
				+ ds.getString("ip"));
		// The count and the date are separated by two spaces.
		xiangqing_caiyu.setText("参与次数:" + ds.getString("count") + "  "
				+ ds.getString("buydate"));

		ImageUtils.showImg(Constants.BASE_URL
				+ ds.getString("faceimg"), context, xiangqing_tupian);

		return view;
	}

}
