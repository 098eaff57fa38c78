/*
 * Shows one course's detail screen: a paged strip of study tools with dot indicators, three
 * content tabs (course, handouts, practice), a teacher prompt banner, and a continue button that
 * resumes the last lesson, handout or paper. initData reads the arguments, finds the views and
 * binds the tabs; loadData then fetches the tool list, the FAQ read status and the prompt, all
 * asynchronously. Both the tool response and the FAQ response end in setupToolsPager, which builds
 * a new adapter from the shared toolItems and buyFlag, so whichever arrives last decides what the
 * pager shows. The FAQ callback reaches the UI thread through the handler as message 300 or 400.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.adapter.CourseTabPagerAdapter;
import com.obdera.accmobile.course.adapter.CourseToolsPagerAdapter;
import com.obdera.accmobile.course.adapter.StudyToolsAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.PaperRecordDao;
import com.obdera.accmobile.course.dao.tips.CourseTipsDao;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseTag;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.DownloadTask;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.ClassMessageRequest;
import com.obdera.accmobile.course.ui.CoursePaperActivity;
import com.obdera.accmobile.course.widget.PromptTipView;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaperRecord;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.faq.answer.FaqManager;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.util.PlayHistoryUploader;
import com.obdera.baseui.activity.views.TitleBar;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：课程首页--课程详情
 */
public class CourseDetailFragment extends BaseFragment {
    private CourseTag buyEntity;
    /**
     * Purchase flag read from the arguments, "0" when absent; only "1" lets the continue button
     * appear, and both pager adapters receive it.
     */
    private String isBuy;
    /**
     * Order matches tabIndex 0, 1 and 2 as used by tabListener, updateContinueButton and
     * onContinueClick.
     */
    private String[] tabTitles = new String[]{"课程", "讲义", "练习"};
    private CourseTabPagerAdapter tabAdapter;
    private IndicatorBinder indicatorBinder;
    private AppBarLayout appBar;
    private RelativeLayout reportPop;
    /**
     * Rebuilt from StudyToolsAdapter.createToolItems() on each load; indexes 5, 6 and 7 are read
     * as fixed slots of that default list before anything is appended.
     */
    private CopyOnWriteArrayList<DownloadTask> toolItems;
    private TextView reportText;
    private ImageView popGone;
    private View reportNone;
    /**
     * 1 means the app bar is expanded and 0 collapsed; lastScrollState holds the last value posted
     * so an event goes out only on a change.
     */
    private int scrollState = 1;
    private int lastScrollState = 1;//上一次滚动的状态
    private ViewPager toolsPager;
    private Context context;
    private LinearLayout pointGroup;
    /**
     * Index of the enlarged dot; reset to 0 whenever the pager is rebuilt, matching updatePoints,
     * which enables dot 0.
     */
    private int currentPoint = 0;
    /**
     * Tools per page; dots appear only when there are more items than this.
     */
    private int pageSize = 10;
    /**
     * Used as both icons of every tool built from the server list.
     */
    private int defaultIcon;
    private CourseDetail subject;
    private FrameLayout tipsContainer;
    private TextView continueText;
    /**
     * Last records found for the three tabs; each is overwritten whenever the continue button is
     * refreshed or clicked.
     */
    private ExamPaperRecord paper;
    private Lesson lesson;
    private CourseVideo courseVideo;
    /**
     * Current tab, written by tabListener and read when the continue button is refreshed or
     * clicked.
     */
    private int tabIndex = 0;

    /**
     * 查询继续做题的记录
     */
    public void loadPaperRecord() {
        // Cleared first so a course with no records leaves paper null, which callers test to hide
        // the button or skip opening.
        paper = null;
        ArrayList<ExamPaperRecord> list = PaperDao.getPaperRecords(subject.getCourseId());
        Log.d("--->", "---" + list.size());
        if (list == null || list.size() < 1) {
            return;
        }
        // Only the first stored record is resumed.
        paper = list.get(0);
    }

