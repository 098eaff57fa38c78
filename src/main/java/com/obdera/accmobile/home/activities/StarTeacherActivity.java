package com.obdera.accmobile.home.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.StarTeacherAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.StarTeacherRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 网校名师的全部老师（extra "columnBean" 为首页的名师模块），点老师打开介绍网页
 */
public class StarTeacherActivity extends BaseModelActivity {

    private final List<Teacher> teachers = new ArrayList<>();
    private StarTeacherAdapter adapter;
    private ColumnBean column;

    @Override
    protected void setContentLayout() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new StarTeacherAdapter();
        adapter.setData(teachers);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void initData() {
        column = (ColumnBean) getIntent().getSerializableExtra("columnBean");
        titleBar.setTitle(column != null && column.getTitle() != null ? column.getTitle() : "网校名师");
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(new StarTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Teacher teacher = teachers.get(position);
                String url = teacher.getUrl();
                if (url != null && url.length() > 0 && !"null".equals(url)) {
                    PubH5DetailAcitivty.openPage(StarTeacherActivity.this, url, teacher.getName(), false);
                } else {
                    Toast.makeText(StarTeacherActivity.this, "暂无老师信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiRequestType api = ApiRequestType.GET_START_TEACHER;
        api.put("startIndex", "0");
        api.put("endIndex", "100");
        api.put("disID", column == null ? "" : column.getDisId());
        new StarTeacherRequest<>(api, new ResponseCallback<Teacher>() {
            @Override
            public void onResponse(ApiResponse<Teacher> response) {
                hideLoading();
                List<Teacher> data = response.getData();
                if (data != null && data.size() > 0) {
                    teachers.clear();
                    teachers.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    showErrorView();
                }
            }
        }).execute();
    }

    @Override
    protected void reload() {
        loadData();
    }
}
