package com.obdera.accmobile.jijiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContinueEduHomeActivityTest {

    private static final String COLUMNS = "{\"code\":1,\"result\":[{\"columnName\":\"News\",\"sortIndex\":1}]}";

    /** One continuing-education account stored by an earlier login; no main-app user signed in. */
    @Before
    public void storeAccount() {
        // app statics (AppPreferences) outlive a test; signed in, the screen would sync-login the user's own account
        LoginHelper.clearLoginData();
        List<CwareDetail> old = LocalDataDao.getLoginAccounts();
        for (int i = 0; old != null && i < old.size(); i++) {
            LocalDataDao.deleteLoginAccount(String.valueOf(old.get(i).getUid()), String.valueOf(old.get(i).getParentId()));
        }
        CwareDetail account = new CwareDetail();
        account.setViewCount(301);
        account.setDuration(9);
        account.setCwareType(5);
        account.setScore(1);
        account.setSortOrder(1);
        account.setPublishDate("2026-01-01 10:00:00");
        LocalDataDao.insertLoginAccount(account);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens the home screen as the home page's app grid does and waits for the stored accounts to show. */
    private ContinueEduHomeActivity<?> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContinueEduHomeActivity.class);
        final ContinueEduHomeActivity<?> activity = Robolectric.buildActivity(ContinueEduHomeActivity.class, intent).setup().get();
        assertTrue(LocalServer.waitFor(() -> accounts(activity) != null && accounts(activity).getAdapter() != null));
        return activity;
    }

    private static ListView accounts(ContinueEduHomeActivity<?> activity) {
        return (ListView) activity.findViewById(R.id.continue_Account_recyclerview);
    }

    private static void tapAccount(ContinueEduHomeActivity<?> activity) {
        ListView list = accounts(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static Intent next(ContinueEduHomeActivity<?> activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storedAccountLogsInAgainAndOpensSubjects() throws Exception {
        try (LocalServer server = new LocalServer().answer("/GET_ESSEL_DISPLAY_ITEM", COLUMNS)
                .answer("/JIXULOGIN", "{\"code\":0,\"uid\":301,\"areaId\":1,\"agentId\":5}")) {
            final ContinueEduHomeActivity<?> activity = open();
            assertEquals(1, accounts(activity).getAdapter().getCount());

            activity.findViewById(R.id.continue_tv_addAccount).performClick();
            Intent add = next(activity);
            assertEquals(RegionActivity.class.getName(), add.getComponent().getClassName());
            assertFalse(add.getBooleanExtra("isAddJiJiao", true));

            tapAccount(activity);
            assertTrue(LocalServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent subject = next(activity);
            assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
            assertEquals("5", ((Region) subject.getSerializableExtra("region")).getAgentId());
            assertEquals("301", server.call("/JIXULOGIN").params.get("uid"));
            assertEquals("301", UserPrefs.getUid());
        }
    }

    @Test
    public void closedAccountIsRefusedOnlineButOpensFromStoreOffline() throws Exception {
        try (LocalServer server = new LocalServer().answer("/GET_ESSEL_DISPLAY_ITEM", COLUMNS)
                .answer("/JIXULOGIN", "{\"code\":0,\"uid\":301,\"areaId\":9,\"isPay\":1,\"openCourse\":0,\"msg\":\"closed\"}")) {
            final ContinueEduHomeActivity<?> activity = open();
            tapAccount(activity);
            assertTrue(LocalServer.waitFor(() -> "closed".equals(ShadowToast.getTextOfLatestToast())));
            assertNull(next(activity));

            setOnline(false);
            tapAccount(activity);
            Intent subject = next(activity);
            assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
            assertEquals("9", ((Region) subject.getSerializableExtra("region")).getAreaId());
            assertEquals(1, server.calls.stream().filter(c -> c.path.endsWith("/JIXULOGIN")).count());
        }
    }
}
