/*
 * Shows a paged, pull-to-refresh list of free videos that can be narrowed by teacher and by year,
 * and opens the player for a tapped item. updateUI starts two requests: one fills the teacher and
 * year filter lists, and the other loads the first page. Refresh, load-more, retry and a filter
 * pick all adjust the shared pageStart, pageEnd and refresh fields, then call loadVideoList. That
 * method's callback merges the page into videoList and redraws through refreshVideoList. The two
 * filter popups are built on first open, reused afterwards, and toggled by their header rows.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.course.adapter.StringTitleDialogAdapter;
import com.obdera.accmobile.course.adapter.TitleDialogAdapter;
import com.obdera.accmobile.course.entity.CourseDirectory;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.accmobile.course.net.request.FreeVideoListRequest;
import com.obdera.accmobile.course.net.request.VideoConditionRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.home.adapter.HomeFreeCourseAdapter;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FreeVideoActivity extends BaseModelActivity implements View.OnClickListener {
    private LinearLayout topLayout;
    private RelativeLayout teacherFilterLayout;
    private RelativeLayout yearFilterLayout;
    private View listView;
    private LRecyclerView recyclerView;
    private TextView teacherText;
    private TextView yearText;
    private View anchorView;
    private List<CourseWare> pageVideos;
    private PopupWindow teacherPopup;
    private PopupWindow yearPopup;
    private TitleDialogAdapter teacherAdapter;
    private StringTitleDialogAdapter yearAdapter;
    private View teacherPopupView;
    private View yearPopupView;
    private RelativeLayout teacherRootLayout;
    private RelativeLayout yearRootLayout;
    private ListView teacherListView;
    private ListView yearListView;
    private HomeFreeCourseAdapter videoAdapter;
    private LRecyclerViewAdapter headerAdapter;
    private List<Teacher> teachers;
    private List<String> years;
    private List<CourseWare> videoList;
    /**
     * Filter values sent with each list request. An empty string and the "不限" (any) entry both
     * mean no filter; loadVideoList maps "不限" to an empty string.
     */
    private String teacherId = "";
    private String year = "";
    /**
     * Index window of the current page, sent as startIndex and endIndex. The first page is 1 to
     * 10, and each load-more shifts both ends by pageSize, so the second page is 11 to 20.
     */
    private int pageStart = 1;
    private int pageEnd = 10;
    /**
     * Page length, and also the threshold for the end of the list: a returned page shorter than
     * this sets no-more.
     */
    private int pageSize = 10;
    /**
     * True when the next result replaces videoList, false when a load-more appends it.
     */
    private boolean refresh = true;
    /**
     * Rows last chosen in the teacher and year popups. They are handed back to the adapters each
     * time a popup reopens, so the highlight follows the last pick.
     */
    private int teacherIndex = 0;
    private int yearIndex = 0;
    private LoadErrLayout errorLayout;
    /**
     * Read from the isShowTop intent extra in init and checked in findViews to hide topLayout.
     */
    private boolean showTop = false;
    private RequestParams conditionParams;
    private RequestParams listParams;
    /**
     * Built on the first loadVideoList call and re-executed on every later call.
     */
    private FreeVideoListRequest videoListRequest;

    @Override
    protected void setContentView() {
        setContentView(R.layout.course_free_video_layout);
    }

    @Override
    protected void findViews() {
        teacherFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_teacher);
        errorLayout = (LoadErrLayout) findViewById(R.id.le_error);
        yearFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_year);
        recyclerView = (LRecyclerView) findViewById(R.id.lrlv_free_video);
        listView = findViewById(R.id.xlv_free_video);
        anchorView = findViewById(R.id.vvv);
        teacherText = (TextView) findViewById(R.id.tv_video_teacher);
        yearText = (TextView) findViewById(R.id.tv_video_year);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recyclerView.setLoadingMoreProgressStyle(22);
        // The three footer texts are the loading hint, the all-loaded hint and the network-error
        // hint, in that order.
        recyclerView.setFooterViewHint("拼命加载中",
                "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        videoAdapter = new HomeFreeCourseAdapter();
        // The recycler receives the wrapping LRecyclerViewAdapter, while refreshVideoList hands
        // data to the inner videoAdapter.
        headerAdapter = new LRecyclerViewAdapter(videoAdapter);
        recyclerView.setAdapter(headerAdapter);
        topLayout = (LinearLayout) findViewById(R.id.ll_free_video);
        if (showTop) {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        teacherFilterLayout.setOnClickListener(this);
        yearFilterLayout.setOnClickListener(this);
        titleBar.getLeftButton().setOnClickListener(this);
        // Opens MediaPlayerActivity in fullscreen mode for the tapped entry of videoList, passing
        // its title, url, brief and summary as extras.
        videoAdapter.setOnItemClickListener(new HomeFreeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores the tap when there is no data or the position lies beyond the list size.
                if (videoList == null || videoList.size() == 0 || videoList.size() < position) {
                    return;
                }
                CourseWare selectCourse = videoList.get(position);
                Intent itPlay = new Intent(FreeVideoActivity.this, MediaPlayerActivity.class);
                itPlay.putExtra("title", selectCourse.getTitle());
                itPlay.putExtra("url", selectCourse.getUrl());
                itPlay.putExtra("brief", selectCourse.getBrief());
                itPlay.putExtra("summary", selectCourse.getSummary());
                itPlay.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                startActivity(itPlay);
            }
        });

        // Pull-to-refresh restarts at the first page, 1 to pageSize. Without a network it only
        // calls refreshComplete(0) instead of sending a request.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    refresh = true;
                    pageStart = 1;
                    pageEnd = pageSize;
                    loadVideoList();
                } else {
                    recyclerView.refreshComplete(0);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves the window forward one page, for example from 1 to 10 to 11 to 20. The
                // callback steps it back if this request fails.
                pageStart = pageStart + pageSize;
                pageEnd = pageEnd + pageSize;
                refresh = false;
                loadVideoList();
            }
        });
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout also restarts from the first page in replace mode.
                ViewClickTracker.onClick(v);
                refresh = true;
                pageStart = 1;
                pageEnd = pageSize;
                loadVideoList();
            }
        });
    }

    @Override
    protected void init() {
        videoList = new ArrayList<CourseWare>();
        titleBar.getTitleText().setText("免费视频");
        showTop = getIntent().getBooleanExtra("isShowTop", false);
    }

    @Override
    protected void updateUI() {
        // Both requests are fired together, and the filter data is not awaited, so each popup
        // checks for its data when opened. Only the list callback calls hideLoadingView.
        showLoadingView();
        loadVideoCondition();
        refresh = true;
        loadVideoList();
    }

    private void loadVideoCondition() {
        conditionParams = CourseRequestType.GET_VIDEO_CONDITION;
        new VideoConditionRequest(conditionParams, new ResponseCallback<CourseDirectory>() {
            @Override
            public void onResult(ApiResponse<CourseDirectory> response) {
                // Only the first CourseDirectory in the response is used: its items become the
                // teacher list and its names become the year list.
                if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    CourseDirectory courseDirectory = response.getData().get(0);
                    if (courseDirectory != null) {
                        teachers = courseDirectory.getItems();
                        if (teachers != null && teachers.size() > 0) {
                            // A "不限" teacher with an empty id goes to position 0, so the first
                            // popup row clears the filter. It is added only when teachers came
                            // back, so an empty list stays empty and the popup shows a toast
                            // instead.
                            Teacher all = new Teacher("不限", "");
                            teachers.add(0, all);
                        }
                        years = courseDirectory.getNames();
                        if (years != null && years.size() > 0) {
                            // The same sentinel is used for years; picking it sends an empty year.
                            years.add(0, "不限");
                        }
                    }
                }
            }
        }).execute();

    }

    private void loadVideoList() {
        // Writes the current window and filters into listParams before each execution. courseID is
        // always sent empty.
        listParams = CourseRequestType.FREE_VIDEO_LIST;
        listParams.addParam("startIndex", "" + pageStart);
        listParams.addParam("endIndex", "" + pageEnd);
        listParams.addParam("courseID", "");
        listParams.addParam("teacherID", "不限".equals(teacherId) ? "" : teacherId);
        listParams.addParam("year", "不限".equals(year) ? "" : year);
        // The request and its callback are created once. Later calls execute the same object,
        // which keeps the params instance it was constructed with.
        if (videoListRequest == null) {
            videoListRequest = new FreeVideoListRequest(listParams, new ResponseCallback<CourseWare>() {
                @Override
                public void onResult(ApiResponse<CourseWare> response) {
                    hideLoadingView();
                    // When the call succeeds with rows, a short page (for example 7 of 10) sets
                    // no-more and a full page clears it. A refresh then replaces videoList, while
                    // a load-more appends to it.
                    if (response.isSuccess() && response.getData() != null) {
                        pageVideos = response.getData();
                        if (pageVideos != null && pageVideos.size() != 0) {
                            if (pageVideos.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            } else {
                                recyclerView.setNoMore(false);
                            }
                            if (refresh) {
                                videoList.clear();
                            }
                            for (int i = 0; i < pageVideos.size(); i++) {
                                videoList.add(pageVideos.get(i));
                            }
                        }
                    } else if (!refresh) {
                        pageStart = pageStart - pageSize;
                        pageEnd = pageEnd - pageSize;
                    }
                    refreshVideoList();
                    // This runs after refreshVideoList, which hides the retry button for an empty
                    // list. A failed request with nothing to show therefore ends with the retry
                    // button visible.
                    if (!response.isSuccess() && videoList.isEmpty()) {
                        errorLayout.showRetryButton(true);
                    }
                }
            });
        }
        videoListRequest.execute();
    }

    private void refreshVideoList() {
        // With rows, it ends the refresh with the item count and shows the list. With none, it
        // shows the error layout reading "暂无课程" (no courses) without a retry button and hides the
        // list.
        if (videoList != null && videoList.size() > 0) {
            recyclerView.refreshComplete(videoList.size());
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The null branch sets the plain adapter on the recycler. Because findViews creates
            // videoAdapter, the usual path only hands it the list and notifies it.
            if (videoAdapter == null) {
                videoAdapter = new HomeFreeCourseAdapter();
                videoAdapter.setCourses(videoList);
                recyclerView.setAdapter(videoAdapter);
            } else {
                videoAdapter.setCourses(videoList);
                videoAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.refreshComplete(0);
            errorLayout.showRetryButton(false);
            errorLayout.setErrText("暂无课程");
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The back button closes the screen; the two filter rows open or close their popups.
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;

            case R.id.rl_free_teacher:
                showTeacherPopup();
                break;

            case R.id.rl_free_year:
                showYearPopup();
                break;
        }
    }

    /**
     * Toasts and returns if teacher data has not arrived or came back empty. The first call
     * inflates the popup, binds an adapter over the teachers list at teacherIndex, and shows it
     * under anchorView. Later calls toggle it and refresh the highlight before showing it again.
     */
    private void showTeacherPopup() {
        if (teachers == null || teachers.isEmpty()) {
            Toast.makeText(context, "没有找到老师信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (teacherPopup == null) {
            teacherPopupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            teacherRootLayout = (RelativeLayout) teacherPopupView.findViewById(R.id.root_layout);
            teacherRootLayout.setFocusable(true);
            teacherRootLayout.setFocusableInTouchMode(true);
            teacherListView = (ListView) teacherPopupView.findViewById(R.id.gv_title_container);
            // setOverScrollMode exists only from API 9, which is why the version is checked.
            if (Build.VERSION.SDK_INT > 8) {
                teacherListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            teacherAdapter = new TitleDialogAdapter(teachers, context, teacherIndex);
            teacherListView.setAdapter(teacherAdapter);
            teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                    try {
                        // Picking a teacher stores its id and labels the header, showing "名师" for
                        // the 不限 row. It then clears the list and reloads page 1 to 10. If
                        // anything here throws, teacherId falls back to an empty string and the
                        // popup is still dismissed.
                        teacherId = teachers.get(position).getId();
                        String name = teachers.get(position).getName();
                        teacherText.setText("不限".equals(name) ? "名师" : name);
                        teacherIndex = position;
                        videoList.clear();
                        refresh = true;
                        pageStart = 1;
                        pageEnd = 10;
                        loadVideoList();
                    } catch (Exception e) {
                        teacherId = "";
                    }
                    dismissTeacherPopup();
                }
            });
            // The popup is full-screen and focusable, so its translucent backdrop covers the
            // screen. A tap on that backdrop, the inflated root view, dismisses it.
            teacherPopup = new PopupWindow(teacherPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            teacherPopup.setOutsideTouchable(true);
            teacherPopupView.setBackgroundColor(0xa0b2b2b2);
            teacherPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismissTeacherPopup();
                }
            });
            teacherRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back on key down closes the popup; returning false leaves the event
                    // unconsumed.
                    if (teacherPopup != null && teacherPopup.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissTeacherPopup();
                    }
                    return false;
                }
            });
            teacherPopup.showAsDropDown(anchorView);
        } else {
            if (teacherPopup.isShowing()) {
                dismissTeacherPopup();
            } else {
                teacherAdapter.setSelectedIndex(teacherIndex);
                teacherAdapter.notifyDataSetChanged();
                teacherPopup.showAsDropDown(anchorView);
            }
        }
    }

    /**
     * Mirrors showTeacherPopup for the year list, with its own popup, adapter and yearIndex.
     */
    private void showYearPopup() {
        if (years == null || years.isEmpty()) {
            Toast.makeText(context, "数据获取失败了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (yearPopup == null) {
            yearPopupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            yearRootLayout = (RelativeLayout) yearPopupView.findViewById(R.id.root_layout);
            yearRootLayout.setFocusable(true);
            yearRootLayout.setFocusableInTouchMode(true);
            yearListView = (ListView) yearPopupView.findViewById(R.id.gv_title_container);
            if (Build.VERSION.SDK_INT > 8) {
                yearListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            yearAdapter = new StringTitleDialogAdapter(years, context, yearIndex);
            yearListView.setAdapter(yearAdapter);
            yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                    try {
                        // The chosen string itself is the filter. "不限" shows "年份" (year) in the
                        // header and is sent as an empty year.
                        year = years.get(position);
                        yearText.setText("不限".equals(year) ? "年份" : year);
                        yearIndex = position;
                        videoList.clear();
                        refresh = true;
                        pageStart = 1;
                        pageEnd = 10;
                        loadVideoList();
                    } catch (Exception e) {
                        year = "";
                    }
                    dismissYearPopup();
                }
            });
            yearPopup = new PopupWindow(yearPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            yearPopup.setOutsideTouchable(true);
            yearPopupView.setBackgroundColor(0xa0b2b2b2);
            yearPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismissYearPopup();
                }
            });
            yearRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (yearPopup != null && yearPopup.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissYearPopup();
                    }
                    return false;
                }
            });
            yearPopup.showAsDropDown(anchorView);
        } else {
            if (yearPopup.isShowing()) {
                dismissYearPopup();
            } else {
                yearAdapter.setSelectedIndex(yearIndex);
                yearAdapter.notifyDataSetChanged();
                yearPopup.showAsDropDown(anchorView);
            }
        }
    }

    /**
     * Every caller runs after the popup was built, so teacherPopup is non-null here.
     */
    private void dismissTeacherPopup() {
        teacherPopup.dismiss();
    }

    private void dismissYearPopup() {
        yearPopup.dismiss();
    }
}
