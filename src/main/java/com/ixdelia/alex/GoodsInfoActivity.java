/*
 * Shows one item's detail screen from two server calls and lets the user add it to a local cart or
 * move on to related screens. The info response (INFO_WHAT) fills the fields. It also picks one of
 * three layouts: a winner is present, a countdown is running, or the period is still open. Only
 * after that response is handled does it request a page of join records (RECORD_WHAT). The `page`
 * counter and the `rdata` list hold the shared paging state for those records. Pull-down refreshes
 * from page 0, pull-up loads the next page, and an image carousel advances every five seconds on a
 * timer.
 */
package com.ixdelia.alex;

import com.ixdelia.Constants;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.activity.Old_Timey;
import com.ixdelia.activity.Wangye;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.adapter.MyPagerAdapter;
import com.ixdelia.alex.bean.GoodsInfoBean;
import com.ixdelia.alex.bean.JoinRecordBean;
import com.ixdelia.alex.bean.ZhongJiangRenBean;
import com.ixdelia.alex.utils.AlexBitmapUtils;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.alex.utils.AnimalUtils;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.widget.CircleImageView;
import com.ixdelia.alex.widget.MyListView;
import com.ixdelia.alex.widget.ScaleImageView;
import com.ixdelia.common.HttpRequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情
 */
