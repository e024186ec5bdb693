/*
 * Shows one square ImageView per url in a grid, loading each image through ImageUtils.showImg.
 */
package com.ixdelia.activity.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdelia.activity.my.utils.ImageUtils;
import com.ixdelia.zhidingyi.cn.MyGridViews;

import java.util.ArrayList;

/**
 * Square image cells (56dp) for the images of one shared order; the urls are full urls.
 */
public class MyShareOrderGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> urls;
	private int size;

	public MyShareOrderGridViewAdapter(MyGridViews gridView, ArrayList<String> urls) {
		this.context = gridView.getContext();
		this.urls = urls;
		// 56 dp converted to pixels and rounded: at density 1.5, 84 + 0.5 truncates to 84.
		size = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already has its size and crop set, so only the image is loaded again for
		// the new position.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageUtils.showImg(urls.get(position), context, iv);
		return iv;
	}
}
