package com.ixdelia.activity.my.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtils {

	/**
	 * Uses min(count, maxColumns) columns and sets the grid's width to fit them, taking the cell
	 * width from the width of the adapter's first view (its layout params, or else its measure).
	 */
	public static void updateGridViewLayoutParams(GridView gridView, int maxColumns) {
		ListAdapter adapter = gridView.getAdapter();
		int count = adapter.getCount();
		int columns = count < maxColumns ? count : maxColumns;
		int width = 0;
		if (columns > 0) {
			View item = adapter.getView(0, null, gridView);
			int itemWidth = item.getLayoutParams() != null ? item.getLayoutParams().width : 0;
			if (itemWidth <= 0) {
				item.measure(0, 0);
				itemWidth = item.getMeasuredWidth();
			}
			width = itemWidth * columns + gridView.getHorizontalSpacing() * (columns - 1)
					+ gridView.getPaddingLeft() + gridView.getPaddingRight();
		}
		gridView.setNumColumns(columns > 0 ? columns : 1);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = width;
		gridView.setLayoutParams(params);
	}
}
