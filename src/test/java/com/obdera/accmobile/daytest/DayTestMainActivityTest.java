package com.obdera.accmobile.daytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.entity.PlayerState;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.baseui.widget.FancyCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DayTestMainActivityTest {

    @Before
    public void logIn() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
    }

    @Test
    public void todaysQuestionOfTheFollowedSubjectLoadsAndOpens() throws Exception {
        PlayerState subject = new PlayerState();
        subject.setCourseId("s9");
        subject.setCwareId("会计");
        subject.setTitle("c9");
        UserSubjectDao.saveUserSubject(subject, "1");
        try (LocalServer server = new LocalServer().answer("/DAYTEST_QUESTION",
                "{\"code\":1,\"question\":{\"questionID\":\"d1\",\"title\":\"今日题\",\"quesType\":1}}")) {
            final DayTestMainActivity activity = Robolectric.buildActivity(DayTestMainActivity.class,
                    new Intent().putExtra("from", "0")).setup().get();
            final FancyCoverFlow cards = (FancyCoverFlow) activity.findViewById(R.id.fcf_daytest_card);
            assertTrue(LocalServer.waitFor(() -> cards.getAdapter() != null
                    && card(cards).getText().toString().contains("点击开始练习")));
            LocalServer.Call call = server.call("/DAYTEST_QUESTION");
            assertEquals("s9", call.params.get("subjectID"));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), call.params.get("practiceDate"));
            assertEquals("u1", call.params.get("userID"));

            card(cards).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(DaytestQuestionActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("d1", ((Question) open.getSerializableExtra("question")).getQuestionId());

            // tomorrow is not open yet
            activity.findViewById(R.id.tv_daytest_next).performClick();
            assertEquals("时间还没到哦", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noFollowedSubjectAsksToFollowOne() throws Exception {
        AppState.setServerUrl("u3");
        try (LocalServer server = new LocalServer()) {
            DayTestMainActivity activity = Robolectric.buildActivity(DayTestMainActivity.class,
                    new Intent().putExtra("from", "0")).setup().get();
            java.util.ArrayList<View> found = new java.util.ArrayList<View>();
            activity.getWindow().getDecorView().findViewsWithText(found, "去关注考试", View.FIND_VIEWS_WITH_TEXT);
            View retry = found.get(0);
            assertTrue(retry.isShown());
            // the previous and next days' labels stay as they were, with nothing to show for another day
            TextView prev = (TextView) activity.findViewById(R.id.tv_daytest_last);
            TextView next = (TextView) activity.findViewById(R.id.tv_daytest_next);
            String days = prev.getText() + " " + next.getText();
            prev.performClick();
            next.performClick();
            assertEquals(days, prev.getText() + " " + next.getText());
            assertTrue(prev.isShown() && next.isShown() && retry.isShown());
            assertTrue(server.calls.isEmpty());
            retry.performClick();
            assertEquals("com.obdera.accmobile.home.activities.CareSubjectExpandActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static TextView card(FancyCoverFlow cards) {
        SpinnerAdapter adapter = cards.getAdapter();
        return (TextView) adapter.getView(0, null, cards);
    }
}
