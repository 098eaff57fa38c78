package com.obdera.accmobile.course.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoursePaperActivityTest {

    /** The handout is asked for at its address, and its sections are shown. */
    @Test
    public void handoutIsReadFromItsAddress() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            // as ChapterListFragment opens the handout of a lesson's video
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePaperActivity.class);
            intent.putExtra("cwID", "5101");
            intent.putExtra("cwareID", "6101");
            intent.putExtra("cwareUrl", "http://127.0.0.1:8765/files/handout.html");
            intent.putExtra("videoId", "0101");
            intent.putExtra("videoPath", "");
            CoursePaperActivity activity = Robolectric.buildActivity(CoursePaperActivity.class, intent).setup().get();
            final WebView paper = (WebView) ((ViewGroup) activity.findViewById(R.id.ll_course_paper)).getChildAt(0);
            assertTrue(LocalServer.waitFor(() -> shadowOf(paper).getLastLoadDataWithBaseURL() != null
                    && shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("资金时间价值")));
            assertTrue(server.calls.stream().anyMatch(call -> call.path.equals("/files/handout.html")));
        }
    }
}
