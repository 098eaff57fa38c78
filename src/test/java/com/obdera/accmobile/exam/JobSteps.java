package com.obdera.accmobile.exam;

import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.testing.Flow;

import org.robolectric.RuntimeEnvironment;

/** Steps of the exam-area jobs that the shared Flow helper leaves out: a popup's item. */
final class JobSteps {

    private JobSteps() {
    }

    /** Taps {@code text} in the popup window shown last. */
    static void tapInPopup(String text) throws Exception {
        Flow.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }
}
