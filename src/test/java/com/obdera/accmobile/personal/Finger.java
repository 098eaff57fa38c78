package com.obdera.accmobile.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.testing.AppStart;

import org.robolectric.RuntimeEnvironment;

/** Taps as a finger does: on the word a user sees, wherever the screen shows it, and follows what it opens. */
public final class Finger {

    private Finger() {
    }

    /** The shown view whose text is {@code word}, under {@code root}, or null. */
    public static TextView find(View root, String word) {
        if (root instanceof TextView && root.isShown() && word.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the word into sight and touches the window at its middle; false when no such word is shown. */
    public static boolean tap(View root, String word) throws InterruptedException {
        TextView view = find(root, word);
        if (view == null) {
            return false;
        }
        Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
        settle(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppStart.idle(50);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x > window.getWidth() || y > window.getHeight()) {
            return false; // off the screen: no finger reaches it
        }
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(100);
        return true;
    }

    /** Draws frames for a while as the screen would, so that pages and lists scrolling by come to rest. */
    private static void settle(View window) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ALPHA_8));
        for (int i = 0; i < 10; i++) {
            AppStart.idle(40);
            window.draw(canvas);
        }
    }

    public static boolean tap(Activity activity, String word) throws InterruptedException {
        return tap(activity.getWindow().getDecorView(), word);
    }

    /** Types into a field as a user does: the field takes the focus, then gets the text. */
    public static void type(View field, String text) {
        field.requestFocus();
        if (field.getContext() instanceof Activity) {
            shadowOf((Activity) field.getContext()).setCurrentFocus(field); // the host keeps the focus apart
        }
        ((TextView) field).setText(text);
    }

    /** Back on {@code activity} from a screen over it: it is paused under that screen and resumed. */
    public static void backTo(Activity activity) {
        Instrumentation host = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnResume(activity);
        AppStart.idle(300);
    }
}
