/*
 * Binds ResultItem records to grid cells in two modes chosen by the jiujiu flag. Drawn items show
 * the winner, participation count, lucky number and announce time. Undrawn items show the
 * product's total required count and a running countdown. The adapter keeps the MRefreshGridView
 * it was built with, both for its Context and so that a countdown reaching zero can start a
 * pull-from-start refresh of that grid. Each branch sets the visibility of every view, because a
 * cell may be recycled from the other mode.
 */
package com.ixdelia.Adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdelia.activity.my.utils.ImageUtils;
import com.ixdelia.activity.my.view.MRefreshGridView;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class NewestAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResultItem> mItems;
    private MRefreshGridView mMRefreshGridView;

    public NewestAdapter(MRefreshGridView mrefreshGrid, List<ResultItem> items) {
        mContext = mrefreshGrid.getContext();
        mItems = items;
        mMRefreshGridView = mrefreshGrid;
    }

    public int getCount() {
        // A null list is treated as empty, so getItem and getView, which index mItems directly,
        // are only reached when it is non-null.
        return mItems != null ? mItems.size() : 0;
    }

    public Object getItem(int item) {
        return mItems.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView numbersTv;
        public TextView lucky_numbersTv;
        public TextView timeTv;
        public TextView nameTv;
        public TextView textsTv;
        public ImageView iv_type;
        public CountdownView mCountdownView;
        public LinearLayout layoutTimesView;
    }

    public View getView(final int location, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflating against parent with attachToRoot false gives the cell the grid's layout
            // params without adding it twice. The holder is cached in the tag so later rebinds
            // skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_image);
            holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            holder.nameTv = (TextView) view.findViewById(R.id.item_tv_name);
            holder.textsTv = (TextView) view.findViewById(R.id.item_tv_texts);
            holder.numbersTv = (TextView) view.findViewById(R.id.item_tv_numbers);
            holder.lucky_numbersTv = (TextView) view.findViewById(R.id.item_tv_lucky_numbers);
            holder.timeTv = (TextView) view.findViewById(R.id.item_tv_times);
            holder.mCountdownView = (CountdownView) view.findViewById(R.id.item_countdownView);
            holder.layoutTimesView = (LinearLayout) view.findViewById(R.id.item_layout_timeview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //jiujiu 1为已开奖数据，否则为未开数据。
        if(mItems.get(location).getIntValue("jiujiu") == 1){

            // The type marker is shown only when productType is 1007. Drawn items read product*
            // keys, while undrawn items read lotteryProduct* keys for the same fields.
            if (mItems.get(location).getIntValue("productType") == 1007){
                holder.iv_type.setVisibility(View.VISIBLE);
            }else {
                holder.iv_type.setVisibility(View.GONE);
            }
            ImageUtils.showImg(Constants.BASE_URL+mItems.get(location).getString("productImg"),
                    mContext, holder.image);
            holder.nameTv.setText(mItems.get(location).getString("productName"));

            // The range passed starts after the full-width colon. The label has four characters
            // before it, so indexOf returns 4 and the range runs from 5 to the string's end,
            // covering only the user name; the lucky-number label below works out the same way.
            String str = "获得用户：" + mItems.get(location).getString("userName");
            ViewUtils.setTextView(str.indexOf("：") + 1, str.length(), holder.textsTv, str, mContext.getResources().getColor(R.color.blue));
            holder.numbersTv.setText("参与人次："+mItems.get(location).getIntValue("productPrice") );
            String str1 = "幸运号码："+mItems.get(location).getIntValue("randomNumber");
            ViewUtils.setTextView(str1.indexOf("：") + 1, str1.length(), holder.lucky_numbersTv ,str1, mContext.getResources().getColor(R.color.red));
            holder.timeTv.setText("揭晓时间："+mItems.get(location).getString("announcedTime"));
            // The countdown is hidden and stopped because this cell may be a recycled undrawn cell
            // whose timer is still running.
            holder.layoutTimesView.setVisibility(View.INVISIBLE);
            holder.mCountdownView.stop();
            holder.numbersTv.setVisibility(View.VISIBLE);
            holder.lucky_numbersTv.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.VISIBLE);

        }else{
            ImageUtils.showImg(Constants.BASE_URL+mItems.get(location).getString("lotteryProductImg"),
                    mContext, holder.image);

            if (mItems.get(location).getIntValue("lotteryProductType") == 1007){
                holder.iv_type.setVisibility(View.VISIBLE);
            }else {
                holder.iv_type.setVisibility(View.GONE);
            }
            holder.layoutTimesView.setVisibility(View.VISIBLE);
            holder.numbersTv.setVisibility(View.INVISIBLE);
            holder.lucky_numbersTv.setVisibility(View.INVISIBLE);
            holder.timeTv.setVisibility(View.INVISIBLE);
            holder.nameTv.setText(mItems.get(location).getString("lotteryProductName"));
            holder.textsTv.setText("总需人次："+mItems.get(location).getString("lotteryProductPrice"));
            // The endTime string is parsed as a long and passed to the countdown; a non-numeric
            // value makes Long.valueOf throw.
            holder.mCountdownView.start(Long.valueOf(mItems.get(location).getString("endTime")));
            holder.mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Narrowing the mode to PULL_FROM_START makes setRefreshing(false) start a
                    // header refresh without scrolling. Setting BOTH afterwards restores pulling
                    // in both directions for the user.
                    mMRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mMRefreshGridView.setRefreshing(false);
                    mMRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            });
        }
        return view;
    }
}
