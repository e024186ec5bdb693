/*
 * Binds past-round records to rows showing the round period with its announce date, the winning
 * user, the lucky number, the round's participation count, the winner's IP location and IP, and
 * the product image. Rows are recycled through a ViewHolder stored in the view tag. Each label is
 * built as a SpannableString whose value part alone is tinted.
 */
package com.ixdelia.Adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.utils.ImageUtils;
import com.ixdelia.alex.widget.ScaleImageView;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class Old_TimeyAdapter extends BaseAdapter{
	Context context;
	List<ResultItem> items = null;

	public Old_TimeyAdapter(Context context, List<ResultItem> items) {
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
		// Views are looked up only on first inflation. A recycled row reuses the holder from its
		// tag, so every field must be rewritten below.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.wangqi_layout, parent, false);
			holder.wangqi_qishu=(TextView) convertView.findViewById(R.id.wangqi_qishu);
			holder.wangqi_tupian=(ScaleImageView) convertView.findViewById(R.id.wangqi_tupian);
			holder.wangqi_huojiang=(TextView) convertView.findViewById(R.id.wangqi_huojiang);
			holder.wangqi_ip=(TextView) convertView.findViewById(R.id.wangqi_ip);
			holder.wangqi_xingyun=(TextView) convertView.findViewById(R.id.wangqi_xingyun);
			holder.wangqi_canyu=(TextView) convertView.findViewById(R.id.wangqi_canyu);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.wangqi_qishu.setText("第"+items.get(position).getString("period")+"期"+
				"揭晓时间:"+items.get(position).getString("buydate"));
		SpannableString spstr = new SpannableString("获奖用户："+items.get(position).getString("name"));
		// Span start 5 skips the five-character label, including its full-width colon, so only the
		// name from index 5 to the end takes the blue color. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge unstyled.
		spstr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.alex_blue_color)), 5, spstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.wangqi_huojiang.setText(spstr);

		SpannableString spstr1 = new SpannableString("幸运号码："+items.get(position).getString("winNo"));
		spstr1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.alex_main_red_color)), 5, spstr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.wangqi_xingyun.setText(spstr1);

		// The same five-character offset applies here, so the colored range covers both the count
		// and the trailing unit character.
		SpannableString spstr2  = new SpannableString("本期参与："+items.get(position).getString("count")+"次");
		spstr2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.alex_blue_color)), 5, spstr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.wangqi_canyu.setText(spstr2);

		// The line reads as the location, then " IP:", then the address, with no separator before
		// the label other than its leading space.
		holder.wangqi_ip.setText(items.get(position).getString("ip_location")+" IP:"+ items.get(position).getString("ip"));
		ImageUtils.showImg(Constants.BASE_URL+ items.get(position).getString("image"),
				context, holder.wangqi_tupian);
		return convertView;
	}
	
	class ViewHolder{
		TextView wangqi_qishu;
		ScaleImageView wangqi_tupian;
		TextView wangqi_huojiang;
		TextView wangqi_ip;
		TextView wangqi_xingyun;
		TextView wangqi_canyu;
	}

}
