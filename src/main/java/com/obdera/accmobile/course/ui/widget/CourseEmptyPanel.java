/*
 * Builds an empty-state panel with a pull-to-refresh list of free videos, an optional header
 * showing one local free-play record, and an error layout. The constructor registers on the
 * EventBus, inflates the views, reads local history, requests the first page and wires the
 * listeners, in that order. Refresh, load-more and the "MY_COURSE" event move the
 * startIndex/endIndex window and set the refreshing flag before calling loadFreeCourses. Its
 * callback merges each page into courseList and calls refreshList, which chooses between the list
 * and the error layout. release or onDestroy must be called to leave the EventBus.
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.adapter.FreeVideoAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.FreeRecordDao;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.ui.RecordActivity;
import com.obdera.accmobile.course.ui2.TimeFormatter;
import com.obdera.accmobile.course.widget.FreeCourseLayout;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.holder.BaseHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseEmptyPanel extends BaseHolder implements
        View.OnClickListener {

    private Context context;

    private FreeVideoAdapter courseAdapter;
    private LRecyclerView recyclerView;
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter recyclerAdapter;
    private RelativeLayout emptyView;
    private RelativeLayout errorLayout;
    private Button retryButton;
    private TextView errorText;

    private FreeCourseLayout freeCourseLayout;

    private RequestParams courseRequestParams;
	private List<CourseWare> courseList;
	private List<CourseWare> pageItems;
	/**
	 * Bounds of the page window sent as request params; they start at 1 and pageSize (1..5) and
	 * move by pageSize on each load-more, so the first load-more asks for 6..10.
	 */
	private int startIndex = 1;
    private int pageSize = 5;

    /**
     * pageSize is declared and set just above, so this starts at 5.
     */
    private int endIndex = pageSize;

    /**
     * True means the next response replaces courseList and false means it is appended; it starts
     * true so the first load replaces.
     */
    private boolean refreshing = true;
    private boolean unusedFlag = false;
    /**
     * Set by loadHistory; refreshList reads it only when courseList is empty.
     */
    private boolean hasHistory;

    private View historyView;
    private TextView historyDateText;
    private TextView historyCwareNameText;
    private TextView historyVideoNameText;
    private TextView historyProgressText;
    private TextView historyGoPlayText;
    private TextView allHistoryText;

    private List<Lesson> historyList;
    private Lesson latestHistory;

    public CourseEmptyPanel(Context context) {
    	super(null);
        this.context = context;
        courseList =  new ArrayList<CourseWare>();
        // Registration lets refreshCoure receive "MY_COURSE" posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initEmptyView must run first, because loadHistory uses recyclerAdapter and the request
        // callback uses recyclerView and errorLayout.
        initEmptyView();
        loadHistory();
        loadFreeCourses();
        setListeners();
    }

    private void initEmptyView() {
        emptyView = (RelativeLayout) View.inflate(context,
                R.layout.course_empty_holder, null);
        freeCourseLayout = emptyView.findViewById(R.id.fcl_dis);
        recyclerView = emptyView.findViewById(R.id.lrlv_course_empty);
        errorLayout = emptyView.findViewById(R.id.rl_error_layout);
        retryButton = emptyView.findViewById(R.id.btn_retry);
        errorText = emptyView.findViewById(R.id.tv_error);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        // Footer texts for the loading, all-loaded and network-failure states of load-more.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        courseAdapter = new FreeVideoAdapter();
        // The wrapping adapter is what lets loadHistory add or remove the history header above the
        // FreeVideoAdapter rows.
        recyclerAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(courseAdapter);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void loadHistory() {
        // Element 0 of these records is the one shown in the header and played by the go-play
        // button.
        historyList = FreeRecordDao.getFreeRecords();
        if (historyList != null && historyList.size() > 0) {
            hasHistory = true;
            // The header is inflated once and kept, so later reloads only rebind its texts; the
            // click listeners are attached only here.
            if (historyView == null) {
                historyView = LayoutInflater.from(context).inflate(R.layout.course_empty_history, null);
                historyDateText = historyView.findViewById(R.id.tv_history_date);
                historyCwareNameText = historyView.findViewById(R.id.tv_history_cwarename);
                historyVideoNameText = historyView.findViewById(R.id.tv_history_videoname);
                historyProgressText = historyView.findViewById(R.id.tv_history_progress);
                historyGoPlayText = historyView.findViewById(R.id.tv_history_go_play);
                allHistoryText = historyView.findViewById(R.id.tv_all_history);
                allHistoryText.setOnClickListener(this);
                historyGoPlayText.setOnClickListener(this);
            }
            // If any getter or the duration formatting throws, the error is printed, the remaining
            // texts keep their old values and the header is still added.
            try {
                latestHistory = historyList.get(0);
                historyDateText.setText(latestHistory.getDisplayDate());
                historyCwareNameText.setText(latestHistory.getLessonCode());
                historyVideoNameText.setText(latestHistory.getLessonName());
                historyProgressText.setText("学习至" + TimeFormatter.formatDuration(latestHistory.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any current header is removed first, so repeated reloads do not add the history view
            // twice.
            if(recyclerAdapter.getHeaderView() != null)recyclerAdapter.removeHeaderView();
            recyclerAdapter.addHeaderView(historyView);
        } else {
            hasHistory = false;
            // Clearing this makes the go-play button do nothing once the records are gone.
            latestHistory = null;
            if(recyclerAdapter.getHeaderView() != null)recyclerAdapter.removeHeaderView();
        }
    }

    private void loadFreeCourses() {
        // The shared FREE_VIDEO_LIST params object gets the current window and empty course,
        // teacher and year filters on every call.
        courseRequestParams = CourseRequestType.FREE_VIDEO_LIST;
        courseRequestParams.addParam("startIndex", startIndex + "");
        courseRequestParams.addParam("endIndex", endIndex + "");
        courseRequestParams.addParam("courseID", "");
        courseRequestParams.addParam("teacherID", "");
        courseRequestParams.addParam("year", "");
        new CourseRequest(courseRequestParams, new ResponseCallback<CourseWare>() {

            @Override
            public void onResult(ApiResponse<CourseWare> response) {
                // Posted on every response, success or failure, under the "refresh_end" tag.
                EventBus.getDefault().post(
                        new TextHolder().setText(
                                "refresh_end"), "refresh_end");
                // This runs before the new page is merged, so it passes the list size from before
                // this response.
                recyclerView.refreshComplete(courseList == null ? 0 : courseList.size());
                if (response.isSuccess() && response.getList() != null) {
                    pageItems = response.getList();
                    if (pageItems != null && pageItems.size() > 0) {
                        // A short page ends paging; for example, 3 items with pageSize 5 turns on
                        // no-more.
                        if (pageItems.size() < pageSize) {
                            recyclerView.setNoMore(true);
                        }
                        if (refreshing) {
                            courseList.clear();
                        }
                        for (int i = 0; i < pageItems.size(); i++) {
                        	courseList.add(pageItems.get(i));
                        }
                   
                    }

                }
                boolean loaded = response.isSuccess() && response.getList() != null
                        && response.getList().size() > 0;
                // A failed or empty load-more moves the window back one page, so 6..10 returns to
                // 1..5 and the next load-more asks for 6..10 again; the startIndex > 1 check
                // leaves the first page's window alone.
                if (!loaded && !refreshing && startIndex > 1) {
                    startIndex -= pageSize;
                    endIndex -= pageSize;
                }
                // Runs for every response, including failures, so the visibility switch always
                // reflects courseList.
                refreshList();
            }
        }).request();
    }

    private void setListeners() {

        retryButton.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the window to 1..pageSize and sets refreshing so the
                // result replaces the list, then posts 0 with the "EMPTY_REF" tag.
                refreshing = true;
                startIndex = 1;
                endIndex = pageSize;
                loadFreeCourses();
                EventBus.getDefault().post(Integer.valueOf(0), "EMPTY_REF");
            }
        });
        recyclerView.setOnLoadMoreListener(new com.github.jdsjlzx.interfaces.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the existing items and appends the next page.
                refreshing = false;
                startIndex += pageSize;
                endIndex += pageSize;
                loadFreeCourses();
            }
        });
    }

    private void refreshList() {
        // With no courses, the list is hidden and errorLayout shown only when history exists;
        // without history the list stays visible and errorLayout is hidden.
        if(courseList == null||courseList.size()==0){
            if(hasHistory){
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (courseAdapter == null) {
                courseAdapter = new FreeVideoAdapter();
                courseAdapter.setData(courseList);
                recyclerView.setAdapter(courseAdapter);
            } else {
                // The adapter receives the same courseList instance each time, followed by a full
                // notify.
                courseAdapter.setData(courseList);
                courseAdapter.notifyDataSetChanged();
            }

            // The click listener is set again on every non-empty refresh; the position is checked
            // against courseList before indexing, and the item's fields go to MediaPlayerActivity
            // as extras in fullscreen mode.
            courseAdapter.setOnItemClickListener(new FreeVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (courseList != null && courseList.size() > position) {
                        CourseWare courseItem = courseList.get(position);
                        Intent intent = new Intent(context, MediaPlayerActivity.class);
                        intent.putExtra("title", courseItem.getWareName());
                        intent.putExtra("url", courseItem.getWareRating());
                        intent.putExtra("brief", courseItem.getWareCategory());
                        intent.putExtra("summary", courseItem.getWareTag());
                        intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Does nothing when latestHistory is null; otherwise it copies the record's fields into a
     * CourseItem, sets the AppState ids and logged-in flag, and only then starts PlayerActivity
     * with the "download" source.
     */
    private void playLatestHistory(){
        if(latestHistory != null){
            CourseItem coureItem = new CourseItem();
            coureItem.setTeacherName(latestHistory.getVideoUrl());
            coureItem.setLessonTitle(latestHistory.getThumbUrl());
            coureItem.setVideoName(latestHistory.getVideoName());
            coureItem.setVideoId(latestHistory.getLessonName());
            coureItem.setCourseId(latestHistory.getRemark());
            coureItem.setLessonId(latestHistory.getLessonStatus());
            coureItem.setTeacherId(CourseBuyChecker.queryTeacherId(latestHistory.getRemark()));
            Intent intent = new Intent(context, PlayerActivity.class);
            AppState.setSchoolId(latestHistory.getLessonStatus());
            AppState.setStudyId(latestHistory.getRemark());
            AppState.setLoggedIn(false);
            intent.putExtra("cware_extra", coureItem);
            intent.putExtra("from", "download");
            intent.putExtra("videoId", latestHistory.getVideoPath());
            context.startActivity(intent);
        }
    }

    /**
     * Re-reads history and re-requests with the window and refreshing flag as they were last left;
     * unlike onRefresh it does not reset them to the first page.
     */
    public void reload() {
        loadHistory();
        loadFreeCourses();
        freeCourseLayout.updateLoginState(true);
    }

    public RelativeLayout getEmptyView() {
        return emptyView;
    }

    public View getContentView() {
        return emptyView;
    }

    /** The views are made in the constructor; nothing is left to do. */
    public void initViews() {
    }

    public void refresh() {
        reload();
    }

    public void release() {
        onDestroy();
    }

    /**
     * Must run before the panel is dropped, or the EventBus keeps delivering "MY_COURSE" events to
     * it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    
    public void refreshLoginState() {
        freeCourseLayout.updateLoginState(true);
    }
    
    /**
     * Resets paging like pull-to-refresh and updates the login strip, but does not re-read the
     * local history.
     */
    @Subscriber(tag="MY_COURSE")
    public void refreshCoure(int code){
    	 refreshing = true;
         startIndex = 1;
         endIndex = pageSize;
         freeCourseLayout.updateLoginState(true);
         loadFreeCourses();

    }

    @Override
    public void onClick(View view) {
        // Each click is tracked before it is dispatched by view id.
        ViewClickTracker.onClick(view);
        switch (view.getId()){
            case R.id.tv_all_history:
                Intent intent = new Intent(context, RecordActivity.class);
                // RecordActivity is opened with an empty subjectID.
                intent.putExtra("subjectID", "");
                context.startActivity(intent);
                break;
            case R.id.tv_history_go_play:
                playLatestHistory();
                break;
            case R.id.btn_retry:
                reload();
                break;
        }
    }
}
