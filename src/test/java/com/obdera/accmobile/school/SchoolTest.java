package com.obdera.accmobile.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
    }

    @Test
    public void schoolShowsEnabledIconsAndOpensSchedule() throws Exception {
        try (LocalServer server = new LocalServer()
                .answer("/GET_USERAUTHORITY", "{\"code\":\"1\",\"roleID\":\"1\",\"courseID\":\"c1\"}")
                .answer("/GET_INDEX_ICON", "{\"code\":\"1\",\"iconList\":["
                        + "{\"iconName\":\"Timetable\",\"iconCode\":\"1\",\"status\":\"1\"},"
                        + "{\"iconName\":\"Off\",\"iconCode\":\"2\",\"status\":\"0\"}]}")) {
            Activity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> findText(activity.getWindow().getDecorView(), "Timetable") != null));
            assertNull(findText(activity.getWindow().getDecorView(), "Off"));
            assertEquals("1", server.call("/GET_INDEX_ICON").params.get("roleID"));
            assertTrue(AppState.isNetworkReady());

            clickRow(findText(activity.getWindow().getDecorView(), "Timetable"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SchoolScheduleActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void monthScheduleIsShownAndKeptForOffline() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        try (LocalServer server = new LocalServer().answer("/GET_MONTH_SCHEDULE",
                "{\"code\":\"1\",\"studentScheduleList\":[{\"classID\":\"k1\",\"className\":\"Math\",\"classDate\":\""
                        + month + "-03\",\"beginTime\":\"09:00\",\"endTime\":\"10:00\"}]}")) {
            Activity activity = Robolectric.buildActivity(SchoolScheduleActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> findText(activity.getWindow().getDecorView(), "Math") != null));
            assertEquals(DateUtil.formatMonthStart(System.currentTimeMillis()),
                    server.call("/GET_MONTH_SCHEDULE").params.get("date"));
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(SchoolScheduleActivity.class).setup().get();
        assertTrue(LocalServer.waitFor(() -> findText(offline.getWindow().getDecorView(), "Math") != null));
    }

    @Test
    public void failedScheduleShowsErrorLayout() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Activity activity = Robolectric.buildActivity(SchoolScheduleActivity.class).setup().get();
            View error = activity.findViewById(R.id.le_error);
            assertTrue(LocalServer.waitFor(() -> error.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, activity.findViewById(R.id.elv_school_schdule).getVisibility());
        }
    }

    private static void clickRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
