package com.obdera.accmobile.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Follows a job through the app's screens: the activities it starts, and the texts a user taps. */
public final class Flow {

    private Flow() {
    }

    /**
     * Waits for the app to start an activity of {@code type} and builds it as the system would;
     * other activities started meanwhile (the first-start guide) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return start(from, type).get();
    }

    /** As {@link #next}, and returns the activity's controller, to take it through pause and stop as a user leaving it. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    /** Waits for the app to start an activity of {@code type} and returns the intent it was started with. */
    public static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        assertTrue("no " + type.getSimpleName() + " started", LocalServer.waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        }));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The last start of the service {@code type} (the app starts others, such as its sync, before). */
    public static Intent startedService(Class<?> type) {
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            intent = type.getName().equals(i.getComponent().getClassName()) ? i : intent;
        }
        return intent;
    }

    /** The shown view under {@code root} whose text is {@code text}, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows {@code text}, then taps it (or the view or list row around it that takes taps). */
    public static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** As {@link #tap(Activity, String)}, under {@code root} (a popup's content, say). */
    public static void tap(View root, String text) throws Exception {
        assertTrue("no " + text, LocalServer.waitFor(() -> find(root, text) != null));
        View view = find(root, text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Waits until the activity shows {@code text}. */
    public static boolean shows(Activity activity, String text) throws Exception {
        return LocalServer.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Waits until the activity shows a text that starts with {@code start}. */
    public static boolean showsStart(Activity activity, String start) throws Exception {
        return LocalServer.waitFor(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).stream()
                .anyMatch(text -> text.startsWith(start)));
    }

    /** Waits for a dialog, the newest first, to show {@code text}, and returns that view (a button to tap, or a message). */
    public static View inDialog(String text) throws Exception {
        assertTrue("no dialog with " + text, LocalServer.waitFor(() -> inDialogs(text) != null));
        return inDialogs(text);
    }

    private static View inDialogs(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The address of the first web page under {@code view}, or "". */
    public static String webUrl(View view) {
        if (view instanceof WebView) {
            return ((WebView) view).getUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = webUrl(((ViewGroup) view).getChildAt(i));
            if (!url.isEmpty()) {
                return url;
            }
        }
        return "";
    }
}
