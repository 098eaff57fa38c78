package com.obdera.accmobile.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.schoolserver.SchoolServer;

import org.robolectric.Robolectric;

/** Follows the screens a job opens and finds what a user sees on them. */
public final class Screens {

    private Screens() {
    }

    /** Starts the app from its launcher, signs the user in on the 消息 tab and goes back to the 首页 tab. */
    public static MainActivity signedIn(String userName, String password) throws Exception {
        MainActivity main = AppStart.launch();
        if (!SignIn.onMessageTab(main, userName, password)) {
            throw new AssertionError(userName + " not signed in");
        }
        main.indicator.getChildAt(0).performClick();
        AppStart.idle(300);
        return main;
    }

    /**
     * Waits for the next activity that {@code from} starts and builds it as the system would; the picture
     * guides that screens show over themselves on a first visit, and the home advert, are passed by, as a
     * tap ends them.
     */
    public static Activity next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        if (!LocalServer.waitFor(() -> (intent[0] = guideless(from)) != null)) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        return Robolectric.buildActivity(AppStart.activityClass(intent[0]), intent[0]).setup().get();
    }

    private static Intent guideless(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null // an intent naming no screen of the app
                || intent.getComponent().getClassName().endsWith("GuideActivity")
                || intent.getComponent().getClassName().endsWith("AdvertisementDialog"))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits until a text containing {@code text} shows under the activity's window, and returns its view. */
    public static View await(Activity activity, String text) throws Exception {
        View[] found = new View[1];
        if (!LocalServer.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null)) {
            throw new AssertionError("\"" + text + "\" not shown on " + activity.getClass().getSimpleName()
                    + ": " + AppStart.visibleTexts(activity.getWindow().getDecorView()));
        }
        return found[0];
    }

    /** The shown text view under {@code v} whose text contains {@code text}, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list down as a finger would until the screen shows the text. */
    public static void scrollTo(Activity activity, int listId, String text) {
        View list = activity.findViewById(listId);
        for (int i = 0; i < 30 && !AppStart.visibleTexts(activity.getWindow().getDecorView()).contains(text); i++) {
            AppStart.idle(300);
            list.scrollBy(0, 200);
        }
    }

    /** Taps the text's row: the nearest view holding it that reacts to a tap. */
    public static void tap(View view) throws InterruptedException {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
        view.performClick();
    }

    /** Does {@code action} on {@code from}, then builds the activity it started, as the system would. */
    public static Activity next(Activity from, Runnable action) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what the screen started before (the sign-in's own screens) is not this action's
        }
        action.run();
        return next(from);
    }

    /** A tap on the view, or on the nearest view around it that takes taps, at once. */
    public static void click(View view) {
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
                if (exact(l.getChildAt(c), text) != null) {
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

    /** The first view under {@code view}, not gone, whose whole text is {@code text}. */
    public static View exact(View view, String text) {
        if (view == null || view.getVisibility() == View.GONE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = exact(((ViewGroup) view).getChildAt(i), text);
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

    /** The address the activity's web view was last given, or null while it shows none. */
    public static String loadedUrl(Activity activity) {
        android.webkit.WebView web = first(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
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
