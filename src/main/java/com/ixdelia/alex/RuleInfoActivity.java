/*
 * Shows the records a product's computed result is derived from, together with the calculation
 * itself. getData posts the product id from the intent and keeps the intent's "all" count in
 * allneed. onSucess rebuilds data from the response's head, body and foot arrays, each reversed,
 * and adds each body entry's time, read as a digit-string number, into timeall before notifying
 * the adapter. The adapter then draws position 5 as the formula row and position 55 as the cutoff
 * row, and tints the rows in between. Pull-down refresh repeats the same request and replaces the
 * list each time.
 */
package com.ixdelia.alex;

import com.ixdelia.Constants;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.bean.RuleBean;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.alex.widget.BaseDialog;
import com.ixdelia.common.HttpRequestType;

import java.util.ArrayList;
import java.util.Collections;

public class RuleInfoActivity extends AlexBaseActivity implements com.ixdelia.alex.utils.AlexHttpUtils.HttpCallBack {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listview;
    private CommonAdapter<RuleBean> adapter;
    private ArrayList<RuleBean> data;
    /**
     * Total participation count from the "all" intent extra; it is the divisor in the position 5
     * formula, and it defaults to 0 when the extra is absent, which makes that modulo throw
     * ArithmeticException.
     */
    private long allneed;
    private ArrayList<RuleBean> bodyList;
    private ArrayList<RuleBean> footList;
    private ArrayList<RuleBean> headerList;

