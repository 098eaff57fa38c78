package com.obdera.accmobile.faq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqAskRequest;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqAskActivityTest {

    private static final String ASK = "/FAQ_ASK_INTERFACE";

    /** The ask form as the chapter screen opens it, with the question typed in and submitted. */
    private static FaqAskActivity ask(String content) {
        FaqAskInfo info = new FaqAskInfo();
        info.setBoardId("55");
        info.setCategoryId("3");
        info.setTitle("第一章");
        info.setAskType(1);
        FaqAskRequest position = new FaqAskRequest();
        position.setChapterId("c1");
        info.setAskRequest(position);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FaqAskActivity.start(caller, info);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FaqAskActivity activity = Robolectric.buildActivity(FaqAskActivity.class, intent).setup().get();
        EditText input = findEdit(activity.getWindow().getDecorView());
        input.setText(content);
        LinearLayout form = (LinearLayout) input.getParent();
        ((Button) form.getChildAt(form.indexOfChild(input) + 1)).performClick();
        return activity;
    }

    /** The form is built in code, without ids: its one text field, followed by the submit button. */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void questionIsSentAndTheFormCloses() throws Exception {
        try (LocalServer server = new LocalServer().answer(ASK, "{\"code\":1}")) {
            final FaqAskActivity activity = ask("折旧怎么算？");
            assertTrue(LocalServer.waitFor(() -> activity.isFinishing()));
            LocalServer.Call call = server.call(ASK);
            assertEquals("折旧怎么算？", call.params.get("content"));
            assertEquals("55", call.params.get("boardID"));
            assertEquals("c1", call.params.get("chapterID"));
            assertEquals(FaqAskActivity.RESULT_ASKED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void emptyOrRefusedQuestionStaysOnTheForm() throws Exception {
        try (LocalServer server = new LocalServer().answer(ASK, "{\"code\":0,\"msg\":\"今日提问次数已用完\"}")) {
            FaqAskActivity empty = ask("  ");
            ShadowLooper.idleMainLooper();
            assertEquals("请输入问题的内容", ShadowToast.getTextOfLatestToast());
            assertNull(server.call(ASK));
            assertFalse(empty.isFinishing());

            final FaqAskActivity refused = ask("折旧怎么算？");
            assertTrue(LocalServer.waitFor(() -> "今日提问次数已用完".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(refused.isFinishing());
        }
    }
}
