/*
 * Shows the teacher's classes in a horizontal list, and tapping a class opens PersonalQRActivity
 * for that course's QR code. When the network is available, loadData shows a spinner and requests
 * GET_MY_CLASS. A successful response replaces classList; a failed one keeps whatever list was
 * already held. Both outcomes then call showClasses. showClasses hides the spinner and either
 * binds the list to the adapter or shows an empty state whose image and text depend on network
 * availability.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.school.adapter.TeacherClassAdapter;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 老师二维码
 */
public class SchoolClassesActivity<S> extends BaseModelActivity implements
        View.OnClickListener {


    //view
    //班级列表
    private RecyclerView classesView;
    //adapter
    private TeacherClassAdapter adapter;
    //接口请求
    private SchoolDataRequest classListRequest;
    //班级数据
    private List<TeacherClassList.ClassListEntity> classList;

    /**
     * 加载班级
     */
    private void loadClasses() {
        // On success the first data element is read as a TeacherClassList, and its classes replace
        // classList.
        classListRequest = new SchoolDataRequest<>(SchoolApi.GET_MY_CLASS, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess() && response.getData() != null) {
                    List content = response.getData();
                    TeacherClassList teacherClassList = (TeacherClassList) content.get(0);
                    classList = teacherClassList.getClassList();
                    showClasses();
                } else {
                    // On failure classList keeps its previous value. A first-load failure
                    // therefore shows the empty state, while a later one redisplays the old
                    // classes.
                    showClasses();
                }
            }
        });
        // The "type" parameter is "2" when AppState.isNetworkReady() is true and "1" otherwise.
        classListRequest.getParams().put("type", AppState.isNetworkReady() ? "2" : "1");
        classListRequest.execute();
    }

    /**
     * 展示数据
     */
    private void showClasses() {
        // Called on both the success and failure paths, so the spinner from loadData is always
        // dismissed here.
        hideLoading();
        // 无数据
        if (classList == null || classList.size() == 0) {
            classesView.setVisibility(View.GONE);
            showEmptyState();
        } else {
            classesView.setVisibility(View.VISIBLE);
            hideErrorView();


            // The first display sets up the horizontal layout manager, adapter and click listener.
            // Later displays only swap the data and call refresh.
            if (adapter == null) {
                // 设置布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                classesView.setLayoutManager(layoutManager);
                adapter = new TeacherClassAdapter(this);
                adapter.setClasses(classList);
                classesView.setAdapter(adapter);
                //item点击（二维码跳转）
                adapter.setOnItemClickListener(new TeacherClassAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //二维码跳转
                        Intent intent = new Intent(SchoolClassesActivity.this, PersonalQRActivity.class);
                        // The listener reads classList at click time, so a position indexes the
                        // list most recently set on the adapter. The QR page receives courseID,
                        // courseName and from="school".
                        intent.putExtra("courseID", classList.get(position).getCourseID());
                        intent.putExtra("courseName", classList.get(position).getClassName());
                        intent.putExtra("from", "school");
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            } else {
                adapter.setClasses(classList);
                adapter.refresh();
            }
        }
    }


    /**
     * 显示行内空提示
     */
    private void showEmptyState() {
        // The empty state picks its image and text by rechecking the network. Offline shows "无网络",
        // and online with no classes shows "暂无二维码".
        showErrorView();
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            errorView.showNoNetImage();
            errorView.setErrorText("无网络");
        } else {
            errorView.showNoDataImage();
            errorView.setErrorText("暂无二维码");
        }
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_school_classes);

    }


    @Override
    protected void findViews() {
        classesView = (RecyclerView) findViewById(R.id.rcl_classses);
    }

    @Override
    protected void setListeners() {
        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        topBar.getTitleView().setText("二维码签到");
    }

    @Override
    public void onClick(View v) {
        // Only records the tap with ViewClickTracker. The switch has no cases, so no view id
        // triggers anything further.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void loadData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            loadClasses();
        } else {
            // Offline, no request is made and showClasses redisplays the current list. On a first
            // load that list is null, so the no-network state appears.
            showClasses();
        }
    }

}
