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
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;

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
        assertTrue(Finger.tap(main, "张三"));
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

    @Test
    public void aPhotoPickedIsCroppedAndBecomesTheAvatar() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity page = ownPage();
            AppStart.tapView(page.findViewById(R.id.iv_user_touxiang));
            AppStart.idle(100);
            AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(pick).clickOnItem(1); // 从相册选取
            ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

            // the gallery hands back the photo the user picked
            Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
            picked.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picked)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            AppStart.tapView(cropper.findViewById(R.id.btn_crop));
            AppStart.idle(100);
            assertTrue(cropper.isFinishing());
            shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

            assertTrue(LocalServer.waitFor(() -> user("1001").has("imageUrl") && !user("1001").get("imageUrl").getAsString().isEmpty()));
            SchoolServer.Call upload = server.calls.stream().filter(c -> c.path.endsWith("/FAQ_PICTURE_URL_INTERFACE")).findFirst().get();
            Bitmap sent = BitmapFactory.decodeByteArray(upload.files.values().iterator().next(), 0,
                    upload.files.values().iterator().next().length);
            assertTrue(sent.getWidth() <= 160 && sent.getHeight() <= 160); // the cropped square, not the 800×600 photo
            assertTrue(user("1001").get("imageUrl").getAsString().startsWith("http://127.0.0.1:8765/"));
        }
    }

    @Test
    public void anotherUsersPageIsFollowed() throws Exception {
        try (SchoolServer s = server = SchoolServer.start()) {
            Activity page = ownPage();
            assertTrue(LocalServer.waitFor(() -> Finger.tap(page, "粉丝  2")));
            Activity fans = Screens.next(page);
            assertTrue(LocalServer.waitFor(() -> Finger.find(fans.getWindow().getDecorView(), "zhaoliu") != null));
            View row = Finger.find(fans.getWindow().getDecorView(), "zhaoliu");
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView || row.getParent() instanceof android.widget.AbsListView)) {
                row = (View) row.getParent();
            }
            AppStart.tapView(Finger.first(row, ImageView.class));
            AppStart.idle(100);
            Activity other = Screens.next(fans);
            assertTrue(LocalServer.waitFor(() -> Finger.find(other.getWindow().getDecorView(), "LV1") != null));
            assertNotNull(Finger.find(other.getWindow().getDecorView(), "zhaoliu"));

            assertTrue(LocalServer.waitFor(() -> Finger.tap(other, "+ 关注")));
            assertTrue(LocalServer.waitFor(() -> Finger.find(other.getWindow().getDecorView(), "已关注") != null));
            JsonObject follow = null;
            for (com.google.gson.JsonElement e : server.section("message").getAsJsonArray("follows")) {
                if ("1001".equals(e.getAsJsonObject().get("uid").getAsString())
                        && "1005".equals(e.getAsJsonObject().get("followUid").getAsString())) {
                    follow = e.getAsJsonObject();
                }
            }
            assertNotNull(follow);
        }
    }
}
