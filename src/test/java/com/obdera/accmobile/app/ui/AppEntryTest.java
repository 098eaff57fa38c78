package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ways into the app besides its icon: a campaign's launcher logo, a web page's link, a push. */
@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {

    private static int state(String alias) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, "com.obdera.accmobile.app.ui." + alias));
    }

    @Test
    public void campaignSwitchesTheLauncherLogo() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            server.section("home").add("activityType", new JsonParser().parse("[{\"type\":1,\"value\":\"ShuangDan2018 \"}]"));
            AppStart.launch();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("logo_0101"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("logo_default"));
            // the launcher now starts the app through the campaign's logo
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals("com.obdera.accmobile.app.ui.logo_0101", launcher.getComponent().getClassName());
            assertEquals(SplashActivity.class, AppStart.activityClass(launcher));
        }
    }

    @Test
    public void webLinkOpensItsPageOverTheMainScreen() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            AppStart.launch();
            Intent link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("accmobile://open?url=http://127.0.0.1:8765/courseapi/news/2=news"));
            link.addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(SplashActivity.class, AppStart.activityClass(link));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
            AppStart.idle(2000);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                    .setup().get();
            // the home advert may open over it too
            Intent page = shadowOf(main).getNextStartedActivity();
            while (!WebJumpAppWebActivity.class.getName().equals(page.getComponent().getClassName())) {
                page = shadowOf(main).getNextStartedActivity();
            }
            WebJumpAppWebActivity web = Robolectric.buildActivity(WebJumpAppWebActivity.class, page).setup().get();
            assertTrue(Screens.loadedUrl(web)
                    .startsWith("http://127.0.0.1:8765/courseapi/news/2"));
        }
    }

    @Test
    public void pushOfALessonAsksForItsCourseWare() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            assertTrue(SignIn.onMessageTab(AppStart.launch(), "zhangsan", "123456"));
            Intent push = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                    .putExtra("extra_string_array", new String[]{"3001", "4001"});
            Robolectric.buildActivity(TransferActivity.class, push).setup();
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.endsWith("/CWARE_DETAIL")
                    && "3001".equals(c.params.get("cwareID")) && "4001".equals(c.params.get("videoID")))));

            // an answer that isn't JSON leaves the loading screen for the main one
            server.route("CWARE_DETAIL", call -> "<html>busy</html>");
            TransferActivity again = Robolectric.buildActivity(TransferActivity.class, push).setup().get();
            assertTrue(LocalServer.waitFor(again::isFinishing));
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
