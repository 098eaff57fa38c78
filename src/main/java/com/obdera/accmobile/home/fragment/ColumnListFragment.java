package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.adapter.HomeBaseAdapter;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目页（HomeMainActivity）里的列表页：按参数 thirdColumnID 请求列表，显示在 RecyclerView 中；
 * 加载中、无内容和失败时显示提示文字，点提示重新加载。
 */
public abstract class ColumnListFragment<T> extends BaseFragment {

    protected final List<T> items = new ArrayList<>();
    protected String columnId;
    protected String columnUrl;
    private HomeBaseAdapter<T> adapter;
    private TextView tipView;

    protected abstract HomeBaseAdapter<T> createAdapter();

    /** 本页的请求，参数 disID 为类目 id */
    protected abstract HomeRequest<T> createRequest(ResponseCallback<T> callback);

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        setContentView(R.layout.home_fragment_list);
        Bundle args = getArguments();
        if (args != null) {
            columnId = args.getString("thirdColumnID");
            columnUrl = args.getString("columnUrl");
        }
        RecyclerView list = (RecyclerView) findView(R.id.rv_home_list);
        tipView = (TextView) findView(R.id.tv_home_list_tip);
        list.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setData(items);
        list.setAdapter(adapter);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        tipView.setText("拼命加载中");
        tipView.setVisibility(View.VISIBLE);
        HomeRequest<T> request = createRequest(new ResponseCallback<T>() {
            @Override
            public void onResponse(ApiResponse<T> response) {
                if (!isAdded()) {
                    return;
                }
                List<T> data = response.getData();
                if (response.isSuccess() && data != null && data.size() > 0) {
                    items.clear();
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setText(response.isSuccess() ? "暂时没有内容" : "网络不给力啊，点击再试一次吧");
                }
            }
        });
        request.getParams().put("disID", columnId == null ? "" : columnId);
        request.execute();
    }
}
