/*
 * Lists notices fetched once from the server when the screen opens, and opens a web page for the
 * tapped notice. onCreate binds views, builds the adapter over the shared data list, shows the
 * loading dialog and starts the GET request. The success handler appends parsed MessageBean items,
 * records the highest title id in stored user data and refreshes the list. Both outcomes close the
 * dialog. Pull-to-refresh is switched off, so the list holds only that first load.
 */
package com.ixdelia.alex;

import com.ixdelia.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.bean.MessageBean;
import com.ixdelia.alex.utils.AlexJsonUtils;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.HttpRequestType;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends AlexBaseActivity {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listview;
    private CommonAdapter<MessageBean> adapter;
    private ArrayList<MessageBean> data;
    private int page = 0;
    /**
     * Highest title_id seen so far; it starts at 0 and only grows, since each incoming item is
     * compared against it.
     */
    private int maxid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // ViewUtils.inject fills the @ViewInject listview field and binds the @OnClick handler, so
        // it must run before initListView touches listview.
        ViewUtils.inject(this);
        initListView();
        showDialog("获取数据中");
        getData();
    }

    private void getData() {
        String url = Constants.BASE_URL
                + HttpRequestType.GGG.getUrlPath();
        // The what code 1 comes back in both callbacks but is not checked here.
        com.ixdelia.alex.utils.AlexHttpUtils.HttpGet(1, url, new com.ixdelia.alex.utils.AlexHttpUtils.HttpCallBack() {

            @Override
            public void onSucess(String result, int what) {
                // Items are read from the "object" field only when CommonParse accepts the
                // response; a rejected response or a parse exception leaves the list unchanged but
                // still closes the dialog.
                boolean flag = AlexJsonUtils.CommonParse(result);
                if (flag) {
                    String lstr = JSON.parseObject(result).getString("object");
                    if (!TextUtils.isEmpty(lstr)) {
                        try {
                            ArrayList<MessageBean> list = (ArrayList<MessageBean>) JSON
                                    .parseArray(lstr, MessageBean.class);
                            if (null != list && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Items are appended rather than swapped in; for example, ids
                                    // 3, 7 and 5 add three rows and leave maxid at 7.
                                    data.add(list.get(i));
                                    if (maxid <= list.get(i).getTitle_id()) {
                                        maxid = list.get(i).getTitle_id();
                                    }
                                }
                                // The stored maxid is written only when the response held at least
                                // one item.
                                UserUtils.setDataInt(MessageActivity.this,
                                        "maxid", maxid);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                dissmiss();
            }

            @Override
            public void onFailed(String msg, int what) {
                dissmiss();
            }
        });
    }

    private void initListView() {
        data = new ArrayList<MessageBean>();
        adapter = new CommonAdapter<MessageBean>(this, data,
                R.layout.listview_gonggao_item) {

            @Override
            public void convert(CommonViewHolder holder, MessageBean t,
                    int position) {
                TextView tv = holder.getView(R.id.tv_name);
                // A missing title shows as an empty row rather than the text null.
                tv.setText(t.getTitle_title() != null ? t.getTitle_title() : "");
            }
        };
        listview.setAdapter(adapter);
        // With refresh disabled, the two empty refresh callbacks below are not expected to run.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The pull-to-refresh list counts its leading header row in click positions, so
                // the first message arrives as 1 and maps to data index 0.
                position -= 1;
                String url = Constants.BASE_URL
                        + HttpRequestType.MessageInfo.getUrlPath();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", data.get(position).getTitle_id() + "");
                // The message id reaches the detail page only through the URL query opened in
                // Wangye.
                url += "?id=" + data.get(position).getTitle_id();
                // Wangye receives the full URL, for example the base URL plus the message path
                // plus ?id=7, under the extra key productDetail.
                Intent intent = new Intent(MessageActivity.this,
                        com.ixdelia.activity.Wangye.class);
                intent.putExtra("productDetail", url);
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.linear_exit)
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.linear_exit:
            finish();
            break;
        default:
            break;
        }
    }
}
