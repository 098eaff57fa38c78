package com.obdera.accmobile.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.schoolserver.SchoolServer;

import org.robolectric.Robolectric;

/** Taps, lists and pages as a user meets them, for the tests that run jobs from the launcher. */
public final class Screens {

    private Screens() {
    }

    /** Does {@code action} on {@code from}, then builds the activity it started, as the system would. */
    public static Activity next(Activity from, Runnable action) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what the screen started before (the sign-in's own screens) is not this action's
        }
        action.run();
        Intent[] started = new Intent[1];
        assertTrue(LocalServer.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // an intent with no component names no screen of the app
            started[0] = intent != null && intent.getComponent() != null ? intent : null;
            return started[0] != null;
        }));
        return Robolectric.buildActivity(AppStart.activityClass(started[0]), started[0]).setup().get();
    }

    /** A tap on the view, or on the nearest view around it that takes taps. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row of a list whose texts hold {@code text}, scrolled to. */
    public static View row(View list, String text) {
        ListView l = (ListView) list;
        for (int i = 0; i < l.getCount(); i++) {
            l.setSelection(i);
            AppStart.idle(20);
            for (int c = 0; c < l.getChildCount(); c++) {
                if (find(l.getChildAt(c), text) != null) {
                    return l.getChildAt(c);
                }
            }
        }
        return null;
    }

    public static void clickRow(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The first view under {@code view}, not gone, whose text is {@code text}. */
    public static View find(View view, String text) {
        if (view == null || view.getVisibility() == View.GONE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page at {@code url}, as the web view would be given it. */
    public static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The first view of {@code type} under {@code view}, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The address the activity's web view was last given. */
    public static String loadedUrl(Activity activity) {
        return shadowOf(first(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
    }

    /** The last request that arrived for {@code key}, or null. */
    public static SchoolServer.Call last(SchoolServer server, String key) {
        SchoolServer.Call found = null;
        for (SchoolServer.Call call : server.calls) {
            found = call.path.endsWith("/" + key) ? call : found;
        }
        return found;
    }
}
