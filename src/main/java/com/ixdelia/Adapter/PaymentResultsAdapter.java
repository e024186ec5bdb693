/*
 * Lists payment results, one row per ResultItem, with its product name, period, lucky numbers and
 * count. The comma-separated num value is reformatted so the numbers wrap in rows of four.
 */
package com.ixdelia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class PaymentResultsAdapter extends BaseAdapter {

	Context context;
	String num;
	private int currentItem = 0;
	List<ResultItem> items = null;

	public PaymentResultsAdapter(Context context, List<ResultItem> items) {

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
		ViewHolder holder;
		System.out.println("items" + items.size());
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.paymentbyresults_item, null);
				holder=new ViewHolder();
				holder.payment_item_name = (TextView) convertView
						.findViewById(R.id.payment_item_name);
				holder.payment_item_qishu = (TextView) convertView
						.findViewById(R.id.payment_item_qishu);
				holder.payment_item_xinyunhao = (TextView) convertView
						.findViewById(R.id.payment_item_xinyunhao);
				holder.payment_item_rengci = (TextView) convertView
						.findViewById(R.id.payment_item_rengci);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.payment_item_name.setText(items.get(position).getString("productName"));
			holder.payment_item_qishu.setText("期号：" + items.get(position).getString("period"));
			num=items.get(position).getString("num");
			// The text starts with a space and tab, and every number is followed by the same pair,
			// so the values are separated by tabs.
			String nums = " \t";
			// An empty num still splits into one empty element, which gives just two space-tab
			// pairs.
			String[] s = num.split(",");
			if (s!=null && s.length>0) {
				// break the lucky numbers into rows of four
				for(int i=1;i<=s.length;i++){
					// A newline is appended to every fourth number, before its trailing space and
					// tab. For the value 1,2,3,4,5 the text shows 1 2 3 4 on the first line and 5
					// on the second, each number followed by a space and tab.
					if (i%4==0) {
						s[i-1]=s[i-1]+"\n";
					}
					nums = nums + s[i-1] + " \t";
				}
			}
			holder.payment_item_xinyunhao.setText(nums);
			holder.payment_item_rengci.setText(items.get(position).getString("count"));
		return convertView;
	}

	public void setCurrentItem(int position) {
		currentItem = position;
	}
	class ViewHolder{
		TextView payment_item_name;
		TextView payment_item_qishu;
		TextView payment_item_xinyunhao;
		TextView payment_item_rengci;
	}
}
