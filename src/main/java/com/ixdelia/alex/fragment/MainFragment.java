package com.ixdelia.alex.fragment;

import com.ixdelia.Constants;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.CountdownView.OnCountdownEndListener;

import com.alibaba.fastjson.JSON;
import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.ixdelia.activity.SignIn;
import com.ixdelia.activity.TopUp;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.MessageActivity;
import com.ixdelia.alex.ShareOrderActivity;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.adapter.MyPagerAdapter;
import com.ixdelia.alex.bean.MainBannerBean;
import com.ixdelia.alex.bean.MainHotBean;
import com.ixdelia.alex.bean.MainNewBean;
import com.ixdelia.alex.bean.MessageBean;
import com.ixdelia.alex.utils.AlexBitmapUtils;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.alex.utils.AlexHttpUtils.HttpCallBack;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.alex.utils.AnimalUtils;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.alex.widget.MyGridView;
import com.ixdelia.common.HttpRequestType;
import com.ixdelia.common.OnChangeCartListener;
import com.ixdelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: MainFragment
 * @module 首页
 */
public class MainFragment extends BaseFragment implements HttpCallBack, OnClickListener {
    public static final int ADD_GOUWUCHE = 3;
    public static final int HOT_WHAT = 2;
    public static final int NEWEST_WHAT = 1;
    public static final int HOT_FIRST_WHAT = 4;

    @ViewInject(R.id.dotlay)
    private LinearLayout dotLay;

    // 当前页监听
    public interface currentItemListener {
        void currentItem(int current);
    }

    public static MainFragment mf_instance;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    private Handler handler = new Handler();
    private MyPagerAdapter adapter;
    private List<Object> data;
    // timer
    private Timer timer;
    // gridview
    @ViewInject(R.id.gridview_hot)
    private MyGridView gridview_hot;
    @ViewInject(R.id.gridview_jiexiao)
    private MyGridView gridview_jiexiao;
    /**
     * 刚刚揭晓的适配器
     */
    private CommonAdapter<MainNewBean> jiexiaoAdapter;
    private ArrayList<MainNewBean> jiexiaoList;
    private CommonAdapter<MainHotBean> hotAdapter;
    private ArrayList<MainHotBean> hotList;
    @ViewInject(R.id.sv)
    private PullToRefreshScrollView sv;
    /**
     * 热门夺宝请求的page
     */
    private int hotPage = 1;

    private boolean isPrepared;
    @ViewInject(R.id.button3)
    private View button3;
    @ViewInject(R.id.bv)
    private BadgeView bv;
    int currentMaxId = 0;

