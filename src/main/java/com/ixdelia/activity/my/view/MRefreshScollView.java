/*
 * Scroll view with pull-to-refresh in both directions, wired to a FreshCallBack. A pull down
 * refreshes through onRefresh and then calls resetLoading. A pull up either loads more through
 * loadData or, when canLoadMore says no, closes after one second and calls disableLoading.
 * disableLoading saves the current mode in oldMode and drops the pull-up direction. resetLoading
 * restores oldMode, or BOTH if none was saved, but only while isLoading is true.
 */
package com.ixdelia.activity.my.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MRefreshScollView extends PullToRefreshScrollView {
    /**
     * Only when true does resetLoading restore a pull-up mode; it is set through setLoading or a
     * direct write.
     */
    public boolean isLoading;
    private FreshCallBack callBack;
    /**
     * Tied to the looper of the constructing thread; delays closing a refused pull up.
     */
    private Handler handler = new Handler();
    /**
     * Null until the first disableLoading, which makes resetLoading fall back to BOTH.
     */
    private Mode oldMode;

    public MRefreshScollView(Context context) {
        super(context);
        initView();
    }

    public MRefreshScollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        initView();
    }

    public MRefreshScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MRefreshScollView(Context context, Mode mode) {
        super(context, mode);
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
        this.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshData();
                // Re-enables pull up after a refresh, since new data may allow more loading.
                resetLoading();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!canLoadMore()) {
                    // After 1000 ms the footer is closed and pull up is turned off, so further
                    // pulls at the end do nothing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshComplete();
                            disableLoading();
                        }
                    }, 1000l);
                    return;
                }
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData();
            }
        });

        getRefreshableView().setFadingEdgeLength(0);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        // PullToRefresh 2.1.1 calls the listener only when a pull is let go; setRefreshing reloads too.
        if (getState() == State.MANUAL_REFRESHING) {
            refreshData();
        }
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // Public here, so outside code can start the callback's refresh directly; does nothing
        // until setCallBack is called.
        if (callBack != null) {
            callBack.onRefresh();
        }
    }

    /**
     * 加载更多
     */
    private void loadData() {
        if (callBack != null) {
            callBack.loadData();
        }
    }

    private boolean canLoadMore() {
        // Without a callback, pull up goes ahead, and loadData then has nothing to call.
        return callBack != null ? callBack.canLoadMore() : true;
    }

    public void disableLoading() {
        oldMode = getMode();
        // BOTH becomes PULL_FROM_START; pull-up-only becomes DISABLED; other modes stay, though
        // oldMode is still overwritten.
        if (oldMode == Mode.BOTH) {
            this.setMode(Mode.PULL_FROM_START);

        } else if (oldMode == Mode.PULL_FROM_END || oldMode == Mode.PULL_UP_TO_REFRESH) {
            this.setMode(Mode.DISABLED);
        }
    }

    public void resetLoading() {
        // While isLoading is false this does nothing, so pull up stays off after disableLoading.
        if (isLoading) {
            if(oldMode!=null){
                this.setMode(oldMode);
            }else{
                this.setMode(Mode.BOTH);
           
            }
        }
    }

    public void setCallBack(FreshCallBack callBack) {
        this.callBack = callBack;
    }
}