    /**
     * Passed to CourseToolsPagerAdapter; set from the FAQ read state (message 300) or forced to 1
     * (message 400).
     */
    private int buyFlag = 0;
    /**
     * 获取相应处理中的信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    buyFlag = (int) msg.obj;
                    removeHiddenTools();
                    setupToolsPager();
                    break;
                case 400:
                    buyFlag = 1;
                    setupToolsPager();
                    break;
                default:
                    break;
            }
        }
    };
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;

    /**
     * Records the tab, refreshes the continue button for it, then sends "courseName-tabName" as
     * the tracked property; any index from 2 upward maps to the practice title.
     */
    private FixedIndicatorView.OnItemRefreshListener tabListener = new FixedIndicatorView.OnItemRefreshListener() {
        @Override
        public void onItemRefresh(View clickTabView, int position) {
            tabIndex = position;
            String tabName = "课程";
            if (tabIndex == 0) {
                tabName = "课程";
            } else if (tabIndex == 1) {
                tabName = "讲义";
            } else {
                tabName = "练习";
            }
            updateContinueButton(tabIndex);

            ZhugeTracker.trackEventWithProperty(
                "点击-课堂页面-课程",
                "科目名称-点击类型",
                subject.getCourseName() + "-" + tabName
            );

        }
    };

    /**
     * Offline, or with an unusable response, the cached prompt is shown instead. A code 1 response
     * with no prompt map deletes the cache and clears the banner; otherwise the returned prompt is
     * compared with the cached one by ID.
     */
    private void loadEduPrompt() {
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            showCachedPrompt();
            return;
        }

