/*
 * Base list adapter holding the data list and the row layout id. getView obtains a ViewHolder for
 * the row and hands it to the subclass's convert, with the item and its position.
 */
package com.ixdelia.activity.my.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over data rows of one layout; subclasses fill a row in convert.
 */
public abstract class CommentAdater<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommentAdater(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The returned view is the holder's, so whatever convert sets through the holder is what
		// the list shows.
		ViewHolder holder = ViewHolder.get(convertView, parent, mLayoutId);
		convert(mContext, holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(Context context, ViewHolder holder, T t, int position);
}
