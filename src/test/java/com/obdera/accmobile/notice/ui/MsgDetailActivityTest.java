package com.obdera.accmobile.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.adapter.StudyToolsAdapter;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.DownloadTask;
import com.obdera.accmobile.report.LearnReportActivity;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.msgcenter.model.PushMessage;
import com.obdera.push.core.PushRegistry;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgDetailActivityTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
    }

    @Test
    public void routedNoticeIsFetchedByIdAndTypeAndShown() throws Exception {
        Intent intent = routeNotice();
        assertEquals(MsgDetailActivity.class.getName(), intent.getComponent().getClassName());
        try (LocalServer server = new LocalServer().answer("/NOTICE_MSG_DETAIL",
                "{\"code\":1,\"msgDetail\":{\"title\":\"Exam moved\",\"content\":\"Room 3\"}}")) {
            MsgDetailActivity activity = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
            TextView content = (TextView) activity.findViewById(R.id.msg_detail);
            assertTrue(LocalServer.waitFor(() -> "Room 3".equals(content.getText().toString())));
            LocalServer.Call call = server.call("/NOTICE_MSG_DETAIL");
            assertEquals("42", call.params.get("msgID"));
            assertEquals("class_notice", call.params.get("type"));
            assertEquals("u1", call.params.get("uid"));
        }
    }

    @Test
    public void failedFetchShowsNoData() throws Exception {
        Intent intent = routeNotice();
        try (LocalServer server = new LocalServer()) {
            MsgDetailActivity activity = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
            TextView content = (TextView) activity.findViewById(R.id.msg_detail);
            assertTrue(LocalServer.waitFor(
                    () -> activity.getString(R.string.data_null).equals(content.getText().toString())));
        }
    }

    @Test
    public void studyToolOpensReportOfItsSubject() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetail subject = new CourseDetail();
        subject.setEduSubjectId("s7");
        List<DownloadTask> items = new ArrayList<>();
        for (DownloadTask task : StudyToolsAdapter.createToolItems()) {
            if ("学习报告".equals(task.getName())) {
                items.add(task);
            }
        }
        StudyToolsAdapter adapter = new StudyToolsAdapter(host, subject, 0, items, 0);
        adapter.setIsBuy(true);
        adapter.getView(0, null, new FrameLayout(host)).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LearnReportActivity.class.getName(), intent.getComponent().getClassName());
        LearnReportActivity report = Robolectric.buildActivity(LearnReportActivity.class, intent).setup().get();
        WebView web = (WebView) report.findViewById(com.obdera.resources.R.id.basex5_layout);
        assertTrue(web.getUrl(), web.getUrl().contains("subjectID=s7&uid=u1"));
    }

    private static Intent routeNotice() {
        PushMessage message = new PushMessage();
        message.setMsgId("42");
        message.setTypeName("class_notice");
        Application app = RuntimeEnvironment.getApplication();
        PushRegistry.getRouter().openMsgDetail(app, message);
        return shadowOf(app).getNextStartedActivity();
    }
}
