package com.obdera.accmobile.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.HomeBaseAdapter;
import com.obdera.accmobile.home.adapter.StarTeacherAdapter;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.request.StarTeacherRequest;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 老师风采：类目下的老师，点开为老师介绍网页
 */
public class TeacherFragment extends ColumnListFragment<Teacher> {

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected HomeBaseAdapter<Teacher> createAdapter() {
        StarTeacherAdapter adapter = new StarTeacherAdapter();
        adapter.setOnItemClickListener(new StarTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Teacher teacher = items.get(position);
                PubH5DetailAcitivty.openPage(getActivity(), teacher.getUrl(), teacher.getName(), false);
            }
        });
        return adapter;
    }

    @Override
    protected HomeRequest<Teacher> createRequest(ResponseCallback<Teacher> callback) {
        return new StarTeacherRequest<>(ApiRequestType.GET_START_TEACHER, callback);
    }
}
