package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.exam.ui.AnswerCardActivity;
import com.obdera.accmobile.jijiao.exam.ui.AnswerResultActivity;
import com.obdera.accmobile.jijiao.exam.ui.ExamBaseCenterActivity;
import com.obdera.accmobile.jijiao.exam.ui.ExamRecordActivity;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;
import com.obdera.accmobile.jijiao.service.AppDatabase;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.jijiao.player.JijiaoPlayerActivty;
import com.obdera.accmobile.jijiao.ui.CourseActivity;
import com.obdera.accmobile.jijiao.ui.CourseFreeActivity;
import com.obdera.accmobile.jijiao.ui.DownloadCoursesActivity;
import com.obdera.accmobile.jijiao.ui.DownloadVideoActivity;
import com.obdera.accmobile.jijiao.ui.JijiaoH5Activity;
import com.obdera.accmobile.jijiao.ui.ProtocolActivity;
import com.obdera.accmobile.jijiao.ui.FlowActivity;
import com.obdera.accmobile.jijiao.ui.HistoryActivity;
import com.obdera.accmobile.jijiao.ui.HistoryRecordActivity;
import com.obdera.accmobile.jijiao.ui.PersonalInfoActivity;
import com.obdera.accmobile.jijiao.ui.LoginActivity;
import com.obdera.accmobile.jijiao.ui.RegionActivity;
import com.obdera.accmobile.jijiao.ui.SubjectActivity;
import com.obdera.accmobile.jijiao.ui.VideoActivity;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.UserSelectDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.Scanner;

