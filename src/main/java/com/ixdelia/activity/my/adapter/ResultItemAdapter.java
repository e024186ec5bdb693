/*
 * List adapter that fills each row from ResultItem fields by pairing keys with view ids, then lets
 * an optional ItemViewHandler finish the row. All images load through one BitmapUtils, whose
 * default pictures setDefaultImgId sets.
 */
package com.ixdelia.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelia.activity.my.view.ItemViewHandler;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.common.ResultItem;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Binds keys[i] of each ResultItem to the view ids[i] of the row: an ImageView loads the value as
 * an image url, a TextView shows it. The handler then binds the rest of the row.
 */
public class ResultItemAdapter extends BaseAdapter {
	private Context context;
	private List<ResultItem> items;
	private int layoutId;
	private String[] keys;
	private int[] ids;
	private ItemViewHandler handler;
	private BitmapUtils bitmapUtils;

	/**
	 * keys and ids are paired by index, so ids needs at least as many entries as keys.
	 */
	public ResultItemAdapter(MRefreshListView listView, List<ResultItem> items, int layoutId,
			String[] keys, int[] ids, ItemViewHandler handler) {
		this.context = listView.getContext();
		this.items = items;
		this.layoutId = layoutId;
		this.keys = keys;
		this.ids = ids;
		this.handler = handler;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * 图片加载中和加载失败时显示的图片
	 */
	public void setDefaultImgId(int drawableId) {
		// Call before rows are shown; the same drawable is used while loading and after a failed
		// load.
		bitmapUtils.configDefaultLoadingImage(drawableId);
		bitmapUtils.configDefaultLoadFailedImage(drawableId);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		ResultItem item = items.get(position);
		for (int i = 0; i < keys.length; i++) {
			View view = convertView.findViewById(ids[i]);
			// ImageView is tested first and receives the value as an image address. A view of
			// neither kind, or an id not found in the row, is skipped.
			if (view instanceof ImageView) {
				bitmapUtils.display(view, item.getString(keys[i]));
			} else if (view instanceof TextView) {
				((TextView) view).setText(item.getString(keys[i]));
			}
		}
		// The handler runs after the key binding, so it can override whatever that binding set.
		if (handler != null) {
			handler.handleView(convertView, item, position);
		}
		return convertView;
	}
}
