package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.CropImageActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
            editDetail(page, "签名：", "每天进步一点点", "学无止境");
            assertNotNull(Finger.find(page.getWindow().getDecorView(), "学无止境"));
            assertEquals("学无止境", user("1001").get("signature").getAsString());

            AppStart.tapView(page.findViewById(R.id.isShow_img));
            AppStart.idle(100);
            Dialog visibility = ShadowDialog.getLatestDialog();
            assertTrue(Finger.tap(visibility.getWindow().getDecorView(), "资料仅自己可见"));
            assertTrue(LocalServer.waitFor(() -> !visibility.isShowing()));
            assertEquals("0", user("1001").get("isShow").getAsString());

            // a nickname edited there is 我的's header on return
            editDetail(page, "昵称：", "张三", "三哥");
            Finger.backTo(main);
            assertNotNull(Finger.find(main.getWindow().getDecorView(), "三哥"));
        }
    }

    @Test
    public void aSignatureEditedAfterAnotherUsersNicknamePromptLeavesTheSexAsItWas() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "chener", "252252")); // he answers 我的's nickname prompt, 男
            main.indicator.getChildAt(4).performClick();
            assertTrue(LocalServer.waitFor(() -> Finger.find(main.getWindow().getDecorView(), "提交") != null));
            Finger.type(((ViewGroup) Finger.find(main.getWindow().getDecorView(), "提交").getParent()).getChildAt(0), "阿二");
            assertTrue(Finger.tap(main, "提交"));
            assertTrue(LocalServer.waitFor(() -> Finger.find(main.getWindow().getDecorView(), "提交") == null));
            assertTrue(Finger.tap(main, "设置"));
            assertTrue(Finger.tap(Screens.next(main), "退出登录"));
            Finger.backTo(main);

            assertTrue(SignIn.onMessageTab(main, "chenyi", "251251")); // she is 女
            main.indicator.getChildAt(4).performClick();
            assertTrue(LocalServer.waitFor(() -> Finger.tap(main, "小陈")));
            Activity page = Screens.next(main);
            editDetail(page, "签名：", "学而时习之", "温故知新");
            AppStart.screenshot(page, "personal-signature");
            assertEquals("温故知新", user("1251").get("signature").getAsString());
            assertEquals("2", user("1251").get("sex").getAsString());
        }
    }

    /** On the page's 详细信息, the detail {@code label} {@code from} tapped and changed to {@code to}, as a user does. */
    private static void editDetail(Activity page, String label, String from, String to) throws Exception {
        Finger.tap(page, "详细信息");
        assertTrue(LocalServer.waitFor(() -> Finger.find(page.getWindow().getDecorView(), label + from) != null));
        assertTrue(Finger.tap(page, label + from));
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        Activity modify = Robolectric.buildActivity(AppStart.activityClass(edit.intent), edit.intent).setup().get();
        AppStart.idle(200);
        EditText value = (EditText) ((ViewGroup) Finger.find(modify.getWindow().getDecorView(), "保存").getParent()).getChildAt(0);
        Finger.type(value, to);
        Finger.tap(modify, "保存");
        assertTrue(LocalServer.waitFor(modify::isFinishing));
        shadowOf(page).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(LocalServer.waitFor(() -> Finger.find(page.getWindow().getDecorView(), label + to) != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native bitmaps read files only with java.io opened, which the build does not open
    public void aPhotoTakenIsCroppedAndBecomesTheAvatar() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity page = ownPage();
            AppStart.tapView(page.findViewById(R.id.iv_user_touxiang));
            AppStart.idle(100);
            AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(pick).clickOnItem(0); // 拍照
            ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

            // the camera writes an 800×600 photo where it was asked to
            Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            Files.write(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg").toPath(), jpeg.toByteArray());
            shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            AppStart.tapView(cropper.findViewById(R.id.btn_crop));
            AppStart.idle(100);
            assertTrue(cropper.isFinishing());
            shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

            assertTrue(LocalServer.waitFor(() -> user("1001").get("imageUrl").getAsString().startsWith("http://127.0.0.1:8765/")));
            byte[] sent = server.calls.stream().filter(c -> c.path.endsWith("/FAQ_PICTURE_URL_INTERFACE")).findFirst().get()
                    .files.values().iterator().next();
            Bitmap square = BitmapFactory.decodeByteArray(sent, 0, sent.length);
            assertTrue(square.getWidth() <= 160 && square.getHeight() <= 160); // the cropped square, not the photo
        }
    }

    @Test
    public void anotherUsersPageIsFollowed() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity page = ownPage();
            assertTrue(LocalServer.waitFor(() -> Finger.tap(page, "粉丝  2")));
            Activity fans = Screens.next(page);
            assertTrue(LocalServer.waitFor(() -> Finger.find(fans.getWindow().getDecorView(), "zhaoliu") != null));
            View row = (View) Finger.find(fans.getWindow().getDecorView(), "zhaoliu").getParent().getParent();
            AppStart.tapView(row.findViewById(R.id.iv_photo)); // his avatar opens his page
            Activity other = Screens.next(fans);
            assertTrue(LocalServer.waitFor(() -> Finger.find(other.getWindow().getDecorView(), "LV1") != null));
            assertNotNull(Finger.find(other.getWindow().getDecorView(), "zhaoliu"));
            assertEquals("赵六", ((TextView) other.findViewById(R.id.user_name_tv)).getText().toString());

            assertTrue(LocalServer.waitFor(() -> Finger.tap(other, "+ 关注")));
            assertTrue(LocalServer.waitFor(() -> Finger.find(other.getWindow().getDecorView(), "已关注") != null));
            assertNotNull(SchoolServer.find(SchoolServer.where(server.section("message").getAsJsonArray("follows"), "uid", "1001"),
                    "followUid", "1005"));
        }
    }
}
