package com.ixdelia.activity.my.adapter.common;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelia.activity.my.view.ViewUtils;

/**
 * Holder of one row of a CommentAdater: keeps the row's child views by id.
 */
public class ViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of convertView, or a new row inflated from layoutId when convertView is null.
	 */
	public static ViewHolder get(View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageUrl(int viewId, String url) {
		ViewUtils.showImage((ImageView) getView(viewId), url);
		return this;
	}
}