public class GoodsInfoActivity extends AlexBaseActivity implements
        AlexHttpUtils.HttpCallBack {
    /**
     * Request codes handed to AlexHttpUtils.HttpPost and returned as `what` in onSucess and
     * onFailed, where they pick the branch that parses the response.
     */
    private static final int INFO_WHAT = 1, RECORD_WHAT = 2, GOUWUCHE_WHAT = 3;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted here from
     * the timer thread run on the UI thread.
     */
    private Handler handler = new Handler();
    private Context context = this;

    /**
     * Carousel pages given to MyPagerAdapter; replaced by a fresh list each time initViewPager
     * runs.
     */
    private List<Object> data;

    /**
     * Drives the carousel auto-advance; the old one is cancelled before a new one is made, and
     * again in onDestroy.
     */
    private Timer timer;
    /**
     * Parsed detail of the current item; null until an INFO response parses, which is why the
     * click handlers test it first.
     */
    GoodsInfoBean bean;
    /**
     * Badge drawn on linear_buy showing how many entries PrductDbUtlis counts for the current
     * user.
     */
    BadgeView bv;

    /**
     * Next record page to request. It is reset to 0 on pull-down or when the countdown ends, and
     * raised only after a non-empty page arrives. Example: page 0 returns rows, so it becomes 1
     * and the next pull-up asks for page 1; an empty reply leaves it unchanged.
     */
    private int page = 0;
    /**
     * goodsId comes from the "id" extra; nextId is taken from the detail in the winner and
     * countdown states and is opened by btn_go.
     */
    private String goodsId, nextId, userIP, userPosition;
    private MyPagerAdapter adapter;
    /**
     * First carousel image once its load finishes; it supplies the drawable for the add-to-cart
     * animation and stays null until then.
     */
    private Bitmap bitmap;

    @ViewInject(R.id.headphoto)
    private ScaleImageView headphoto;
    @ViewInject(R.id.linear_buy)
    private LinearLayout linear_buy;
    @ViewInject(R.id.listview)
    private MyListView listview;
    @ViewInject(R.id.tv_canyujilu)
    private TextView tv_canyujilu;
    @ViewInject(R.id.rela_weicanyu)
    private RelativeLayout rela_weicanyu;
    @ViewInject(R.id.rela_huojiang)
    private LinearLayout rela_huojiang;
    @ViewInject(R.id.rela_daijiexiao)
    private RelativeLayout rela_daijiexiao;
    @ViewInject(R.id.tv_huojiangzhe)
    private TextView tv_huojiangzhe;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_join_count)
    private TextView tv_join_count;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_xingyun)
    private TextView tv_xingyun;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.zongxu)
    private TextView zongxu;
    @ViewInject(R.id.shengyu)
    private TextView shengyu;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    @ViewInject(R.id.tv_jinxingzhong)
    private TextView tv_jinxingzhong;
    @ViewInject(R.id.btn_status)
    private Button btn_status;
    @ViewInject(R.id.linear_bootom2)
    private RelativeLayout linear_bootom2;
    @ViewInject(R.id.linear_bootom1)
    private LinearLayout linear_bootom1;
    @ViewInject(R.id.countdown)
    CountdownView countdown;
    @ViewInject(R.id.sv)
    PullToRefreshScrollView sv;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.dotlay)
    private LinearLayout dotLay;
    @ViewInject(R.id.iv_buy)
    private ImageView iv_buy;
    /**
     * Image paths from the latest detail; the add-to-cart handler checks it before animating.
     */
    ArrayList<String> images;
    private CommonAdapter<JoinRecordBean> radapter;

    /**
     * Backing list shared with radapter; it is cleared and appended in place so
     * notifyDataSetChanged shows the changes.
     */
    private ArrayList<JoinRecordBean> rdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before initData, because initData attaches the badge to linear_buy
        // and creates rdata, which initAdapter then hands to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        ViewUtils.inject(this);
        initData();
        initRefresh();
        initAdapter();
        showDialog("获取数据中...");
        // Starts the asynchronous info request; the badge below is filled at once from the local
        // database without waiting for the reply.
        getData();
        bv.setBadgeCount(PrductDbUtlis.getCount(UserUtils.getUserId(this)));
    }

    private void initRefresh() {
        // BOTH enables pull-down (full reload) and pull-up (next page of records).
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Restarting at page 0 makes the record reply that follows the new info reply
                // replace the list instead of extending it.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // `page` already holds the next unseen page number, so no increment is done here.
                getRecord(page);
            }
        });

    }

    private void initAdapter() {
        radapter = new CommonAdapter<JoinRecordBean>(this, rdata,
                R.layout.listview_record_item) {
            @Override
            public void convert(CommonViewHolder holder, JoinRecordBean t,
                                int position) {
                CircleImageView view = holder
                        .getView(R.id.headphoto);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_count = holder.getView(R.id.tv_count);
                TextView tv_ip = holder.getView(R.id.tv_ip);
                TextView view1 = holder.getView(R.id.tv_num);
                tv_name.setText(t.getName());

                SpannableString ss = new SpannableString(t.getIp_location()
                        + "IP:" + t.getIp());
                ss.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.qianse)), 0, t.getIp_location().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_ip.setText(ss);

                // The span starts at 3, right after the three-character prefix, and covers the
                // count's digits. Example: count 25 gives "…25…" with the span over indices 3 to
                // 5.
                SpannableString ss2 = new SpannableString("参与了" + t.getCount()
                        + "人次" + t.getBuydate());
                ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alex_main_red_color)), 3
                        , String.valueOf(t.getCount()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_count.setText(ss2);
            }
        };
        listview.setAdapter(radapter);
    }

    private void initData() {
        // Must exist before initAdapter runs, since the adapter keeps this same list.
        rdata = new ArrayList<JoinRecordBean>();
        goodsId = getIntent().getStringExtra("id");
        userIP = getIntent().getStringExtra("IP");
        userPosition = getIntent().getStringExtra("userPosition");
        LogUtils.v(goodsId);

        bv = new BadgeView(context);
        // Needs linear_buy already injected, so this runs after ViewUtils.inject.
        bv.setTargetView(linear_buy);
        bv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        bv.setPadding(5, 5, 5, 5);
        bv.setTextColor(getResources().getColor(R.color.alex_main_red_color));
        bv.setBadgeCount(0);
        bv.setGravity(Gravity.CENTER);
        bv.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        bv.setBackground(15, getResources().getColor(R.color.white));
        bv.setWidth(DensityUtil.dip2px(context, 20));
        bv.setHeight(DensityUtil.dip2px(context, 20));
    }

    private void getData() {
        getInfo();
    }

    private void getRecord(int page) {
        // Requests one page of join records, ten per page; the reply arrives in onSucess under
        // RECORD_WHAT.
        String url = Constants.BASE_URL + HttpRequestType.CYJL.getUrlPath();
        RequestParams params = new RequestParams();
        // String concatenation turns a null goodsId into the text "null" rather than throwing.
        params.addBodyParameter("productId", goodsId + "");
        params.addBodyParameter("pageNo", page + "");
        params.addBodyParameter("pageSize", "10");
        AlexHttpUtils.HttpPost(RECORD_WHAT, params, url, this);
    }

    /**
     * Fetches the item detail by id; its success branch calls getRecord, so records always follow
     * a handled info reply.
     */
    private void getInfo() {
        String url = Constants.BASE_URL
                + HttpRequestType.JPXiangPing.getUrlPath();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", goodsId);
        AlexHttpUtils.HttpPost(INFO_WHAT, params, url, this);
    }

    /**
     * Rebuilds the carousel from image paths. It adds one dot and one asynchronously loaded image
     * view per path, falls back to a placeholder when the list is empty, jumps to a far-off
     * position, and restarts the auto-advance timer.
     */
    private void initViewPager(ArrayList<String> bean) {

        try {
            if (data != null && data.size() > 0) {
                data.clear();
                dotLay.removeAllViews();
            }
            Log.d("bitmap", "----bitmap2");
            // A new list and adapter on every call keep pages from an earlier response from
            // remaining.
            data = new ArrayList<>();
            adapter = new MyPagerAdapter(data);
            viewpager.setAdapter(adapter);
            for (int i = 0; i < bean.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setBackgroundResource(R.drawable.dot_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(this, 7), DensityUtil.dip2px(this, 7));
                params.setMargins(10, 0, 10, 0);
                dot.setLayoutParams(params);
                dotLay.addView(dot);
                ViewGroup.LayoutParams vparams = viewpager
                        .getLayoutParams();
                // The pager height is set to a third of the screen height; it is repeated for each
                // image with the same value.
                vparams.height = (getResources().getDisplayMetrics().heightPixels) / 3;
                viewpager.setLayoutParams(vparams);
                // Final copy of the loop index so the load and click callbacks see this image's
                // position.
                final int j = i;
                final ScaleImageView view = new ScaleImageView(this);
                view.setImageWidth(getResources().getDisplayMetrics().widthPixels);
                view.setImageHeight((getResources().getDisplayMetrics().heightPixels) / 3);
                BitmapUtils utils = AlexBitmapUtils.getBitmapUtils(this);
                String url = Constants.BASE_URL + bean.get(i);
                LogUtils.v(url);
                utils.display(view, url, new BitmapLoadCallBack<ScaleImageView>() {

                    @Override
                    public void onLoadCompleted(ScaleImageView container,
                                                String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from) {
                        view.setImageBitmap(bitmap);
                        // Only the first image's bitmap is kept, for the add-to-cart animation.
                        if (j == 0) {
                            GoodsInfoActivity.this.bitmap = bitmap;
                        }
                    }

                    @Override
                    public void onLoadFailed(ScaleImageView container,
                                             String uri, Drawable drawable) {

                    }
                });
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the zoom screen at the tapped index with the full path list.
                        if (bean != null && bean.size() > 0) {
                            Intent intent = new Intent(context,
                                    ZoomInActivity.class);
                            intent.putExtra("index", j);
                            intent.putStringArrayListExtra("list", bean);
                            startActivity(intent);
                        }
                    }
                });
                data.add(view);
            }

            // With no paths, a placeholder image is shown and no dot is added, so dotLay stays
            // empty.
            if (data.size() == 0) {// 没有图片
                ViewGroup.LayoutParams vparams = viewpager
                        .getLayoutParams();
                vparams.height = (getResources().getDisplayMetrics().heightPixels) / 3;
                viewpager.setLayoutParams(vparams);
                ImageView defultView = new ImageView(this);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.jiazai);
                defultView.setImageBitmap(bitmap);
                defultView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                data.add(defultView);
            }
            adapter.notifyDataSetChanged();
            // Jumps to a large position computed from the page count. Example: 3 images give 2999.
            // The page listener is attached afterwards, so this jump fires no dot update and dot 0
            // is focused by hand below.
            viewpager.setCurrentItem((data.size() * 1000 - 1));
            if (dotLay.getChildCount() > 0) {
                dotLay.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
            }
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dotLay.getChildCount(); i++) {
                        // The dot index is the position modulo the dot count. Example: position
                        // 3001 with 3 dots highlights dot 1. With no dots the loop body never
                        // runs, so no modulo by zero happens.
                        if (i == position % dotLay.getChildCount()) {
                            dotLay.getChildAt(
                                    position % dotLay.getChildCount())
                                    .setBackgroundResource(
                                            R.drawable.dot_focused);
                        } else {
                            dotLay.getChildAt(i).setBackgroundResource(
                                    R.drawable.dot_normal);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // Cancelling first keeps repeated refreshes from stacking several tickers that would
            // advance the pager faster.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask.run executes on the timer's own thread; posting to the handler
                    // moves setCurrentItem onto the UI thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            int current = viewpager.getCurrentItem();
                            current++;
                            viewpager.setCurrentItem(current);

                        }
                    });

                }
            };
            // First tick fires immediately, then every 5000 ms, each moving one page forward.
            timer.schedule(task, 0, 5000);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSucess(String result, int what) {
        // An empty result or a failed CommonParse only shows a toast, dismisses the dialog and
        // stops the refresh indicator.
        if (!TextUtils.isEmpty(result)) {
            LogUtils.v(result);
            boolean flag = AlexJsonUtils.CommonParse(result);
            if (flag) {
                switch (what) {
                    case INFO_WHAT:
                        JSONObject json = JSON.parseObject(result);
                        // "cont" is read as a long, 0 when absent; a non-zero value with no winner
                        // selects the countdown state and is handed to countdown.start.
                        long time = json.getLongValue("cont");
                        bean = JSON.parseObject(json.getString("object"),
                                GoodsInfoBean.class);
                        if (bean != null) {
                            images = bean.getImages();
                            initViewPager(images);
                            tv_name.setText(bean.getProductName());
                            zongxu.setText("总需" + bean.getProductPrice());
                            // Remaining count is price minus spellbuyCount, floored at 0. Example:
                            // price 100 with count 30 shows 70; with count 120 it shows 0.
                            shengyu.setText(String
                                    .valueOf(bean.getProductPrice() - bean.getSpellbuyCount() > 0 ? bean
                                            .getProductPrice()
                                            - bean.getSpellbuyCount()
                                            : 0));
                            // The bar's maximum is the price and its progress the sold count, both
                            // truncated to int.
                            pb.setMax((int) bean.getProductPrice());
                            pb.setProgress((int) bean.getSpellbuyCount());
                            ZhongJiangRenBean zhongjiangbean = bean
                                    .getLatestlottery();
                            // The state is chosen in order: a winner object wins first, then a
                            // non-zero countdown time, and otherwise the open state.
                            if (zhongjiangbean != null) {// 有获奖人
                                rela_huojiang.setVisibility(View.VISIBLE);
                                linear_bootom2.setVisibility(View.VISIBLE);
                                rela_daijiexiao.setVisibility(View.GONE);
                                rela_weicanyu.setVisibility(View.GONE);
                                linear_bootom1.setVisibility(View.GONE);
                                String xiayiqi = bean.getNextPeriod();
                                nextId = bean.getNextOne();
                                if (xiayiqi != null) {
                                    tv_jinxingzhong.setText("（第" + xiayiqi
                                            + "期）正在进行中...");
                                }
                                tv_huojiangzhe.setText("获奖者:"
                                        + (zhongjiangbean.getUserName() != null ? zhongjiangbean
                                        .getUserName() : ""));
                                if (zhongjiangbean.getLocation() != null) {
                                    tv_phone.setText("地址:"
                                            + zhongjiangbean.getSscNumber()
                                            + "("
                                            + zhongjiangbean.getLocation()
                                            + ")");
                                }
                                tv_join_count.setText("本期参与:"
                                        + zhongjiangbean.getBuyNumberCount()
                                        + "次");
                                tv_time.setText("揭晓时间："
                                        + (zhongjiangbean.getAnnouncedTime() != null ? zhongjiangbean
                                        .getAnnouncedTime() : ""));
                                tv_xingyun.setText("幸运号码:"
                                        + zhongjiangbean.getRandomNumber());
                                btn_status.setText("已揭晓");
                                // The head photo is sized to 70 dp square only in the winner
                                // state.
                                headphoto.setImageWidth(DensityUtil.dip2px(
                                        context, 70));
                                headphoto.setImageHeight(DensityUtil.dip2px(
                                        context, 70));
                            } else if (time != 0) {
                                // 待揭晓
                                rela_huojiang.setVisibility(View.GONE);
                                rela_daijiexiao.setVisibility(View.VISIBLE);
                                countdown.start(time); // 开始
                                linear_bootom2.setVisibility(View.VISIBLE);
                                rela_weicanyu.setVisibility(View.GONE);
                                linear_bootom1.setVisibility(View.GONE);
                                String xiayiqi = bean.getNextPeriod();
                                nextId = bean.getNextOne();
                                btn_status.setText("倒计时");
                                if (xiayiqi != null) {
                                    tv_jinxingzhong.setText("（第" + xiayiqi
                                            + "期）正在进行中...");
                                }
                                // When the countdown runs out, the screen shows the refresh
                                // spinner and reloads from page 0, so the next info reply decides
                                // the new state.
                                countdown
                                        .setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                                            @Override
                                            public void onEnd(
                                                    CountdownView cv) {
                                                sv.setRefreshing(true);
                                                page = 0;
                                                getData();
                                            }
                                        });
                            } else {// 未参与
                                rela_weicanyu.setVisibility(View.VISIBLE);
                                linear_bootom1.setVisibility(View.VISIBLE);
                                rela_daijiexiao.setVisibility(View.GONE);
                                btn_status.setText("进行中");
                            }
                        }
                        // Runs even when the detail failed to parse, so records are still
                        // requested with the current page.
                        dissmiss();
                        getRecord(page);
                        break;
                    case RECORD_WHAT:

                        // "object" holds the JSON array of records for the requested page.
                        String list = JSON.parseObject(result)
                                .getString("object");
                        if (!TextUtils.isEmpty(list)) {

                            ArrayList<JoinRecordBean> rsList = (ArrayList<JoinRecordBean>) JSON
                                    .parseArray(list, JoinRecordBean.class);
                            if (rsList != null && rsList.size() > 0) {
                                // Page 0 replaces the existing rows; later pages append.
                                if (page == 0) {
                                    if (rdata != null && rdata.size() > 0) {
                                        rdata.clear();
                                    }
                                }
                                rdata.addAll(rsList);


                                // The header uses the buydate of the last row in the list, which
                                // is the last one appended. The tint starts at index 6, the
                                // opening full-width parenthesis, and runs to the end.
                                SpannableString ss = new SpannableString("所有参与记录（自" + rdata.get(rdata.size() - 1).getBuydate() + "开始）");
                                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qianse)), 6
                                        , ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_canyujilu.setText(ss);
                                // Advanced only when rows arrived, so an empty pull-up retries the
                                // same page next time.
                                page++;
                                radapter.notifyDataSetChanged();
                            }
                        }
                        dissmiss();
                        // Stops the pull indicator whether or not any rows came back.
                        sv.onRefreshComplete();
                        break;
                    case GOUWUCHE_WHAT:
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                // A "stats" value of 0 counts as success, and the badge is bumped
                                // locally without re-reading the database; parse errors are
                                // swallowed.
                                if (JSON.parseObject(result).getIntValue(
                                        "stats") == 0) {
                                    T("加入购物车成功");
                                    bv.setBadgeCount(bv.getBadgeCount() + 1);
                                } else {
                                    T("加入购物车失败");
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }

            } else {
                T("数据为空");
                dissmiss();
                sv.onRefreshComplete();
            }
        } else {
            T("获取数据失败");
            dissmiss();
            sv.onRefreshComplete();
        }
    }

    /**
     * Network failure only clears the dialog and the pull indicator; no toast is shown and loaded
     * data stays.
     */
    @Override
    public void onFailed(String msg, int what) {
        dissmiss();
        sv.onRefreshComplete();

    }

    @Override
    protected void onDestroy() {
        // the pictures' timer stops with the screen
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * xUtils binds every listed view id to this one handler, which switches on the clicked id.
     */
    @OnClick({R.id.btn_go, R.id.linear_exit, R.id.linear_buy, R.id.btn_buy,
            R.id.btn_see_guize, R.id.btn_add, R.id.btn_see_guize2,
            R.id.rela_tuwen, R.id.rela_wangqi, R.id.rela_share})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:// 加入购物车
                if (bean != null) {
                    // The save's return value decides the outcome: false shows the cart-full
                    // toast, true plays the fly-to-cart animation when images exist and refreshes
                    // the badge.
                    boolean flag = PrductDbUtlis.save(10,
                            (int) bean.getProductPrice(), bean.getProductName(),
                            UserUtils.getUserId(context),
                            bean.getHeadImage() != null ? bean.getHeadImage()
                                    : "", (int) bean.getSpellbuyCount(),
                            Integer.valueOf(goodsId), bean.getProductName(),
                            bean.getProductType(), (int) bean.getProductId());
                    if (flag) {
                        if (images != null && images.size() > 0) {
                            AnimalUtils.goodsInfoCreatGroupView(context, findViewById(R.id.startView),
                                    new BitmapDrawable(bitmap), findViewById(R.id.iv_buy), 1000);
                        }
                        // The badge is recounted from the database rather than incremented.
                        bv.setBadgeCount(PrductDbUtlis.getCount(UserUtils
                                .getUserId(this)));
                    } else {
                        T("购物车已满");
                    }

                } else {
                    T("获取详情数据失败，不能操作");
                }
                break;
            case R.id.btn_buy:// 购买
                if (bean != null) {

                    // Saves to the cart, ignoring the result, then returns to MainActivity with
                    // CLEAR_TOP and raises the application-wide shopping-car flag.
                    PrductDbUtlis.save(10,
                            (int) bean.getProductPrice(), bean.getProductName(),
                            UserUtils.getUserId(context),
                            bean.getHeadImage() != null ? bean.getHeadImage()
                                    : "", (int) bean.getSpellbuyCount(),
                            Integer.valueOf(goodsId), bean.getProductName(),
                            bean.getProductType(), (int) bean.getProductId());
                    // 去购物车
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    MSysApplication.isGoToShoppingCar = true;
                } else {
                    T("获取详情数据失败，不能操作");
                }
                break;
            case R.id.btn_go:// 下一期
                // Opens a fresh detail screen for nextId, which stays null unless a winner or
                // countdown state was shown.
                Intent intent = new Intent(this, GoodsInfoActivity.class);
                intent.putExtra("id", nextId);
                startActivity(intent);
                break;
            case R.id.linear_exit:// 退出
                finish();
                break;

            case R.id.linear_buy:
                // Same navigation as the buy button, but without saving anything.
                Intent intent2 = new Intent(context, MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                MSysApplication.isGoToShoppingCar = true;
                break;

            case R.id.btn_see_guize:
                // Both rule buttons open RuleInfoActivity with the goods id and the price under
                // "all".
                if (bean == null) {
                    break;
                }
                Intent intent3 = new Intent(this, RuleInfoActivity.class);
                intent3.putExtra("id", goodsId);
                intent3.putExtra("all", bean.getProductPrice());
                startActivity(intent3);
                break;
            case R.id.btn_see_guize2:
                if (bean == null) {
                    break;
                }
                Intent intent1 = new Intent(this, RuleInfoActivity.class);
                intent1.putExtra("id", goodsId);
                intent1.putExtra("all", bean.getProductPrice());
                startActivity(intent1);
                break;

            case R.id.rela_tuwen:
                // The detail page URL is built from BASE_URL and goodsId and passed to the web
                // view screen.
                Intent intent4 = new Intent(this, Wangye.class);
                intent4.putExtra("productDetail",
                        Constants.BASE_URL + "/showDetail.action?spellbuyProductId="
                                + goodsId);
                startActivity(intent4);
                break;

            case R.id.rela_wangqi:
                if (bean == null) {
                    break;
                }
                Intent intentOldTimey = new Intent(this, Old_Timey.class);
                // The past-periods and share screens are keyed by the detail's productId, not by
                // goodsId.
                intentOldTimey.putExtra("id", bean.getProductId() + "");
                startActivity(intentOldTimey);
                break;
            case R.id.rela_share:
                if (bean == null) {
                    break;
                }
                Intent shareIntent = new Intent(this, ShareOrderActivity.class);
                shareIntent.putExtra("id", bean.getProductId() + "");
                startActivity(shareIntent);
                break;
        }
    }

}