    /**
     * Sum of the digit strings of all body times, rebuilt from zero on each successful response.
     */
    private long timeall = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_info);
        ViewUtils.inject(this);
        initListView();
        // Shows the refresh indicator for the first load; onSucess ends it with onRefreshComplete.
        listview.setRefreshing(true);
        getData();
    }

    private void getData() {
        // allneed is read again on every request, including refreshes.
        allneed = getIntent().getLongExtra("all", 0);
        String url = Constants.BASE_URL
                + HttpRequestType.getRule.getUrlPath();
        RequestParams params = new RequestParams();
        params.addBodyParameter("productId", getIntent()
                .getStringExtra("id"));
        // This activity is its own callback; the what code 0 is not checked in onSucess.
        com.ixdelia.alex.utils.AlexHttpUtils.HttpPost(0, params, url, RuleInfoActivity.this);
    }

    private void initListView() {
        data = new ArrayList<RuleBean>();
        adapter = new CommonAdapter<RuleBean>(this, data,
                R.layout.listview_rule_item) {

            @Override
            public void convert(CommonViewHolder holder, RuleBean t,
                    int position) {
                LinearLayout linear_content = holder.getView(R.id.linear_content);
                LinearLayout linear_jiezhi = holder.getView(R.id.linear_jiezhi);
                LinearLayout linear_guize = holder.getView(R.id.linear_guize);
                TextView tv1 = holder.getView(R.id.tv1);
                TextView tv2 = holder.getView(R.id.tv2);
                TextView tv3 = holder.getView(R.id.tv3);
                TextView tv4 = holder.getView(R.id.tv4);
                TextView tv_qiuhe = holder.getView(R.id.tv_qiuhe);
                TextView tv_quyu = holder.getView(R.id.tv_quyu);
                TextView tv_jieguo = holder.getView(R.id.tv_jieguo);
                TextView tv_jiexiao_time = holder.getView(R.id.tv_jiexiao_time);
                
                String time_all = t.getDate();
                // A date is expected as a day part and a time part separated by one space; any
                // other shape skips these four text views.
                String[] dates = time_all.split(" ");
                if (dates.length == 2) {
                    tv1.setText(dates[0]);
                    // Worked example: a time part of 10:20:30.123 becomes 10:20:30:123 for display
                    // and 102030123 as the digit string shown in tv3.
                    dates[1] = dates[1].replaceFirst("\\.", ":");
                    String yiju = dates[1].replaceAll(":", "");
                    tv2.setText(dates[1]);
                    tv3.setText(yiju);
                    tv4.setText(t.getUserNmae());
                }
                
                if(position==5){
                    //position为5时显示计算规则
                    tv_qiuhe.setText(new StringBuilder("1、求和：").append(timeall).toString());
                    // Worked example: timeall 123456789 and allneed 100 give remainder 89 and
                    // result 10000090.
                    long yushu = timeall % allneed;
                    tv_quyu.setText(new StringBuilder("2、取余：").append(timeall).append("（50条时间记录之和）\n      %").append(allneed).append("（本商品总需参与人次） =").append(yushu).append("（余数）").toString());
                    long res = yushu+10000001;
                    tv_jieguo.setText(new StringBuilder("3、计算结果：").append(yushu).append("（余数）+10000001=").append(res).toString());
                    linear_guize.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.VISIBLE);
                    linear_content.setBackgroundColor(getResources().getColor(R.color.alex_yellow_color));
                    linear_jiezhi.setVisibility(View.GONE);
                }else if(position==55){
                    //当position为55时截至
                    tv_jiexiao_time.setText("截至揭晓时间："+t.getDate());
                    linear_content.setVisibility(View.VISIBLE);
                    linear_jiezhi.setVisibility(View.VISIBLE);
                    linear_guize.setVisibility(View.GONE);
                    linear_content.setBackgroundColor(getResources().getColor(R.color.white));
                }else if (5<=position&&position<=55) {
                    //当position为大于5小于55的
                    linear_guize.setVisibility(View.GONE); 
                    linear_jiezhi.setVisibility(View.GONE); 
                    linear_content.setVisibility(View.VISIBLE);
                    linear_content.setBackgroundColor(getResources().getColor(R.color.alex_yellow_color));
                }else {
                    linear_guize.setVisibility(View.GONE); 
                    linear_jiezhi.setVisibility(View.GONE); 
                    linear_content.setVisibility(View.VISIBLE);
                    linear_content.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };
        listview.setAdapter(adapter);
        // Only pull-down is enabled; each pull sends the request again through getData.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    @OnClick({R.id.linear_gongshi, R.id.linear_exit})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.linear_exit:
            finish();
            break;
        case R.id.linear_gongshi: {
            // Each tap builds a new dialog; its confirm area only dismisses that instance.
            final BaseDialog bd = new BaseDialog(this, R.style.BaseDialog,
                    R.layout.dialog_rule_layout);
            LinearLayout confirm = (LinearLayout) bd
                    .findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd.dismiss();
                }
            });
            bd.show();
            break;
        }
        }
    }

    @Override
    public void onSucess(String result, int what) {
        boolean flag = AlexJsonUtils.CommonParse(result);
        if (flag) {
            // The list payload sits under "object" and is handled only when CommonParse accepts
            // the whole response and that object exists.
            JSONObject json = JSON.parseObject(result).getJSONObject("object");

            if (null != json) {
                // Resetting the sum and clearing data here makes each response replace the list
                // rather than extend it.
                timeall = 0;
                if (isListNotEmpty(bodyList)) {
                    bodyList.clear();
                }
                if (isListNotEmpty(footList)) {
                    footList.clear();
                }
                if (isListNotEmpty(headerList)) {
                    headerList.clear();
                }

                if (isListNotEmpty(data)) {
                    data.clear();
                }

                // Each part is reversed on its own and then joined head, body, foot; for example,
                // head [a,b] and body [c,d] end up as b, a, d, c.
                headerList = (ArrayList<RuleBean>) JSON.parseArray(
                        json.getString("head"), RuleBean.class);
                bodyList = (ArrayList<RuleBean>) JSON.parseArray(
                        json.getString("body"), RuleBean.class);
                footList = (ArrayList<RuleBean>) JSON.parseArray(
                        json.getString("foot"), RuleBean.class);

                if (isListNotEmpty(bodyList)) {
                    Collections.reverse(bodyList);
                }
                if (isListNotEmpty(footList)) {
                    Collections.reverse(footList);
                }
                if (isListNotEmpty(headerList)) {
                    Collections.reverse(headerList);
                }

                data.addAll(headerList);
                data.addAll(bodyList);
                data.addAll(footList);
                
                // The sum is finished before notifyDataSetChanged, so the position 5 row is drawn
                // with the new total; entries whose digit string fails to parse show a toast and
                // are left out.
                for(int i=0;i<bodyList.size();i++){
                
                    String time_all = bodyList.get(i).getDate();
                    String[] dates = time_all.split(" ");
                    if (dates.length == 2) {
                        dates[1] = dates[1].replaceFirst("\\.", ":");
                        String yiju = dates[1].replaceAll(":", "");
                        try {
                            timeall += Long.valueOf(yiju);
                        } catch (NumberFormatException e) {
                            T("强转错误");
                        }
                    }
                }
                
                adapter.notifyDataSetChanged();
                // Ends the refresh indicator started in onCreate or by a pull.
                listview.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFailed(String msg, int what) {

    }
}
