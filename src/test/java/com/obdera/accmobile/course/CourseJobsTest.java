package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obdera.accmobile.testing.AppStart.tapOn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.ui.DownloadVideoActivity;
import com.obdera.accmobile.course.ui.fragment.CourseDetailFragment;
import com.obdera.accmobile.course.ui.fragment.CourseMainFragment;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The course (课堂) and player jobs from the launcher against the stand-in school server: the free
 * videos, a subject's lessons, the study tools, 听课记录, a handout, the downloads, a lesson playing
 * and a note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CourseJobsTest {

    static final String VIDEO = "http://127.0.0.1:8765/files/video.mp4";

    /** The media players the screens make, as the phone's decoder sees them. */
    static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    /** The screens a test opened, which go when it ends. */
    static final List<Activity> screens = new CopyOnWriteArrayList<>();

    private SchoolServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = SchoolServer.start();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/files/audio.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the phone is on wifi, where lessons play and download at once
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginHelper.clearLoginData(); // the app's settings outlive a test: each starts signed out
        // so does the lessons-heard database, which the next test's records would list
        com.obdera.accmobile.player.cache.CourseHistoryDb.getInstance().getWritableDatabase().delete("LAST_POSITION", null, null);
        main = AppStart.launch();
    }

    @After
    public void stop() {
        // the screens go, so that their pages leave the event bus and their players stop (with the
        // decoding proxy on its port) before the next test's app
        screens.add(main);
        for (Activity screen : screens) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        screens.clear();
        server.close();
    }

    // ---------------------------------------------------------------- helpers

    /** zhangsan signs in on the 消息 tab, leaves the app and starts it again from the launcher. */
    static MainActivity signedIn(MainActivity main) throws Exception {
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        return AppStart.launch();
    }

    /** Signed in, 课堂 shows the page of the first subject (建设工程经济) with its lessons. */
    private CourseDetailFragment subjectPage() throws Exception {
        main = signedIn(main);
        main.indicator.getChildAt(2).performClick();
        assertTrue(LocalServer.waitFor(() -> shownSubjectPage(main) != null && asked("COURSE_CWARE_LIST") != null
                && row(lessons(shownSubjectPage(main), 0), "基础精讲班") != null));
        return shownSubjectPage(main);
    }

    private static CourseDetailFragment shownSubjectPage(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CourseMainFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof CourseDetailFragment && page.getView() != null
                            && AppStart.visibleTexts(page.getView()).contains("课程")) {
                        return (CourseDetailFragment) page;
                    }
                }
            }
        }
        return null;
    }

    /** The lesson list of the subject's 课程 (0) or 讲义 (1) page. */
    static RecyclerView lessons(CourseDetailFragment subject, int isCware) {
        for (Fragment page : subject.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("isCware", -1) == isCware) { // bought or not
                return (RecyclerView) page.getView().findViewById(R.id.rcl_cware_list);
            }
        }
        return null;
    }

    /** The row of a list that shows {@code text}, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppStart.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first request the stand-in got for an interface, or null. */
    private SchoolServer.Call asked(String key) {
        return server.calls.stream().filter(c -> c.path.endsWith("/" + key)).findFirst().orElse(null);
    }

    /** Builds the screen an activity started, as the system would. */
    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(AppStart.activityClass(intent), intent).setup().get();
        screens.add(opened);
        return opened;
    }

    /** Opens a lesson of the subject's 课程 page in the player and lets its first video play. */
    static Activity play(MainActivity main, CourseDetailFragment subject, String lesson) throws Exception {
        row(lessons(subject, 0), lesson).findViewById(R.id.ll_cwares_item).performClick();
        Activity player = open(main);
        surfaceMade(player, R.id.player_surface);
        assertTrue(LocalServer.waitFor(CourseJobsTest::playing));
        return player;
    }

    /** The player's picture surface is made, as the window gives it one. */
    static void surfaceMade(Activity player, int id) {
        SurfaceView surface = (SurfaceView) player.findViewById(id);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    static boolean playing() {
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private void tapTool(CourseDetailFragment subject, String name) {
        ViewPager tools = (ViewPager) subject.getView().findViewById(R.id.vp_school_tool);
        for (int page = 0; page < tools.getAdapter().getCount(); page++) {
            tools.setCurrentItem(page, false);
            AppStart.idle(200);
            for (int i = 0; i < tools.getChildCount(); i++) {
                View tool = row((ViewGroup) tools.getChildAt(i).findViewById(R.id.gv_study_tools_grid), name);
                if (tool != null && tool.isShown()) {
                    tool.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no tool " + name);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void freeVideosListAndOneOfThemPlays() throws Exception {
        // signed in, the 首页 tab's 免费视频 column leads to all the free videos
        main = signedIn(main);
        Screens.scrollTo(main, R.id.lrlv_recomment_list, "免费视频");
        View column = Screens.find(main.findViewById(R.id.lrlv_recomment_list), "免费视频");
        while (column.findViewById(R.id.tv_more) == null) {
            column = (View) column.getParent();
        }
        column.findViewById(R.id.tv_more).performClick();
        Activity all = open(main);
        RecyclerView videos = (RecyclerView) all.findViewById(R.id.lrlv_free_video);
        assertTrue(LocalServer.waitFor(() -> row(videos, "历年考点分析") != null));
        row(videos, "法律体系概览").performClick();
        Activity player = open(all);
        surfaceMade(player, R.id.surfaceView);
        assertTrue(LocalServer.waitFor(CourseJobsTest::playing));
        // the brief of the video chosen
        assertTrue(AppStart.visibleTexts(player.getWindow().getDecorView()).contains("建设法规的框架"));
    }

    @Test
    public void aSubjectListsItsTwoLessons() throws Exception {
        CourseDetailFragment subject = subjectPage();
        List<String> texts = AppStart.visibleTexts(lessons(subject, 0));
        assertTrue(texts.toString(), texts.contains("基础精讲班") && texts.contains("习题精讲班"));
        assertTrue(texts.toString(), texts.contains("讲师：王老师") && texts.contains("讲师：李老师"));
        assertTrue(texts.toString(), texts.contains("学完50.0%")); // one of 习题精讲班's two videos was heard
        assertEquals("101", asked("COURSE_CWARE_LIST").params.get("eduSubjectID"));
    }

    @Test
    public void aLessonNamingNoTeacherIsListedWithTheSchoolsTeacherAndSoAreTheLessonsAfterIt() throws Exception {
        // 基础精讲班, the subject's first lesson, names no teacher
        server.data.getAsJsonObject("course").getAsJsonArray("cwares").get(0).getAsJsonObject().remove("teacherName");
        main = signedIn(main);
        main.indicator.getChildAt(2).performClick();
        // an earlier test's lessons are kept on the phone and show first: waits for the server's
        LocalServer.waitFor(() -> shownSubjectPage(main) != null && asked("COURSE_CWARE_LIST") != null
                && row(lessons(shownSubjectPage(main), 0), "讲师：网校名师") != null);
        List<String> texts = AppStart.visibleTexts(lessons(shownSubjectPage(main), 0));
        assertTrue(texts.toString(), texts.contains("基础精讲班") && texts.contains("讲师：网校名师"));
        assertTrue(texts.toString(), texts.contains("习题精讲班") && texts.contains("讲师：李老师"));
    }

    @Test
    public void aSubjectEnteredFromTheExamPagesListsItsLessons() throws Exception {
        // nothing in the app starts the exam pages (HomeExamActivity): they are opened here as 作业 (type 3)
        main = signedIn(main);
        main.startActivity(new Intent(main, HomeExamActivity.class).putExtra("type", 3));
        Activity exam = open(main);
        Screens.tap(Screens.await(exam, "进入科目"));
        Activity subject = open(exam);
        RecyclerView lessons = (RecyclerView) subject.findViewById(R.id.rcl_cware_list);
        assertTrue(LocalServer.waitFor(() -> row(lessons, "基础精讲班") != null && row(lessons, "习题精讲班") != null));
        assertEquals("101", asked("COURSE_CWARE_FREE_LIST").params.get("eduSubjectID"));
        // not bought: a lesson of its 讲义 lists its chapters under 购买, which opens the shop
        CourseDetailFragment page = (CourseDetailFragment) ((android.support.v4.app.FragmentActivity) subject)
                .getSupportFragmentManager().findFragmentByTag("CourseDeatailActivity");
        ((ViewGroup) subject.findViewById(R.id.fi_coursedetail_indicator)).getChildAt(1).performClick(); // 讲义
        assertTrue(LocalServer.waitFor(() -> row(lessons(page, 1), "基础精讲班") != null));
        row(lessons(page, 1), "基础精讲班").findViewById(R.id.ll_cwares_item).performClick();
        Activity chapters = open(subject);
        tapOn(chapters, chapters.findViewById(R.id.shoppingview));
        Flow.started(chapters, ShoppingMainWebActivity.class);
        // and so does a centre of its 练习, whose paper list offers 购买
        Screens.tap(Screens.await(subject, "练习"));
        Screens.tap(Screens.await(subject, "第一章 资金时间价值"));
        Activity papers = open(subject);
        tapOn(papers, papers.findViewById(R.id.shoppingview));
        Flow.started(papers, ShoppingMainWebActivity.class);

        // when the subject list fails, the exam page leaves its loading view for the error view
        server.route("COURSE_SUBJECT_LIST", call -> SchoolServer.obj("code", 0));
        main.startActivity(new Intent(main, HomeExamActivity.class).putExtra("type", 3));
        Screens.await(open(main), "加载失败，请稍后再试");
    }

    @Test
    public void theStudyToolsOpenTheirScreens() throws Exception {
        CourseDetailFragment subject = subjectPage();
        Map<String, String> opened = new TreeMap<>();
        for (String tool : new String[]{"错题集", "收藏题", "答疑板", "提问", "答疑精华", "面授班", "无纸化模拟", "自助练习",
                "班主任", "做题记录", "听课记录", "学习报告", "勘误表", "考试大纲"}) {
            tapTool(subject, tool);
            AppStart.idle(1000);
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(tool, intent == null ? null : intent.getComponent().getShortClassName());
        }
        Map<String, String> expected = new TreeMap<>();
        expected.put("错题集", ".exam.ui.activities.ErrorAndFavActivity");
        expected.put("收藏题", ".exam.ui.activities.ErrorAndFavActivity");
        expected.put("答疑板", ".faq.activities.FaqMainWebActivity");
        expected.put("提问", ".faq.activities.FaqCourseActivity");
        expected.put("答疑精华", ".course.ui.AuditionCourseActivity");
        expected.put("面授班", ".school.ui.SchoolActivity");
        expected.put("无纸化模拟", ".exam.ui.activities.ExamWebActivity");
        expected.put("自助练习", ".exam.ui.selfhelp.SelfHelpPracticeActivity");
        expected.put("班主任", ".course.ui.AddAppointmentActivity");
        expected.put("做题记录", ".exam.ui.ExamRecordActivity");
        expected.put("听课记录", ".course.ui.RecordActivity");
        expected.put("学习报告", ".report.LearnReportActivity");
        expected.put("勘误表", ".course.ui.CorrectListActivity");
        expected.put("考试大纲", ".home.activities.PubH5DetailAcitivty");
        assertEquals(expected, opened);
        // the errata of the subject, as the stand-in keeps them
        tapTool(subject, "勘误表");
        Activity errata = open(main);
        assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(errata.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("教材第12页公式更正", "习题第3题答案更正"))));
    }

    @Test
    public void recordsListTheLessonsHeard() throws Exception {
        // 习题精讲班 was heard on another phone; 基础精讲班 is heard now
        CourseDetailFragment subject = subjectPage();
        Activity player = play(main, subject, "基础精讲班");
        AppStart.idle(3000); // three seconds heard
        player.findViewById(R.id.player_play).performClick();
        tapTool(subject, "听课记录");
        Activity records = open(main);
        ViewGroup days = (ViewGroup) records.findViewById(R.id.elv_study_history);
        assertTrue(LocalServer.waitFor(() -> row(days, "2024/03/10") != null));
        tapOn(records, row(days, "2024/03/10")); // the day heard elsewhere opens at a tap
        assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(days).containsAll(java.util.Arrays.asList(
                "基础精讲班", "第1讲 利息的计算", "习题精讲班", "第1讲 单选题"))));
        assertTrue(server.calls.stream().anyMatch(c -> c.path.endsWith("/COURSE_HISTORY_UPLOAD")
                && c.params.get("history").contains("\"videoid\":\"0101\"")));
        // a record heard elsewhere plays its lesson
        tapOn(records, row(days, "第1讲 单选题"));
        Activity again = Screens.next(records);
        screens.add(again);
        surfaceMade(again, R.id.player_surface);
        assertTrue(LocalServer.waitFor(() -> playing() && AppStart.visibleTexts(again.findViewById(R.id.player_title))
                .contains("第1讲 单选题")));
        assertEquals("101", ((CourseItem) again.getIntent().getSerializableExtra("cware_extra")).getCourseId()); // its subject
    }

    @Test
    public void recordsOfAUserWithNoCourseShowOnceSyncedInPlaceOfTheEmptyMessage() throws Exception {
        assertTrue(SignIn.onMessageTab(main, "wangfang", "444444"));
        Lesson heard = new Lesson(); // as the player keeps a free lesson heard
        heard.setChapterTitle("6101");
        heard.setThumbUrl("5101");
        heard.setVideoUrl("0101");
        heard.setLessonType("3");
        heard.setLessonName("基础精讲班");
        heard.setVideoName("第1讲 利息的计算");
        PlayHistoryDao.saveHistory(heard);
        main.indicator.getChildAt(4).performClick(); // 我的
        AppStart.idle(300);
        assertTrue(com.obdera.accmobile.personal.Finger.tap(main, "看课记录"));
        Activity records = open(main);
        assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(records.getWindow().getDecorView()).contains("基础精讲班")));
        assertTrue(!AppStart.visibleTexts(records.getWindow().getDecorView()).contains("您还没有看过视频呢"));
    }

    @Test
    public void aHandoutOpensFromItsLesson() throws Exception {
        CourseDetailFragment subject = subjectPage();
        ((ViewGroup) subject.getView().findViewById(R.id.fi_coursedetail_indicator)).getChildAt(1).performClick(); // 讲义
        RecyclerView handouts = lessons(subject, 1);
        assertTrue(LocalServer.waitFor(() -> row(handouts, "基础精讲班") != null));
        row(handouts, "基础精讲班").findViewById(R.id.ll_cwares_item).performClick();
        Activity chapters = open(main);
        RecyclerView list = (RecyclerView) chapters.findViewById(R.id.player_list_recycler);
        assertTrue(LocalServer.waitFor(() -> row(list, "第1讲 利息的计算") != null));
        // one title row (返回, 章节列表) first, then the chapters under it
        int[] title = new int[2];
        int[] content = new int[2];
        chapters.findViewById(R.id.bar_title).getLocationInWindow(title);
        list.getLocationInWindow(content);
        assertTrue(title[1] + chapters.findViewById(R.id.bar_title).getHeight() <= content[1]);
        assertEquals("返回", ((android.widget.TextView) chapters.findViewById(R.id.bar_left_btn)).getText().toString());
        row(list, "第1讲 利息的计算").performClick();
        Activity handout = open(chapters);
        WebView paper = (WebView) ((ViewGroup) handout.findViewById(R.id.ll_course_paper)).getChildAt(0);
        assertTrue(LocalServer.waitFor(() -> shadowOf(paper).getLastLoadDataWithBaseURL() != null
                && shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("单利只对本金计息")));
    }

    @Test
    public void threeVideosDownloadShowInMyDownloadsAndOnePlaysOfflineFromItsDetails() throws Exception {
        subjectPage();
        // a lesson's download screen, as its entry in my downloads opens it (DownloadEndActivity)
        CourseItem lesson = null;
        for (CourseItem item : CourseBuyChecker.getCwareList("101", "1001")) {
            lesson = "5101".equals(item.getTeacherName()) ? item : lesson;
        }
        Intent intent = new Intent(main, DownloadVideoActivity.class).putExtra("downloadCware", lesson);
        Activity download = Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
        ViewGroup videos = (ViewGroup) download.findViewById(R.id.videoListView);
        assertTrue(LocalServer.waitFor(() -> row(videos, "第3讲 评价指标") != null));
        download.findViewById(R.id.allImageView).performClick();
        download.findViewById(R.id.downloadTextView).performClick();
        assertTrue(LocalServer.waitFor(() -> CourseDownloadDao.getVideoCount("5101", "1001") == 3));
        assertEquals(3, server.calls.stream().filter(c -> c.path.equals("/files/video.mp4")).count());
        // 我的 → 我的下载 lists the lesson with its three videos
        main.indicator.getChildAt(4).performClick();
        main.findViewById(R.id.download_layout).performClick();
        Activity mine = open(main);
        List<String> listed = AppStart.visibleTexts(mine.findViewById(R.id.downloadCwareListView));
        assertTrue(listed.toString(), listed.contains("基础精讲班") && listed.contains("3个视频"));
        // its 下载详情 plays the video tapped from the copy on the phone, with the network off
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.nio.file.Files.walk(android.os.Environment.getExternalStorageDirectory().toPath())
                .filter(file -> file.getFileName().toString().startsWith("videofile.")).forEach(file -> ShadowMediaPlayer
                .addMediaInfo(DataSource.toDataSource(file.toString()), new ShadowMediaPlayer.MediaInfo(60000, 0)));
        ListView lessons = (ListView) mine.findViewById(R.id.downloadCwareListView);
        lessons.performItemClick(row(lessons, "基础精讲班"), 0, 0);
        Activity details = open(mine);
        tapOn(details, row((ViewGroup) details.findViewById(R.id.endListView), "第3讲 评价指标"));
        Activity player = Screens.next(details); // past the screen's picture guide
        screens.add(player);
        surfaceMade(player, R.id.player_surface);
        assertTrue(LocalServer.waitFor(CourseJobsTest::playing));
        assertTrue(AppStart.visibleTexts(player.findViewById(R.id.player_title)).contains("第3讲 评价指标"));
    }

    /** The shown view with this id under {@code root}, or null. */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLessonPlaysWithTitledChaptersAndVideosPausesAndChangesSpeedAndGoesOnWhereItWasLeft() throws Exception {
        CourseDetailFragment subject = subjectPage();
        Activity player = play(main, subject, "基础精讲班");
        View screen = player.getWindow().getDecorView();
        ViewGroup chapters = (ViewGroup) shown(screen, R.id.player_list_recycler);
        assertTrue(LocalServer.waitFor(() -> row(chapters, "第二章 经济效果评价") != null));
        if (row(chapters, "第2讲 等值计算") == null) { // the chapter playing may be open already
            tapOn(player, row(chapters, "第一章 资金时间价值"));
        }
        assertTrue(LocalServer.waitFor(() -> row(chapters, "第2讲 等值计算") != null));
        row(chapters, "第2讲 等值计算").performClick();
        assertTrue(LocalServer.waitFor(() -> playing() && AppStart.visibleTexts(player.findViewById(R.id.player_title))
                .contains("第2讲 等值计算")));
        AppStart.idle(1100); // heard for a second
        player.findViewById(R.id.player_play).performClick();
        assertTrue(!playing() && AppStart.visibleTexts(player.findViewById(R.id.player_play)).contains("播放"));
        player.findViewById(R.id.player_speed).performClick();
        assertTrue(AppStart.visibleTexts(player.findViewById(R.id.player_speed)).contains("1.25X"));
        // the lesson opened again goes on with the video last heard
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
        screens.remove(player);
        Activity again = play(main, subject, "基础精讲班");
        assertTrue(AppStart.visibleTexts(again.findViewById(R.id.player_title)).toString(),
                AppStart.visibleTexts(again.findViewById(R.id.player_title)).contains("第2讲 等值计算"));
    }

    @Test
    public void aKnowledgePointShowsItsTimesAndPlaysItsVideo() throws Exception {
        Activity player = play(main, subjectPage(), "基础精讲班");
        Screens.tap(Screens.find(player.getWindow().getDecorView(), "知识点"));
        assertTrue(LocalServer.waitFor(() -> shown(player.getWindow().getDecorView(), R.id.player_list_recycler) != null
                && row((ViewGroup) shown(player.getWindow().getDecorView(), R.id.player_list_recycler), "第二章 经济效果评价") != null));
        ViewGroup points = (ViewGroup) shown(player.getWindow().getDecorView(), R.id.player_list_recycler);
        tapOn(player, row(points, "第二章 经济效果评价"));
        assertTrue(LocalServer.waitFor(() -> row(points, "净现值") != null));
        assertTrue(AppStart.visibleTexts(row(points, "净现值")).toString(),
                AppStart.visibleTexts(row(points, "净现值")).contains("00:00:30/00:00:45"));
        tapOn(player, row(points, "净现值"));
        // the title changes at once, while the lecture's address is still being asked for: wait for it to play
        // from the point's start
        assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(player.findViewById(R.id.player_title)).contains("第3讲 评价指标")
                && players.stream().anyMatch(p -> p.isPlaying() && p.getCurrentPosition() >= 30000 && p.getCurrentPosition() < 45000)));
        Screens.tap(Screens.find(player.getWindow().getDecorView(), "全部章节")); // its chapter is opened there
        assertTrue(LocalServer.waitFor(() -> row((ViewGroup) shown(player.getWindow().getDecorView(),
                R.id.player_list_recycler), "第3讲 评价指标") != null));
    }

    @Test
    public void aNoteIsWrittenAndListed() throws Exception {
        Activity player = play(main, subjectPage(), "基础精讲班");
        assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.equals("/files/handout.html"))));
        AppStart.idle(500);
        player.findViewById(R.id.player_note).performClick();
        assertTrue(LocalServer.waitFor(() -> shown(player.getWindow().getDecorView(), R.id.write_note_view) != null));
        shown(player.getWindow().getDecorView(), R.id.write_note_view).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult write = shadowOf(player).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(AppStart.activityClass(write.intent), write.intent).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.feedbackMessageEditText)).setText("复利按计息周期计算");
        editor.findViewById(R.id.bar_right_btn).performClick(); // 提交
        assertTrue(LocalServer.waitFor(editor::isFinishing));
        shadowOf(player).receiveResult(write.intent, shadowOf(editor).getResultCode(), null);
        assertTrue(LocalServer.waitFor(() -> shown(player.getWindow().getDecorView(), R.id.noteListView) != null
                && AppStart.visibleTexts(shown(player.getWindow().getDecorView(), R.id.noteListView))
                .contains("复利按计息周期计算")));
    }

    @Test
    public void aPracticeLessonsItemIsSavedAndItsResourcesOpenAndPlay() throws Exception {
        // ExamApi's practice item and resources are 基础精讲班's: here they are 法规精讲班's (cwID 5201, cware 6201)
        server.data.getAsJsonObject("exam").getAsJsonArray("train").get(0).getAsJsonObject().addProperty("cwID", "5201");
        server.data.getAsJsonObject("exam").getAsJsonArray("materials").get(0).getAsJsonObject().addProperty("cwareID", "6201");
        subjectPage();
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "建设工程法规"));
        assertTrue(LocalServer.waitFor(() -> shownSubjectPage(main) != null
                && row(lessons(shownSubjectPage(main), 0), "法规精讲班") != null));
        Activity player = play(main, shownSubjectPage(main), "法规精讲班");
        Screens.tap(Screens.find(player.getWindow().getDecorView(), "实训中心"));
        Screens.tap(Screens.await(player, "编制资金时间价值计算表"));
        open(player);
        assertTrue(LocalServer.waitFor(() -> "提交成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("8101", asked("SAVEQUESTIONANWSER").get("questionID"));
        Screens.tap(Screens.find(player.getWindow().getDecorView(), "学习资源"));
        Screens.tap(Screens.await(player, "资金时间价值讲义"));
        open(player);
        assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.equals("/files/handout.pdf"))));
        Screens.tap(Screens.await(player, "复利计算例题精讲"));
        Activity video = open(player);
        surfaceMade(video, R.id.surfaceView);
        assertTrue(LocalServer.waitFor(() -> players.stream().anyMatch(p -> p.isPlaying()
                && DataSource.toDataSource("http://127.0.0.1:8765/files/video.mp4").equals(shadowOf(p).getDataSource()))));
    }

    @Test
    public void aPaperBooksLessonPlaysItsLesson() throws Exception {
        // a paper book's page offers 基础精讲班's first lesson (cwID 5101, cware 6101)
        main = signedIn(main);
        Screens.tap(main.findViewById(R.id.ll_book_city));
        Activity city = open(main);
        Screens.tap(Screens.await(city, "建设工程经济 考试用书"));
        Activity details = open(city);
        Screens.tap(Screens.await(details, "第1讲 资金的时间价值"));
        Activity player = open(details);
        surfaceMade(player, R.id.player_surface);
        assertTrue(LocalServer.waitFor(CourseJobsTest::playing));
        View chapters = shown(player.getWindow().getDecorView(), R.id.player_list_recycler);
        assertTrue(LocalServer.waitFor(() -> row((ViewGroup) chapters, "第一章 资金时间价值") != null));
        assertTrue(AppStart.visibleTexts(player.findViewById(R.id.player_title)).toString(),
                AppStart.visibleTexts(player.findViewById(R.id.player_title)).contains("第1讲 利息的计算"));
        assertEquals("6101", asked("getPointTestStartTime").get("cwareID"));
    }
}
