package com.ixdelia.alex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager over the given views: with two or more views the count is huge and position p
 * shows view p % size, so callers can start at size*1000-1 and keep moving forward. A single
 * view (or none) is shown as a plain pager.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<?> data;

	public MyPagerAdapter(List<?> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size() > 1 ? Integer.MAX_VALUE : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) data.get(position % data.size());
		// The same view serves several positions, so it is moved here instead of being removed
		// in destroyItem.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
