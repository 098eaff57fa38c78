/*
 * Lists majors with their courses in an expandable pull-to-refresh list and opens a course's
 * answer categories when a course is tapped. loadData checks the network, shows loading and asks
 * the presenter built in initVariables. The presenter answers through onDataResult, which stores
 * the majors and either builds the adapter or shows the empty view. The retry button and
 * pull-to-refresh both go back through loadData.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.FaqExpandableAdapter;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.entity.FaqCourseItem;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.accmobile.faq.http.presenter.FaqMajorPresenter;
import com.obdera.accmobile.faq.http.api.FaqApiEndpoints;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

//专业及课程列表
public class FaqMajorActivity extends BaseModelActivity implements ResponseCallback<FaqMajor> {

    private EListView majorList;
    private RequestParams majorRequest;
    private FaqMajorPresenter presenter;
    /**
     * Filled by onDataResult; the child click handler indexes into it by group and child position.
     */
    private List<FaqMajor> majors;
    private FaqExpandableAdapter adapter;

    @Override
    public void onDataResult(ApiResponse<FaqMajor> response) {
        hideEmpty();
        hideLoading();
        majorList.stopRefresh();
        majors = response.getData();
        // Null or empty data shows the empty view with the same failed-to-load message loadData
        // shows when offline.
        if (majors != null && majors.size() > 0) {
            adapter = new FaqExpandableAdapter(this, majors);
            majorList.setAdapter(adapter);
        } else {
            emptyView.setMessage("获取数据失败，请检查网络");
            showEmpty();
        }
    }

    @Override
    protected void findViews() {
        majorList = (EListView) findViewById(R.id.faq_all_major);
    }

    @Override
    protected void setListeners() {
        ExpandableListView.OnChildClickListener childListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // For example, group 0 and child 2 read the third course of the first major.
                FaqCourseItem course = majors.get(groupPosition).getCourses().get(childPosition);
                FaqBoard board = new FaqBoard();
                // A course with an empty id has no board, so only a toast is shown. Otherwise a
                // FaqBoard is built from the course's name and id and sent under the board extra,
                // the same extra FaqCourseActivity uses to open FaqCategoryActivity.
                if (TextUtils.isEmpty(course.getId())) {
                    ToastUtil.show(FaqMajorActivity.this, "该课程暂不提供答疑");
                } else {
                    board.setName(course.getName());
                    board.setId(course.getId());
                    Intent intent = new Intent(context, FaqCategoryActivity.class);
                    intent.putExtra("board", board);
                    startActivity(intent);
                }
                // Returning false tells ExpandableListView the click was not consumed.
                return false;
            }
        };
        majorList.setOnChildClickListener(childListener);

        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });

        majorList.setRefreshListener(new EListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initVariables() {
        majorRequest = FaqApiEndpoints.MAJOR;
        // The major request is used as it is, with no extra parameters put on it.
        presenter = new FaqMajorPresenter(majorRequest, this);
    }

    @Override
    protected void loadData() {
        // When offline, no request is made and the empty view explains why.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            presenter.loadData();
        } else {
            emptyView.setMessage("获取数据失败，请检查网络");
            showEmpty();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.faq_major_activity);
    }
}
