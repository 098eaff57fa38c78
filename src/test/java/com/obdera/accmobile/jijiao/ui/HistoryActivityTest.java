package com.obdera.accmobile.jijiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.PlayProgressService;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** The logged-in account and its chosen subject, as the subject screen stores them. */
    @Before
    public void chooseSubject() {
        UserPrefs.setUid("401");
        UserPrefs.setSubjectId("s1");
        CourseDao.deleteSubjects("401");
        CourseDao.deleteHistory("401", "s1");
        NavItem subject = new NavItem();
        subject.setStudyId("s1");
        subject.setStudyName("Law");
        CourseDao.saveSubject("401", subject);
        PlayProgressService.markHistoryUploaded("401");
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void historyComesFromServerAndIsStored() throws Exception {
        try (LocalServer server = new LocalServer().answer("/JIJIAO_HISTORY",
                "{\"code\":\"1\",\"historyList\":[{\"cwId\":\"c1\",\"cwareName\":\"Tax\",\"studyTime\":\"12\"}]}")) {
            final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.subjectListView);
            assertTrue(LocalServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
            assertEquals("s1", server.call("/JIJIAO_HISTORY").params.get("studyID"));
            assertEquals("401", server.call("/JIJIAO_HISTORY").params.get("uid"));
            assertEquals("Tax", CourseDao.getHistory("401", "s1").get(0).getCwareName());
        }
    }

    @Test
    public void studyTimeNotUploadedOfflineKeepsTheUploadBar() throws Exception {
        LessonItem stored = new LessonItem();
        stored.setCwId("c1");
        stored.setCwareName("Tax");
        stored.setStudyTime("12");
        CourseDao.saveHistory("401", "s1", stored);
        PlayProgressService.saveRecord("v1", "c1", 90, "401", "", "");
        setOnline(false);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.subjectListView);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View uploadBar = activity.findViewById(R.id.upLoadingLayout);
        assertEquals(View.VISIBLE, uploadBar.getVisibility());

        activity.findViewById(R.id.upLoadingButton).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, uploadBar.getVisibility());
        assertTrue(PlayProgressService.hasUnuploadedRecords("401"));
    }
}
