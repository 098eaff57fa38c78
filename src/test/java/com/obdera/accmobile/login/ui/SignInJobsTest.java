package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.service.LoadCourseAndRecordService;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.Finger;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;
import com.obdera.web.analytics.WebEventProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each way of signing in, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SignInJobsTest {

    @Before
    public void signedOut() {
        LoginHelper.clearLoginData();
    }

    /** 我的 → 点击登录: the account login screen. */
    private static Activity openLogin(MainActivity main) throws Exception {
        main.indicator.getChildAt(4).performClick();
        AppStart.idle(300);
        assertTrue(Finger.tap(main, "点击登录"));
        return Screens.next(main);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? String.join(" ", AppStart.visibleTexts(dialog.getWindow().getDecorView())) : "";
    }

    /** The last code the server sent to a phone, as its SMS would show it. */
    private static String sentCode(SchoolServer server, String mobile) {
        String code = null;
        for (com.google.gson.JsonElement e : server.section("member").getAsJsonArray("codes")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                code = e.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    /** What a browser sends: the page's form posted to {@code url}. */
    private static String post(String url, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            return body.toString("UTF-8");
        }
    }

    @Test
    public void accountSignInAsksForEmptyFieldsRefusesAWrongPasswordAndSignsIn() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.type(login.findViewById(R.id.et_login_username), "zhangsan");
            Finger.tap(login, "登录");
            assertEquals("请输入密码 确定", dialogText());

            Finger.type(login.findViewById(R.id.et_login_psw), "000000");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(() -> dialogText().startsWith("密码错误")));
            assertFalse(AppState.isSyncing());
            Finger.type(login.findViewById(R.id.et_login_username), "nobody");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(() -> dialogText().startsWith("用户不存在")));
            assertFalse(AppState.isSyncing());
            Finger.type(login.findViewById(R.id.et_login_username), "zhangsan");

            Finger.type(login.findViewById(R.id.et_login_psw), "123456");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(login::isFinishing));
            assertEquals("1001", AppState.getUid());
            main.indicator.getChildAt(4).performClick();
            assertTrue(LocalServer.waitFor(() -> Finger.find(main.getWindow().getDecorView(), "张三") != null));
        }
    }

    /** A signed-in user's next start refreshes the courses and history in a service that stops once all have answered. */
    @Test
    public void aSignedInStartRefreshesInAServiceThatThenStops() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            assertTrue(SignIn.onMessageTab(AppStart.launch(), "zhangsan", "123456"));
            AppStart.launch();
            LoadCourseAndRecordService service = Robolectric.buildService(LoadCourseAndRecordService.class,
                    Flow.startedService(LoadCourseAndRecordService.class)).create().get();
            assertTrue(LocalServer.waitFor(() -> shadowOf(service).isStoppedBySelf()));
            // it stops too on a fresh install whose one major comes back with no subjects, so that no major is left
            com.obdera.accmobile.course.cache.CourseDbManager.getInstance().execSQL("delete from major");
            com.google.gson.JsonArray majors = new com.google.gson.JsonArray();
            majors.add(SchoolServer.obj("courseEduID", "99", "courseEduName", "新专业", "subjectList", new com.google.gson.JsonArray()));
            server.route("COURSE_MAJOR_LIST", call -> SchoolServer.obj("code", "1", "coursesMsg", majors));
            LoadCourseAndRecordService again = Robolectric.buildService(LoadCourseAndRecordService.class).create().get();
            assertTrue(LocalServer.waitFor(() -> shadowOf(again).isStoppedBySelf()));
        }
    }

    @Test
    public void smsSignInWithTheCodeSentToThePhone() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.tap(login, "短信快速登录");
            Activity sms = Screens.next(login);
            Finger.type(sms.findViewById(R.id.et_login_phone_num), "13800000001");
            Finger.tap(sms, "获取验证码");
            assertTrue(LocalServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
            // the code holds for half an hour from now, in this month
            assertTrue(com.obdera.accmobile.app.settings.AppPreferences.getInstance().getLoginVerCodeTime()
                    .startsWith(new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date())));

            Finger.type(sms.findViewById(R.id.et_login_phone_num), "13800000002");
            Finger.type(sms.findViewById(R.id.et_login_ver), sentCode(server, "13800000001"));
            Finger.tap(sms, "登录");
            assertEquals("手机号已修改，请重新发送 确定", dialogText());
            Finger.type(sms.findViewById(R.id.et_login_phone_num), "13800000001");
            Finger.type(sms.findViewById(R.id.et_login_ver), "000000".equals(sentCode(server, "13800000001")) ? "111111" : "000000");
            Finger.tap(sms, "登录");
            assertEquals("验证码错误 确定", dialogText());
            Finger.type(sms.findViewById(R.id.et_login_ver), sentCode(server, "13800000001"));
            Finger.tap(sms, "登录");
            assertTrue(LocalServer.waitFor(sms::isFinishing));
            assertEquals("1001", AppState.getUid());
        }
    }

    @Test
    public void aStudentWithoutPasswordSetsOneAndIsSignedIn() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.tap(login, "短信快速登录");
            Activity sms = Screens.next(login);
            Finger.type(sms.findViewById(R.id.et_login_phone_num), "13800000009");
            Finger.tap(sms, "获取验证码");
            assertTrue(LocalServer.waitFor(() -> sentCode(server, "13800000009") != null));
            Finger.type(sms.findViewById(R.id.et_login_ver), sentCode(server, "13800000009"));
            Finger.tap(sms, "登录");
            assertTrue(LocalServer.waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null));
            Activity setPassword = Screens.next(sms);
            assertTrue(setPassword instanceof PasswordEditActivity);

            View form = setPassword.findViewById(R.id.rl_login);
            Finger.type(form.getTouchables().get(0), "abc123");
            Finger.type(form.getTouchables().get(1), "abc124");
            Finger.tap(setPassword, "完成");
            assertEquals("两次输入的密码不一致 确定", dialogText());
            Finger.type(form.getTouchables().get(1), "abc123");
            Finger.tap(setPassword, "完成");
            assertTrue(LocalServer.waitFor(AppState::isSyncing));
            JsonObject user = SchoolServer.find(server.data.getAsJsonArray("users"), "mobile", "13800000009");
            assertEquals(user.get("uid").getAsString(), AppState.getUid());
            assertEquals("abc123", user.get("password").getAsString());
        }
    }

    @Test
    public void registeringANewPhoneMakesAUserAndAKnownPhoneSignsInBySms() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.tap(login, "注册");
            Activity register = Screens.next(login);
            Finger.type(register.findViewById(R.id.et_login_phone_num), "13800000001");
            Thread.sleep(850);
            register.findViewById(R.id.btn_login).performClick(); // the next-step button, whose word the code leaves empty
            assertTrue(LocalServer.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null));
            assertEquals(DirectLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

            Finger.type(register.findViewById(R.id.et_login_phone_num), "13900000001");
            Thread.sleep(850);
            register.findViewById(R.id.btn_login).performClick();
            assertTrue(LocalServer.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null));
            Activity execute = Screens.next(register);
            assertTrue(LocalServer.waitFor(() -> sentCode(server, "13900000001") != null));
            Finger.type(execute.findViewById(R.id.et_login_ver), sentCode(server, "13900000001"));
            Finger.type(execute.findViewById(R.id.et_pwd), "new123");
            Finger.tap(execute, "完成注册");
            assertTrue(LocalServer.waitFor(AppState::isSyncing));
            JsonObject user = SchoolServer.find(server.data.getAsJsonArray("users"), "mobile", "13900000001");
            assertEquals(user.get("uid").getAsString(), AppState.getUid());
        }
    }

    @Test
    public void forgottenPasswordIsResetOnItsPageWithTheSmsCode() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.tap(login, "忘记密码");
            Activity page = Screens.next(login);
            Uri url = Uri.parse(Screens.loadedUrl(page));
            assertEquals("/memberapi/mobilewap/wap/password/findPassword.shtm", url.getPath());

            // the page sends the code and posts its form with the new password
            post("http://127.0.0.1:8765/memberapi/mapi/user/sendMobileCode", "mobile", "13800000002", "type", "2");
            String answer = post(url.toString(), "mobile", "13800000002", "code", sentCode(server, "13800000002"), "passwd", "lisi99");
            assertTrue(answer, answer.contains("updatePasswordSuccess"));

            Finger.type(login.findViewById(R.id.et_login_username), "lisi");
            Finger.type(login.findViewById(R.id.et_login_psw), "lisi99");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(login::isFinishing));
            assertEquals("1002", AppState.getUid());
        }
    }

    @Test
    public void anAccountBoundToAnotherDeviceIsReleasedOnTheResetPage() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.type(login.findViewById(R.id.et_login_username), "sunqi");
            Finger.type(login.findViewById(R.id.et_login_psw), "777777");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
            LoginResetDeviceActivity reset = (LoginResetDeviceActivity) Screens.next(login);
            Uri url = Uri.parse(Screens.loadedUrl(reset));
            assertEquals("sunqi", url.getQueryParameter("userName"));

            String answer = post(url.toString(), "passwd", "777777");
            assertTrue(answer, answer.contains("clearDeviceSucess()"));
            reset.jsInterface.getClass().getMethod("clearDeviceSucess").invoke(reset.jsInterface); // the answer page's script
            assertEquals("解除设备成功，请重新登录", ShadowToast.getTextOfLatestToast());
            assertTrue(reset.isFinishing());

            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(login::isFinishing));
            assertEquals("1017", AppState.getUid());
        }
    }

    @Test
    public void webRegistrationSignsTheNewUserIn() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            WebEventProxy.logEvent(main, "register"); // a web page's register link
            RegisterActivity page = (RegisterActivity) Screens.next(main);
            String url = Screens.loadedUrl(page);
            assertTrue(url, url.startsWith("http://127.0.0.1:8765/memberapi/mobilewap/wap/register/register.shtm"));

            post("http://127.0.0.1:8765/memberapi/mapi/user/sendMobileCode", "mobile", "13900000002", "type", "1");
            String answer = post(url, "mobile", "13900000002", "passwd", "web123", "code", sentCode(server, "13900000002"));
            String result = answer.substring(answer.indexOf("registerFinished('") + 18, answer.indexOf("')"));
            page.jsInterface.getClass().getMethod("registerFinished", String.class).invoke(page.jsInterface, result);
            assertTrue(LocalServer.waitFor(page::isFinishing));
            JsonObject user = SchoolServer.find(server.data.getAsJsonArray("users"), "mobile", "13900000002");
            assertTrue(AppState.isSyncing());
            assertEquals(user.get("uid").getAsString(), AppState.getUid());
        }
    }

    @Test
    public void qqAndWeChatSignInEndCancelledOnAPhoneWithoutThem() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Activity login = openLogin(main);
            Finger.tap(login, "QQ");
            assertEquals("未安装QQ，请使用其他方式登录 确定", dialogText());
            Finger.tap(login, "微信");
            assertEquals("未安装微信，请使用其他方式登录 确定", dialogText());
            assertFalse(AppState.isSyncing());
        }
    }

    @Test
    public void theBindingScreenForAnAuthorisedWeChatAccountOpensWithItsTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindingActivity.class)
                .putExtra("platType", 2).putExtra("unionID", "wx-union-1");
        View shown = Robolectric.buildActivity(LoginBindingActivity.class, intent).setup().get().getWindow().getDecorView();
        assertNotNull(Finger.find(shown, "授权成功，绑定后下次可使用微信直接登录"));
        assertNotNull(Finger.find(shown, "未注册用户"));
        assertNotNull(Finger.find(shown, "已有学员代码"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScanLoginIsConfirmedWithANewSessionAndItsScreenCloses() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            Activity login = openLogin(AppStart.launch());
            Finger.type(login.findViewById(R.id.et_login_username), "chenyi");
            Finger.type(login.findViewById(R.id.et_login_psw), "251251");
            Finger.tap(login, "登录");
            assertTrue(LocalServer.waitFor(login::isFinishing));
            // the link of the login QR code a computer's page shows opens the app
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("accmobile://open?url=http://127.0.0.1:8765/pc=pcBrowser"));
            link.addCategory(Intent.CATEGORY_BROWSABLE);
            Activity splash = Robolectric.buildActivity(AppStart.activityClass(link), link).setup().get();
            Activity confirm = Screens.next(Screens.next(splash));
            assertTrue(confirm instanceof ScanLoginConfirmActivity);
            AppStart.screenshot(confirm, "scan-login-confirm");
            assertNotNull(Finger.find(confirm.getWindow().getDecorView(), "取消"));
            int logins = server.calls.size();
            assertTrue(Finger.tap(confirm, "确认登录"));
            assertTrue(LocalServer.waitFor(confirm::isFinishing));
            // the session was fetched again with her stored password, and the app holds it
            assertEquals(1, server.calls.stream().skip(logins)
                    .filter(c -> c.path.endsWith("/login") && "251251".equals(c.params.get("passwd"))).count());
            assertEquals(SchoolServer.find(server.data.getAsJsonArray("users"), "uid", "1251").get("sid").getAsString(), AppState.getSid());

            // her password is changed elsewhere: the next scan's session is refused, she is signed out to the login screen
            SchoolServer.find(server.data.getAsJsonArray("users"), "uid", "1251").addProperty("password", "521521");
            Activity again = Screens.next(Screens.next(Robolectric.buildActivity(AppStart.activityClass(link), link).setup().get()));
            assertTrue(Finger.tap(again, "确认登录"));
            assertTrue("still signed in after a refused session", LocalServer.waitFor(() -> !AppState.isSyncing()));
            assertTrue(Screens.next(again) instanceof LoginAccountActivity);
        }
    }

    @Test
    public void theSessionWatchSignsOutAUserSignedInElsewhere() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
            post("http://127.0.0.1:8765/memberapi/mapi/user/login", "username", "zhangsan", "passwd", "123456");

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertTrue(LocalServer.waitFor(() -> !AppState.isSyncing()));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(2, intent.getIntExtra("login", 0));
            Robolectric.buildActivity(LoginAccountActivity.class, intent).setup();
            assertTrue(dialogText(), dialogText().contains("您的帐号已在其他设备登录"));
            assertNotNull(Finger.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录"));
        }
    }

    @Test
    public void theSessionWatchShowsAWarnedUserTheWarningPage() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
            SchoolServer.find(server.data.getAsJsonArray("users"), "uid", "1001").addProperty("warn", "帐号异常，请修改密码");

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertTrue(LocalServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity warning = Robolectric.buildActivity(UserWarnActivity.class, intent).setup().get();
            Uri page = Uri.parse(Screens.loadedUrl(warning));
            assertEquals("/memberapi/mobilewap/wap/warn/userWarn.shtm", page.getPath());
            assertEquals("1001", page.getQueryParameter("uid"));
            assertTrue(AppState.isSyncing()); // warned, not signed out
        }
    }
}
