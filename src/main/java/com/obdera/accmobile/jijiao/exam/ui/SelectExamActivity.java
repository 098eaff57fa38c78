/*
 * Lists the exam papers of one subject and opens the chosen paper. Every onResume calls
 * requestExamList, which signs the request with an MD5 hash built from the agent id, user id and
 * current time, then queues it. SuccessResponseListener parses the XML reply with parseExams,
 * splits the papers into official and mock lists with classifyExams, then builds or refreshes the
 * adapter in setupAdapter. The two lists, the adapter, currentType and currentMode are shared
 * state. The item click and bottom radio listeners read that state to decide which list a row
 * position indexes.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.adapter.ExamListAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamPaper;
import com.obdera.accmobile.jijiao.exam.helper.ExamDataHelper;
import com.obdera.accmobile.jijiao.exam.params.ExamRequestParams;
import com.obdera.accmobile.jijiao.exam.request.ExamListRequest;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 考试试卷选择页面
 */
public class SelectExamActivity extends BaseModelActivity {
    /**
     * Set from the subtitle of the intent's NavItem in prepareData, sent as the "sid" parameter
     * and passed on as "sid" to the record and exam pages.
     */
    private String subjectId;
    private String userId;
    private String agentId;
    private ListView listView;
    private RadioGroup bottomMenu;
    private ExamListAdapter adapter;

    private LoadError loadError;
    private LoadingView loadingView;

    /**
     * classifyExams clears and refills both lists in place, and the adapter holds one of these
     * same list objects, so a refresh needs only setData plus notifyDataSetChanged.
     */
    private List<ExamPaper> mockExams = new ArrayList<>();
    private List<ExamPaper> officialExams = new ArrayList<>();
    /**
     * The item click listener compares this to the official-exam string to choose the list a
     * position indexes; while it is still empty, clicks index mockExams.
     */
    private String currentType = "";

