package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.course.ui.RecordActivity;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab, signed out and signed in, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    @Before
    public void signedOut() {
        LoginHelper.clearLoginData();
    }

    private static View me(MainActivity main) {
        main.indicator.getChildAt(4).performClick();
        AppStart.idle(300);
        return main.getWindow().getDecorView();
    }

    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutMeOffersLoginInvitationsAndRecommendedApps() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            View me = me(main);
            AppStart.screenshot(main, "me-signed-out");
            assertTrue(Finger.tap(me, "点击登录"));
            assertEquals(LoginAccountActivity.class.getName(), opened(main));
            assertTrue(Finger.tap(me, "看课记录"));
            assertEquals(LoginAccountActivity.class.getName(), opened(main));

            assertNotNull(Finger.find(me, "邀请好友一起学"));
            assertNotNull(Finger.find(me, "分享课程领金币"));
            ViewGroup apps = (ViewGroup) main.findViewById(R.id.recommend_layout);
            assertTrue(LocalServer.waitFor(() -> apps.getChildCount() == 2));
            assertNotNull(Finger.find(apps.getChildAt(0), "题库")); // sorted by the server's sortIndex
            assertNotNull(Finger.find(apps.getChildAt(1), "继续教育"));
            assertFalse("获取应用推荐失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Finger.tap(me, "题库"));
            assertEquals("是否下载此应用 ？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void signedInMeShowsNameAndLevelAndEachRowOpensItsScreen() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
            AppState.setUserNickName("张三"); // the nickname prompt was answered before
            View me = me(main);
            assertTrue(LocalServer.waitFor(() -> Finger.find(me, "等级 3") != null));
            AppStart.screenshot(main, "me-signed-in");

            String[][] rows = {{"张三", MyInfoMainActivity.class.getName()}, {"我的下载", DownloadMyActivity.class.getName()},
                    {"看课记录", RecordActivity.class.getName()}, {"我的直播课", "com.obdera.accmobile.app.ui.LivingCourseActivity"},
                    {"我的订单", MyOrderListActivity.class.getName()}, {"我的账户", AccountWebActivity.class.getName()},
                    {"我的任务", MyTaskActivity.class.getName()}, {"圈子", CommentAndPraiseActivity.class.getName()},
                    {"账户安全", SafeActivity.class.getName()}, {"戳我吐槽", FeedBackFixActivity.class.getName()},
                    {"设置", SettingMainActivity.class.getName()}, {"邀请好友一起学", ShareWebActivity.class.getName()}};
            for (String[] row : rows) {
                assertTrue(row[0], Finger.tap(me, row[0]));
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(row[0], row[1], next.getComponent().getClassName());
                if (row[1].equals(ShareWebActivity.class.getName())) {
                    assertTrue(next.getStringExtra("webUrl").startsWith("http://127.0.0.1:8765/invite/friends?f=1001"));
                }
            }
        }
    }

    @Test
    public void meShowsTheServersNicknameAndNoPromptToAUserWhoHasOne() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "chenyi", "251251"));
            View me = me(main);
            assertTrue(LocalServer.waitFor(() -> Finger.find(me, "小陈") != null));
            Finger.backTo(main); // back on 我的 from a screen over it
            AppStart.screenshot(main, "me-nickname");
            assertNotNull(Finger.find(me, "小陈"));
            assertNull(Finger.find(me, "提交"));
        }
    }

    @Test
    public void theNicknamePromptIsAnsweredOnceAndGoneUntilLogout() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "chener", "252252")); // he has no nickname yet
            View me = me(main);
            assertTrue(Finger.tap(me, "提交"));
            assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

            EditText nickname = (EditText) ((ViewGroup) Finger.find(me, "提交").getParent()).getChildAt(0);
            Finger.type(nickname, "小张");
            assertTrue(Finger.tap(me, "提交"));
            assertTrue(LocalServer.waitFor(() -> Finger.find(me, "提交") == null));
            assertNotNull(Finger.find(me, "小张"));
            assertEquals("小张", SchoolServer.find(server.data.getAsJsonArray("users"), "uid", "1252").get("nickname").getAsString());

            main.indicator.getChildAt(0).performClick();
            me(main);
            assertNull(Finger.find(me, "提交"));

            Finger.tap(me, "设置");
            Activity settings = Screens.next(main);
            assertTrue(Finger.tap(settings, "退出登录"));
            Finger.backTo(main);
            assertNull(Finger.find(me, "提交"));
            assertNotNull(Finger.find(me, "点击登录"));
        }
    }

    @Test
    public void signingInOnTheMessageTabUpdatesMe() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            View me = me(main);
            assertNotNull(Finger.find(me, "点击登录"));
            main.indicator.getChildAt(3).performClick(); // 消息's own login form, its button tapped by its word
            assertTrue(LocalServer.waitFor(() -> main.findViewById(R.id.et_login_username) != null));
            AppStart.screenshot(main, "message-tab-login");
            Finger.type(main.findViewById(R.id.et_login_username), "zhangsan");
            Finger.type(main.findViewById(R.id.et_login_psw), "123456");
            assertTrue(Finger.tap(main.findViewById(R.id.rl_login_phone), "登录"));
            assertTrue(LocalServer.waitFor(AppState::isLogin));
            me(main);
            assertTrue(LocalServer.waitFor(() -> Finger.find(me, "等级 3") != null));
            assertNotNull(Finger.find(me, "张三"));
        }
    }
}
