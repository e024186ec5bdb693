package com.ixdelia.activity.my.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.adapter.CommonViewHolder;

/**
 * Holder of one row of a CommentAdater: the row holder of CommonAdapter, with text and image setters.
 */
public class ViewHolder extends CommonViewHolder {

	private ViewHolder(ViewGroup parent, int layoutId) {
		super(parent.getContext(), parent, layoutId);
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

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageUrl(int viewId, String url) {
		ViewUtils.showImage((ImageView) getView(viewId), url);
		return this;
	}
}
