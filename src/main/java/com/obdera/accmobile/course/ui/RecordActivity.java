/*
 * Shows the user's play history as an expandable list grouped by display date, and opens the
 * player for a tapped lesson. Each onResume first reads history from local storage and draws it
 * through showGroups. It uses the full play history when the current user has bought courses, and
 * the free-lesson records otherwise. It then uploads the subject's history and, however the upload
 * ends, reloads the subject-filtered history and redraws. The fields groups and isBuy are shared
 * between these loads and the click listener, which reads whatever the latest load left there.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.adapter.HistoryExpandableAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.FreeRecordDao;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.entity.LessonGroup;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.util.PlayHistoryUploader;
import com.obdera.baseui.widget.EListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课记录
 *
 */
public class RecordActivity extends BaseModelActivity implements
        View.OnClickListener {
    /**
     * Set to an empty string rather than null by readIntent and loadRecords, so the history
     * lookups and the upload never receive null.
     */
    private String subjectId;
    private List<Lesson> lectures;
    private List<LessonGroup> groups;
    private HistoryExpandableAdapter adapter;
    /**
     * True when the list came from play history rather than free records; on each tap it is passed
     * to the player and copied into the app's logged-in flag.
     */
    private boolean isBuy = false;
    private EListView listView;

    /**
     * 课件的日期分组
     */
    private List<LessonGroup> groupLectures(List<Lesson> datas) {
        List<LessonGroup> groups = null;
        if (datas != null && datas.size() > 0) {
            groups = new ArrayList<LessonGroup>();
            List<Lesson> lessionList = null;
            String gDate = "";
            for (int i = 0; i < datas.size(); i++) {
                Lesson data = datas.get(i);
                // A lesson with the same date as the group being filled is appended to it; any
                // other date starts a new group, and that group's list becomes lessionList so
                // later matching lessons join it.
                if (data.getDisplayDate().equals(gDate)) {
                    if (lessionList != null) {
                        lessionList.add(data);
                    }
                } else {
                    gDate = data.getDisplayDate();
                    LessonGroup gData = new LessonGroup();
                    gData.setGroupTitle(data.getDisplayDate());
                    lessionList = new ArrayList<Lesson>();
                    lessionList.add(data);
                    gData.setLessons(lessionList);
                    groups.add(gData);
                }
            }
        }

        return groups;
    }

    /**
     * Picks the source before drawing: a non-empty bought-course list for the current uid means
     * the unfiltered play history, otherwise the locally stored free records.
     */
    private void loadRecords() {
        hideErrorView();
        if (TextUtils.isEmpty(subjectId)) {
            subjectId = "";
        }
        // 获取听课记录
        List<CourseDetail> buyCourse = CourseBuyChecker.getBoughtCourses(AppState
                .getUid());
        if (buyCourse != null && buyCourse.size() != 0) {
            lectures = PlayHistoryDao.getHistoryList("");
            isBuy = true;
        } else {
            isBuy = false;

            lectures = FreeRecordDao.getFreeRecords();

        }
        showGroups();
    }

    /**
     * Builds the adapter and list settings once, expanding the first group; later loads only swap
     * the groups and notify, so the list keeps its state between redraws. A null or empty grouping
     * instead shows the error view with the no-videos message and hides its retry button.
     */
    private void showGroups() {
        groups = groupLectures(lectures);
        if (groups == null || groups.size() == 0) {
            showErrorView();
            errorView.showView();
            errorView.setErrText("您还没有看过视频呢");
            errorView.showRetryButton(false);
        } else {
            hideErrorView();
            if (adapter == null) {
                adapter = new HistoryExpandableAdapter(this);
                adapter.setGroups(groups);
                listView.setGroupIndicator(null);
                listView.setFadingEdgeLength(0);
                listView.setAdapter(adapter);
                // Group 0 exists here because the empty case was handled above.
                listView.expandGroup(0);
                listView.setOnChildClickListener(childClickListener);
            } else {
                adapter.setGroups(groups);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local records are shown first so the screen has content while the upload in syncRecords
        // runs.
        loadRecords();
        syncRecords();
    }

    /**
     * Reads the tapped lesson from the current groups and copies its fields into a CourseItem for
     * the player. It then sets the app's logged-in flag to isBuy and starts PlayerActivity;
     * returning true marks the click as handled.
     */
    private ExpandableListView.OnChildClickListener childClickListener =
            new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
            Lesson lecture = groups.get(groupPosition).getLessons()
                    .get(childPosition);
            if (lecture != null) {
                CourseItem course = new CourseItem();
                course.setTeacherName(lecture.getVideoUrl());
                course.setLessonTitle(lecture.getChapterTitle());
                course.setVideoName(lecture.getThumbUrl());
                course.setVideoId(lecture.getLessonName());
                course.setCourseId(lecture.getRemark());
                course.setLessonId(lecture.getLessonStatus());

                CourseDetail c = new CourseDetail();
                c.setCourseId(lecture.getRemark());
                c.setCourseName(lecture.getCourseName());

                Intent intent = new Intent(RecordActivity.this,
                        PlayerActivity.class);
                AppState.setLoggedIn(isBuy);
                intent.putExtra("cware_extra", course);
                intent.putExtra("from", "download");
                intent.putExtra("videoId", lecture.getVideoPath());
                intent.putExtra("isBuy", isBuy);
                startActivity(intent);
            }
            return true;
        }
    };

    /**
     * Both callbacks do the same work, so the list is refreshed from the subject's play history
     * and isBuy becomes true whether or not the upload succeeded.
     */
    private void syncRecords() {
        PlayHistoryUploader.uploadSubjectHistory(subjectId,
                new PlayHistoryUploader.UploadCallback() {

                    @Override
                    public void onSuccess() {
                        lectures = PlayHistoryDao.getHistoryList(subjectId);
                        isBuy = true;
                        showGroups();
                    }

                    @Override
                    public void onFailure() {
                        lectures = PlayHistoryDao.getHistoryList(subjectId);
                        isBuy = true;
                        showGroups();
                    }
                });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.course_history_layout);
    }

    @Override
    protected void initViews() {
        listView = (EListView) findViewById(R.id.elv_study_history);
        titleBar.getTitleTextView().setText("听课记录");

        // The history list is loaded in full at once, so pull-to-load and pull-to-refresh are
        // turned off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initState() {
        // There is no loading phase here; the list is filled in onResume.
        hideLoadingView();
    }

    @Override
    protected void initListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
    }

    @Override
    protected void readIntent() {
        subjectId = getIntent().getStringExtra("subjectID");
        if (subjectId == null) {
            subjectId = "";
        }
    }

}
