package com.obdera.accmobile.exam;

import static com.obdera.accmobile.exam.JobSteps.tapInPopup;
import static com.obdera.accmobile.testing.Flow.next;
import static com.obdera.accmobile.testing.Flow.tap;
import static com.obdera.accmobile.testing.Screens.await;
import static com.obdera.accmobile.testing.Screens.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.daytest.DayTestCalendarActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.calendar.MonthView;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.scan.ui.ScanLoadingActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.scan.ui.ScanPointDetailActivity;
import com.obdera.accmobile.scan.ui.ScanQuestionDetailActivity;
import com.obdera.accmobile.scan.ui.ScanResultActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.schoolserver.SchoolServer;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home menu's 扫一扫 and 每日一练, from the launcher and signed in, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayTestAndScanJobsTest {

    private static MainActivity homeMenu() throws Exception {
        MainActivity main = Screens.signedIn("zhangsan", "123456");
        AppStart.tapView(main.findViewById(R.id.dfab_home_menu));
        return main;
    }

    @Test
    public void scannedBookPageShowsItsQuestionsAndPointsWithTheirTabs() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = homeMenu();
            tapInPopup("扫一扫");
            ScanMainActivity scanner = next(main, ScanMainActivity.class);
            scanner.handleScanResult(new Result("http://book.example/101/p12", null, null, BarcodeFormat.QR_CODE), null);
            Activity loading = next(scanner, ScanLoadingActivity.class);
            Activity result = next(loading, ScanResultActivity.class);
            await(result, "建设工程经济 第12页");
            await(result, "【知识点】有效利率");

            tap(result, "【题目】某笔资金按复利计息，终值如何计算？");
            Activity question = next(result, ScanQuestionDetailActivity.class);
            tap(question, "相关答疑");
            await(question, "复利与单利有何不同？");
            assertEquals("9701", last(server, "SCAN_ANSWER").params.get("pointIDs"));
            tap(question, "详解");
            await(question, "【答案】F=P(1+i)^n");
            AppStart.screenshot(question, "scan-question");

            tap(result, "【知识点】有效利率");
            Activity point = next(result, ScanPointDetailActivity.class);
            await(point, "一年内多次计息时实际的年利率。");
            tap(point, "相关答疑");
            await(point, "有效利率何时大于名义利率？");
        }
    }

    @Test
    public void dailyTestCardsAnswerAnotherDayAnotherSubjectAndCalendar() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = homeMenu();
            tapInPopup("每日一练");
            ActivityController<DayTestMainActivity> dayTest = Flow.start(main, DayTestMainActivity.class);
            Activity day = dayTest.get();
            tap(day, "去关注考试");
            Activity care = next(day, CareSubjectExpandActivity.class);
            tap(care, "建设工程经济");
            tap(care, "建设工程法规");
            care.finish();
            dayTest.pause().resume();

            // today's card of the first subject, answered rightly
            FancyCoverFlow cards = (FancyCoverFlow) day.findViewById(R.id.fcf_daytest_card);
            String today = LocalDate.now().toString();
            assertTrue(LocalServer.waitFor(() -> card(cards).equals("建设工程经济\n\n" + today + "\n\n点击开始练习")));
            cards.getSelectedView().performClick();
            Activity question = next(day, DaytestQuestionActivity.class);
            String right = ((Question) question.getIntent().getSerializableExtra("question")).getRightAnswer();
            tap(question, right + ". " + (right.equals("A") ? "每期等额的收付" : "逆运算"));
            tap(question, "提交");
            await(question, "回答正确");
            assertTrue(LocalServer.waitFor(() -> last(server, "DAYTEST_SUBMIT_ANSWER") != null)); // sent after the answer shows
            assertEquals(right, last(server, "DAYTEST_SUBMIT_ANSWER").params.get("userAnswer"));
            question.finish();
            dayTest.pause().resume();

            // the calendar marks today as practised; a day picked in it comes back to the cards
            LocalDate other = LocalDate.now().getDayOfMonth() > 1 ? LocalDate.now().minusDays(1) : LocalDate.now();
            Thread.sleep(850);
            day.findViewById(R.id.iv_daytest_current).performClick();
            Activity calendar = next(day, DayTestCalendarActivity.class);
            assertTrue(LocalServer.waitFor(() -> dayColour(calendar, LocalDate.now()) == Color.rgb(0x4c, 0xaf, 0x50)));
            assertEquals(other.equals(LocalDate.now()) ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY, dayColour(calendar, other));
            tapDay(calendar, other);
            shadowOf(day).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
            assertTrue(LocalServer.waitFor(() -> card(cards).equals("建设工程经济\n\n" + other + "\n\n点击开始练习")));

            // the second subject on that day
            Thread.sleep(850);
            day.findViewById(R.id.ll_bar_title).performClick();
            tapInPopup("建设工程法规");
            assertTrue(LocalServer.waitFor(() -> card(cards).startsWith("建设工程法规\n\n" + other)));
            assertEquals("102", last(server, "DAYTEST_QUESTION").params.get("subjectID"));
            AppStart.screenshot(day, "daytest");
        }
    }

    /** The month page of the calendar that shows {@code date}, and the middle of that day's cell. */
    private static MonthView month(Activity calendar, LocalDate date, float[] cell) {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.daytest_calendar_view);
        MonthView month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            month = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (MonthView) pager.getChildAt(i) : month;
        }
        float size = month.getWidth() / 7f;
        int index = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
        cell[0] = size * (index % 7) + size / 2;
        cell[1] = size * (index / 7 + 1) + size / 2;
        cell[2] = size;
        return month;
    }

    /** The colour the calendar marks a day with, read beside its number. */
    private static int dayColour(Activity calendar, LocalDate date) {
        float[] cell = new float[3];
        MonthView month = month(calendar, date, cell);
        Bitmap bitmap = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (cell[0] - cell[2] / 4), (int) cell[1]);
    }

    private static void tapDay(Activity calendar, LocalDate date) {
        float[] cell = new float[3];
        MonthView month = month(calendar, date, cell);
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell[0], cell[1], 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cell[0], cell[1], 0));
    }

    private static String card(FancyCoverFlow cards) {
        View card = cards.getSelectedView();
        return card == null ? "" : ((TextView) card).getText().toString();
    }
}
