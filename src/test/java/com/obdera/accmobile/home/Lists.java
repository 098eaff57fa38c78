package com.obdera.accmobile.home;

import android.app.Activity;
import android.view.View;

import com.obdera.accmobile.testing.AppStart;

/** Scrolls the home and live lists as a finger would, for the home and live job tests. */
final class Lists {

    private Lists() {
    }

    /** Scrolls the list down until the screen shows the text. */
    static void scrollTo(Activity activity, int listId, String text) {
        View list = activity.findViewById(listId);
        for (int i = 0; i < 30 && !AppStart.visibleTexts(activity.getWindow().getDecorView()).contains(text); i++) {
            AppStart.idle(300);
            list.scrollBy(0, 200);
        }
    }
}
