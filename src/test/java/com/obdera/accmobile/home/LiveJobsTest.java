package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.home.activities.AlarmclockActivity;
import com.obdera.accmobile.home.activities.MyLiveClassActivity;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A live class's detail, from the 直播 tab against the stand-in school server, signed in as zhangsan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveJobsTest {

    /** The reminders outlive a test's app: every test starts with none. */
    @Before
    public void noReminders() {
        CourseDbManager.getInstance().execSQL("delete from alarm_clock");
    }

    private static MainActivity liveTab() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        main.indicator.getChildAt(1).performClick();
        return main;
    }

    /** Opens a class's detail from the live list and waits for its bottom button's word. */
    private static WebcastDetailActivity detail(MainActivity main, String title, String button) throws Exception {
        Screens.scrollTo(main, R.id.list, title);
        Screens.tap(Screens.await(main, title));
        WebcastDetailActivity detail = (WebcastDetailActivity) Screens.next(main);
        TextView left = (TextView) detail.findViewById(R.id.leftView);
        assertTrue(title + ": " + left.getText(), LocalServer.waitFor(() -> button.equals(left.getText().toString())));
        return detail;
    }

    private static String param(SchoolServer server, String key, String name) {
        SchoolServer.Call last = null;
        for (SchoolServer.Call call : server.calls) {
            last = call.path.endsWith("/" + key) ? call : last;
        }
        return last == null ? null : last.params.get(name);
    }

    @Test
    public void detailOffersWhatEachPlayStateAndPurchaseAllow() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = liveTab();
            Screens.scrollTo(main, R.id.list, "回放  2026-11-20 19:00:00");
            AppStart.screenshot(main, "live");

            detail(main, "工程经济直播精讲", "进入直播");
            // zhangsan has 建设工程法规, the subject of this live's shop course s1202: a bought preview reminds by itself
            detail(main, "法规考点串讲", "取消提醒");
            assertEquals("s1202", param(server, "GET_ISBUYZBCOURSE", "selcourseId"));
            assertEquals("1001", param(server, "GET_ISBUYZBCOURSE", "userID"));

            // the same id puts the live in the cart
            WebcastDetailActivity notBought = detail(main, "施工管理回放", "立即购买  (¥199)");
            notBought.findViewById(R.id.leftView).performClick();
            Activity cart = Screens.next(notBought);
            assertEquals(ShoppingCartActivity.class, cart.getClass());
            Screens.await(cart, "施工管理回放");
            assertTrue(SchoolServer.find(SchoolServer.where(server.data.getAsJsonObject("shop").getAsJsonArray("carts"),
                    "uid", "1001"), "selectCourse", "s2102") != null);
            AppStart.screenshot(cart, "live_cart");

            WebcastDetailActivity replay = detail(main, "经济公开课回放", "进入录播");
            assertTrue(LocalServer.waitFor(() -> "添加关注".equals(
                    ((TextView) replay.findViewById(R.id.rightView)).getText().toString())));
            AppStart.screenshot(replay, "live_detail");
            replay.findViewById(R.id.leftView).performClick();
            Intent play = shadowOf(replay).getNextStartedActivity();
            assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("http://127.0.0.1:8765/files/video.mp4?live=5", play.getStringExtra("url"));
        }
    }

    @Test
    public void reminderIsKeptAlarmedAndListedInMyLives() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = liveTab();
            WebcastDetailActivity detail = detail(main, "建筑实务公开课", "添加提醒");
            detail.findViewById(R.id.leftView).performClick();
            TextView left = (TextView) detail.findViewById(R.id.leftView);
            assertTrue(LocalServer.waitFor(() -> "取消提醒".equals(left.getText().toString())));
            assertEquals("添加提醒成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1001", param(server, "GET_FOLLOWANDCANCELZBCOURSE", "userid"));

            // the alarm service sets an alarm for the start that opens the reminder of this class
            ServiceController<AlarmClockService> service = Robolectric.buildService(AlarmClockService.class).create();
            service.startCommand(0, 0);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE));
            Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
            WebCastBean alarmed = (WebCastBean) fired.getSerializableExtra("webcasetbean");
            assertEquals(4, alarmed.getId());
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AlarmclockActivity.class)
                    .putExtra("webcasetbean", alarmed);
            Robolectric.buildActivity(AlarmclockActivity.class, open).setup();
            assertEquals("您关注的直播《建筑实务公开课》将于 2027-01-20 19:00:00 开始",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

            // a second reminder (the bought preview reminds by itself) gets its alarm when the service runs again
            detail(main, "法规考点串讲", "取消提醒");
            service.startCommand(0, 0);
            assertTrue("no alarm for 法规考点串讲", alarms.getScheduledAlarms().stream().anyMatch(alarm ->
                    ((WebCastBean) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("webcasetbean")).getId() == 2));

            Screens.tap(Screens.await(main, "我的直播"));
            MyLiveClassActivity mine = (MyLiveClassActivity) Screens.next(main);
            // the followed class first, then the classes of zhangsan's subjects
            Screens.await(mine, "建筑实务公开课");
            Screens.await(mine, "法规考点串讲");
        }
    }
}
