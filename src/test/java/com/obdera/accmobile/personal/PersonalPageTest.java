package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The personal page, from 我的 against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalPageTest {

    private SchoolServer server;
    private MainActivity main;

    @Before
    public void signedOut() {
        LoginHelper.clearLoginData();
    }

    /** zhangsan, signed in with his nickname prompt answered before, taps his name on 我的. */
    private Activity ownPage() throws Exception {
        main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        AppState.setUserNickName("张三");
        main.indicator.getChildAt(4).performClick();
        AppStart.idle(300);
        assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).toString(), LocalServer.waitFor(() -> Finger.tap(main, "张三")));
        Activity page = Screens.next(main);
        assertTrue(LocalServer.waitFor(() -> Finger.find(page.getWindow().getDecorView(), "LV3") != null));
        return page;
    }

    private JsonObject user(String uid) {
        return SchoolServer.find(server.data.getAsJsonArray("users"), "uid", uid);
    }

    @Test
    public void ownPageShowsNamePostsFollowsAndFans() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            // the 消息 section's rows the page reads: zhangsan's posts, whom he follows and who follows him
            JsonObject message = server.section("message");
            message.add("messages", new JsonParser().parse("[{messageID: '1', userID: '1001', parentID: '', "
                    + "content: '建设工程经济第一章学完了，资金时间价值终于弄懂了', createTime: '2025-03-10 08:00:00'}, "
                    + "{messageID: '2', userID: '1001', parentID: '', content: '今天的每日一练做对了', createTime: '2025-03-20 08:00:00'}]"));
            message.add("follows", new JsonParser().parse("[{uid: '1001', followUid: '1002'}, {uid: '1001', followUid: '1003'}, "
                    + "{uid: '1002', followUid: '1001'}, {uid: '1005', followUid: '1001'}]"));
            Activity page = ownPage();
            View shown = page.getWindow().getDecorView();
            AppStart.screenshot(page, "personal-page");
            assertNotNull(Finger.find(shown, "张三"));
            assertNotNull(Finger.find(shown, "每天进步一点点"));
            assertTrue(LocalServer.waitFor(() -> Finger.find(shown, "今天的每日一练做对了") != null));
            assertNotNull(Finger.find(shown, "建设工程经济第一章学完了，资金时间价值终于弄懂了"));

            assertTrue(Finger.tap(page, "关注  2"));
            assertEquals("com.obdera.accmobile.message.ui.MessageMyFollowActivity",
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(Finger.tap(page, "粉丝  2"));
            Intent fans = shadowOf(page).getNextStartedActivity();
            assertEquals("1001", fans.getStringExtra("userId"));
            assertEquals(1, fans.getIntExtra("followOrFans", 0));
        }
    }

    @Test
    public void aDetailEditedAndTheVisibilityChosenAreKept() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity page = ownPage();
            Finger.tap(page, "详细信息");
            assertTrue(LocalServer.waitFor(() -> Finger.find(page.getWindow().getDecorView(), "签名：每天进步一点点") != null));
            assertTrue(Finger.tap(page, "签名：每天进步一点点"));
            ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
            Activity modify = Robolectric.buildActivity(AppStart.activityClass(edit.intent), edit.intent).setup().get();
            AppStart.idle(200);
            EditText value = (EditText) ((ViewGroup) Finger.find(modify.getWindow().getDecorView(), "保存").getParent()).getChildAt(0);
            Finger.type(value, "学无止境");
            Finger.tap(modify, "保存");
            assertTrue(LocalServer.waitFor(modify::isFinishing));
            shadowOf(page).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
            assertTrue(LocalServer.waitFor(() -> Finger.find(page.getWindow().getDecorView(), "签名：学无止境") != null));
            assertNotNull(Finger.find(page.getWindow().getDecorView(), "学无止境"));
            assertEquals("学无止境", user("1001").get("signature").getAsString());

            AppStart.tapView(page.findViewById(R.id.isShow_img));
            AppStart.idle(100);
            Dialog visibility = ShadowDialog.getLatestDialog();
            assertTrue(Finger.tap(visibility.getWindow().getDecorView(), "资料仅自己可见"));
            assertTrue(LocalServer.waitFor(() -> !visibility.isShowing()));
            assertEquals("0", user("1001").get("isShow").getAsString());
        }
    }
}
