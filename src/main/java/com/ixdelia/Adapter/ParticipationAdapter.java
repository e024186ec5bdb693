/*
 * Pairs two parallel lists by position to build detail rows. list1 supplies each entry's purchase
 * location and amount, and list2 supplies the user name and avatar path. The row count comes from
 * list1 alone, so list2 must hold at least as many entries or getView fails on the index.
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
import com.ixdelia.DataParse.Participation_SJ_1;
import com.ixdelia.DataParse.Participation_SJ_2;
import com.ixdelia.activity.my.utils.ImageUtils;

import java.util.List;

public class ParticipationAdapter extends BaseAdapter{
	Context context;
	List<Participation_SJ_1> list1;
	List<Participation_SJ_2> list2;


	public ParticipationAdapter(Context context, List<Participation_SJ_1> list1,
			List<Participation_SJ_2> list2) {
		this.context = context;
		this.list1 = list1;
		this.list2 = list2;
	}


	@Override
	public int getCount() {
	
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so no view is reused
		// between positions.
		View v = LayoutInflater.from(context).inflate(R.layout.details_layout, parent,false);
		ImageView xiangqing_tupian=(ImageView) v.findViewById(R.id.xiangqing_tupian);
		TextView xiangqiang_name=(TextView) v.findViewById(R.id.xiangqiang_name);
		TextView xiangqing_caiyu=(TextView) v.findViewById(R.id.xiangqing_caiyu);
		TextView xiantqing_ipdizhi=(TextView) v.findViewById(R.id.xiantqing_ipdizhi);
		Participation_SJ_1 passtj_1=list1.get(position);
		Participation_SJ_2 passtj_2=list2.get(position);
		
		xiangqiang_name.setText(passtj_2.getUserName());
		xiantqing_ipdizhi.setText("地址:"+passtj_1.getBuyLocal());
		xiangqing_caiyu.setText("参与:"+passtj_1.getBuyPrice());
		// The avatar path is appended to Constants.BASE_URL before ImageUtils loads it into the
		// image view.
		ImageUtils.showImg(Constants.BASE_URL+ passtj_2.getFaceImg(), context, xiangqing_tupian);
		return v;
	}

}
