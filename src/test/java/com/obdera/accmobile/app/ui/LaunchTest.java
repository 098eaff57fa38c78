package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.course.ui.fragment.CourseMainFragment;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.home.live.HomeRecommendFragment;
import com.obdera.accmobile.home.live.LiveHomeFragment;
import com.obdera.accmobile.message.ui.follow.MessageTabFragment;
import com.obdera.startup.settings.StartupSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The settings singletons outlive each test's Application: start every test as a fresh install. */
    @Before
    public void freshInstall() {
        AppPreferences.getInstance().setFirstLogin(false);
        StartupSettings.getInstance().putBoolean("IS_SHOW_HOME", true);
    }

    @Test
    public void launcherLeadsThroughGuideToMainTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class, AppStart.activityClass(launch));
        SplashActivity splash = startSplash(launch);
        ShadowActivity.IntentForResult guide = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(OperationGuideActivity.class.getName(), guide.intent.getComponent().getClassName());

        // Once the user has swiped to the fifth page, a tap there ends the guide with result 2.
        OperationGuideActivity guideActivity =
                Robolectric.buildActivity(OperationGuideActivity.class, guide.intent).setup().get();
        ((ViewPager) guideActivity.findViewById(R.id.viewpager_guide)).setCurrentItem(4, false);
        tap(guideActivity);
        assertTrue(guideActivity.isFinishing());
        assertEquals(2, shadowOf(guideActivity).getResultCode());
        shadowOf(splash).receiveResult(guide.intent, 2, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        idle();
        Class<?>[] pages = {HomeRecommendFragment.class, LiveHomeFragment.class, CourseMainFragment.class,
                MessageTabFragment.class, PersonalFragment.class};
        assertEquals(pages.length, main.indicator.getChildCount());
        for (Class<?> page : pages) {
            assertNotNull(page.getSimpleName(), pageView(main, page));
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabmain_viewPager);
        for (int i = pages.length - 1; i >= 0; i--) {
            main.indicator.getChildAt(i).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, main.indicator.getCurrentItem());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void guidesShowOnFirstStartOnly() {
        Intent first = shadowOf(startSplash(null)).getNextStartedActivity();
        assertEquals(OperationGuideActivity.class.getName(), first.getComponent().getClassName());
        Intent second = shadowOf(startSplash(null)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());

        // The home tab's picture guide opens over the first MainActivity only.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, second).setup();
        assertEquals(ImageGuideActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, second).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    private static SplashActivity startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return splash;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static Object pageView(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
