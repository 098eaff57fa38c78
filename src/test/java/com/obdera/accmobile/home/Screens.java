package com.obdera.accmobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;

import org.robolectric.Robolectric;

/** Finding what a screen shows and tapping it, for the home, live and tax-rule job tests. */
public final class Screens {

    private Screens() {
    }

    /** The shown text view with exactly this text under {@code view}, or null. */
    public static TextView text(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the activity shows the text, then taps the view that takes the tap. */
    public static void tap(Activity activity, String text) throws Exception {
        if (!LocalServer.waitFor(() -> text(activity, text) != null)) {
            throw new AssertionError("not shown: " + text + " in " + AppStart.visibleTexts(activity.getWindow().getDecorView()));
        }
        View view = text(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Scrolls a list down as a finger would until it shows the text. */
    public static void scrollTo(Activity activity, int listId, String text) throws Exception {
        View list = activity.findViewById(listId);
        for (int i = 0; i < 30 && !onScreen(activity, text); i++) {
            AppStart.idle(300);
            list.scrollBy(0, 200);
        }
    }

    private static boolean onScreen(Activity activity, String text) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The next activity {@code from} started, built as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + " instead of " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
