package com.obdera.accmobile.home.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.request.CourseListRequest;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live tab refreshes by a pull on its list and by a second tap on its tab, each time with only its own parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveTabRefreshTest {

    private static final String LIVE_LIST = "{\"code\":1,\"liveClassList\":["
            + "{\"id\":1,\"title\":\"直播一\",\"playFlag\":1,\"selcourseId\":\"9\"},"
            + "{\"id\":2,\"title\":\"直播二\",\"playFlag\":2,\"selcourseId\":\"9\"}]}";

    @Test
    public void pullAndSecondTabTapRefreshTheLiveList() throws Exception {
        try (LocalServer server = new LocalServer().answer("GET_LIVECLASSLIST", LIVE_LIST)) {
            // a home module asked for its live classes before: its disID and type stay with that call
            HomeApi.GET_LIVECLASSLIST.put("disID", "home-live");
            HomeApi.GET_LIVECLASSLIST.put("type", "1");
            new CourseListRequest<>(HomeApi.GET_LIVECLASSLIST, null).execute();
            assertTrue(LocalServer.waitFor(() -> liveCalls(server) == 1));
            MainActivity main = AppStart.launch();
            main.indicator.getChildAt(1).performClick();
            assertTrue(LocalServer.waitFor(() -> liveCalls(server) >= 2));
            View list = main.findViewById(R.id.list);
            assertTrue(LocalServer.waitFor(() -> list.isShown()));
            for (LocalServer.Call call : server.calls.subList(1, server.calls.size())) {
                if (call.path.endsWith("GET_LIVECLASSLIST")) {
                    assertFalse(call.params.containsKey("disID"));
                    assertEquals("", call.params.get("type"));
                }
            }

            int before = liveCalls(server);
            pull(list, 700);
            assertTrue(LocalServer.waitFor(() -> liveCalls(server) > before));

            // the second tap on the shown tab spins its icon and refreshes; the answer stops the spin
            int again = liveCalls(server);
            Thread.sleep(850);
            main.indicator.getChildAt(1).performClick();
            assertTrue(LocalServer.waitFor(() -> liveCalls(server) > again));
            AppStart.idle(300);
        }
    }

    private static int liveCalls(LocalServer server) {
        int n = 0;
        for (LocalServer.Call call : server.calls) {
            if (call.path.endsWith("GET_LIVECLASSLIST")) {
                n++;
            }
        }
        return n;
    }

    /** A finger put on the list's top, drawn down by {@code distance} px and lifted. */
    private static void pull(View list, int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 100 + distance; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100 + distance, 0));
    }
}
