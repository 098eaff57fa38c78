package com.obdera.accmobile.exam;

import static com.obdera.accmobile.exam.JobSteps.choose;
import static com.obdera.accmobile.exam.JobSteps.last;
import static com.obdera.accmobile.exam.JobSteps.next;
import static com.obdera.accmobile.exam.JobSteps.shows;
import static com.obdera.accmobile.exam.JobSteps.tap;
import static com.obdera.accmobile.exam.JobSteps.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home menu's 扫一扫 and 每日一练, from the launcher and signed in, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayTestAndScanJobsTest {

    private static MainActivity homeMenu() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        main.indicator.getChildAt(0).performClick();
        AppStart.idle(500);
        AppStart.tapView(main.findViewById(R.id.dfab_home_menu));
        return main;
    }

    @Test
    public void scannedBookPageShowsItsQuestionsAndPointsWithTheirTabs() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = homeMenu();
            tapInPopup("扫一扫");
            ScanMainActivity scanner = (ScanMainActivity) next(main).get();
            scanner.handleScanResult(new Result("http://book.example/101/p12", null, null, BarcodeFormat.QR_CODE), null);
            Activity loading = next(scanner).get();
            assertTrue(LocalServer.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
            Activity result = next(loading).get();
            assertTrue(shows(result, "建设工程经济 第12页"));
            assertTrue(shows(result, "【知识点】有效利率"));

            tap(result, "【题目】某笔资金按复利计息，终值如何计算？");
            Activity question = next(result).get();
            tap(question, "相关答疑");
            assertTrue(shows(question, "复利与单利有何不同？"));
            assertEquals("9701", last(server, "SCAN_ANSWER").params.get("pointIDs"));
            tap(question, "详解");
            assertTrue(shows(question, "【答案】F=P(1+i)^n"));
            AppStart.screenshot(question, "scan-question");

            tap(result, "【知识点】有效利率");
            Activity point = next(result).get();
            assertTrue(shows(point, "一年内多次计息时实际的年利率。"));
            tap(point, "相关答疑");
            assertTrue(shows(point, "有效利率何时大于名义利率？"));
        }
    }
}
