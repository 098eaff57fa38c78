package com.obdera.accmobile.exam;

import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.testing.Flow;
import com.obdera.schoolserver.SchoolServer;

import org.robolectric.RuntimeEnvironment;

/** Steps of the exam-area jobs that the shared Flow helper leaves out: a popup's item, the request a job sent. */
final class JobSteps {

    private JobSteps() {
    }

    /** Taps {@code text} in the popup window shown last. */
    static void tapInPopup(String text) throws Exception {
        Flow.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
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
