package com.obdera.accmobile.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.player.ui.LisenPlayerActivty;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.ui.EntryScoreActivity;
import com.obdera.accmobile.school.ui.MakeUpLessonActivity;
import com.obdera.accmobile.school.ui.MyRankActivity;
import com.obdera.accmobile.school.ui.PaperInfoActivity;
import com.obdera.accmobile.school.ui.RankManageActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.school.ui.SchoolClassesActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.accmobile.school.ui.SchoolStudyPlanActivity;
import com.obdera.accmobile.school.ui.WareListActivity;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The face-to-face class (面授班) jobs of a class teacher (zhangsan) and a student (lisi), against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SchoolTest {

    /** Signs the user in from the launcher and opens 面授班 as the course's study tool does. */
    static SchoolActivity<?> openSchool(String userName, String password) throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, userName, password));
        SchoolActivity<?> school = Robolectric.buildActivity(SchoolActivity.class, new Intent(main, SchoolActivity.class))
                .setup().get();
        assertTrue(Flow.shows(school, "课程表"));
        return school;
    }

    private static SchoolServer.Call call(SchoolServer server, String key) {
        return server.calls.stream().filter(c -> c.path.endsWith("/" + key)).reduce((a, b) -> b).get();
    }

    @Test
    public void teacherFollowsTheMonthsAndSignsAStudent() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SchoolActivity<?> school = openSchool("zhangsan", "123456");
            assertNull(Flow.find(school.getWindow().getDecorView(), "班级相册"));
            assertEquals("1", call(server, "GET_INDEX_ICON").params.get("roleID"));
            Flow.tap(school, "课程表");
            SchoolScheduleActivity<?> schedule = Flow.next(school, SchoolScheduleActivity.class);
            assertTrue(Flow.shows(schedule, "税法面授班"));
            assertEquals(DateUtil.formatMonthStart(System.currentTimeMillis()), call(server, "GET_MONTH_SCHEDULE").params.get("date"));

            long nextMonth = DateUtil.nextMonth(System.currentTimeMillis());
            schedule.findViewById(R.id.iv_next_month).performClick();
            assertTrue(Flow.showsStart(schedule, new SimpleDateFormat("yyyy-MM-").format(new Date(nextMonth))));
            assertEquals(DateUtil.formatMonthStart(nextMonth), call(server, "GET_MONTH_SCHEDULE").params.get("date"));

            Flow.tap(schedule, "会计实务面授一班");
            SchoolSignResultActivity<?> signs = Flow.next(schedule, SchoolSignResultActivity.class);
            assertTrue(Flow.shows(signs, "王五"));
            assertEquals("2", ((TextView) signs.findViewById(R.id.tv_sign_unnum)).getText().toString());
            Flow.tap(signs, "签到");
            assertTrue(LocalServer.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("lisi", call(server, "REPLY_SIGN_TEACHER").params.get("userName"));
            assertTrue(Flow.shows(signs, "已签到"));
            assertEquals("1", ((TextView) signs.findViewById(R.id.tv_sign_num)).getText().toString());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SchoolScheduleActivity<?> offline = Robolectric.buildActivity(SchoolScheduleActivity.class).setup().get();
        assertTrue(Flow.shows(offline, "税法面授班"));
    }

    @Test
    public void teacherListsTheClassesToSignBySchoolQrCode() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SchoolActivity<?> school = openSchool("zhangsan", "123456");
            Flow.tap(school, "二维码签到");
            SchoolClassesActivity<?> classes = Flow.next(school, SchoolClassesActivity.class);
            RecyclerView list = (RecyclerView) classes.findViewById(R.id.rcl_classses);
            assertTrue(LocalServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
            Flow.tap(classes, "会计实务面授一班");
            Intent qr = Flow.started(classes, PersonalQRActivity.class);
            assertEquals("801", qr.getStringExtra("courseID"));
            assertEquals("school", qr.getStringExtra("from"));
        }
    }

    @Test
    public void teacherReadsEditsSavesAndReleasesScores() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SchoolActivity<?> school = openSchool("zhangsan", "123456");
            Flow.tap(school, "成绩");
            RankManageActivity<?> papers = Flow.next(school, RankManageActivity.class);
            Flow.tap(papers, "第一次月考");
            PaperInfoActivity<?> info = Flow.next(papers, PaperInfoActivity.class);
            assertTrue(Flow.shows(info, "王五"));
            assertTrue(Flow.shows(info, "92"));

            Flow.tap(papers, "第二次月考");
            EntryScoreActivity entry = Flow.next(papers, EntryScoreActivity.class);
            EditText scores = (EditText) entry.findViewById(R.id.et_paper_scores);
            assertTrue(LocalServer.waitFor(() -> "李四 78".equals(scores.getText().toString())));
            scores.setText("李四 80\nwangwu 75");
            Flow.tap(entry, "保存");
            assertTrue(LocalServer.waitFor(entry::isFinishing));
            assertEquals("2", call(server, "SCHOOL_SAVE_PAPER_SCORE").params.get("paperID"));

            papers.findViewById(R.id.iv_add_paper).performClick();
            EntryScoreActivity added = Flow.next(papers, EntryScoreActivity.class);
            ((EditText) added.findViewById(R.id.et_paper_name)).setText("期末考试");
            ((EditText) added.findViewById(R.id.et_paper_scores)).setText("李四 91");
            Flow.tap(added, "发布");
            assertTrue(Flow.shows(papers, "期末考试"));
            Flow.tap(papers, "期末考试");
            assertTrue(Flow.shows(Flow.next(papers, PaperInfoActivity.class), "91"));
        }
    }

    @Test
    public void studentSeesScoresScheduleAndStudyPlan() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SchoolActivity<?> school = openSchool("lisi", "654321");
            assertNull(Flow.find(school.getWindow().getDecorView(), "二维码签到"));
            Flow.tap(school, "成绩");
            MyRankActivity<?> rank = Flow.next(school, MyRankActivity.class);
            assertTrue(Flow.shows(rank, "第一次月考"));
            View row = (View) Flow.find(rank.getWindow().getDecorView(), "第一次月考").getParent();
            assertEquals("86", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
            assertEquals("2", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());

            Flow.tap(school, "课程表");
            SchoolScheduleActivity<?> schedule = Flow.next(school, SchoolScheduleActivity.class);
            assertTrue(Flow.shows(schedule, "税法面授班"));
            assertEquals("1", call(server, "GET_MONTH_SCHEDULE").params.get("type"));
            Flow.tap(schedule, "学习计划");
            SchoolStudyPlanActivity plan = Flow.next(schedule, SchoolStudyPlanActivity.class);
            String url = Flow.webUrl(plan.getWindow().getDecorView());
            assertTrue(url, url.contains("/mobileapi/SCHOOL_STUDY_PLAN?") && url.contains("userID=1002"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app, where the handout's page is drawn
    public void studentOpensTheWaresOfMadeUpLessonsByMonth() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SchoolActivity<?> school = openSchool("lisi", "654321");
            Flow.tap(school, "补课记录");
            MakeUpLessonActivity<?> makeUp = Flow.next(school, MakeUpLessonActivity.class);
            assertTrue(Flow.shows(makeUp, "税法面授班"));
            assertEquals("6", call(server, "SCHOOL_GET_APPLY_lIST").params.get("month"));
            ListView lessons = (ListView) makeUp.findViewById(R.id.lv_make_up_lessons);
            View row = lessons.getAdapter().getView(0, null, lessons);
            assertEquals("06/07 09:00~11:30", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
            row.findViewById(R.id.ll_video_layout).performClick();
            WareListActivity<?> videos = Flow.next(makeUp, WareListActivity.class);
            Flow.tap(videos, "6月7日 会计实务录像");
            Intent play = Flow.started(videos, LisenPlayerActivty.class); // the player takes the ware list
            assertEquals("from_msb", play.getStringExtra("from"));
            assertEquals("http://127.0.0.1:8765/files/video.mp4",
                    ((List<MakeUpWare.WareListEntity>) play.getSerializableExtra("wareListEntityList")).get(0).getCwUrl());
            row.findViewById(R.id.ll_jy_layout).performClick();
            WareListActivity<?> handouts = Flow.next(makeUp, WareListActivity.class);
            Flow.tap(handouts, "6月7日 会计实务讲义");
            PDFViewActivity handout = Flow.next(handouts, PDFViewActivity.class);
            Flow.inDialog("继续下载").performClick(); // on mobile data the handout asks first
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.equals("/files/school-ware.pdf"))));
            // its one page shows, the PDF's text drawn in black on white
            assertTrue(LocalServer.waitFor(() -> Screens.first(handout.findViewById(R.id.pdfView), ImageView.class) != null));
            Bitmap page = ((BitmapDrawable) Screens.first(handout.findViewById(R.id.pdfView), ImageView.class).getDrawable()).getBitmap();
            int[] pixels = new int[page.getWidth() * page.getHeight()];
            page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
            assertTrue(pixels[0] == Color.WHITE && Arrays.stream(pixels).anyMatch(p -> Color.red(p) < 100));

            Flow.tap(makeUp, "筛选");
            View months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(LocalServer.waitFor(() -> Flow.find(months, "5月") != null));
            ((View) Flow.find(months, "5月").getParent()).performClick();
            assertTrue(Flow.shows(makeUp, "05/03 09:00~11:30"));
            assertEquals("5", call(server, "SCHOOL_GET_APPLY_lIST").params.get("month"));

            // June's applications are withdrawn meanwhile: choosing 6月 again leaves the list empty
            server.section("school").getAsJsonArray("applications").remove(1);
            server.section("school").getAsJsonArray("applications").remove(0);
            Flow.tap(makeUp, "筛选");
            ((View) Flow.find(months, "6月").getParent()).performClick();
            assertTrue(LocalServer.waitFor(() -> "6".equals(call(server, "SCHOOL_GET_APPLY_lIST").params.get("month"))
                    && Flow.find(makeUp.getWindow().getDecorView(), "05/03 09:00~11:30") == null));
        }
    }

    @Test
    public void failedScheduleShowsErrorLayout() throws Exception {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
        BaseVolleyApplication.context.getSharedPreferences("school_schedule", Context.MODE_PRIVATE).edit().clear().commit();
        try (LocalServer server = new LocalServer()) {
            SchoolScheduleActivity<?> activity = Robolectric.buildActivity(SchoolScheduleActivity.class).setup().get();
            View error = activity.findViewById(R.id.le_error);
            View list = activity.findViewById(R.id.elv_school_schdule);
            assertTrue(LocalServer.waitFor(() -> list.getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }
}
