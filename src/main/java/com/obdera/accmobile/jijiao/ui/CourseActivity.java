/*
 * Shows the chapters and lessons of one subject for the signed-in user in an expandable list,
 * reading cached data first and then asking the server. Each resume calls refreshCourses, which
 * fills the courses field from CourseDao and, when the network is up, starts a request whose
 * callbacks post message 1001 or 1002 to the handler. The handler turns either message into a list
 * update and falls back to the cache when the server gave nothing. The courses field is shared by
 * the cache loader, the request callback and the adapter update, so whichever wrote it last is
 * what gets shown.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseExpandableAdapter;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.net.UserStudyCourseRequest;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 课程选择界面
 */
public class CourseActivity extends BaseModelActivity {

    /**
     * Last loaded chapter list; loadCachedCourses, the request callback and updateAdapter all
     * replace or read it, and every reader checks it for null and emptiness first.
     */
    private ArrayList<LessonChapter> courses = new ArrayList<>();
    private EListView listView;
    private CourseExpandableAdapter adapter;
    /**
     * Built in createHandler; network callbacks post 1001 for success or 1002 for failure to it,
     * so list updates run on the thread that created it.
     */
    private Handler handler;

    /** 当前科目 */
    private NavItem subject = new NavItem();

    /**
     * With a cache, the cached rows are shown at once and refreshed in the background when online.
     * Without one, it requests when online and otherwise only toasts, leaving the list as it was.
     */
    private void refreshCourses() {
        if (loadCachedCourses()) {
            updateAdapter();
            if (NetworkUtil.isNetworkAvailable(this)) {
                requestCourses();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                requestCourses();
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }
    }

    /**
     * Replaces courses with the rows cached for the current user id and the subject's subtitle,
     * returning true only for a non-empty list. A null subject returns false without touching
     * courses.
     */
    private boolean loadCachedCourses() {
        if (subject == null) {
            return false;
        }
        courses = CourseDao.getCourseClasses(UserPrefs.getUid(), subject.getSubtitle());
        return courses != null && courses.size() > 0;
    }

    private void requestCourses() {
        if (subject == null) {
            return;
        }
        // Shows the refresh spinner; refreshComplete in the handler hides it again on either
        // outcome.
        listView.startRefresh(); // 先展示圈圈
        UserStudyCourseRequest r = new UserStudyCourseRequest(this, subject,
                new ResultCallback<ArrayList<LessonChapter>>() {
                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onSuccess(ArrayList<LessonChapter> t) {
                        // Stored before posting so the handler sees it; an empty list is answered
                        // there with a cache fallback.
                        courses = t;
                        handler.sendEmptyMessage(1001);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(1002);
                    }
                });
        // Queued under requestTag, so cancelRequests(requestTag) in initData can drop it.
        BaseApplication.getInstance().addRequest(r, requestTag);
    }

    /**
     * Null or empty courses only toasts and keeps the old rows. The adapter is built once; later
     * calls hand it the new list and notify it.
     */
    private void updateAdapter() {
        if (courses == null || courses.size() <= 0) {
            ToastUtil.showToast(context, "获取数据失败");
            return;
        }
        if (adapter != null) {
            adapter.setGroups(courses);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CourseExpandableAdapter(context, courses, false);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        listView = (EListView) findViewById(R.id.cwareListView);
        titleBar.getTitleView().setText("课程选择");
        titleBar.getRightView().setText("记录");
        titleBar.getRightView().setVisibility(View.GONE);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    /**
     * Looks up the tapped LessonItem from the adapter; only a getVideoUrl() value of "1" opens
     * VideoActivity, with the lesson under "cware" and the subject under "subject". Returning
     * false leaves the click unconsumed.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View view,
                int groupPosition, int childPosition, long id) {
            ViewClickTracker.onChildClick(this, parent, view, groupPosition,
                    childPosition, id);
            LessonItem courseWare = (LessonItem) adapter.getChild(
                    groupPosition, childPosition);
            // 课件已开通才可播放
            if ("1".equals(courseWare.getVideoUrl())) {
                Intent openVideo = new Intent(context, VideoActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("cware", courseWare);
                b.putSerializable("subject", subject);
                openVideo.putExtras(b);
                startActivity(openVideo);
                overridePendingTransition(R.anim.ji_anim_left_in,
                        R.anim.ji_anim_left_out);
            } else {
                ToastUtil.showToast(context, "课程暂未开通,请时常关注");
            }
            return false;
        }
    };

    @Override
    protected void bindListeners() {
        titleBar.getBackView().setOnClickListener(backListener);
        listView.setOnGroupExpandListener(groupExpandListener);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnRefreshListener(new EListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh only re-requests; offline it calls stopRefresh itself,
                        // since no handler message will arrive to end the spinner.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            requestCourses();
                        } else {
                            listView.stopRefresh();
                            ToastUtil.showShortToast(context, "请连接网络");
                        }
                    }

                    @Override
                    public void onLoadMore() {
                    }
                }, UserPrefs.getUid(), "course");
    }

    /**
     * Keeps at most one group open: expanding group 2 of 5 collapses groups 0, 1, 3 and 4.
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        public void onGroupExpand(int groupPosition) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (groupPosition != i) {
                    listView.collapseGroup(i);
                }
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);

        }
    };

    @Override
    protected void afterLoad() {
        // Replaces the default NavItem with the one passed by the caller; if that extra is absent,
        // subject becomes null and both loading paths return early.
        subject = (NavItem) getIntent().getExtras().getSerializable("subject");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the title-bar back button: finish with the exit animation and
        // consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list reloads each time, not only on
        // creation.
        refreshCourses();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ji_course_layout);
    }

    /** 浏览记录 */
    private View.OnClickListener historyListener = new View.OnClickListener() {
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            openHistory();
        }
    };

    /**
     * 打开记录页面
     */
    private void openHistory() {
        Intent i = new Intent(context, HistoryActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    @Override
    protected void initData() {
        Logger.info("info", "release " + requestTag + "'S  request");
        BaseApplication.getInstance().cancelRequests(requestTag);
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        // A successful but empty result is treated like a failure: the cache is
                        // read instead, overwriting courses.
                        listView.refreshComplete();
                        if (courses == null || courses.size() <= 0) {
                            if (loadCachedCourses()) {
                                updateAdapter();
                            } else {
                                ToastUtil.showToast(context, "获取课程失败");
                            }
                        } else {
                            updateAdapter();
                        }
                        break;
                    case 1002:
                        // Any failure shows cached rows if present, otherwise a toast, and the
                        // spinner is stopped either way.
                        listView.refreshComplete();
                        if (loadCachedCourses()) {
                            updateAdapter();
                        } else {
                            ToastUtil.showToast(context, "获取课程失败");
                        }
                        break;
                }
            }
        };
    }
}
