/*
 * Shows a horizontal list of teachers for a column, with a title and a "more" link that opens the
 * full teacher page for the same column. bindData reuses teachers already stored on the column.
 * Otherwise it requests them from the server when online, or reads the cache for the column's
 * district id when offline. A failed or empty response also falls back to that cache. Any list
 * that gets shown is stored back on the column; when neither source yields teachers, the list is
 * hidden and the error view offers a retry.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StarTeacherActivity;
import com.obdera.accmobile.home.adapter.StarTeacherAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.TeacherParser;
import com.obdera.accmobile.home.net.request.StarTeacherRequest;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * <p>类描述：网校名师</p>
 */
public class StarTeacherHolder extends BaseItemHolder {
    private Context context;
    private RecyclerView recyclerView;
    private TextView nameView;
    private TextView moreView;
    private StarTeacherAdapter teacherAdapter;
    /**
     * Teachers taken from the column's stored data in bindData.
     */
    private List<Teacher> teachers;
    private LoadingHelper loadingHelper;
    private FrameLayout rootLayout;
    /**
     * Set from net_error_tip only in the offline branch of bindData.
     */
    private String errorTip;
    /**
     * Column that was bound last. Callbacks compare against it to drop stale responses.
     */
    private ColumnBean column;

    public StarTeacherHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        nameView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        teacherAdapter = new StarTeacherAdapter();
        recyclerView.setAdapter(teacherAdapter);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ZhugeTracker.trackEventWithProperty("点击-首页-网校名师", "更多", "nil");
                Intent intent = new Intent(context, StarTeacherActivity.class);
                // The column is passed along so the full page lists the same column's teachers.
                intent.putExtra("columnBean", column);
                context.startActivity(intent);
            }
        });
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new LoadingHelper(context);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams loadingLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        rootLayout.addView(loadingHelper.getLoadingView().getView(), loadingLp);
        rootLayout.addView(loadingHelper.getErrorView().getView(), loadingLp);
        // The loading view appears from construction when online, before any bind. It is hidden
        // when a response arrives or when teachers are shown.
        boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
        if (isNetworkConnected) {
            loadingHelper.showLoading();
        }
    }

    private void showErrorState() {
        recyclerView.setVisibility(View.GONE);
        loadingHelper.showError(errorTip);
        // The retry requests the bound column's teachers again.
        loadingHelper.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                requestTeachers();
            }
        });
    }

    private void showTeachers(final List<Teacher> teachers) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingHelper.hideError();
        loadingHelper.hideLoading();
        // Storing the list on the column lets the next bindData show it without a request.
        column.setData(teachers);
        teacherAdapter.setData(teachers);
        teacherAdapter.notifyDataSetChanged();
        // The listener is rebound with each list, so positions index into the list just shown.
        bindItemClick(teachers);
    }

    private void bindItemClick(final List<Teacher> teachers) {
        teacherAdapter.setOnItemClickListener(new StarTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions out of range or holding a null entry are ignored.
                if (teachers != null && teachers.size() > position && teachers.get(position) != null) {
                    Teacher teacher = teachers.get(position);

                    String url = teachers.get(position).getUrl();
                    // A URL is treated as missing when it is null, empty or the literal text
                    // "null".
                    if (url != null && !"null".equals(url) && url.length() != 0) {
                        ZhugeTracker.trackEventWithProperty("点击-首页-网校名师", "教师姓名", teacher.getName());
                        Intent intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
                        intent.putExtra("url", teacher.getUrl());
                        intent.putExtra("title", teacher.getName());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "暂无老师信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void requestTeachers() {
        // Requests indices 0 to 10 for the column's district id.
        RequestParams params = ApiRequestType.GET_START_TEACHER;
        params.addParam("startIndex", "0");
        params.addParam("endIndex", "10");
        params.addParam("disID", column.getDisId());
        final ColumnBean requestedColumn = column;
        StarTeacherRequest<Teacher> request = new StarTeacherRequest<>(params, new ResponseCallback<Teacher>() {
            @Override
            public void onResponse(ApiResponse<Teacher> response) {
                // Responses for a column that is no longer bound are dropped before any view
                // changes, including the loading view.
                if (requestedColumn != column) {
                    return;
                }
                loadingHelper.hideLoading();
                if (response.isSuccess()) {
                    List<Teacher> teachers = response.getResult();
                    if (teachers != null && teachers.size() > 0) {
                        showTeachers(teachers);
                    } else {
                        // An empty success and a failure both fall back to the cache.
                        loadCachedTeachers();
                    }
                } else {
                    loadCachedTeachers();
                }
            }
        });
        request.execute();
    }

    private void loadCachedTeachers() {
        // Uses the same district-id cache key as the request's disID.
        String cachedValue = CourseDataHelper.getCachedData(column.getDisId());
        List<Teacher> cachedTeachers = TeacherParser.parseTeachers(cachedValue);
        // The error view appears only when the cache also has nothing.
        if (cachedTeachers == null || cachedTeachers.size() == 0) {
            showErrorState();
        } else {
            showTeachers(cachedTeachers);
        }
    }

    @Override
    public void bindData(int position, ColumnBean columnBean) {
        column = columnBean;
        // The concatenation turns a null title into the text "null" rather than passing null to
        // setText.
        nameView.setText("" + column.getTitle());
        teachers = (List<Teacher>) column.getData();
        // A stored non-empty list is shown directly. Null or empty data triggers a load.
        if (teachers != null && teachers.size() > 0) {
            showTeachers(teachers);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestTeachers();
            } else {
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadCachedTeachers();
            }
        }
    }
}
