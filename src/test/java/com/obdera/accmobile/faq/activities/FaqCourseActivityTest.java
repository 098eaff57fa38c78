package com.obdera.accmobile.faq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaqCourseActivityTest {

    private static final String BOARDS = "/FAQ_COURSE_BOARD_INTERFACE";

    /** The ask entry of the study tools: the course's answer boards, as StudyToolsAdapter opens it. */
    private static FaqCourseActivity<?> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqCourseActivity.class)
                .putExtra("subjectID", "301").putExtra("boradId", "55")
                .putExtra("eduSubjectID", "9").putExtra("faq_title", "会计");
        return Robolectric.buildActivity(FaqCourseActivity.class, intent).setup().get();
    }

    @Test
    public void boardsOfTheSubjectAreListed() throws Exception {
        try (LocalServer server = new LocalServer().answer(BOARDS, "{\"result\":[{\"id\":\"55\",\"name\":\"会计答疑板\"}]}")) {
            final ListView list = (ListView) open().findViewById(R.id.xlv_faq_course);
            assertTrue(LocalServer.waitFor(() -> list.getVisibility() == View.VISIBLE));
            assertEquals("301", server.call(BOARDS).params.get("subjectID"));
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            boolean shown = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_faq_board);
                shown |= name != null && "会计答疑板".contentEquals(name.getText());
            }
            assertTrue(shown);
        }
    }

    @Test
    public void failedRequestShowsEmptyView() throws Exception {
        try (LocalServer server = new LocalServer()) {
            final FaqCourseActivity<?> activity = open();
            final ListView list = (ListView) activity.findViewById(R.id.xlv_faq_course);
            assertTrue(LocalServer.waitFor(() -> hasText(activity.getWindow().getDecorView(), "暂无答疑数据")));
            assertTrue(server.call(BOARDS) != null);
            assertEquals(View.GONE, list.getVisibility());
        }
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
