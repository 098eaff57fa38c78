package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.personal.Finger;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens 我的 opens for a signed-in user, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PersonalScreensTest {

    private SchoolServer server;
    private MainActivity main;

    @Before
    public void signedOut() {
        LoginHelper.clearLoginData();
    }

    /** Starts the app, signs zhangsan in (his nickname prompt answered before) and opens 我的's row {@code word}. */
    private Activity open(String word) throws Exception {
        main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        AppState.setUserNickName("张三");
        main.indicator.getChildAt(4).performClick();
        // the page's profile answer is in (his level shows), so that it comes before, not after, what the test does
        assertTrue(LocalServer.waitFor(() -> Finger.find(main.getWindow().getDecorView(), "等级 3") != null));
        assertTrue(word, Finger.tap(main, word));
        return Screens.next(main);
    }

    private static EditText field(Activity activity, int index) {
        int i = 0;
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText && i++ == index) {
                return (EditText) v;
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity feedback = open("戳我吐槽");
            Finger.tap(feedback, "提交");
            assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
            Finger.type(field(feedback, 0), "视频能倍速播放就好了");
            Finger.type(field(feedback, 1), "13800000001");
            Finger.tap(feedback, "提交");
            assertTrue(LocalServer.waitFor(feedback::isFinishing));
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
            JsonObject kept = server.section("personal").getAsJsonArray("feedback").get(0).getAsJsonObject();
            assertEquals("1001", kept.get("userID").getAsString());
            assertEquals("视频能倍速播放就好了", kept.get("content").getAsString());
        }
    }

    @Test
    public void aFinishedTaskGivesItsRewardOnce() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            // 完善个人资料 rewards its 5 gold alone
            SchoolServer.find(server.section("personal").getAsJsonArray("tasks"), "taskCode", "wszl_1").addProperty("experience", 0);
            Activity tasks = open("我的任务");
            assertTrue(LocalServer.waitFor(() -> Finger.find(tasks.getWindow().getDecorView(), "领取奖励") != null));
            assertNotNull(Finger.find(tasks.getWindow().getDecorView(), "完善个人资料"));
            Finger.tap(tasks, "领取奖励");
            assertTrue(LocalServer.waitFor(() -> Finger.find(tasks.getWindow().getDecorView(), "已完成") != null));
            PopupWindow reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(reward.isShowing());
            assertEquals("+5金币", Screens.first(reward.getContentView(), TextView.class).getText().toString());
            JsonArray log = server.section("personal").getAsJsonArray("taskLog");
            assertEquals("rewarded", log.get(log.size() - 1).getAsJsonObject().get("state").getAsString());

            tasks.finish();
            Finger.tap(main, "我的任务");
            Activity again = Screens.next(main);
            assertTrue(LocalServer.waitFor(() -> Finger.find(again.getWindow().getDecorView(), "已完成") != null));
            assertEquals(null, Finger.find(again.getWindow().getDecorView(), "领取奖励"));
        }
    }

    @Test
    public void myAccountPageIsTheSignedInUsers() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity account = open("我的账户");
            Uri url = Uri.parse(Screens.loadedUrl(account));
            assertEquals("/mobileapi/User_Account", url.getPath());
            assertEquals("1001", url.getQueryParameter("uid"));
            assertEquals(AppState.getSid(), url.getQueryParameter("sid"));
        }
    }

    @Test
    public void changedPasswordSignsOutAndTheNewOneSignsIn() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity safe = open("账户安全");
            Finger.tap(safe, "修改密码");
            Activity reset = Screens.next(safe);
            Finger.type(reset.findViewById(R.id.et_old_psw), "111111");
            Finger.type(reset.findViewById(R.id.et_new_psw), "abc999");
            Finger.type(reset.findViewById(R.id.et_new_psw_re), "abc999");
            Finger.tap(reset, "确认修改"); // the old password is not the one signed in with: nothing is sent
            AppStart.idle(500);
            assertTrue(server.calls.stream().noneMatch(c -> c.path.endsWith("/RESET_PSW")));
            assertTrue(AppState.isSyncing());

            Finger.type(reset.findViewById(R.id.et_old_psw), "123456");
            Finger.type(reset.findViewById(R.id.et_new_psw_re), "abc999");
            Finger.type(reset.findViewById(R.id.et_new_psw), "abc999"); // checks the old password again
            Finger.tap(reset, "确认修改");
            assertTrue(LocalServer.waitFor(reset::isFinishing));
            assertFalse(AppState.isSyncing());
            Finger.backTo(main);
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "abc999"));
        }
    }

    @Test
    public void settingsSwitchPushAndPlayTheIntroVideo() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity settings = open("设置");
            boolean receiving = AppPreferences.getInstance().isReceiveMsg();
            Finger.tap(settings, "接收消息推送");
            assertEquals(!receiving, AppPreferences.getInstance().isReceiveMsg());

            Finger.tap(settings, "介绍视频");
            Activity video = Screens.next(settings);
            VideoView player = (VideoView) video.findViewById(R.id.person_videoView);
            Uri played = Uri.parse(shadowOf(player).getVideoURIString());
            int id = Integer.parseInt(played.getLastPathSegment());
            assertEquals("person_video", video.getResources().getResourceEntryName(id));
            assertTrue(video.getResources().openRawResource(id).read() >= 0);
        }
    }

    @Test
    public void aboutChecksForAnUpdateAndSharesTheApp() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity settings = open("设置");
            Finger.tap(settings, "关于我们");
            Activity about = Screens.next(settings);
            assertNotNull(Finger.find(about.getWindow().getDecorView(), "版本号：1.0"));
            Finger.tap(about, "检查更新");
            assertTrue(LocalServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.2.0", shadowOf(update).getTitle().toString());
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppStart.idle(100);
            assertEquals("http://127.0.0.1:8765/files/accmobile-1.2.0.apk", shadowOf(about).getNextStartedActivity().getDataString());

            Finger.tap(about, "分享给好友");
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(share.isShowing());
            Screens.tap(Finger.find(share.getContentView(), "微信好友"));
            assertTrue(LocalServer.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()))); // no WeChat here
            assertFalse(share.isShowing());

            // the same screen as 常见问题 shows its web page in place of the about text
            Activity faq = Robolectric.buildActivity(AboutActivity.class,
                    new Intent().putExtra("setting", "question")).setup().get();
            assertEquals(View.GONE, faq.findViewById(R.id.about_scrollview).getVisibility());
            assertTrue(((android.view.ViewGroup) faq.findViewById(R.id.about_web_container)).getChildAt(0)
                    instanceof com.obdera.accmobile.app.ui.widget.BaseWebView);
        }
    }

    @Test
    public void morePlaySettingsStopHearingThePlayerAddonOnceClosed() {
        Robolectric.buildActivity(SettingPlayMore.class).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.obdera.libarm.downlaod")).isEmpty());
    }

    @Test
    public void moreSettingsCheckTheNetworkAndUploadTheLog() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity settings = open("设置");
            Finger.tap(settings, "更多设置");
            Activity more = Screens.next(settings);

            Finger.tap(more, "网络检测");
            Activity network = Screens.next(more);
            assertTrue(LocalServer.waitFor(() -> Screens.loadedUrl(network) != null));
            Uri check = Uri.parse(Screens.loadedUrl(network));
            assertEquals("member.example", check.getHost());
            assertTrue(check.getQueryParameter("data").startsWith("portal："));

            Finger.tap(more, "发送日志");
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(Finger.tap(share.getWindow().getDecorView(), "上传日志"));
            assertTrue(LocalServer.waitFor(more::isFinishing));
            assertEquals("上传日志成功", ShadowToast.getTextOfLatestToast());
            JsonObject uploaded = server.section("personal").getAsJsonArray("logs").get(0).getAsJsonObject();
            // the lines the app logged, its sign-in's answer among them
            String text = uploaded.get("text").getAsString();
            assertTrue(text, text.contains("parser: response = {\"code\":\"0\",\"msg\":\"登录成功\",\"uid\":\"1001\""));

            // with 记录听课日志 on, 发送听课日志 offers the record log, and it is that file that is uploaded
            Finger.tap(settings, "更多设置");
            Activity again = Screens.next(settings);
            Finger.tap(again, "记录听课日志");
            File record = new File(Environment.getExternalStorageDirectory(), "jianshe99/log/" + again.getPackageName() + ".recordlog.txt");
            assertTrue(record.getParentFile().isDirectory() || record.getParentFile().mkdirs());
            Files.write(record.toPath(), "听课 第3讲 00:12:30".getBytes(StandardCharsets.UTF_8));
            Finger.tap(again, "发送听课日志");
            assertTrue(Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传日志"));
            assertTrue(LocalServer.waitFor(again::isFinishing));
            JsonArray logs = server.section("personal").getAsJsonArray("logs");
            assertEquals("听课 第3讲 00:12:30", logs.get(logs.size() - 1).getAsJsonObject().get("text").getAsString());
        }
    }

    @Test
    public void wipingTheDataClearsTheCacheAndRestartsTheApp() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity settings = open("设置");
            Finger.tap(settings, "更多设置");
            Activity more = Screens.next(settings);
            File cached = new File(more.getCacheDir(), "page.html");
            assertTrue(cached.createNewFile());
            Finger.tap(more, "清除全部数据");
            Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            assertEquals("清除数据成功", ShadowToast.getTextOfLatestToast());
            assertFalse(cached.exists());
            AppStart.idle(1200);
            Intent restart = shadowOf(more).getNextStartedActivity();
            assertEquals(more.getPackageManager().getLaunchIntentForPackage(more.getPackageName()).getComponent(),
                    restart.getComponent());
            assertTrue(more.isFinishing());
        }
    }

    @Test
    public void logoutSignsOutAndMeOffersLoginAgain() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity settings = open("设置");
            Finger.tap(settings, "退出登录");
            assertFalse(AppState.isSyncing());
            assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
            assertTrue(settings.isFinishing());
            Finger.backTo(main);
            assertTrue(LocalServer.waitFor(() -> Finger.find(main.getWindow().getDecorView(), "点击登录") != null));
        }
    }

    @Test
    public void aTeachersClassGetsItsSignInQrCodeFromTheServer() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
            SchoolServer.find(server.section("school").getAsJsonArray("courses"), "courseID", "801")
                    .addProperty("weekday", today == 0 ? 7 : today); // the class meets today
            main = Screens.signedIn("zhangsan", "123456"); // 面授班 opens as the course's study tool does
            Activity school = Robolectric.buildActivity(SchoolActivity.class, new Intent(main, SchoolActivity.class)).setup().get();
            Flow.tap(school, "二维码签到");
            Activity classes = Screens.next(school);
            Screens.await(classes, "会计实务面授一班");
            Flow.tap(classes, "会计实务面授一班");
            Activity qr = Screens.next(classes);
            assertTrue(qr instanceof PersonalQRActivity);
            assertTrue(LocalServer.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_personal_qr)).getDrawable() != null));
            assertEquals("801", server.calls.stream().filter(c -> c.path.endsWith("/GET_CODE_PRESERVE")).findFirst().get().get("courseID"));
            assertNotNull(Finger.find(qr.getWindow().getDecorView(), "请学员扫描此二维码，完成签到"));
            assertEquals(null, Finger.find(qr.getWindow().getDecorView(), "暂无二维码"));

            Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
            AppStart.tapView(qr.findViewById(R.id.bar_right_btn)); // today's sign-in results
            AppStart.idle(100);
            Intent signs = shadowOf(qr).getNextStartedActivity();
            assertEquals(new java.text.SimpleDateFormat("'801-'yyyyMMdd").format(new java.util.Date()), signs.getStringExtra("classID"));
            assertEquals("09:00-11:30", signs.getStringExtra("classTime"));
        }
    }
}
