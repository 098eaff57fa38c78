package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.WebcastAdapter;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.parser.FollowLiveParser;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播：已关注和已购买的直播，点开为直播详情
 */
public class MyLiveClassActivity extends BaseModelActivity {

    private final List<WebCastBean> lives = new ArrayList<>();
    private WebcastAdapter adapter;

    @Override
    protected void setContentLayout() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WebcastAdapter();
        adapter.setData(lives);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("我的直播");
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(new WebcastAdapter.OnWebcastClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MyLiveClassActivity.this, WebcastDetailActivity.class);
                intent.putExtra("webCastBean", lives.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        HomeApi api = HomeApi.GET_MYZBCOURSE;
        api.put("userID", AppState.getUserId());
        new HomeRequest<WebCastBean>(api, new ResponseCallback<WebCastBean>() {
            @Override
            public void onResponse(ApiResponse<WebCastBean> response) {
                hideLoading();
                List<WebCastBean> data = response.getData();
                if (data != null && data.size() > 0) {
                    lives.clear();
                    lives.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmpty();
                }
            }
        }) {
            @Override
            public BaseParser<WebCastBean> createParser() {
                return new FollowLiveParser<>();
            }
        }.execute();
    }

    @Override
    protected void reload() {
        loadData();
    }
}
