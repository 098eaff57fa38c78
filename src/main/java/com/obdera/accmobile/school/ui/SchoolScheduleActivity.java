/*
 * Shows a month's course schedule as an expandable list of day groups, with arrows to move between
 * months. initData sets selectedTime to now and derives selectedDate with
 * DateUtil.formatMonthStart. loadData then requests GET_MONTH_SCHEDULE when online, or goes
 * straight to loadSchedule(true) when offline. The response only decides the isError flag.
 * loadSchedule always reads the list for selectedDate from ScheduleRepository and fills the list
 * view, with every group expanded and group clicks consumed. Each arrow tap moves selectedTime by
 * one month, refreshes the label, recomputes selectedDate and requests again. The right title-bar
 * button depends on AppState.isNetworkReady(): it opens either the teacher QR page or the study
 * plan page.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.app.ui.widget.TitleBarIcon;
import com.obdera.accmobile.school.adapter.DayScheduleAdapter;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.data.ScheduleRepository;
import com.obdera.accmobile.school.entity.DaySchedule;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表
 */
public class SchoolScheduleActivity<S> extends BaseModelActivity implements
        View.OnClickListener {

    // nav
    private TextView dateText;
    private ImageView lastMonthButton;
    private ImageView nextMonthButton;
    // body
    //二级list
    private EListView listView;
    private DayScheduleAdapter adapter;
    private LoadErrLayout errorLayout;
    private RelativeLayout rootLayout;


    //bean
    private ActivityTitleBar titleBar;
    private List<DaySchedule> scheduleList;
    //接口
    private SchoolDataRequest scheduleRequest;
    // 时间
    private long selectedTime;
    // 选择的日期
    private String selectedDate;

    /**
     * 请求课程表
     */
    private void requestSchedule() {
        // Both branches call loadSchedule. Success or failure only chooses the isError value shown
        // when no schedule entries are found.
        scheduleRequest = new SchoolDataRequest<>(SchoolApi.GET_MONTH_SCHEDULE, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess() && response.getData() != null) {
                    loadSchedule(false);
                } else {
                    loadSchedule(true);
                }
            }
        });
        scheduleRequest.getParams().put("date", selectedDate);
        // The "type" parameter is "2" when AppState.isNetworkReady() is true and "1" otherwise,
        // matching the class list request.
        scheduleRequest.getParams().put("type", AppState.isNetworkReady() ? "2" : "1");
        scheduleRequest.execute();
    }

    private void loadSchedule(boolean isError) {
        hideLoading();
        // The displayed list comes from ScheduleRepository for the selected month, not from the
        // response body.
        scheduleList = ScheduleRepository.getSchedules(selectedDate);

        int defaultPosition = 0;//默认选中的分组
        // Every entry with a non-null weekday overwrites defaultPosition, so the last one wins.
        // Weekdays "1", "3", "5" give 5, which is later used as the selected group index.
        for (int i = 0; i < scheduleList.size(); i++) {
            if(scheduleList.get(i) != null && scheduleList.size()>0 && scheduleList.get(i).getWeekday() != null){
                defaultPosition = Integer.parseInt(scheduleList.get(i).getWeekday());
            }
        }


        // 无数据
        if (scheduleList != null & scheduleList.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            //二级列表展示数据
            if (adapter == null) {
                adapter = new DayScheduleAdapter(this);
                // The adapter is told whether the network is ready on both first creation and
                // refresh.
                adapter.setNetworkReady(AppState.isNetworkReady());
                adapter.setSchedules(scheduleList);
                listView.setAdapter(adapter);

                listView.setGroupIndicator(null);
                listView.setFadingEdgeLength(0);

                listView.setAdapter(adapter);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);

                // 禁止关闭选项卡
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                        // Returning true consumes the group click, so ExpandableListView never
                        // toggles the group.
                        return true;
                    }
                });
            } else {
                adapter.setNetworkReady(AppState.isNetworkReady());
                adapter.setSchedules(scheduleList);
                adapter.notifyDataSetChanged();
            }
            //设置默认展开
            for (int i = 0; i < scheduleList.size(); i++) {
                listView.expandGroup(i);
            }
            //设置默认选中的分组
            listView.setSelectedGroup(defaultPosition);
        } else {
            // With no entries, the error layout shows "暂无课程" text set in setListeners. The isError
            // flag controls its error display.
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.showError(isError);
        }
    }

    private void initPlaceholder() {
    }


    private void refreshDateText() {
        // The label is formatted from selectedTime and must be refreshed whenever selectedTime
        // changes, as the month arrows do.
        dateText.setText(DateUtil.formatYearMonth(selectedTime));
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_school_schedule);
    }

    @Override
    protected void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_school_schedule);
        errorLayout = (LoadErrLayout) findViewById(R.id.le_error);
        dateText = (TextView) findViewById(R.id.tv_schedule_date);
        lastMonthButton = (ImageView) findViewById(R.id.iv_last_month);
        nextMonthButton = (ImageView) findViewById(R.id.iv_next_month);
        listView = (EListView) findViewById(R.id.elv_school_schdule);

        refreshDateText();
        initPlaceholder();

    }

    @Override
    protected void setListeners() {
        // 设置点击区域
        DensityUtil.expandTouchArea(lastMonthButton, 40, 40, 100, 100);
        DensityUtil.expandTouchArea(nextMonthButton, 40, 40, 100, 100);
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);

        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // error layout
        errorLayout.setErrText("暂无课程");
        // Retry requests the current selectedDate again without showing the spinner. loadSchedule
        // still calls hideLoading.
        errorLayout.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestSchedule();
            }
        });
    }

    @Override
    protected void initData() {
        topBar.getTitleView().setText("课程表");

        // selectedDate is derived from selectedTime and is what the request and the repository
        // lookup use.
        selectedTime = System.currentTimeMillis();
        selectedDate = DateUtil.formatMonthStart(selectedTime);

        //默认课程集合
        scheduleList = new ArrayList<>();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // The icon variant is kept when the network is ready. Otherwise it is replaced by a plain
        // TitleBar whose text button opens the study plan.
        titleBar = new TitleBarIcon(this);
        if (AppState.isNetworkReady()) {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            try {
                // A failure to set the drawable is only printed, and the button stays visible with
                // its click listener.
                titleBar.getRightButton().setBackground(getResources().getDrawable(R.drawable.msb_nav_btn_sm));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    //进入老师二维码页面
                    Intent intent = new Intent(SchoolScheduleActivity.this, SchoolClassesActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            titleBar = new TitleBar(this);
            titleBar.getRightButton().setText("学习计划");
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    //进入学习计划页面
                    Intent intent = new Intent(SchoolScheduleActivity.this, SchoolStudyPlanActivity.class);
                    startActivity(intent);
                }
            });
        }
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_last_month:
                // Both arrows follow the same order: move selectedTime, refresh the label,
                // recompute selectedDate, then request. The request therefore always uses the
                // newly displayed month.
                selectedTime = DateUtil
                        .previousMonth(selectedTime);
                refreshDateText();
                selectedDate = DateUtil.formatMonthStart(selectedTime);
                requestSchedule();
                break;
            case R.id.iv_next_month:
                selectedTime = DateUtil.nextMonth(selectedTime);
                refreshDateText();
                selectedDate = DateUtil.formatMonthStart(selectedTime);
                requestSchedule();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            requestSchedule();
        } else {
            // Offline still reads ScheduleRepository, so any entries stored for the month are
            // shown. Otherwise the error layout appears with isError true.
            loadSchedule(true);
        }
    }
}
