package com.obdera.accmobile.faq.activities;

import static com.obdera.accmobile.testing.Screens.clickRow;
import static com.obdera.accmobile.testing.Screens.exact;
import static com.obdera.accmobile.testing.Screens.first;
import static com.obdera.accmobile.testing.Screens.get;
import static com.obdera.accmobile.testing.Screens.last;
import static com.obdera.accmobile.testing.Screens.loadedUrl;
import static com.obdera.accmobile.testing.Screens.next;
import static com.obdera.accmobile.testing.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.adapter.StudyToolsAdapter;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.DownloadTask;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.faq.ui.widget.ChapterSelectView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A course's questions to its teachers (答疑), from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaqJobsTest {

    private SchoolServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        LoginHelper.clearLoginData(); // the app's settings outlive a test: each starts signed out
        server = SchoolServer.start();
        main = AppStart.launch();
    }

    @After
    public void stop() {
        // the main screen goes, so that its pages leave the event bus before the next test's app
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        server.close();
    }

    @Test
    public void aQuestionIsAskedOnABoardAndAnAnswerOpensWithRelatedOnes() throws Exception {
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));

        Activity boards = next(main, () -> tool(main, "提问"));
        ListView boardList = (ListView) boards.findViewById(com.obdera.accmobile.R.id.xlv_faq_course);
        assertTrue(LocalServer.waitFor(() -> row(boardList, "建设工程经济·教材答疑") != null));
        Activity categories = next(boards, () -> clickRow(boardList, "建设工程经济·课程答疑"));
        ListView categoryList = first(categories.getWindow().getDecorView(), ListView.class);
        assertTrue(LocalServer.waitFor(() -> row(categoryList, "其他问题") != null));

        Activity chapter = next(categories, () -> clickRow(categoryList, "教材习题"));
        ChapterSelectView select = (ChapterSelectView) exact(chapter.getWindow().getDecorView(), "下一步").getParent();
        select.getEtchapter().performClick();
        ListView chapters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        assertEquals("第二章 利率", select.getChapterNumber());
        select.getEtpage().setText("35");

        Activity ask = next(chapter, () -> select.getBt_next().performClick());
        tap(ask, "提交");
        assertEquals("请输入问题的内容", ShadowToast.getTextOfLatestToast());
        first(ask.getWindow().getDecorView(), EditText.class).setText("一年计息四次的实际利率怎么算？");
        tap(ask, "提交");
        assertTrue(LocalServer.waitFor(() -> ask.isFinishing() && chapter.isFinishing() && categories.isFinishing()));
        JsonObject asked = server.section("faq").getAsJsonArray("questions").get(4).getAsJsonObject();
        assertEquals("一年计息四次的实际利率怎么算？", asked.get("content").getAsString());
        assertEquals("c2", asked.get("chapterID").getAsString());
        assertEquals("35", asked.get("pageNum").getAsString());
        assertEquals("1001", asked.get("userID").getAsString());

        Activity board = next(main, () -> tool(main, "答疑板"));
        String page = get(loadedUrl(board));
        assertTrue(page.contains("一年计息四次的实际利率怎么算？"));
        Activity answer = next(board, () -> bridge(board, page, "名义利率和实际利率"));
        String answerPage = get(loadedUrl(answer));
        assertTrue(answerPage.contains("实际利率等于(1+r/4)的4次方减1。"));
        AppStart.screenshot(answer, "faq-answer");
        assertTrue(LocalServer.waitFor(() -> "1".equals(server.section("faq").getAsJsonArray("questions").get(1)
                .getAsJsonObject().get("isRead").getAsString())));

        Activity related = next(answer, () -> answer.findViewById(com.obdera.accmobile.R.id.btn_faq_details_about).performClick());
        String relatedPage = get(loadedUrl(related));
        assertTrue(relatedPage.contains("资金时间价值的计算") && relatedPage.contains("等额支付系列现金流"));
        assertFalse(relatedPage.contains("名义利率和实际利率"));
        assertNotNull(last(server, "GET_OTHER_QA"));
    }

    /** A question's 答疑 screen: the 我的答疑 tab shows the user's own questions, the other tab all of them. */
    @Test
    public void aQuestionsFaqTabsShowTheirOwnLists() throws Exception {
        Question question = new Question();
        question.setQuestionId("6001");
        question.setCenterId("11");
        Activity about = next(main, () -> ExamCacheUtil.openFaqForExam(main, null, null, question, 0));
        ViewPager pager = (ViewPager) about.findViewById(com.obdera.accmobile.R.id.faq_about_svp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        about.findViewById(com.obdera.accmobile.R.id.rl_my_faq).performClick();
        assertEquals(1, pages.getItem(pager.getCurrentItem()).getArguments().getInt("type"));
        about.findViewById(com.obdera.accmobile.R.id.rl_about_faq).performClick();
        assertEquals(0, pages.getItem(pager.getCurrentItem()).getArguments().getInt("type"));
    }

    /** Taps the course's study tool {@code name}, as the course screen shows it for subject 101. */
    private static void tool(MainActivity main, String name) {
        CourseDetail subject = new CourseDetail();
        subject.setEduSubjectId("101");
        subject.setBoardId("201");
        subject.setEduSubjectName("建设工程经济");
        List<DownloadTask> items = new ArrayList<>();
        for (DownloadTask task : StudyToolsAdapter.createToolItems()) {
            if (name.equals(task.getName())) {
                items.add(task);
            }
        }
        new StudyToolsAdapter(main, subject, 0, items, 0).getView(0, null, new FrameLayout(main)).performClick();
    }

    private static void tap(Activity activity, String text) {
        exact(activity.getWindow().getDecorView(), text).performClick();
    }

    /** What the page's link for the question titled {@code title} does: hands the question to the app's bridge. */
    private static void bridge(Activity activity, String page, String title) {
        Matcher link = Pattern.compile("JavaScriptInterface\\.(\\w+)\\('([^']*)'\\)\">" + Pattern.quote(title)).matcher(page);
        assertTrue(link.find());
        Object bridge = shadowOf(first(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("JavaScriptInterface");
        try {
            bridge.getClass().getMethod(link.group(1), String.class).invoke(bridge, Html.fromHtml(link.group(2)).toString());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
