package com.obdera.accmobile.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ImageGuideActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.OperationGuideActivity;
import com.obdera.schoolserver.SchoolServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command ({@code mvn -B test -Pstart}): starts the stand-in school server, then the app from
 * its launcher intent, follows the activities it starts as the system would (splash, the first-start
 * guide, MainActivity and the picture guide over it), prints the main screen's visible texts and saves
 * it as {@code start/main.png} under the build directory. Its static methods start the app the same way
 * for a user's own Robolectric code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = launch();
            idle(5000);
            for (String text : visibleTexts(main.getWindow().getDecorView())) {
                System.out.println(text);
            }
            System.out.println("screenshot: " + screenshot(main, "main"));
        }
    }

    /**
     * Starts the app from its launcher intent on a phone with mounted storage, the fixed outside hosts
     * sent through the stand-in server's port, and returns the MainActivity it leads to. The user has
     * granted the permissions the app asks for after a sign-in (phone state and storage, for its IM).
     */
    public static MainActivity launch() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SchoolServer.PORT));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Intent next = nextStarted(splash);
        if (OperationGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the user swipes to the guide's last page and taps it, which ends the guide with result 2
            Activity guideActivity = Robolectric.buildActivity(OperationGuideActivity.class, next).setup().get();
            ((ViewPager) guideActivity.findViewById(R.id.viewpager_guide)).setCurrentItem(4, false);
            tap(guideActivity, 100, 100);
            shadowOf(splash).receiveResult(next, shadowOf(guideActivity).getResultCode(), null);
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        Intent over = shadowOf(main).peekNextStartedActivity();
        if (over != null && ImageGuideActivity.class.getName().equals(over.getComponent().getClassName())) {
            shadowOf(main).getNextStartedActivity();
            // the picture guide over the first main screen goes at a tap
            Activity imageGuide = Robolectric.buildActivity(activityClass(over), over).setup().get();
            View image = ((ViewGroup) imageGuide.findViewById(android.R.id.content)).getChildAt(0);
            tapView(image);
            idle(200);
        }
        return main;
    }

    /** Runs the main looper until {@code from} starts an activity (the splash shows its picture two seconds first). */
    private static Intent nextStarted(Activity from) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle(20);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
    }

    /** The activity an intent starts; a launcher alias starts its target activity, as the system does. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        try {
            return (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper in short steps for {@code ms} of wall time, so that answers arrive. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on a view where it stands on the screen. */
    public static void tapOn(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A tap in the middle of a view, as a finger gives it. */
    public static void tapView(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts a user sees under {@code root}: shown, non-empty and inside the screen. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window at 1080×1920 into {@code <start.dir>/<name>.png} and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("start.dir", "target/start"), name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
