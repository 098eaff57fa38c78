/*
 * Lets a visitor browse the free courses of one region: it fetches the region's subject list,
 * selects a subject, then fetches that subject's chapters and lessons into an expandable list. The
 * region comes from the starting Intent in afterLoad, and createHandler builds the handler before
 * calling refreshCourses. Online, requestSubjects downloads and caches the subjects, selects the
 * first, and chains into requestCourses, whose callbacks post 1001 or 1002 to the handler. Offline
 * or on failure, subjects and courses are read from CourseDao, keyed by the region's area id.
 * Tapping the title opens a subject popup, and a choice there reloads courses the same way.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseExpandableAdapter;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.AreaCourseRequest;
import com.obdera.accmobile.jijiao.net.RegionCallback;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SubjectPopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费浏览课程页面
 */
public class CourseFreeActivity extends BaseModelActivity {

    /**
     * Current chapter list; the cache readers, the request callback and updateCourseList all
     * replace or read it.
     */
    private ArrayList<LessonChapter> courses = new ArrayList<>();
    private EListView listView;
    private CourseExpandableAdapter adapter;
    /**
     * Receives 1001 or 1002 from the course request callbacks; it must exist before any request is
     * sent.
     */
    private Handler handler;

    /** "切换年份"POPUP */
    private SubjectPopup subjectPopup;

    /** 所有科目 */
    private List<NavItem> subjects;

    /** 当前科目 */
    private NavItem subject;

    /** 当前选择的地域 */
    private Region region;

    /** 箭头图片 */
    private Drawable arrowDrawable;
    /**
     * Holds the dialog made by the most recent showLoadingDialog call; each call creates a new
     * one, so hideLoadingDialog dismisses only the latest.
     */
    private LoadingDialog loadingDialog;

