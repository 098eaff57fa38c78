package com.obdera.accmobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.timchat.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
    }

    @Test
    public void followListLoadsUnfollowsAndOpensChat() throws Exception {
        try (LocalServer server = new LocalServer()
                .answer("/MESSAGE_GET_FOLLOW_LIST",
                        "{\"code\":1,\"followList\":[{\"userID\":\"u2\",\"userName\":\"Li\",\"isFollow\":\"1\"}]}")
                .answer("/MESSAGE_ADD_FOLLOW", "{\"code\":1}")) {
            Activity activity = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class,
                    MessageUserFollowAndFansActivity.createIntent(RuntimeEnvironment.getApplication(), "u1", 0))
                    .setup().get();
            assertTrue(LocalServer.waitFor(() -> findText(activity.getWindow().getDecorView(), "Li") != null));
            assertEquals("1", server.call("/MESSAGE_GET_FOLLOW_LIST").params.get("addFlag"));
            assertEquals("u1", server.call("/MESSAGE_GET_FOLLOW_LIST").params.get("userID"));

            TextView follow = (TextView) findText(activity.getWindow().getDecorView(), "互相关注");
            follow.performClick();
            assertTrue(LocalServer.waitFor(() -> "关注".equals(follow.getText().toString())));
            assertEquals("2", server.call("/MESSAGE_ADD_FOLLOW").params.get("addFlag"));
            assertEquals("u2", server.call("/MESSAGE_ADD_FOLLOW").params.get("addUserID"));
            assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());

            // a row of one's own list opens the chat; the IM is never logged in here, so sending fails
            ListView list = (ListView) activity.findViewById(R.id.lv_user_list);
            View row = findText(list, "Li");
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent chatIntent = shadowOf(activity).getNextStartedActivity();
            assertEquals("u2", chatIntent.getStringExtra("identify"));
            Activity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("消息加载失败"));
            ((EditText) chat.findViewById(R.id.et_chat_input)).setText("hi");
            chat.findViewById(R.id.tv_chat_send).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("消息发送失败"));
            assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat_messages)).getAdapter().getCount());
        }
    }

    @Test
    public void commentsShowAndFailedPraiseShowsError() throws Exception {
        try (LocalServer server = new LocalServer().answer("/MESSAGE_GET_MY_NEW_LIST",
                "{\"code\":1,\"result\":[{\"messageID\":\"m1\",\"userID\":\"u2\",\"nickName\":\"Li\",\"content\":\"hello\"}]}")) {
            Activity comments = open("1");
            assertTrue(LocalServer.waitFor(() -> findText(comments.getWindow().getDecorView(), "hello") != null));
            assertEquals("1", server.call("/MESSAGE_GET_MY_NEW_LIST").params.get("pageNumStart"));

            // no answer for the praise list: the server says 404
            Activity praise = open("0");
            assertTrue(LocalServer.waitFor(() -> server.call("/MESSAGE_GET_GOOD_LIST") != null));
            assertTrue(LocalServer.waitFor(() -> errorShown(praise.getWindow().getDecorView())));
        }
    }

    private static Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAndPraiseActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(CommentAndPraiseActivity.class, intent).setup().get();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean errorShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof LoadErrLayout) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (errorShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