        ClassMessageRequest.requestPrompt(subject.getCourseId(), new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // tipsContainer is checked here too because the callback runs after the request
                // and only a usable container can take the banner.
                if (response == null || response.getResult() == null || response.getResult().size() <= 0
                        || response.getResult().get(0) == null || tipsContainer == null) {
                    showCachedPrompt();
                    return;
                }
                EdusubjectPrompt bean = (EdusubjectPrompt) response.getResult().get(0);
                if (bean.getCode() != 1) {//不能正常获取
                    showCachedPrompt();
                    return;
                }
                if (bean.getPromptMap() == null) {//没有推送
                    CourseTipsDao.deletePrompt(subject.getCourseId());
                    tipsContainer.removeAllViews();
                    return;
                }
                EdusubjectPrompt.PromptMapBean tip = CourseTipsDao.getPrompt(subject.getCourseId());//检查本地
                // No cached row, or one with an empty ID, counts as no cache: the new prompt is
                // shown at once and inserted.
                if (tip == null || !StringUtil.isNotEmpty(tip.getID())) {//本地没有缓存，显示并缓存
                    showPrompt(bean.getPromptMap());
                    CourseTipsDao.insertPrompt(subject.getCourseId(), bean.getPromptMap());
                } else {//本地有缓存，判断缓存和返回的bean是否相同
                    if (tip.getID() != null && tip.getID().equals(bean.getPromptMap().getID())) {
                        //本地与返回相同，判断关闭时间，没关闭或者关闭达到存活时间则显示
                        if (tip.getCloseTime() == 0 || (System.currentTimeMillis() - tip.getCloseTime()) / 3600000 >= tip.getAgainDisplayTime()) {
                            showPrompt(tip);
                        }
                    } else {//本地与返回不同，显示新的并缓存
                        // A different ID replaces the cached prompt through an update and shows
                        // without any close-time check.
                        showPrompt(bean.getPromptMap());
                        CourseTipsDao.updatePrompt(subject.getCourseId(), bean.getPromptMap());
                    }
                }
            }
        });

    }

    /**
     * Same hour rule as the online path; with no cached prompt nothing is shown and the container
     * is left as it is.
     */
    private void showCachedPrompt() {
        EdusubjectPrompt.PromptMapBean tip = CourseTipsDao.getPrompt(subject.getCourseId());//检测
        if (tip != null && (tip.getCloseTime() == 0 || (System.currentTimeMillis() - tip.getCloseTime()) / 3600000 >= tip.getAgainDisplayTime())) {
            showPrompt(tip);
        }
    }

    // 根据tab更新继续按钮
    private void updateContinueButton(int tabIndex) {

        // Each tab queries its own store by course ID and shows the button only when a record
        // exists; for an unbought course the button is always hidden.
        if ("1".equals(isBuy)) {
            switch (tabIndex) {
                case 0:
                    lesson = PlayHistoryDao.getLastHistory(subject.getCourseId());
                    if (lesson == null) {
                        continueText.setVisibility(View.GONE);
                    } else {
                        continueText.setVisibility(View.VISIBLE);
                        continueText.setText("继续听课");
                    }
                    break;
                case 1:
                    courseVideo = PaperRecordDao.getLastRecord(subject.getCourseId());
                    if (courseVideo == null) {
                        continueText.setVisibility(View.GONE);
                    } else {
                        continueText.setVisibility(View.VISIBLE);
                        continueText.setText("继续看讲义");
                    }
                    break;
                case 2:
                    loadPaperRecord();
                    if (paper != null) {
                        continueText.setVisibility(View.VISIBLE);
                        continueText.setText("继续做题");
                    } else {
                        continueText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }

        } else {
            continueText.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the container first so at most one PromptTipView is shown.
     */
    private void showPrompt(EdusubjectPrompt.PromptMapBean tip) {
        tipsContainer.removeAllViews();
        tipsContainer.addView(new PromptTipView(context, tip, subject.getCourseId()).getView());
    }

    /**
     * Rebuilds the exam center and paper from the stored record and opens the question screen with
     * cmd 0 and the current subject.
     */
    private void openPaper(ExamPaperRecord paper) {
        Intent intent = new Intent(context, DoQuestionActivity.class);

        ExamCenter center = new ExamCenter();
        center.setCenterId(paper.getCenterId());
        center.setCenterName(paper.getCenterName());
        center.setCourseId(paper.getCourseId());

        ExamPaper examPaper = new ExamPaper();
        examPaper.setPaperId(paper.getPaperId());
        examPaper.setPaperName(paper.getPaperName());
        // The record keeps the view ID as a string; if it is not numeric the error is printed, the
        // paper view ID stays unset and the activity still starts.
        try {
            examPaper.setPaperViewId(Integer.parseInt(paper.getPaperViewId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        intent.putExtra("center", center);
        intent.putExtra("paper", examPaper);
        intent.putExtra("cmd", 0);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    /**
     * 获得答疑难点的网络请求数据
     */
    private void checkFaqRead(String lessonId, String cwareId, final String url) {
        // The callback posts to the handler only while context is set, which happens in onAttach.
        // Code 1 sends 300 with the read state; any other code sends 400, which forces buyFlag to
        // 1.
        FaqManager.getInstance().getCheckIsRead(lessonId, cwareId, url, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (null != response.getResult()) {
                    CheckIsReadResponse isRead = (CheckIsReadResponse) response.getResult().get(0);
                    if (context != null) {
                        Message msg;
                        if (isRead.getCode() == 1) {
                            msg = handler.obtainMessage();
                            msg.what = 300;
                            msg.obj = isRead.getIsRead();
                            handler.sendMessage(msg);
                        } else {
                            msg = handler.obtainMessage();
                            msg.what = 400;
                            msg.obj = isRead.getIsRead();
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        });
    }

    /**
     * 查询答疑是否已读
     */
    private void loadFaqStatus() {
        // The request uses the subject's status and course ID plus the current server URL.
        checkFaqRead(subject.getStatus(), subject.getCourseId(), AppState.getServerUrl());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before findView, and the arguments read before setupTabs, which
        // hands isBuy and subject to the tab adapter.
        setContentView(R.layout.fragment_course_detail);
        // The "subject" argument is required: every loader and tracker in this class reads its
        // course ID or name.
        subject = (CourseDetail) getArguments().getSerializable("subject");
        isBuy = getArguments().getString("isBuy", "0");
        buyEntity = (CourseTag) getArguments().getSerializable("buyEntity");
        // The default tool list is seeded and trimmed here, but the pager is not built until a
        // response arrives or the offline branch of loadStudyTools runs.
        toolItems = StudyToolsAdapter.createToolItems();
        removeHiddenTools();
        defaultIcon = R.drawable.xxgj_btn_mr_normal;
        initViews();
        setupTabs();
        setListeners();
    }

    private void initViews() {
        tipsContainer = (FrameLayout) findView(R.id.fl_tips_container);
        toolsPager = (ViewPager) findView(R.id.vp_school_tool);
        pointGroup = (LinearLayout) findView(R.id.ll_point_group);
        indicatorView = (FixedIndicatorView) findView(R.id.fi_coursedetail_indicator);
        viewPager = (SViewPager) findView(R.id.svp_coursedetail_viewPager);
        appBar = (AppBarLayout) findView(R.id.app_bar);
        reportPop = (RelativeLayout) findView(R.id.rl_report_pop);
        reportText = (TextView) findView(R.id.tv_report_pop);
        popGone = (ImageView) findView(R.id.iv_pop_gone);
        reportNone = findView(R.id.v_report_none);
        continueText = (TextView) findView(R.id.tv_mycourse_continue);

        // Enlarges the close icon's hit area so the small icon is easier to tap; the report popup
        // starts hidden.
        DensityUtil.expandTouchArea(popGone, 40, 40, 100, 40);
        reportPop.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter from the current toolItems, isBuy, subject and buyFlag. Old page
     * listeners are cleared first so repeated rebuilds do not stack listeners that each move the
     * dots.
     */
    private void setupToolsPager() {

        if (toolItems != null) {

            toolsPager.setAdapter(
                new CourseToolsPagerAdapter(
                    getActivity(),
                    toolItems,
                    isBuy,
                    subject,
                    buyFlag
                )
            );
            toolsPager.clearOnPageChangeListeners();
            currentPoint = 0;
            toolsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Shrinks the previous dot to 6x6 and disables it, then enlarges the selected
                    // one to 10x10 and enables it. With 10 or fewer tools there are no dots, so
                    // the lookup returns null and nothing changes.
                    View previousPoint = pointGroup.getChildAt(currentPoint);
                    if (previousPoint != null) {
                        LinearLayout.LayoutParams previousParams = new LinearLayout.LayoutParams(6, 6);
                        previousParams.leftMargin = 10;
                        previousParams.gravity = Gravity.CENTER;
                        previousPoint.setLayoutParams(previousParams);
                        previousPoint.setEnabled(false);

                        View currentPointView = pointGroup.getChildAt(position);
                        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(10, 10);
                        currentParams.leftMargin = 10;
                        currentParams.gravity = Gravity.CENTER;
                        currentPointView.setLayoutParams(currentParams);
                        currentPointView.setEnabled(true);
                        currentPoint = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            updatePoints();
        }
    }

    /**
     * 重新加载学习工具
     */
    private void loadStudyTools() {
        // Tools and FAQ status both need the network. Offline, a toast is shown and the pager is
        // built from the current tools.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadFaqStatus();
            // The study-tools request gets the course ID as edusubjectID before the URL is built.
            RequestParams params = CourseRequestType.GET_STUDY_TOOLS;
            params.addParam("edusubjectID", subject.getCourseId());
            new StringTask(0, CourseApi.getInstance().getUrl(params), null) {
                @Override
                public void onSuccess(String result) {
                    JSONObject json;
                    try {
                        json = new JSONObject(result);

                        // Only a present, non-empty toolList rebuilds the pager here; otherwise
                        // this callback leaves the pager as it is and only the FAQ handler can
                        // build it.
                        JSONArray shortcutItemsjsonArrayJson = json.optJSONArray("toolList");
                        if (shortcutItemsjsonArrayJson != null && shortcutItemsjsonArrayJson.length() != 0) {
                            JSONObject shortcutItemsjson;
                            DownloadTask shortcutItemBean;
                            int shortcutItemsLenght = shortcutItemsjsonArrayJson.length();

                            // Starts again from the defaults so repeated loads do not pile up
                            // server items.
                            toolItems = StudyToolsAdapter.createToolItems();

                            for (int i = 0; i < shortcutItemsLenght; i++) {// toolList数量
                                shortcutItemsjson = shortcutItemsjsonArrayJson.optJSONObject(i);
                                // Only entries whose isDisplay is "1" are used; a missing key
                                // defaults to "2" and is skipped.
                                if (shortcutItemsjson.optString("isDisplay", "2").equals("1")) {
                                    shortcutItemBean = new DownloadTask(shortcutItemsjson.optString("name", "2"), defaultIcon, defaultIcon, "1");
                                    String columnType = shortcutItemsjson.optString("columnType", "");
                                    shortcutItemBean.setColumnType(columnType);
                                    shortcutItemBean.setType(shortcutItemsjson.optString("type", ""));
                                    shortcutItemBean.setDescription(shortcutItemsjson.optString("descri", ""));
                                    shortcutItemBean.setIconUrl(shortcutItemsjson.optString("iconUrl", ""));
                                    shortcutItemBean.setIsDisplay("1");
                                    shortcutItemBean.setOrder(shortcutItemsjson.optString("order", ""));
                                    shortcutItemBean.setUrl(shortcutItemsjson.optString("url", ""));
                                    shortcutItemBean.setDisplayMsg(shortcutItemsjson.optString("displayMsg", ""));
                                    shortcutItemBean.setPackageName(shortcutItemsjson.optString("packageName", ""));

                                    // Type "1" marks a group. The shexer, paperless and faceCourse
                                    // column types switch on a built-in default at index 7, 6 or 5
                                    // instead of adding an item, liveplayer is appended with item
                                    // type 9, and other group column types are dropped.
                                    if ("1".equals(
                                        shortcutItemsjson.optString("type", ""))) {// 看看是否是组
                                        // 针对组，改变里面数据结构
                                        if ("shexer".equals(columnType)) {
                                            toolItems.get(7).setIsDisplay("1");
                                        } else if ("paperless".equals(columnType)) {
                                            toolItems.get(6).setIsDisplay("1");
                                        } else if ("liveplayer".equals(columnType)) {

                                            shortcutItemBean.setItemType(9);
                                            toolItems.add(shortcutItemBean);
                                        } else if ("faceCourse".equals(columnType)) {
                                            toolItems.get(5).setIsDisplay("1");
                                        }

                                    } else {
                                        // Non-group entries are appended after the defaults, in
                                        // server order.
                                        toolItems.add(shortcutItemBean);
                                    }

                                }
                            }

                            // Removes defaults still flagged "2", that is, not switched on by the
                            // server, before the pager is built.
                            removeHiddenTools();

                            setupToolsPager();

                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        toolItems = StudyToolsAdapter.createToolItems();
                        removeHiddenTools();
                        setupToolsPager();
                    }
                }

                @Override
                public void onFailure(String result) {
                    Logger.error(tag, "学习工具请求失败");
                    toolItems = StudyToolsAdapter.createToolItems();
                    removeHiddenTools();
                    setupToolsPager();
                }
            }.execute();
        } else {
            // Offline, the pager is built from the list seeded in initData, and no FAQ request is
            // made, so buyFlag stays 0.
            ToastUtil.showToast(context, "请连接网络 ");
            setupToolsPager();
        }
    }

    /**
     * 移除隐藏的ArrayList里面的内容
     */
    private void removeHiddenTools() {
        if (toolItems == null || toolItems.size() == 0) {
            return;
        }
        // Walks from the end so a removal does not shift the indexes still to be visited; the loop
        // stops before index 0, so the first entry stays whatever its flag.
        for (int i = toolItems.size() - 1; i > 0; i--) {// 每次循环动态减少循环条数
            if ("2".equals(toolItems.get(i).getIsDisplay())) {// 看看是否显示
                toolItems.remove(i);
            }
        }
    }

    private void setupTabs() {
        indicatorBinder = new IndicatorBinder(indicatorView, viewPager);

        indicatorView.setOnTransitionListener(
            new TextColorTransition()
                .setColor(context.getResources().getColor(R.color.main_color),
                    context.getResources().getColor(R.color.text_black1_color)));
        // Swiping is off, so tabs change only through the indicator; an offscreen limit of 3 keeps
        // all three tab fragments alive.
        indicatorView.setSplitMethod(2);
        indicatorView.setPadding(0, 0, 100, 0);
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);// 缓存3页
        // The child fragment manager nests the tab fragments inside this fragment.
        tabAdapter = new CourseTabPagerAdapter(getChildFragmentManager(), isBuy, subject);
        indicatorBinder.setAdapter(tabAdapter);
        tabAdapter.setTitles(tabTitles);
        tabAdapter.notifyDataSetChanged();
        indicatorView.setOnItemRefreshLisenter(tabListener);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Thresholds use integer division. With a total scroll range of 250, an offset
                // above 250/10*9 = 225 means collapsed and one below 250/10*1 = 25 means expanded;
                // in between, the previous state is kept.
                if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 10 * 9) {// 折叠完成
                    scrollState = 0;// 折叠，状态栏不可见
                } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() / 10 * 1) {// 伸展状态
                    scrollState = 1;// 不折叠，状态栏可见
                }
                if (lastScrollState != scrollState) {// 改变状态后再去处理，状态没变不处理
                    // Posts the new state as an Integer on the "ISVISIABLE" tag, only when it
                    // differs from the last one posted.
                    EventBus.getDefault().post(Integer.valueOf(scrollState), "ISVISIABLE");
                    lastScrollState = scrollState;
                }

            }
        });
    }

    private void setListeners() {

        popGone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Closing the popup shows the reportNone view in its place.
                reportPop.setVisibility(View.GONE);
                reportNone.setVisibility(View.VISIBLE);
            }
        });
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onContinueClick();
            }
        });
    }

    /**
     * 更新小白点位置
     */
    private void updatePoints() {
        // With no tools, or few enough to fit one page, the dot row is hidden.
        if (toolItems == null || toolItems.size() <= pageSize) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.removeAllViews();
            // Dot count is items / pageSize rounded up, e.g. 15 tools with pageSize
            // 10 give 2 dots. The first dot starts enabled.
            for (int i = 0; i < (toolItems.size() + pageSize - 1) / pageSize; i++) {
                View pointView = new View(getActivity());
                pointView.setBackgroundDrawable(
                    context.getResources().getDrawable(
                        R.drawable.point_bg_selector
                    )
                );
                LinearLayout.LayoutParams params;
                // The first dot starts at 8x8 and enabled, the rest at 6x6 and disabled, which
                // matches currentPoint being reset to 0.
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(8, 8);
                    pointView.setEnabled(true);
                } else {
                    params = new LinearLayout.LayoutParams(6, 6);
                    pointView.setEnabled(false);
                }
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                pointView.setLayoutParams(params);
                pointGroup.addView(pointView);
            }
        }
    }

    @Override
    protected void loadData() {
        // Both loads are asynchronous; the tools request also fires the FAQ request, and the
        // prompt request follows.
        super.loadData();
        //加载学习工具
        loadStudyTools();
        // 加载老师提示
        loadEduPrompt();
    }

    /**
     * Reloads the record for the current tab instead of using the stored field, so a click
     * reflects the latest history; nothing happens when no record exists.
     */
    private void onContinueClick() {
        if (tabIndex == 0) {
            lesson = PlayHistoryDao.getLastHistory(subject.getCourseId());
            if (lesson != null) {
                // Fills a CourseItem from the last play-history lesson and looks up the teacher by
                // the lesson's remark before opening the player with "from" set to "download" and
                // isBuy true.
                CourseItem wareData = new CourseItem();
                wareData.setTeacherName(lesson.getVideoUrl());
                wareData.setLessonTitle(lesson.getChapterTitle());
                wareData.setVideoName(lesson.getThumbUrl());
                wareData.setVideoId(lesson.getLessonName());// videoId
                AppLogger.log(">>>>>>>>>>history.getCourseName()"
                    + lesson.getLessonId());
                wareData.setCourseId(lesson.getRemark());
                wareData.setTeacherId(CourseBuyChecker.getTeacherId(lesson.getRemark()));
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                // The logged-in flag is set before the player starts.
                AppState.setLoggedIn(true);
                intent.putExtra("cware_extra", wareData);
                intent.putExtra("from", "download");
                intent.putExtra("isBuy", true);
                intent.putExtra("videoId", lesson.getVideoPath());// videoId
                getActivity().startActivity(intent);
            }
        } else if (tabIndex == 1) {
            courseVideo = PaperRecordDao.getLastRecord(subject.getCourseId());
            if (courseVideo != null) {
                Intent intent = new Intent(getActivity(), CoursePaperActivity.class);
                intent.putExtra("cwID", courseVideo.getCwId());
                intent.putExtra("cwareID", courseVideo.getCwareId());
                intent.putExtra("cwareUrl", courseVideo.getCwareUrl());
                intent.putExtra("videoId", courseVideo.getVideoId());
                intent.putExtra("videoPath", courseVideo.getVideoPath());
                getActivity().startActivity(intent);
            }
        } else if (tabIndex == 2) {
            loadPaperRecord();
            if (paper != null) {
                openPaper(paper);
            }
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // No title bar is used on this screen.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for building views and intents, and used by the FAQ callback to tell whether the
        // fragment is attached.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending 300 and 400 messages so the handler does not rebuild the pager after
        // destroy; any exception is ignored.
        try {
            if (handler != null) {
                handler.removeMessages(300);
                handler.removeMessages(400);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 刷新播放历史后更新继续按钮
     */
    @Subscriber(tag = "main_refresh_his")
    public void resetHistory(int time) {
        // Runs on events tagged "main_refresh_his": it uploads play history, then refreshes the
        // continue button for the current tab whether the upload succeeds or fails.
        PlayHistoryUploader.uploadSubjectHistory("", new PlayHistoryUploader.UploadCallback() {

            @Override
            public void onSuccess() {
                updateContinueButton(tabIndex);
            }

            @Override
            public void onFailure() {
                updateContinueButton(tabIndex);
            }
        });
    }
}
