/*
 * A pull-to-refresh list that starts in Mode.BOTH and sends every pull to the optional
 * FreshCallBack. Pull-down refreshes and may restore pull-up. Pull-up first asks canLoadMore: if
 * there is more, it stamps the header time and loads; if not, it closes the footer after 1000 ms
 * and turns pull-up off. disableLoading stores the previous mode in oldMode, and resetLoading puts
 * it back, but only while isLoading is true.
 */
package com.ixdelia.activity.my.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * ListView twin of MRefreshGridView: pull down calls onRefresh, pull up calls loadData while
 * canLoadMore is true.
 */
public class MRefreshListView extends PullToRefreshListView {
	/**
	 * This class never sets isLoading itself; the flag is only read, by resetLoading.
	 */
	public boolean isLoading;
	private FreshCallBack callBack;
	private Handler handler = new Handler();
	/**
	 * Stays null until the first call to disableLoading, and while it is null resetLoading falls
	 * back to BOTH.
	 */
	private Mode oldMode;

	public MRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	private void initView() {
		this.setMode(Mode.BOTH);
		this.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
				// Pull-up is switched back on here only if the owner has set isLoading.
				resetLoading();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!canLoadMore()) {
					// 没有更多数据：一秒后收起并关闭上拉
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onRefreshComplete();
							disableLoading();
						}
					}, 1000l);
					return;
				}
				// The load time is shown as the "last updated" label, with the date and time
				// written in short form.
				String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}
		});

		getRefreshableView().setFadingEdgeLength(0);
		getRefreshableView().setCacheColorHint(getResources().getColor(android.R.color.transparent));
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		// PullToRefresh 2.1.1 calls the listener only when a pull is let go; setRefreshing reloads too.
		if (getState() == State.MANUAL_REFRESHING) {
			refreshData();
		}
	}

	private void refreshData() {
		if (callBack != null) {
			callBack.onRefresh();
		}
	}

	private void loadData() {
		if (callBack != null) {
			callBack.loadData();
		}
	}

	private boolean canLoadMore() {
		// With no callback set, pull-up is treated as having more data.
		return callBack != null ? callBack.canLoadMore() : true;
	}

	public void disableLoading() {
		// The mode is saved on every call, even when it then stays the same. So after BOTH becomes
		// PULL_FROM_START, a second call saves PULL_FROM_START, and resetLoading then restores
		// that mode instead of BOTH.
		oldMode = getMode();
		// BOTH keeps only pull-down, and an end-only mode becomes DISABLED. PULL_FROM_START and
		// DISABLED are left unchanged.
		if (oldMode == Mode.BOTH) {
			this.setMode(Mode.PULL_FROM_START);
		} else if (oldMode == Mode.PULL_FROM_END || oldMode == Mode.PULL_UP_TO_REFRESH) {
			this.setMode(Mode.DISABLED);
		}
	}

	public void resetLoading() {
		if (isLoading) {
			if (oldMode != null) {
				this.setMode(oldMode);
			} else {
				this.setMode(Mode.BOTH);
			}
		}
	}

	public void setCallBack(FreshCallBack callBack) {
		this.callBack = callBack;
	}
}
