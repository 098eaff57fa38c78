package com.obdera.accmobile.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.schoolserver.SchoolServer;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps of the exam-area jobs as a user takes them: taps on what a screen shows, and the screens they open. */
final class JobSteps {

    private JobSteps() {
    }

    /** The activity that {@code from} started last, built as the system would. */
    static ActivityController<? extends Activity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        return Robolectric.buildActivity(AppStart.activityClass(intent), intent).setup();
    }

    /** The shown view under {@code root} whose whole text is {@code text}, or null. */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Waits until {@code text} shows on the activity, then taps it as a finger does: the row of a
     * list it stands in, or else its first clickable parent.
     */
    static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) throws Exception {
        if (!LocalServer.waitFor(() -> find(root, text) != null)) {
            throw new AssertionError("no " + text + " in " + AppStart.visibleTexts(root));
        }
        View v = find(root, text);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        AppStart.idle(100);
    }

    /** Taps {@code text} in the popup window shown last. */
    static void tapInPopup(String text) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), text);
    }

    /** The last request that reached the stand-in under {@code key}, or null. */
    static SchoolServer.Call last(SchoolServer server, String key) {
        SchoolServer.Call last = null;
        for (SchoolServer.Call call : server.calls) {
            last = call.path.endsWith(key) ? call : last;
        }
        return last;
    }
}