    // 0:模考 1:正考
    private int currentMode = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.ji_activity_select_exam);
    }

    @Override
    protected void initViews() {
        titleBar.getTitleView().setText("选择考试试卷");
        titleBar.getRightView().setText("考试记录");
        listView = (ListView) findViewById(R.id.lv_select);
        bottomMenu = (RadioGroup) findViewById(R.id.rg_bottom_menu);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        // Reload hides the error view and repeats the request through requestExamList.
        loadError.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                requestExamList();
            }

        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A horizontal swipe closes the page; returning true keeps the gesture from also reaching
        // child views such as the list.
        if (SwipeDetector.isHorizontalSwipe(event, true)) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            // 不让事件分发到子控件
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void prepareData() {
        // Expects a Serializable NavItem under "subject"; its subtitle, not its title, is used as
        // the subject id.
        NavItem subject = (NavItem) getIntent().getSerializableExtra(
                "subject");
        subjectId = subject.getSubtitle();
        userId = UserPrefs.getUid();
        agentId = UserPrefs.getAgentId();
    }

    @Override
    protected void checkNetwork() {
        // Only warns; onResume still sends the request, and its failure is then handled by
        // ErrorResponseListener.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(context, "请连接网络");
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });

        titleBar.getRightView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);

                        Intent intent = new Intent(context,
                                ExamRecordActivity.class);
                        intent.putExtra("sid", subjectId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ji_anim_left_in,
                                R.anim.ji_anim_left_out);
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                ExamPaper paper;
                // The position counts rows of whichever list the adapter currently shows, so
                // currentType must stay in step with showMockExams, showOfficialExams and
                // setupAdapter.
                if ("正式考试".equals(currentType)) {
                    paper = officialExams.get(position);
                } else {
                    paper = mockExams.get(position);
                }
                // An isCanExam value of "0" blocks entry and shows the paper's moreInfo text as a
                // toast instead.
                if ("0".equals(paper.getIsCanExam())) {
                    ToastUtil.show(context, paper.getMoreInfo());
                } else {
                    Intent intent = new Intent(SelectExamActivity.this,
                            ExamBaseCenterActivity.class);
                    // Both counts are parsed as ints before the exam page opens; a null or
                    // non-numeric value throws NumberFormatException here.
                    UserPrefs.setExamMaxNum(Integer.parseInt(paper
                            .getExamMaxNum()));
                    UserPrefs.setUserExamNum(Integer.parseInt(paper
                            .getUserExamNum()));
                    intent.putExtra("ExamPaper", paper);
                    intent.putExtra("sid", subjectId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ji_anim_left_in,
                            R.anim.ji_anim_left_out);
                }
            }
        });

        bottomMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ViewClickTracker.onRadioGroupCheckChanged(this, group, checkedId);
                // Checks the network before switching tabs, even though switching only re-shows
                // lists already loaded.
                if (!NetworkUtil.isConnected(SelectExamActivity.this)) {
                    ToastUtil.show(context, "请连接网络");
                    return;
                }
                // The adapter stays null until setupAdapter has received at least one paper, so
                // there is nothing to switch yet.
                if (adapter == null) {
                    ToastUtil.show(context, "暂无考试列表");
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_virtual_exam:
                        showMockExams();
                        break;
                    case R.id.rb_official_exam:
                        showOfficialExams();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after an exam page closes, so
        // availability and attempt counts are reloaded.
        requestExamList();
    }

    /**
     * 解析xml
     *
     * @param xmlData
     */
    private List<ExamPaper> parseExams(String xmlData) {

        // Stays null only if the parser cannot be created; an exception later returns the papers
        // whose closing exam tag was already reached.
        List<ExamPaper> exams = null;
        ExamPaper exam = null;
        int eventType;
        String name;
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    xmlData.getBytes());
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");
            exams = new ArrayList<>();
            eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each opening exam tag starts a new paper with status "0"; each following
                        // child tag fills one field through nextText, which reads that element's
                        // text and moves to its end tag.
                        if ("exam".equals(name)) {
                            exam = new ExamPaper();
                            exam.setStatus("0");
                        } else if ("title".equals(name)) {
                            exam.setTitle((parser.nextText()));
                        } else if ("examID".equals(name)) {
                            exam.setExamId((parser.nextText()));
                        } else if ("isCanExam".equals(name)) {
                            exam.setIsCanExam((parser.nextText()));
                        } else if ("examTotalTime".equals(name)) {
                            exam.setExamTotalTime((parser.nextText()));
                        } else if ("moreInfo".equals(name)) {
                            String moreInfo = parser.nextText();
                            // An empty moreInfo is skipped, so the paper keeps its default value.
                            if (!TextUtils.isEmpty(moreInfo)) {
                                exam.setMoreInfo(moreInfo);
                            }
                        } else if ("examType".equals(name)) {
                            exam.setExamType(parser.nextText());
                        } else if ("ExamMaxNum".equals(name)) {
                            exam.setExamMaxNum(parser.nextText());
                        } else if ("UserExamNum".equals(name)) {
                            exam.setUserExamNum(parser.nextText());
                        } else if ("ExamShuoming".equals(name)) {
                            exam.setExamExplain(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A paper is saved through ExamDataHelper and added to the result only at
                        // its closing exam tag.
                        if ("exam".equals(name)) {
                            ExamDataHelper.saveExam(exam);
                            exams.add(exam);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exams;
    }

    private void classifyExams(List<ExamPaper> exams) {
        // A null or empty result returns early and leaves both lists untouched, so papers from an
        // earlier load stay on screen.
        if (exams == null || exams.size() == 0) return;
        officialExams.clear();
        mockExams.clear();
        for (ExamPaper e : exams) {
            // Any other type, including null, goes to mockExams; for example, three papers typed
            // official, mock and null give one official and two mock.
            if ("正式考试".equals(e.getExamType())) {
                officialExams.add(e);
            } else {
                mockExams.add(e);
            }
        }
    }

    /**
     * Uses adapter without a null check; it is reached only from the radio listener after its null
     * check, or from setupAdapter once an adapter exists.
     */
    private void showOfficialExams() {
        currentMode = 1;
        currentType = "正式考试";
        titleBar.getTitleView().setText("选择正式考试试卷");
        adapter.setData(officialExams);
        adapter.notifyDataSetChanged();
    }

    private void showMockExams() {
        currentMode = 0;
        currentType = "模拟考试";
        titleBar.getTitleView().setText("选择模考试卷");
        adapter.setData(mockExams);
        adapter.notifyDataSetChanged();
    }

    /**
     * On the first load with both lists filled, the mock list is shown and the bottom menu
     * appears. With only one list filled, that list is shown and the menu is hidden. With neither
     * filled, no adapter is made.
     */
    private void setupAdapter() {
        if (adapter == null) {
            if (officialExams != null && officialExams.size() > 0 && mockExams != null
                    && mockExams.size() > 0) {
                currentMode = 0;
                bottomMenu.setVisibility(View.VISIBLE);
                adapter = new ExamListAdapter(this, mockExams);
                listView.setAdapter(adapter);
                currentType = "模拟考试";
                titleBar.getTitleView().setText("选择模考试卷");
            } else if (mockExams != null && mockExams.size() > 0 && (officialExams == null || officialExams.size() < 1)) {
                currentMode = 0;
                bottomMenu.setVisibility(View.GONE);
                adapter = new ExamListAdapter(this, mockExams);
                listView.setAdapter(adapter);
                currentType = "模拟考试";
                titleBar.getTitleView().setText("选择模考试卷");
            } else if (officialExams != null && officialExams.size() > 0 && (mockExams == null || mockExams.size() < 1)) {
                currentMode = 1;
                bottomMenu.setVisibility(View.GONE);
                adapter = new ExamListAdapter(this, officialExams);
                listView.setAdapter(adapter);
                currentType = "正式考试";
                titleBar.getTitleView().setText("选择正式考试试卷");
            }
        } else {
            // Later loads re-show whichever tab the user last chose, using the refilled lists.
            if (currentMode == 0) {
                showMockExams();
            } else {
                showOfficialExams();
            }
        }
    }

    private void requestExamList() {

        showLoading();
        loadError.setVisibility(View.GONE);

        // One ptime string feeds both the hash and the Ptime parameter, so both carry the same
        // timestamp.
        String ptime = DateUtil.format(new Date());
        String pkeyStr = "PKEY_SALT_PLACEHOLDER" + agentId + userId + ptime;

        // Hashes the fixed prefix, agentId, userId and ptime joined in that order with no
        // separators; changing the order or any part changes Pkey.
        String pkey = Md5Util.md5(pkeyStr);

        // buildParams(null) supplies the base map, and the signature and identity fields are added
        // to it.
        Map<String, String> params = ExamRequestParams.buildParams(null);
        params.put("Pkey", pkey);
        params.put("Ptime", ptime);
        params.put("agentID", agentId);
        params.put("uid", userId);
        params.put("sid", subjectId);

        ExamListRequest request = new ExamListRequest(
                new SuccessResponseListener(), new ErrorResponseListener(),
                params);

        // Tagged with the activity name in the application's request queue.
        BaseApplication.getInstance().addRequest(request, "SelectExamActivity");

    }

    class SuccessResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object arg0) {
            // Casts the response to String, relying on ExamListRequest to deliver the body as
            // text.
            handleResponse((String) arg0);
        }

        public void handleResponse(String response) {

            hideLoading();
            Logger.log("SelectExamActivity", "response :" + response);

            List<ExamPaper> exams = parseExams(response);

            // Clears the cache entry keyed by the exam-list endpoint plus userId and agentId after
            // every successful reply, before checking whether it held any papers.
            CacheUtil.clear("http://api.example/mobileApi/JxjyExam/GetExam" + userId + agentId);
            if (exams != null && exams.size() > 0) {
                classifyExams(exams);
                setupAdapter();
            }
            // The error view shows only when both lists are empty afterwards. Because
            // classifyExams ignores empty results, an empty reply after an earlier successful load
            // keeps the old papers and shows no error.
            if ((officialExams == null || officialExams.isEmpty())
                    && (mockExams == null || mockExams.isEmpty())) {
                loadError.setVisibility(View.VISIBLE);
                loadError.setErrMessage("暂无考试列表");
            }

        }

    }

    class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {

            hideLoading();
            // A failed request shows the error view only if nothing has loaded yet; otherwise the
            // previously loaded lists stay visible.
            if ((officialExams == null || officialExams.isEmpty())
                    && (mockExams == null || mockExams.isEmpty())) {
                loadError.setVisibility(View.VISIBLE);
                loadError.setErrMessage("获取考试列表失败，请重试");
            }
            Logger.log("SelectExamActivity", "onErrorResponse ");

        }

    }

}
