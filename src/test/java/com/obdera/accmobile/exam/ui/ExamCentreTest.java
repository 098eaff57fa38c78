package com.obdera.accmobile.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.accmobile.exam.task.UpdateService;
import com.obdera.accmobile.exam.ui.fragment.ExamFragment;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.schoolserver.SchoolServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamCentreTest {

    private static final String QUESTIONS = "{\"code\":1,\"result\":["
            + "{\"questionID\":\"q1\",\"quesType\":1,\"title\":\"一\",\"rightAnswer\":\"A\",\"score\":\"1\","
            + "\"options\":[{\"value\":\"A\",\"content\":\"对\"},{\"value\":\"B\",\"content\":\"错\"}]},"
            + "{\"questionID\":\"q2\",\"quesType\":1,\"title\":\"二\",\"rightAnswer\":\"A\",\"options\":[]}]}";

    private CourseDetail subject;

    @Before
    public void logIn() {
        // as the login code records a signed-in user
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
        subject = new CourseDetail();
        subject.setEduSubjectId("s1");
        subject.setCourseId("c1");
    }

    private RecyclerView showCentres(boolean bought) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExamFragment.newInstance(false, subject, bought)).commitNow();
        return (RecyclerView) host.findViewById(R.id.examCenterListView);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void centresPapersAndAnswersFollowToTheList() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            // signed in (a user of its own, so its answers stay out of the other exam tests), the app started
            // again from the launcher, 课堂 shows the bought subject and its 练习 page the subject's exam centres
            LoginHelper.clearLoginData();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(Screens.signedIn("wangwu", "333333"));
            MainActivity main = AppStart.launch();
            main.indicator.getChildAt(2).performClick();
            Flow.tap(main, "练习");
            Flow.tap(main, "第一章 资金时间价值");
            ActivityController<PaperActivity> papers = Flow.start(main, PaperActivity.class);
            final ListView list = (ListView) papers.get().findViewById(R.id.examPaperListView);
            assertTrue(LocalServer.waitFor(() -> paperRow(list) >= 0));
            ListAdapter rows = list.getAdapter();
            int row = paperRow(list);
            assertTrue(text(rows, row, list), text(rows, row, list).contains("未做 3  错题 0  收藏 0"));

            // open the paper: an empty submit, the first question wrong and kept as a favourite, the third right
            rows.getView(row, null, list).performClick();
            final DoQuestionActivity doing = Flow.next(papers.get(), DoQuestionActivity.class);
            // the question view (and its option list) appears only once the background load has posted
            assertTrue(LocalServer.waitFor(() -> options(doing) != null && options(doing).getAdapter() != null
                    && options(doing).getAdapter().getCount() > 2));
            button(doing, "提交").performClick();
            assertEquals("请先作答", ShadowToast.getTextOfLatestToast());
            options(doing).performItemClick(null, 1, 1);
            button(doing, "提交").performClick();
            button(doing, "收藏").performClick();
            button(doing, "下一题").performClick();
            button(doing, "下一题").performClick();
            options(doing).performItemClick(null, 0, 0);
            button(doing, "提交").performClick();
            assertTrue(FavoriteManager.isFavorite("6001", AppState.getUserId()));
            assertEquals(1, ExamDbManager.getInstance(doing).getErrorQuestions().size());

            papers.pause().resume();
            assertTrue(text(list.getAdapter(), paperRow(list), list).contains("未做 1  错题 1  收藏 1"));
            // the centre's menu: 下载全部习题 fetches its papers' questions, 删除已下载 drops them again
            papers.get().getTitleBar().getRightLayout().findViewById(R.id.bar_right_btn).performClick();
            Flow.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "下载全部习题");
            Robolectric.buildService(UpdateService.class, Flow.startedService(UpdateService.class)).create().startCommand(0, 1);
            Screens.await(papers.get(), "下载完成");
            papers.get().getTitleBar().getRightLayout().findViewById(R.id.bar_right_btn).performClick();
            Flow.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除已下载");
            Screens.tap(Flow.inDialog("确定"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

            // the subject's 错题集 still lists the wrong question, and 全部练习 practises it
            Flow.tap(main, "错题集");
            Activity errors = Flow.next(main, ErrorAndFavActivity.class);
            Screens.await(errors, "资金时间价值的实质是");
            Flow.tap(errors, "全部练习");
            Screens.await(Flow.next(errors, DoQuestionActivity.class), "资金时间价值的实质是");
            // 删除错题 takes it out of 错题集 only: the paper's counts and 做题记录 stay as they were
            Flow.tap(errors, "资金时间价值的实质是");
            Activity detail = Flow.next(errors, SingleQuesDetailAct.class);
            Flow.tap(detail, "删除错题");
            Screens.tap(Flow.inDialog("是"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            Flow.tap(main, "错题集");
            Screens.await(Flow.next(main, ErrorAndFavActivity.class), "暂无错题");
            papers.pause().resume();
            assertTrue(text(list.getAdapter(), paperRow(list), list).contains("未做 1  错题 1  收藏 1"));
            // 做题记录 holds the paper begun
            Flow.tap(main, "做题记录");
            Activity records = Flow.next(main, ExamRecordActivity.class);
            Flow.tap(records, "未完成");
            // and goes on with it: the answers kept, from its first question not answered
            TextView begun = (TextView) Screens.await(records, "资金时间价值 练习一（2/3）");
            ((ListView) begun.getParent()).performItemClick(begun, ((ListView) begun.getParent()).getPositionForView(begun), 0);
            DoQuestionActivity again = Flow.next(records, DoQuestionActivity.class);
            assertTrue(Flow.shows(again, "2/3"));
            button(again, "上一题").performClick();
            assertTrue(Flow.shows(again, "你的答案：B"));
            // 收藏题 lists the favourite, and 全部练习 practises it
            Flow.tap(main, "收藏题");
            Activity favourites = Flow.next(main, ErrorAndFavActivity.class);
            Screens.await(favourites, "资金时间价值的实质是");
            Flow.tap(favourites, "全部练习");
            Screens.await(Flow.next(favourites, DoQuestionActivity.class), "资金时间价值的实质是");
            // 自助练习 draws the subject's five questions into a paper of its own
            Flow.tap(main, "自助练习");
            Activity self = Flow.next(main, SelfHelpPracticeActivity.class);
            Screens.await(Flow.next(self, DoQuestionActivity.class), "1/5");
        }
    }

    @Test
    public void failedCentreLoadShowsTheEmptyView() throws Exception {
        try (LocalServer server = new LocalServer()) {
            final RecyclerView centres = showCentres(true);
            final View status = ((View) centres.getParent()).findViewById(R.id.exam_status_view);
            assertTrue(LocalServer.waitFor(() -> server.call("/EXAM_QZ_CENTER_INTERFACE") != null
                    && status.getVisibility() == View.VISIBLE && centres.getVisibility() == View.GONE));
        }
    }

    @Test
    public void failedPaperLoadEndsTheRefresh() throws Exception {
        try (LocalServer server = new LocalServer().answer("/EXAM_QZ_PAPER_INTERFACE", "{\"code\":1,\"result\":["
                + "{\"paperID\":81,\"paperViewID\":\"v81\",\"paperName\":\"练习一\",\"questionCount\":2,\"sequence\":1}]}")) {
            ExamCenter center = new ExamCenter();
            center.setCenterId("8");
            Intent intent = new Intent().putExtra("center", center).putExtra("subject", subject);
            PaperActivity papers = Robolectric.buildActivity(PaperActivity.class, intent).setup().get();
            ListView list = (ListView) papers.findViewById(R.id.examPaperListView);
            assertTrue(LocalServer.waitFor(() -> server.call("/EXAM_QZ_PAPER_INTERFACE") != null && !refreshing(list)));
            // the user pulls the list down to load it again, and the server fails that load
            server.answer("/EXAM_QZ_PAPER_INTERFACE", "{\"code\":0}");
            int asked = server.calls.size();
            long t = SystemClock.uptimeMillis();
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
            assertTrue(refreshing(list));
            assertTrue(LocalServer.waitFor(() -> server.calls.size() > asked && !refreshing(list)));
        }
    }

    /** Whether the list's pull header says that it is loading again. */
    private static boolean refreshing(ListView list) {
        TextView header = Screens.first(list.getAdapter().getView(0, null, list), TextView.class);
        return header.getVisibility() == View.VISIBLE && header.getText().toString().startsWith("正在刷新");
    }

    @Test
    public void favouriteOfAnUnboughtCourseIsNotKept() throws Exception {
        AppState.setServerUrl("u2");
        try (LocalServer server = new LocalServer().answer("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", QUESTIONS)) {
            showCentres(false);
            ExamCenter center = new ExamCenter();
            center.setCenterId("7");
            ExamPaper paper = new ExamPaper();
            paper.setPaperId(11);
            paper.setPaperViewId("v11");
            Intent intent = new Intent().putExtra("cmd", 0).putExtra("center", center).putExtra("paper", paper);
            final DoQuestionActivity doing = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
            assertTrue(LocalServer.waitFor(() -> doing.findViewById(R.id.lvOptions) != null));
            button(doing, "收藏").performClick();
            assertFalse(FavoriteManager.isFavorite("q1", AppState.getUserId()));
        }
    }

    private static ListView options(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.lvOptions);
    }

    private static int paperRow(ListView list) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof ExamPaper) {
                return i;
            }
        }
        return -1;
    }

    private static String text(ListAdapter rows, int row, ListView list) {
        return ((android.widget.TextView) rows.getView(row, null, list)).getText().toString();
    }

    private static Button button(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
