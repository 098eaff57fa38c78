package com.obdera.accmobile.course.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.FreeVideoListRequest;
import com.obdera.accmobile.home.adapter.HomeFreeCourseAdapter;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-course column of the home page: the column's free videos; a tap plays one full screen.
 */
public class FreeCourseFragment extends BaseFragment {

    private final List<CourseWare> videos = new ArrayList<>();
    private HomeFreeCourseAdapter adapter;
    private TextView tipView;
    private String columnId;

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        setContentView(R.layout.home_fragment_list);
        if (getArguments() != null) {
            columnId = getArguments().getString("thirdColumnID");
        }
        RecyclerView list = (RecyclerView) findView(R.id.rv_home_list);
        tipView = (TextView) findView(R.id.tv_home_list_tip);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeFreeCourseAdapter();
        adapter.setCourses(videos);
        adapter.setOnItemClickListener(new HomeFreeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= videos.size()) {
                    return;
                }
                CourseWare video = videos.get(position);
                Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                intent.putExtra("title", video.getTitle());
                intent.putExtra("url", video.getUrl());
                intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                startActivity(intent);
            }
        });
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
        CourseRequestType type = CourseRequestType.FREE_VIDEO_LIST;
        type.addParam("disID", columnId == null ? "" : columnId);
        type.addParam("startIndex", "0");
        type.addParam("endIndex", "50");
        type.addParam("courseID", "");
        type.addParam("teacherID", "");
        type.addParam("year", "");
        new FreeVideoListRequest<>(type, new ResponseCallback<CourseWare>() {
            @Override
            public void onResponse(ApiResponse<CourseWare> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    videos.clear();
                    videos.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setText(response.isSuccess() ? "暂时没有内容" : "网络不给力啊，点击再试一次吧");
                }
            }
        }).execute();
    }
}
