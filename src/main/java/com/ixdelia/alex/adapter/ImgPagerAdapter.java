/*
 * Pager adapter over a fixed list of views. Each page adds its own view to the container and
 * removes it when destroyed. The view itself is the page key and is matched by identity.
 */
package com.ixdelia.alex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Plain pager with one page per given view.
 */
public class ImgPagerAdapter extends PagerAdapter {

	private ArrayList<View> data;

	public ImgPagerAdapter(ArrayList<View> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(data.get(position));
		return data.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same view be added again when its page comes back.
		container.removeView((View) object);
	}
}