/** The continuing-education jobs, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContinueEducationTest {

    /** No main-app user signed in, no stored account, login form or study (app statics outlive a test). */
    @Before
    public void clean() {
        LoginHelper.clearLoginData();
        for (String table : new String[]{"study_record", "BASE_USER_LOGIN", "BASE_USER_FIELD"}) {
            AppDatabase.getInstance().execSQL("delete from " + table, new Object[0]);
        }
        List<CwareDetail> old = LocalDataDao.getLoginAccounts();
        for (int i = 0; old != null && i < old.size(); i++) {
            LocalDataDao.deleteLoginAccount(String.valueOf(old.get(i).getUid()), String.valueOf(old.get(i).getParentId()));
        }
    }

    /** An account as a login in region 5 (area 9) stores it. */
    private static void storeAccount(int uid, int userId) {
        CwareDetail account = new CwareDetail();
        account.setViewCount(uid);
        account.setTotalSeconds(userId);
        account.setDuration(9);
        account.setCwareType(5);
        account.setScore(1);
        account.setSortOrder(1);
        account.setStatus(11);
        account.setTeacherName("北京");
        account.setCoverUrl("m" + uid);
        account.setVideoUrl("北京市会计继续教育");
        account.setPublishDate("2026-01-0" + (uid % 10) + " 10:00:00");
        LocalDataDao.insertLoginAccount(account);
    }

    /** Opens 继续教育 from the home tab's app grid, and waits for the stored accounts. */
    static ContinueEduHomeActivity<?> openHome(MainActivity main) throws Exception {
        main.indicator.getChildAt(0).performClick();
        Screens.scrollTo(main, R.id.lrlv_recomment_list, "继续教育");
        Flow.tap(main, "继续教育");
        ContinueEduHomeActivity<?> home = Flow.next(main, ContinueEduHomeActivity.class);
        assertTrue(LocalServer.waitFor(() -> home.findViewById(R.id.continue_tv_addAccount) != null));
        return home;
    }

    private static ListView accounts(Activity home) {
        return (ListView) home.findViewById(R.id.continue_Account_recyclerview);
    }

    private static void tapAccount(Activity home, int position) {
        ListView list = accounts(home);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void storedAccountsOpenAndAreRemovedInEditMode() throws Exception {
        storeAccount(3001, 8001);
        storeAccount(3002, 8002);
        try (SchoolServer server = SchoolServer.start()) {
            ContinueEduHomeActivity<?> home = openHome(AppStart.launch());
            assertTrue(LocalServer.waitFor(() -> accounts(home).getAdapter() != null && accounts(home).getAdapter().getCount() == 2));

            tapAccount(home, LocalDataDao.getLoginAccounts().get(0).getUid() == 3001 ? 0 : 1);
            SubjectActivity<?> subject = Flow.next(home, SubjectActivity.class);
            assertTrue(Flow.shows(subject, "北京市会计继续教育"));
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.endsWith("/GET_PERMISSIONS"))));
            SchoolServer.Call permissions = server.calls.stream().filter(c -> c.path.endsWith("/GET_PERMISSIONS")).findFirst().get();
            assertEquals("5", permissions.params.get("agentID"));
            assertEquals("8001", permissions.params.get("userId"));
            assertTrue(Flow.shows(subject, "会计基础"));

            Flow.tap(home, "编辑");
            assertTrue(Flow.shows(home, "完成"));
            View remove = accounts(home).getChildAt(1).findViewById(R.id.jixu_remove_iv);
            assertTrue(remove.isShown() && remove.getHeight() > 0);
            remove.performClick();
            assertEquals(1, LocalDataDao.getLoginAccounts().size());
            assertEquals(1, accounts(home).getAdapter().getCount());
        }
    }

    /** From the home screen's 添加账户 through the region list to the login form of 北京市会计继续教育. */
    static LoginActivity<?> openLogin(Activity home) throws Exception {
        home.findViewById(R.id.continue_tv_addAccount).performClick();
        RegionActivity<?> regions = Flow.next(home, RegionActivity.class);
        ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
        assertTrue(LocalServer.waitFor(() -> list.getExpandableListAdapter() != null));
        list.expandGroup(0);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        LoginActivity<?> login = Flow.next(regions, LoginActivity.class);
        assertTrue(LocalServer.waitFor(() -> field(login, 1) != null));
        return login;
    }

    static EditText field(Activity login, int index) {
        LinearLayout content = (LinearLayout) login.findViewById(R.id.login_content);
        return content.getChildCount() <= index ? null : (EditText) content.getChildAt(index).findViewById(R.id.field0);
    }

    private static void logIn(Activity login, String number, String password) throws Exception {
        field(login, 0).setText(number);
        field(login, 1).setText(password);
        Thread.sleep(850);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void accountIsAddedThroughRegionAndLoginType() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            ContinueEduHomeActivity<?> home = openHome(AppStart.launch());
            LoginActivity<?> login = openLogin(home);
            assertEquals("请输入身份证号", field(login, 0).getHint().toString());
            assertEquals("", field(login, 0).getText().toString());

            logIn(login, "110101199001010011", "");
            assertEquals("您输入的信息有误,请重新输入", ShadowToast.getTextOfLatestToast());
            logIn(login, "110101199001010011", "000000");
            assertTrue(LocalServer.waitFor(() -> "用户名或密码输入错误".equals(ShadowToast.getTextOfLatestToast())));
            logIn(login, "110101199001010011", "111111");
            SubjectActivity<?> subject = Flow.next(login, SubjectActivity.class);
            assertTrue(Flow.shows(subject, "会计基础"));
            assertEquals("5", server.calls.stream().filter(c -> c.path.endsWith("/GET_PERMISSIONS")).findFirst().get()
                    .params.get("agentID"));
            assertTrue(LocalDataDao.hasLoginAccount("3001", "9"));
        }
    }

    @Test
    public void loginMatchingTwoUsersOpensTheOnePicked() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            LoginActivity<?> login = openLogin(openHome(AppStart.launch()));
            Flow.tap(login, "学员卡登录");
            assertEquals("请输入学员卡号", field(login, 0).getHint().toString());
            logIn(login, "KJ2024002", "222222");
            assertTrue(LocalServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserSelectDialog));
            ListView users = ((UserSelectDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, users.getAdapter().getCount());
            users.performItemClick(users.getAdapter().getView(1, null, users), 1, 1);
            SubjectActivity<?> subject = Flow.next(login, SubjectActivity.class);
            assertTrue(Flow.shows(subject, "税收实务"));
            assertEquals("3003", server.calls.stream().filter(c -> c.path.endsWith("/LoginForManyAccounts"))
                    .findFirst().get().params.get("UID"));
            assertTrue(LocalDataDao.hasLoginAccount("3003", "12"));
        }
    }

    /** lisi signs in and, with no school account yet, taps 添加账户: the region list, once loaded. */
    private static RegionActivity<?> regionsOfLisi() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "lisi", "654321"));
        ContinueEduHomeActivity<?> home = openHome(main);
        assertTrue(LocalServer.waitFor(() -> "请先添加继续教育账号".equals(ShadowToast.getTextOfLatestToast())));
        home.findViewById(R.id.continue_tv_addAccount).performClick();
        RegionActivity<?> regions = Flow.next(home, RegionActivity.class);
        ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
        assertTrue(LocalServer.waitFor(() -> list.getExpandableListAdapter() != null));
        return regions;
    }

    @Test
    public void signedInUserEntersWithTheSchoolAccount() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            RegionActivity<?> regions = regionsOfLisi();
            ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
            list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
            Flow.inDialog("是").performClick();
            SubjectActivity<?> subject = Flow.next(regions, SubjectActivity.class);
            assertTrue(Flow.shows(subject, "北京市会计继续教育"));
            assertTrue(Flow.shows(subject, "会计基础"));
            assertEquals("1002", server.calls.stream().filter(c -> c.path.endsWith("/ADD_USER")).findFirst().get().params.get("uid"));
            assertTrue(LocalDataDao.hasLoginAccount("1002", "9"));
        }
    }

    /** A school account that can't be added for one region is then tried for another: that region's area is sent. */
    @Test
    public void eachRegionTriedWithTheSchoolAccountSendsItsOwnArea() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            JsonObject shanghai = server.section("jijiao").getAsJsonArray("provinces").get(1).getAsJsonObject()
                    .getAsJsonArray("regions").get(0).getAsJsonObject();
            shanghai.addProperty("isFree", "1");
            shanghai.addProperty("isOpenAllFuncs", "1");
            server.route("/JIJIAO_API/ADD_USER", call -> SchoolServer.obj("code", "0", "msg", "暂不能添加"));
            RegionActivity<?> regions = regionsOfLisi();
            ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
            for (int group = 0; group < 2; group++) {
                list.getExpandableListAdapter().getChildView(group, 0, true, null, list).performClick();
                Flow.inDialog("是").performClick();
                int tried = group + 1;
                assertTrue(LocalServer.waitFor(() -> "暂不能添加".equals(ShadowToast.getTextOfLatestToast())
                        && server.calls.stream().filter(c -> c.path.endsWith("/ADD_USER")).count() == tried));
            }
            assertEquals(java.util.Arrays.asList("9", "10"), server.calls.stream().filter(c -> c.path.endsWith("/ADD_USER"))
                    .map(c -> c.params.get("areaId")).collect(java.util.stream.Collectors.toList()));
        }
    }

    /** Opens the stored account 3001 from the home screen and waits for its first subject. */
    static SubjectActivity<?> openSubjects(MainActivity main) throws Exception {
        SubjectActivity<?> subject = startSubjects(main);
        assertTrue(Flow.shows(subject, "会计基础"));
        return subject;
    }

    /** Opens the stored account 3001 from the home screen. */
    private static SubjectActivity<?> startSubjects(MainActivity main) throws Exception {
        storeAccount(3001, 8001);
        ContinueEduHomeActivity<?> home = openHome(main);
        assertTrue(LocalServer.waitFor(() -> accounts(home).getAdapter() != null));
        tapAccount(home, 0);
        return Flow.next(home, SubjectActivity.class);
    }

    @Test
    public void studyTypeTappedWhileSubjectsLoadWaitsForThem() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            // the subject list answers late: only after the user has tapped 学习类型
            CountDownLatch tapped = new CountDownLatch(1);
            JsonObject first = SchoolServer.pick(SchoolServer.find(server.section("jijiao").getAsJsonArray("subjects"),
                    "studyId", "701"), "studyId", "studyName", "showOrder", "endDate", "studyNeed");
            first.addProperty("userProgress", "0");
            JsonArray subjects = new JsonArray();
            subjects.add(first);
            server.route("/mobileapi/User/GetUserStudy", call -> {
                tapped.await(10, TimeUnit.SECONDS);
                return SchoolServer.obj("code", "1", "subjectList", subjects);
            });
            SubjectActivity<?> subject = startSubjects(AppStart.launch());
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.endsWith("/GetUserStudy"))));
            // no loading dialog covers the page meanwhile
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
            Flow.tap(subject, "学习类型");
            tapped.countDown();
            assertTrue(Flow.shows(subject, "会计基础"));
        }
    }

    @Test
    public void subjectScreenFunctionsAndSwitching() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SubjectActivity<?> subject = openSubjects(AppStart.launch());
            // the progress circle reads the share of the subject studied: 600 of its videos' 1020 seconds
            Canvas canvas = new Canvas(Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888));
            subject.findViewById(R.id.course_new_soure).draw(canvas);
            assertEquals("58%", shadowOf(canvas).getDrawnTextEvent(0).text);
            Flow.tap(subject, "个人信息");
            assertTrue(Flow.shows(Flow.next(subject, PersonalInfoActivity.class), "北京某会计师事务所"));
            Flow.tap(subject, "听课记录");
            HistoryActivity history = Flow.next(subject, HistoryActivity.class);
            assertTrue(Flow.shows(history, "会计科目与账户"));
            Flow.tap(history, "同步历史");
            HistoryRecordActivity records = Flow.next(history, HistoryRecordActivity.class);
            assertTrue(Flow.showsStart(records, "会计科目与账户  2025-03-01"));
            Screens.await(records, "有效学时：00:10:00  无效学时：00:00:00"); // the record's 600 seconds
            Flow.tap(subject, "学习流程");
            FlowActivity flow = Flow.next(subject, FlowActivity.class);
            assertTrue(Flow.webUrl(flow.getWindow().getDecorView()).contains("AreaStudyProcess?areaId=9"));
            Flow.tap(subject, "同步");
            Flow.inDialog("没有可同步学时哦");

            Flow.tap(subject, "会计基础");
            ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            subjects.performItemClick(null, 1, 1);
            assertTrue(Flow.shows(subject, "会计职业道德"));
            Flow.tap(subject, "会计职业道德");
            subjects.performItemClick(null, 2, 2);
            assertEquals("该课程已关闭", ShadowToast.getTextOfLatestToast());
            assertTrue(Flow.shows(subject, "会计职业道德"));

            Flow.tap(subject, "修改资料");
            String page = Flow.webUrl(Flow.next(subject, JijiaoH5Activity.class).getWindow().getDecorView());
            assertTrue(page, page.contains("/JIJIAO_API/ISNEEDALLUSERINFO?") && page.contains("userId=8001"));
        }
    }

    @Test
    public void videoPlaysContinuesAndDownloads() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SubjectActivity<?> subject = openSubjects(AppStart.launch());
            ConnectivityManager network = (ConnectivityManager) subject.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // videos play on Wi-Fi
            subject.findViewById(R.id.course_start_study_btn).performClick();
            CourseActivity course = Flow.next(subject, CourseActivity.class);
            Flow.tap(course, "第一章 会计要素");
            Flow.tap(course, "会计要素精讲");
            VideoActivity video = Flow.next(course, VideoActivity.class);
            Flow.tap(video, "资产的分类");
            ActivityController<JijiaoPlayerActivty> player = Flow.start(video, JijiaoPlayerActivty.class);
            assertTrue(Flow.shows(player.get(), "资产的分类"));
            play(player.get());
            player.pause().stop().destroy(); // the player goes, and with it the decoding proxy on its port

            Flow.tap(subject, "同步");
            Flow.inDialog("同步成功");
            assertTrue(server.calls.stream().filter(c -> c.path.endsWith("/SetHistory")).findFirst().get().body
                    .contains("<videoId>v70112</videoId>"));
            assertTrue(Flow.shows(subject, "会计要素精讲资产的分类"));
            Flow.tap(subject, "继续学习");
            JijiaoPlayerActivty again = Flow.next(subject, JijiaoPlayerActivty.class);
            assertEquals("v70112", again.getIntent().getStringExtra("videoID"));
            assertTrue(Flow.shows(again, "资产的分类"));

            ((ViewGroup) Flow.find(video.getWindow().getDecorView(), "资产的定义").getParent()).getChildAt(1).performClick();
            assertTrue(Flow.shows(video, "已下载"));
            Flow.tap(subject, "下载课程");
            DownloadCoursesActivity downloads = Flow.next(subject, DownloadCoursesActivity.class);
            assertTrue(Flow.shows(downloads, "已下载1/3"));
            Flow.tap(downloads, "会计要素精讲");
            DownloadVideoActivity downloaded = Flow.next(downloads, DownloadVideoActivity.class);
            assertTrue(Flow.shows(downloaded, "已下载"));
            // the downloads screen still refreshes the chapters and study times; let it finish before the server goes
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.host.equals("learning.example")
                    && c.path.endsWith("/GetStudySectionLength"))));
            AppStart.idle(1000);
        }
    }

    /** Plays the player's video as the phone does: its surface is made and the decoder knows the address. */
    private static void play(JijiaoPlayerActivty player) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/files/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
        SurfaceView surface = (SurfaceView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        AppStart.idle(1500);
    }

    /**
     * Takes paper 会计基础模拟卷一 from the exam list: the two answers of the first question, the answer
     * card to the second, whose answer offers to hand the paper in. An exam put aside resumes at the
     * second question.
     */
    private static StartExamActivity answer(SelectExamActivity exams) throws Exception {
        assertTrue(Flow.showsStart(exams, "会计基础模拟卷一\n时长：30分钟"));
        ListView papers = (ListView) exams.findViewById(R.id.lv_select);
        papers.performItemClick(papers.getAdapter().getView(0, null, papers), 0, 0);
        ExamBaseCenterActivity base = Flow.next(exams, ExamBaseCenterActivity.class);
        Flow.tap(base, "开始考试");
        StartExamActivity exam = Flow.next(base, StartExamActivity.class);
        if (Flow.find(exam.getWindow().getDecorView(), "1. 下列属于资产的有") != null) {
            Flow.tap(exam, "A. 银行存款");
            Flow.tap(exam, "B. 应收账款");
            Flow.tap(exam, "答题卡");
            AnswerCardActivity card = Flow.next(exam, AnswerCardActivity.class);
            ((GridView) ((android.view.ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
            shadowOf(exam).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        }
        Flow.tap(exam, "A. 财务状况");
        return exam;
    }

    @Test
    public void mockAndOfficialExamsAnsweredHandedInAfterAFailureAndListed() throws Exception {
        SelectExamActivity exams;
        StartExamActivity exam;
        try (SchoolServer server = SchoolServer.start()) {
            SubjectActivity<?> subject = openSubjects(AppStart.launch());
            Flow.tap(subject, "在线考试");
            exams = Flow.next(subject, SelectExamActivity.class);
            assertTrue(Flow.shows(exams, "选择模考试卷"));
            Flow.tap(exams, "正式考试");
            assertTrue(Flow.shows(exams, "选择正式考试试卷"));
            assertTrue(Flow.showsStart(exams, "会计基础正式考试\n时长：60分钟"));
            Flow.tap(exams, "模拟考试");
            exam = answer(exams);
        }
        Flow.inDialog("交卷").performClick();
        assertTrue(LocalServer.waitFor(() -> "网络中断了，提交考试结果失败！".equals(ShadowToast.getTextOfLatestToast())));
        exam.findViewById(R.id.bar_left_btn).performClick();
        Flow.inDialog("停止").performClick();
        try (SchoolServer server = SchoolServer.start()) {
            exam = answer(exams);
            Flow.inDialog("交卷").performClick();
            AnswerResultActivity result = Flow.next(exam, AnswerResultActivity.class);
            assertTrue(Flow.showsStart(result, "会计基础模拟卷一\n\n得分：100"));
            assertEquals("[{\"questionID\":\"q1\",\"answer\":\"AB\"},{\"questionID\":\"q2\",\"answer\":\"A\"}]",
                    server.calls.stream().filter(c -> c.path.endsWith("/JIJIAO_EXAM_SUBMIT")).findFirst().get().params.get("answers"));
            Flow.tap(exams, "考试记录");
            assertTrue(Flow.showsStart(Flow.next(exams, ExamRecordActivity.class), "会计基础模拟卷一（模拟考试）\n考试1次"));
        }
    }

    @Test
    public void loginScreenOffersTrialRegistrationConsultingAndTerms() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            LoginActivity<?> login = openLogin(openHome(AppStart.launch()));
            login.findViewById(R.id.audition).performClick();
            CourseFreeActivity trial = Flow.next(login, CourseFreeActivity.class);
            assertTrue(Flow.shows(trial, "第一章 会计要素"));
            assertEquals("9", server.calls.stream().filter(c -> c.path.endsWith("/GetAreaStudyCourse")).findFirst().get()
                    .params.get("areaId"));

            Flow.tap(login, "注册");
            JijiaoH5Activity<?> register = Flow.next(login, JijiaoH5Activity.class);
            assertTrue(Flow.webUrl(register.getWindow().getDecorView()).matches(".*/JIJIAO_API/REGISTER\\?.*areaId=9.*"));

            login.findViewById(R.id.consult).performClick();
            assertTrue(Flow.inDialog("拨打010-55550100咨询").isShown());
            Flow.inDialog("呼叫").performClick();
            assertEquals("tel:010-55550100", shadowOf(login).getNextStartedActivity().getDataString());

            login.findViewById(R.id.proText).performClick();
            ProtocolActivity terms = Flow.next(login, ProtocolActivity.class);
            android.webkit.WebView page = (android.webkit.WebView) terms.findViewById(R.id.protocal_web);
            assertEquals("file:///android_asset/jijiao_protocol.html", shadowOf(page).getLastLoadedUrl());
            assertTrue(new Scanner(terms.getAssets().open("jijiao_protocol.html"), "UTF-8").useDelimiter("\\A").next()
                    .contains("<h3>继续教育用户使用协议</h3>"));
        }
    }
}
