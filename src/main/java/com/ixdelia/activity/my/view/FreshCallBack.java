package com.ixdelia.activity.my.view;

/**
 * Pull-up calls loadData only after canLoadMore returns true.
 */
public interface FreshCallBack {
    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 上拉加载更多
     */
    void loadData();

    /**
     * 是否可以加载更多
     *
     * @return false时结束上拉并禁用上拉加载
     */
    boolean canLoadMore();
}
