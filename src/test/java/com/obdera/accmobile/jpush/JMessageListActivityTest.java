package com.obdera.accmobile.jpush;

import static com.obdera.accmobile.testing.Flow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.messagecenter.db.MessageDbHelper;
import com.obdera.msgcenter.db.MessageDao;
import com.obdera.msgcenter.model.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JMessageListActivityTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
        // the helper keeps its database open across tests in this class loader
        MessageDbHelper.getInstance().getWritableDatabase().delete(MessageDbHelper.TABLE, null, null);
    }

    @Test
    public void pushedMessageIsStoredListedAndOpened() throws Exception {
        try (LocalServer server = new LocalServer().answer("/NEW_MESSAGE_LIST",
                "{\"code\":1,\"msgList\":[{\"pushID\":\"p1\",\"pushTitle\":\"Exam\",\"pushContent\":\"tomorrow\","
                        + "\"action\":\"command_action_web\",\"url\":\"http://127.0.0.1:8765/n\",\"pushTime\":\"2026-12-01\"}]}")) {
            Activity activity = Robolectric.buildActivity(JMessageListActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> find(activity.getWindow().getDecorView(), "Exam") != null));
            assertEquals("u1", server.call("/NEW_MESSAGE_LIST").params.get("uid"));
            List<PushMessage> stored = MessageDao.queryMessages("0", "30");
            assertEquals(1, stored.size());
            assertEquals("p1", stored.get(0).getPushId());
            assertEquals(0, stored.get(0).getReadState());

            View row = find(activity.getWindow().getDecorView(), "Exam");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(PubH5DetailAcitivty.class.getName(), next.getComponent().getClassName());
            assertEquals("http://127.0.0.1:8765/n", next.getStringExtra("url"));
            assertEquals(1, MessageDao.queryMessages("0", "30").get(0).getReadState());
        }
    }

    @Test
    public void failedLoadWithNothingStoredShowsEmptyView() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Activity activity = Robolectric.buildActivity(JMessageListActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> server.call("/NEW_MESSAGE_LIST") != null));
            assertTrue(LocalServer.waitFor(() -> find(activity.getWindow().getDecorView(),
                    activity.getString(R.string.data_null)) != null));
        }
    }
}