    /**
     * When online, it always fetches subjects from the server first. When offline, it uses the
     * cached subject list, keeps an already chosen subject or else takes the first, then shows its
     * cached courses or hides the list.
     */
    private void refreshCourses() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestSubjects();
        } else {
            if (loadCachedSubjects()) {
                if (subject == null) {
                    subject = subjects.get(0);
                }
                // The title shows the subject's getIconUrl() text with the down arrow on its
                // right, the same label the popup choice and the server path set.
                titleBar.getTitleView().setText(subject.getIconUrl());
                titleBar.getTitleView().setCompoundDrawables(null, null, arrowDrawable, null);
                if (hasCachedCourses(subject)) {
                    updateCourseList();
                } else {
                    listView.setVisibility(View.GONE);
                    ToastUtil.showToast(this, "请连接网络");
                }
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }
    }

    private boolean loadCachedSubjects() {
        // Reads the subjects cached for the region's area id into subjects; returns true only when
        // at least one was found.
        subjects = CourseDao.getFreeSubjects(region.getAreaId());
        return subjects != null && subjects.size() > 0;
    }

    private void requestSubjects() {
        // The dialog cannot be dismissed by touch; both the response listener and the error
        // listener hide it.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        String version = DeviceUtil.getVersionName(this);
        String timeStr = DateUtil.formatDate(new Date());
        // pkey is the MD5 of the fixed prefix followed by the agent id, area id, platform "1", app
        // version and the formatted current time, which are the same values sent as plain
        // parameters. For example, id "7" and area "20" hash prefix + "7" + "20" + "1" + version +
        // time.
        String pkey = Md5Util.getMD5("YOUR_PKEY_SALT" + region.getId()
                + region.getAreaId() + "1" + version + timeStr);
        params.put("agentID", region.getId());
        params.put("areaId", region.getAreaId());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", timeStr);
        params.put("version", version);
        // Parameters go into the query string of a GET request, not into a body.
        String url = StringUtil.appendParams("http://api.example/mobileapi/Area/GetAreaStudy", params);
        StringRequestWithBody stringRequestWithBody = new StringRequestWithBody(
                Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            // Only code "1" counts as success; any other code, an empty
                            // subjectList or a JSON error falls back to the cache.
                            if (code.equals("1")) {
                                JSONArray areaArray = jsonObject
                                        .getJSONArray("subjectList");
                                if (areaArray.length() > 0) {
                                    // Cached subjects for this area are deleted before parsing, so
                                    // the cache is rebuilt from this response alone as each item
                                    // is saved.
                                    CourseDao.deleteFreeSubjects(region
                                            .getAreaId());
                                    subjects = new ArrayList<>();
                                    for (int i = 0; i < areaArray.length(); i++) {
                                        JSONObject subObj = areaArray
                                                .getJSONObject(i);
                                        // This local shadows the field, so the current subject
                                        // stays unchanged inside the loop.
                                        NavItem subject = new NavItem();
                                        subject.setShowOrder(subObj
                                                .optString("showOrder"));
                                        subject.setStudyId(subObj
                                                .optString("studyId"));
                                        subject.setStudyName(subObj
                                                .optString("studyName"));
                                        subject.setStudyNeed(subObj
                                                .optString("studyNeed"));
                                        subjects.add(subject);
                                        CourseDao.saveFreeSubject(subject,
                                                region.getAreaId());
                                    }
                                    // A successful fetch always resets the selection to the first
                                    // subject, including after a pull-to-refresh.
                                    subject = subjects.get(0);
                                    titleBar.getTitleView().setText(
                                            subject.getIconUrl());
                                    titleBar.getTitleView().setCompoundDrawables(
                                            null, null, arrowDrawable, null);
                                    // Course loading is chained here, so courses are requested
                                    // only after the subjects have arrived.
                                    requestCourses(subject);
                                } else {
                                    fallbackToCache();
                                }
                            } else {
                                fallbackToCache();
                            }
                        } catch (JSONException e) {
                            fallbackToCache();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingDialog();
                        fallbackToCache();
                    }
                });
        Logger.info(requestTag, "url = " + url);
        BaseApplication.getInstance().addRequest(stringRequestWithBody, requestTag);
    }

    /**
     * This mirrors the offline branch of refresh; it also ends a pull-to-refresh and differs in
     * the toast text.
     */
    private void fallbackToCache() {
        // Ends a pull-to-refresh spinner in case the subject request came from onRefresh.
        listView.refreshComplete();
        if (loadCachedSubjects()) {
            if (subject == null) {
                subject = subjects.get(0);
            }
            titleBar.getTitleView().setText(subject.getIconUrl());
            titleBar.getTitleView().setCompoundDrawables(null, null, arrowDrawable, null);
            if (hasCachedCourses(subject)) {
                updateCourseList();
            } else {
                listView.setVisibility(View.GONE);
                ToastUtil.showToast(context, "获取数据失败");
            }
        } else {
            ToastUtil.showToast(context, "获取数据失败");
        }
    }

    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setTouchCancelable(false);
        loadingDialog.setLoadingText("正在加载...");
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * As a side effect, loads the chapters cached for the region's area and the given subject's
     * subtitle into courses; returns true only for a non-empty list.
     */
    private boolean hasCachedCourses(NavItem subject) {
        courses = CourseDao.getFreeCourseClasses(region.getAreaId(), subject.getSubtitle());
        return courses != null && courses.size() > 0;
    }

    private void requestCourses(NavItem subject) {
        listView.startRefresh(); // 先展示圈圈
        // Stores the subject so the handler's cache fallback looks up the same subject that was
        // requested.
        this.subject = subject;
        AreaCourseRequest r = new AreaCourseRequest(this, subject, region,
                new ResultCallback<ArrayList<LessonChapter>>() {

                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onSuccess(ArrayList<LessonChapter> t) {
                        // Saved before posting 1001 so the handler can check it for emptiness.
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
     * Null or empty courses hides the list and toasts. Otherwise the list is made visible again,
     * since an earlier failure may have hidden it, and the single adapter is built once and then
     * reused.
     */
    private void updateCourseList() {
        if (courses == null || courses.size() <= 0) {
            listView.setVisibility(View.GONE);
            ToastUtil.showToast(context, "获取数据失败");
            return;
        }
        listView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setGroups(courses);
            adapter.notifyDataSetChanged();
        } else {
            // Passes true where CourseActivity passes false to the same adapter.
            adapter = new CourseExpandableAdapter(context, courses, true);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        listView = (EListView) findViewById(R.id.cwareListView);
        titleBar.getRightView().setVisibility(View.GONE);
        // setCompoundDrawables draws nothing without bounds, so the arrow is sized once here to
        // its minimum width and height and reused on every title update.
        arrowDrawable = getResources().getDrawable(
                R.drawable.ji_qiehuannianfen_downward);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
                arrowDrawable.getMinimumHeight());
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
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
                // Same launch as CourseActivity plus "isFree" set to true, still gated on
                // getVideoUrl() being "1".
                b.putBoolean("isFree", true);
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
        // Tapping the title opens or closes the subject popup.
        titleBar.getTitleView().setOnClickListener(subjectClickListener);
        listView.setOnGroupExpandListener(groupExpandListener);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnRefreshListener(new EListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            // Pull-to-refresh re-fetches subjects, not just courses, and so resets
                            // to the first subject; offline it stops the spinner itself.
                            requestSubjects();
                        } else {
                            listView.stopRefresh();
                            ToastUtil.showShortToast(context, "请连接网络");
                        }
                    }

                    @Override
                    public void onLoadMore() {
                    }
                }, UserPrefs.getUid(), "courseFree");
    }

    /**
     * The first tap builds the popup from subjects and marks the first one current; with no
     * subjects loaded it does nothing. Later taps toggle the popup and mark the current
     * subject.
     */
    private View.OnClickListener subjectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (subjectPopup == null) {
                if (subjects == null || subjects.isEmpty()) {
                    return;
                }
                subjectPopup = new SubjectPopup(context, subjects,
                        subjectSelectListener, "user_of_listener");
                subjectPopup.setCurrentSubject(subjects.get(0));
                subjectPopup.showAsDropDown(titleBar.getTitleView());
            } else {
                if (subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                } else {
                    subjectPopup.setCurrentSubject(subject);
                    subjectPopup.showAsDropDown(titleBar.getTitleView());
                }
            }
        }
    };

    /** 科目被选中 */
    private RegionCallback<NavItem> subjectSelectListener = new RegionCallback<NavItem>() {

        @Override
        public void onResult(NavItem result) {
            // The chosen subject updates the title and becomes current at once, before its courses
            // load. Online it requests them; offline it reads the cache or hides the list.
            titleBar.getTitleView().setText(result.getIconUrl());
            titleBar.getTitleView().setCompoundDrawables(null, null, arrowDrawable, null);
            subject = result;
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestCourses(result);
            } else {
                if (hasCachedCourses(result)) {
                    updateCourseList();
                } else {
                    listView.setVisibility(View.GONE);
                    ToastUtil.showToast(context, "请连接网络");
                }
            }
        }

    };

    /**
     * Expanding one group collapses every other; for example, opening group 1 of 3 collapses
     * groups 0 and 2.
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
        // Every loading path dereferences region, so it needs to be non-null by the time
        // refreshCourses runs.
        region = (Region) getIntent().getExtras().get("region");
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
    protected void initData() {
        Logger.info("info", "release " + requestTag + "'S  request");
        // Drops any requests still queued under this screen's requestTag.
        BaseApplication.getInstance().cancelRequests(requestTag);
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        listView.refreshComplete();
                        // An empty server result is treated like a failure and answered from the
                        // cache for the current subject.
                        if (courses == null || courses.size() <= 0) {
                            if (hasCachedCourses(subject)) {
                                updateCourseList();
                            } else {
                                listView.setVisibility(View.GONE);
                                ToastUtil.showToast(context, "获取课程失败");
                            }
                        } else {
                            updateCourseList();
                        }
                        break;
                    case 1002:
                        listView.refreshComplete();
                        // On failure it shows cached courses for the current subject, otherwise it
                        // hides the list and toasts.
                        if (hasCachedCourses(subject)) {
                            updateCourseList();
                        } else {
                            listView.setVisibility(View.GONE);
                            ToastUtil.showToast(context, "获取课程失败");
                        }
                        break;
                }
            }
        };
        // Loading starts here, right after the handler exists, because the request callbacks post
        // to it.
        refreshCourses();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ji_course_free_layout);
    }
}
