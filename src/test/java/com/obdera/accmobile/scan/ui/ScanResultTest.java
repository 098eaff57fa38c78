package com.obdera.accmobile.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    /** The screen that a scanned code leads to, through the scanner and the loading screen. */
    private static Intent scan(String code) throws Exception {
        ScanMainActivity scanner = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        scanner.handleScanResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        Intent loading = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanLoadingActivity.class.getName(), loading.getComponent().getClassName());
        final Activity loader = Robolectric.buildActivity(ScanLoadingActivity.class, loading).setup().get();
        assertTrue(LocalServer.waitFor(() -> shadowOf(loader).peekNextStartedActivity() != null));
        return shadowOf(loader).getNextStartedActivity();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) view).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void recognisedCodeShowsItsQuestions() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SCAN_RESULT",
                "{\"code\":1,\"result\":{\"questions\":[{\"questionId\":1,\"content\":\"Q1\"}]}}")) {
            Intent next = scan("http://book/p12");
            assertEquals("http://book/p12", server.call("/SCAN_RESULT").params.get("uri"));
            ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
            View data = result.findViewById(R.id.scan_data_container);
            assertEquals(View.VISIBLE, data.getVisibility());
            assertEquals("【题目】Q1", firstText(data).getText().toString());
        }
    }

    @Test
    public void unrecognisedCodeShowsNoData() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent next = scan("http://book/unknown");
            ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
            assertEquals(View.VISIBLE, result.findViewById(R.id.scan_no_data_container).getVisibility());
            assertEquals(View.GONE, result.findViewById(R.id.scan_data_container).getVisibility());
        }
    }

    @Test
    public void cardCodeOpensThatUsersPage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent next = scan("{\"scanType\":\"1\",\"userID\":\"u9\"}");
            assertEquals(MyInfoMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("u9", next.getStringExtra("uid"));
        }
    }
}
