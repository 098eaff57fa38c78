/*
 * Lets the user see exam subjects grouped by major, mark which ones they follow, clear every
 * follow, and leave once at least one subject is followed. Loading runs through reload. It first
 * draws whatever SubjectDao has cached, and when online it sends a MAJOR_LIST request whose
 * callback draws again from the same cache. reloadSubjects replaces courseList, marks followed
 * sections from UserSubjectDao, builds or refreshes the ChapterAdapter and expands every group, so
 * markFollowedSubjects and expandAllGroups depend on it having set courseList first. The "from"
 * extra decides whether leaving opens MainActivity or returns result 1, and the EventBus
 * registration made in readIntentExtras is undone in onDestroy.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.PlayerState;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.adapter.ChapterAdapter;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CareSubjectExpandActivity extends BaseModelActivity implements View.OnClickListener {


    /**
     * 课程
     */
    List<Chapter> courseList;
    private ChapterAdapter adapter;
    private EListView listView;
    /**
     * 选择
     */
    private TextView startStudyView;
    /**
     * 清除
     */
    private TextView clearView;
    /**
     * The "from" extra, or "1" when it is absent. The value "0" shows the skip button and sends
     * finishSelection to MainActivity.
     */
    private String fromSource;
    /**
     * When this is "1", finishSelection posts an "updateHomeInfo" event.
     */
    private String homeInfo;

    /**
     * Draws the screen from the cache. reload passes true when the network is up: an empty cache
     * then keeps the loading state, and the request callback calls again with false. With false,
     * an empty cache shows the error view with a retry button, plus a toast when offline. A
     * non-empty cache marks followed sections, then creates the adapter on first use or swaps its
     * data, and expands each group.
     */
    private void reloadSubjects(boolean isPullDown) {
        courseList.clear();
        // courseList now refers to the list from SubjectDao, which may be null; the null check
        // below covers that.
        courseList = SubjectDao.getMajorSubjects();
        // Stopped before branching so the pull-to-refresh indicator ends on every path.
        listView.stopRefresh();
        if (courseList == null || courseList.size() == 0) {
            if (isPullDown) {
                showLoading();
            } else {
                listView.setVisibility(View.GONE);
                hideLoading();
                showErrorView();
                errorView.showRetryButton(true);
                listView.stopRefresh();
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("网络不给力哦...");
                }
            }
        } else {
            hideErrorView();
            listView.setVisibility(View.VISIBLE);
            // Marking comes before the list reaches the adapter, so the enabled flags are already
            // set when rows are drawn.
            markFollowedSubjects();
            hideLoading();
            listView.stopRefresh();
            if (adapter == null) {
                adapter = new ChapterAdapter(courseList, this);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(courseList);
                adapter.notifyDataSetChanged();
            }
            // Runs after setAdapter or setData, because expandGroup works on the adapter's groups.
            expandAllGroups();
        }
    }

    /**
     * Sends the MAJOR_LIST request. Both branches of the callback call reloadSubjects(false), so
     * the list shown is read from SubjectDao and not from the response. An empty cache therefore
     * ends in the error view instead of the loading state.
     */
    private void requestData() {
        CourseRequest request = new CourseRequest(CourseRequestType.MAJOR_LIST, new ResponseCallback<Question>() {
            @Override
            public void onResponse(ApiResponse<Question> response) {
                if (response.getList() == null || response.getList().isEmpty() || response.getList().get(0) == null) {

                    reloadSubjects(false);
                } else {

                    reloadSubjects(false);
                }
            }
        });
        request.send();
    }

    /**
     * 标记选中科目
     */
    private void markFollowedSubjects() {
        // For each followed subject title, every section in every chapter with an equal title gets
        // setEnabled(true). For example, if the user follows one title and two chapters each hold
        // a section with that title, both sections are enabled. Sections are not set back to false
        // here.
        List<PlayerState> userSubjects = UserSubjectDao.getUserSubjects();
        if (userSubjects != null) {
            for (int i = 0; i < userSubjects.size(); i++) {
                String majorSubject = userSubjects.get(i).getTitle();
                if (majorSubject != "") {
                    for (int j = 0; j < courseList.size(); j++) {
                        List<PlayerState> mSubjectList = courseList.get(j).getSections();
                        if (mSubjectList != null) {
                            for (int k = 0; k < mSubjectList.size(); k++) {
                                String mSubject = mSubjectList.get(k).getTitle();
                                if (majorSubject.equals(mSubject)) {
                                    courseList.get(j).getSections().get(k).setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Expands groups 0 through courseList.size() - 1, which matches the adapter's data only
     * because reloadSubjects calls this right after handing courseList to the adapter.
     */
    private void expandAllGroups() {
        for (int i = 0; i < courseList.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 完成选择，退出
     */
    private void finishSelection() {
        // With nothing loaded, the activity just finishes, so the "follow at least one" rule
        // applies only when subjects are shown.
        if (courseList == null || courseList.size() == 0) {
            finish();
        } else {
            List<PlayerState> playSubjects = UserSubjectDao.getUserSubjects();
            // With at least one followed subject, "from" equal to "0" opens MainActivity, and any
            // other value returns result 1 to the caller. In both cases the "gzks_1" EventLogger
            // is created. With none followed, a toast is shown and the activity stays open.
            if (playSubjects != null && playSubjects.size() > 0) {
                if (fromSource.equals("0")) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    setResult(1, null);
                    finish();
                }
                new EventLogger<>("gzks_1", null);

            } else {
                showToast("请至少关注一个科目！");
            }
            // Runs whenever the list is non-empty, including the case where the toast kept the
            // activity open.
            if (!StringUtil.isEmpty(homeInfo)) {
                if ("1".equals((homeInfo))) {
                    EventBus.getDefault().post(new Bundle(), "updateHomeInfo");
                }
            }
        }
    }

    /**
     * 清除dialog
     */
    private void showClearDialog() {
        // The dialog is shown first; its views are then filled with text and applyStyle runs last.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        final ConfirmDialog.DialogViews views = dialog.getViews();
        views.title.setText("温馨提示");
        views.confirmButton.setText("确定");
        views.cancelButton.setText("取消");
        views.message.setText("将要清除所有关注科目");
        dialog.applyStyle();
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();

                // Clears every followed subject, then redraws from the cache, so all follow marks
                // are worked out again from the now-empty follow list.
                UserSubjectDao.clearUserSubjects();
                reloadSubjects(false);
            }
        });
        views.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows loading, then draws the cache. When online, isPullDown is true, so an empty cache
     * keeps the spinner until the callback from requestData draws again. When offline, an empty
     * cache goes straight to the error view.
     */
    public void reload() {
        showLoading();

        boolean online = NetworkUtil.isNetworkAvailable(this);
        reloadSubjects(online);

        if (online) {
            requestData();
        }
    }

    @Override
    protected void initViews() {

        listView = (EListView) findViewById(R.id.expand_listview_choose_course);
        startStudyView = (TextView) findViewById(R.id.tv_start_study);
        clearView = (TextView) findViewById(R.id.tv_clear_subjet);

        // Only pull-to-refresh is enabled; onLoadMore below is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // Must be set before the first reloadSubjects, which calls clear on courseList before
        // replacing it.
        courseList = new ArrayList<>();
        listView.setGroupIndicator(null);
        baseTitleBar.getTitleView().setText("选择考试");

        // Depends on readIntentExtras having run first, because fromSource is only set there and
        // this equals call needs a non-null value.
        if (fromSource.equals("0")) {
            baseTitleBar.getRightButton().setVisibility(View.VISIBLE);
            baseTitleBar.getRightButton().setText("跳过");
        } else {
            baseTitleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        startStudyView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        baseTitleBar.getRightButton().setOnClickListener(this);
        baseTitleBar.getLeftButton().setOnClickListener(this);

        // Retry starts the refresh animation and runs the same reload path as pull-to-refresh.
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listView.startRefresh();
                reload();
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                // Returning true consumes group clicks, so tapping a header cannot collapse the
                // groups that expandAllGroups opened.
                return true;
            }
        });

        listView.setRefreshListener(new EListView.RefreshListener() {

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {

                listView.startRefresh();
                reload();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        homeInfo = intent.getStringExtra("homeInfo");

        // A missing "from" becomes "1", so the equals checks in initViews and finishSelection
        // never see null.
        fromSource = fromSource == null ? "1" : fromSource;
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and it finishes the activity; finishSelection then
        // still routes to MainActivity or sets result 1 and posts the home event.
        finishSelection();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // The title-bar back and skip buttons finish directly, with no follow check and no
            // result.
            case R.id.bar_left_btn:
            case R.id.bar_right_btn:
                finish();
                break;
            case R.id.tv_start_study:
                finishSelection();
                break;
            case R.id.tv_clear_subjet:
                showClearDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed here and goes through finishSelection, so it does not close the
        // screen while subjects are loaded but none is followed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelection();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    @Override
    protected void loadData() {
        reload();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.course_care_subject_activity);
    }
}