    /**************************************** init ***************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main_fragment, container, false);
        mf_instance = this;
        ViewUtils.inject(this, view);
        initView(view);
        initRefresh();
        initAdapter();
        showDialog("获取数据中");
        getData();
        isPrepared = true;
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        bv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        bv.setTextColor(getResources().getColor(R.color.alex_main_red_color));
        bv.setBadgeCount(0);
        bv.setGravity(Gravity.CENTER);
        bv.setBackground(15, getResources().getColor(R.color.white));
        bv.setWidth(DensityUtil.dip2px(getActivity(), 15));
        bv.setHeight(DensityUtil.dip2px(getActivity(), 15));
    }

    /**
     * 实例化适配器
     */
    private void initAdapter() {
        jiexiaoList = new ArrayList<MainNewBean>();
        hotList = new ArrayList<MainHotBean>();
        jiexiaoAdapter = new CommonAdapter<MainNewBean>(getActivity(), jiexiaoList,
                R.layout.gridview_zuixinjiexiao_item) {
            @Override
            public void convert(CommonViewHolder holder, final MainNewBean t, int position) {
                TextView tv_zhongjiangzhe = holder.getView(R.id.tv_zhongjiangzhe);
                ImageView iv = holder.getView(R.id.iv);
                final CountdownView cv = holder.getView(R.id.countdown);
                TextView tv_name = holder.getView(R.id.tv_name);
                if (Long.valueOf(t.getLotteryProductEndDate()) > 0) {// 还没揭晓
                    tv_zhongjiangzhe.setVisibility(View.GONE);
                    cv.setVisibility(View.VISIBLE);
                    cv.start(Long.valueOf(t.getLotteryProductEndDate()));
                    cv.setOnCountdownEndListener(new OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView v) {
                            hotPage = 1;
                            sv.setRefreshing(true);
                            getData();
                        }
                    });
                } else {// 已经揭晓
                    cv.setVisibility(View.GONE);
                    tv_zhongjiangzhe.setVisibility(View.VISIBLE);
                    String name = "中奖者:" + t.getUserName();
                    SpannableString ss = new SpannableString(name);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alex_main_red_color)), 4,
                            name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_zhongjiangzhe.setText(ss);
                }
                AlexBitmapUtils.getBitmapUtils(getActivity())
                        .display(iv, Constants.BASE_URL + t.getLotteryProductImg());
                tv_name.setText(t.getLotteryProductName());
                LinearLayout l = holder.getView(R.id.l);
                l.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = String.valueOf(t.getLotteryProductId());
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                });
            }
        };

        hotAdapter = new CommonAdapter<MainHotBean>(getActivity(), hotList, R.layout.gridview_main_hot_item) {
            @Override
            public void convert(CommonViewHolder holder, MainHotBean t, int position) {
                ImageView iv_ten = holder.getView(R.id.iv_ten);
                ImageView iv = holder.getView(R.id.iv);
                TextView tv_name = holder.getView(R.id.iv_name);
                TextView zongxu = holder.getView(R.id.zongxu);
                ProgressBar pb = holder.getView(R.id.pb);
                TextView tv_shenyu = holder.getView(R.id.tv_shenyu);
                ImageView add = holder.getView(R.id.iv_add);
                tv_name.setText(t.getProductName());
                zongxu.setText("总需" + t.getAllNeed());
                tv_shenyu.setText(String.valueOf(t.getAllNeed() - t.getCurrentBuyCount()));
                AlexBitmapUtils.getBitmapUtils(getActivity()).display(iv, Constants.BASE_URL + t.getHeadImage());
                if (t.getProductType() == 1007) {// 10元专区
                    iv_ten.setVisibility(View.VISIBLE);
                } else {
                    iv_ten.setVisibility(View.GONE);
                }
                pb.setMax((int) t.getAllNeed());
                pb.setProgress((int) t.getCurrentBuyCount());
                add.setTag(R.id.tag_first, t);
                add.setTag(position);
                add.setTag(R.id.tag_third, iv);
                Object obj = add.getTag(R.id.tag_second);
                if (obj == null) {
                    add.setTag(R.id.tag_second, true);
                }
                add.setOnClickListener(MainFragment.this);
            }
        };

        gridview_hot.setAdapter(hotAdapter);
        gridview_jiexiao.setAdapter(jiexiaoAdapter);
        gridview_hot.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1 = String.valueOf(hotList.get(position).getSpellbuyProductId());
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("id", id1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

    }

    /**************************************** 获取数据 ***************************************/

    /**
     * 获取数据
     */
    private void getData() {
        getBannerData();
        getZuixinjiexiao();
    }

    /**
     * 夺宝网络请求
     */
    private void getHot(int page) {
        String url = Constants.BASE_URL + HttpRequestType.sY_TagseString.getUrlPath();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNo", page + "");
        params.addBodyParameter("pageSize", "100");
        AlexHttpUtils.HttpPost(page == 1 ? HOT_FIRST_WHAT : HOT_WHAT, params, url, this);
    }

    /**
     * 获取刚刚揭晓的请求
     */
    private void getZuixinjiexiao() {
        String url = Constants.BASE_URL + HttpRequestType.sY_Newest.getUrlPath();
        RequestParams parmas = new RequestParams();
        parmas.addBodyParameter("pageNo", "0");
        parmas.addBodyParameter("choose", "1");
        AlexHttpUtils.HttpPost(NEWEST_WHAT, parmas, url, this);
    }

    /**
     * 获取banner数据
     */
    private void getBannerData() {
        String url = Constants.BASE_URL + HttpRequestType.banner.getUrlPath();
        AlexHttpUtils.HttpGet(0, url, new HttpCallBack() {

            @Override
            public void onSucess(String result, int what) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final ArrayList<MainBannerBean> bean = (ArrayList<MainBannerBean>) JSON.parseArray(result,
                                MainBannerBean.class);
                        if (bean != null && bean.size() > 0) {
                            initViewPager(bean);
                        }
                        sv.onRefreshComplete();
                    } catch (Exception e) {
                        T("获取banner错误");
                    }
                }
            }

            @Override
            public void onFailed(String msg, int what) {
                dissmiss();
                T("获取banner失败");
            }
        });
    }

    /**************************************** 下拉刷新上拉加载 ***************************************/
    private void initRefresh() {
        sv.setMode(Mode.PULL_FROM_START);
        sv.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {// 下
                hotPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上
                getHot(hotPage);
            }
        });
    }

    /**************************************** banner ***************************************/
    /**
     * 初始化viewpager
     */
    private void initViewPager(final ArrayList<MainBannerBean> bean) {
        try {

            if (data != null && data.size() > 0) {
                data.clear();
                dotLay.removeAllViews();
            }
            data = new ArrayList<Object>();
            adapter = new MyPagerAdapter(data);
            viewpager.setAdapter(adapter);
            for (int i = 0; i < bean.size(); i++) {

                ImageView dot = new ImageView(getActivity());
                dot.setBackgroundResource(R.drawable.dot_normal);
                LayoutParams params = new LayoutParams(DensityUtil.dip2px(getActivity(), 7),
                        DensityUtil.dip2px(getActivity(), 7));
                params.setMargins(10, 0, 10, 0);
                dot.setLayoutParams(params);

                dotLay.addView(dot);
                android.view.ViewGroup.LayoutParams vparams = viewpager.getLayoutParams();
                vparams.height = getActivity().getResources().getDisplayMetrics().heightPixels / 3;
                viewpager.setLayoutParams(vparams);
                final ImageView view = new ImageView(getActivity());
                final int pos = i;
                view.setScaleType(ScaleType.FIT_XY);
                BitmapUtils utils = AlexBitmapUtils.getBitmapUtils(getActivity());
                String url = Constants.BASE_URL + bean.get(i).getProImg();
                LogUtils.v(url);
                utils.display(view, url, new BitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                            BitmapLoadFrom from) {
                        view.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {

                    }
                });
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳转商品详情页带ID过去
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("id", "" + bean.get(pos).getSpellbuyProductId());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                });
                // 添加到list中
                data.add(view);
            }
            adapter.notifyDataSetChanged();
            // 设置从中间开始
            viewpager.setCurrentItem(data.size() * 1000 - 1);

            dotLay.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);

            viewpager.setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dotLay.getChildCount(); i++) {
                        if (i == position % dotLay.getChildCount()) {
                            dotLay.getChildAt(position % dotLay.getChildCount()).setBackgroundResource(
                                    R.drawable.dot_focused);
                        } else {
                            dotLay.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // 销毁以前的timer
            if (timer != null) {
                timer.cancel();
            }
            // 定时器.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            int current = viewpager.getCurrentItem();
                            current++;
                            viewpager.setCurrentItem(current);
                        }
                    });
                }
            };
            // 设置5秒执行一次轮播
            timer.schedule(task, 0, 5000);
        } catch (Exception e) {

        }
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            sv.getRefreshableView().scrollTo(0, 0);
            sv.setMode(Mode.PULL_FROM_START);
            sv.setRefreshing(true);
            // PullToRefresh 2.1.1 shows the header but calls no listener: reload as a pull does
            hotPage = 1;
            getData();
        }
    }

    /**************************************** 回调处理 ***************************************/
    @Override
    public void onSucess(String result, int what) {
        switch (what) {
        case NEWEST_WHAT:// 刚刚揭晓
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("{")) {
                    LogUtils.d(result);
                    String listd = JSON.parseObject(result).getString("object");
                    if (!TextUtils.isEmpty(listd)) {
                        ArrayList<MainNewBean> mNewList = (ArrayList<MainNewBean>) JSON.parseArray(listd,
                                MainNewBean.class);
                        if (mNewList != null && mNewList.size() > 0) {
                            if (jiexiaoList != null && jiexiaoList.size() > 0) {
                                jiexiaoList.clear();
                            }
                            jiexiaoList.addAll(mNewList);
                            jiexiaoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            sv.onRefreshComplete();
            getHot(hotPage);
            break;
        case HOT_FIRST_WHAT: // a first page replaces the list, however many of its requests overlap
            hotPage = 1;
        case HOT_WHAT: // 热门夺宝
            if (!TextUtils.isEmpty(result)) {
                try {
                    if (result.startsWith("{")) {
                        String listd = JSON.parseObject(result).getString("object");
                        if (!TextUtils.isEmpty(listd)) {
                            ArrayList<MainHotBean> mNewList = (ArrayList<MainHotBean>) JSON.parseArray(listd,
                                    MainHotBean.class);
                            if (mNewList != null && mNewList.size() > 0) {
                                if (hotPage == 1 && hotList != null && hotList.size() > 0) {
                                    hotList.clear();
                                }
                                hotList.addAll(mNewList);
                                hotAdapter.notifyDataSetChanged();
                                hotPage++;
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
            dissmiss();
            sv.onRefreshComplete();
            sv.setMode(Mode.PULL_FROM_START);
            break;
        case ADD_GOUWUCHE:
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSON.parseObject(result).getIntValue("stats");
                } catch (Exception e) {
                }
            }
            break;
        }
    }

    @Override
    public void onFailed(String msg, int what) {
        switch (what) {
        case NEWEST_WHAT:
            getHot(hotPage);
            sv.onRefreshComplete();
            sv.setMode(Mode.PULL_FROM_START);
            break;
        case HOT_FIRST_WHAT:
        case HOT_WHAT: // 热门夺宝
            dissmiss();
            sv.onRefreshComplete();
            sv.setMode(Mode.PULL_FROM_START);
            break;

        }
    }

    /**************************************** click ***************************************/
    @OnClick({ R.id.linear_gonggao, R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.rela1, R.id.rela2 })
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.iv_add:
            int position = (Integer) v.getTag();
            boolean isFirst = (Boolean) v.getTag(R.id.tag_second);
            ImageView imageView = (ImageView) v.getTag(R.id.tag_third);
            imageView.buildDrawingCache();
            AnimalUtils.creatGroupView(getActivity(), v, new BitmapDrawable(imageView.getDrawingCache()), button3, 500);
            final MainHotBean bean = (MainHotBean) v.getTag(R.id.tag_first);
            if (isFirst) {// 第一次添加
                addGouwuche(bean, 10);
                v.setTag(R.id.tag_second, false);
            } else {
                addGouwuche(bean, 10);
            }
            break;
        case R.id.linear_gonggao:// 消息
            startActivity(new Intent(getActivity(), MessageActivity.class));
            break;

        case R.id.linear1:// 签到
            if (UserUtils.isLogin(getActivity())) {
                intent = new Intent(getActivity(), SignIn.class);
                startActivity(intent);
            } else {
                T("还未登录，请先登录");
            }
            break;
        case R.id.rela2:// 抢好货
            if (mCurrentItemListener != null) {
                mCurrentItemListener.currentItem(0);
            }
            MainActivity.pager.setCurrentItem(1);
            break;
        case R.id.linear2:// 新手必看
            if (mCurrentItemListener != null) {
                mCurrentItemListener.currentItem(7);
            }
            MainActivity.pager.setCurrentItem(1);
            break;
        case R.id.linear3:// 晒单有礼
            intent = new Intent(getActivity(), ShareOrderActivity.class);
            startActivity(intent);
            break;
        case R.id.linear4:// 充值活动
            if (UserUtils.isLogin(getActivity())) {
                intent = new Intent(getActivity(), TopUp.class);
                startActivity(intent);
            } else {
                T("还未登录，请先登录");
            }
            break;
        case R.id.rela1://10元专区
            MainActivity.pager.setCurrentItem(2);
            break;
        }
    }

    /**
     * desc:添加购物车
     * 
     * @param bean
     */
    private void addGouwuche(MainHotBean bean, int number) {
        boolean flag = PrductDbUtlis.save(number, (int) bean.getAllNeed(), bean.getProductName(),
                UserUtils.getUserId(getActivity()), // 登录用户id
                bean.getHeadImage(), (int) bean.getCurrentBuyCount(), (int) bean.getSpellbuyProductId(),
                bean.getProductName(), bean.getProductType(), (int) bean.getProductId());
        if (!flag) {
            T("购物车已满");
        }
        if (mOnChange != null) {
            mOnChange.updata();
        }
    }

    currentItemListener mCurrentItemListener;
    OnChangeCartListener mOnChange;

    public void setCurrentItemListener(currentItemListener c) {
        mCurrentItemListener = c;

    }

    @Override
    public void onAttach(Activity activity) {
        try {
            mOnChange = (OnChangeCartListener) activity;
        } catch (Exception e) {
        }
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        if (UserUtils.isLogin(getActivity())) {
            getMaxMessage();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // the banner's timer stops with the view; a new view starts its own when its banner arrives
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 获取最新消息id，更新未读消息角标
     */
    private void getMaxMessage() {
        final int saveMaxId = UserUtils.getDataInt(getActivity(), "maxid");
        String url = Constants.BASE_URL + HttpRequestType.GGG.getUrlPath();
        AlexHttpUtils.HttpGet(1, url, new HttpCallBack() {

            @Override
            public void onSucess(String result, int what) {
                boolean flag = AlexJsonUtils.CommonParse(result);
                if (flag) {
                    String lstr = JSON.parseObject(result).getString("object");
                    if (!TextUtils.isEmpty(lstr)) {
                        ArrayList<MessageBean> list = (ArrayList<MessageBean>) JSON.parseArray(lstr,
                                MessageBean.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (currentMaxId <= list.get(i).getTitle_id()) {
                                    currentMaxId = list.get(i).getTitle_id();
                                }
                            }
                        }
                    }
                }
                if (currentMaxId > saveMaxId) {
                    bv.setBadgeCount(currentMaxId - saveMaxId);
                } else {
                    bv.setBadgeCount(0);
                }
            }

            @Override
            public void onFailed(String msg, int what) {
            }
        });
    }
}
