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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String LOGIN_URL = "http://127.0.0.1:" + LocalServer.PORT + "/jijiaoapi/Login";

    /** The area list and the login form of region 5's agent, as stored from earlier answers. */
    @Before
    public void storeAreasAndLoginForm() {
        UserPrefs.setAgentId("5");
        HistoryXmlBuilder.parse(xml("<ret><code>0</code>"
                + "<province pid=\"11\" title=\"Beijing\"><region rid=\"5\" code=\"21\" title=\"Haidian\""
                + " isOpenAllFuncs=\"0\" exam=\"1\" simulation=\"0\"/></province></ret>"));
        HistoryXmlBuilder.parseLoginTypes(xml("<ret><code>0</code><logintype loginTypeID=\"3\" name=\"Card\""
                + " loginUrl=\"" + LOGIN_URL + "\"><field order1=\"1\" type=\"1\" name=\"Card\"/>"
                + "<field order1=\"2\" type=\"2\" name=\"Password\"/></logintype></ret>"));
        UserPrefs.setAgentId("");
    }

    private static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Picks the region on the region screen (offline, so from the stored area list) and opens the login screen it starts. */
    private LoginActivity<?> open() {
        setOnline(false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RegionActivity.class).putExtra("isAddJiJiao", false);
        RegionActivity<?> regions = Robolectric.buildActivity(RegionActivity.class, start).setup().get();
        ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        Intent intent = shadowOf(regions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", UserPrefs.getAgentId());
        LoginActivity<?> activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        setOnline(true);
        return activity;
    }

    private static void fill(LoginActivity<?> activity, String... values) {
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.login_content);
        assertEquals(values.length, content.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) content.getChildAt(i).findViewById(R.id.field0)).setText(values[i]);
        }
    }

    @Test
    public void loginStoresAccountAndOpensSubjects() throws Exception {
        try (LocalServer server = new LocalServer().answer("/Login", "<ret><code>0</code><isPay>1</isPay>"
                + "<OpenCourse>1</OpenCourse><uid>77</uid><MemberID>m1</MemberID><areaId>9</areaId><userId>8</userId></ret>")) {
            final LoginActivity<?> activity = open();
            fill(activity, "card1", "pw1");
            activity.findViewById(R.id.loginButton).performClick();
            assertTrue(LocalServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                    && SubjectActivity.class.getName().equals(
                            shadowOf(activity).peekNextStartedActivity().getComponent().getClassName())));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("Haidian", ((Region) next.getSerializableExtra("region")).getTitle());
            assertEquals("card1", server.call("/Login").params.get("f1"));
            assertEquals("5", server.call("/Login").params.get("agentID"));
            assertTrue(LocalDataDao.hasLoginAccount("77", "9"));
            assertEquals("77", UserPrefs.getUid());
        }
    }

    @Test
    public void refusedLoginsShowTheirMessageAndStoreNothing() throws Exception {
        try (LocalServer server = new LocalServer()) {
            final LoginActivity<?> activity = open();
            fill(activity, "card1", "");
            activity.findViewById(R.id.loginButton).performClick();
            assertEquals("您输入的信息有误,请重新输入", ShadowToast.getTextOfLatestToast());
            assertTrue(server.calls.isEmpty());

            fill(activity, "card1", "bad");
            server.answer("/Login", "<ret><code>-3</code></ret>");
            activity.findViewById(R.id.loginButton).performClick();
            assertTrue(LocalServer.waitFor(() -> "用户名或密码输入错误".equals(ShadowToast.getTextOfLatestToast())));

            server.answer("/Login", "<ret><code>0</code><isPay>0</isPay><uid>78</uid><areaId>9</areaId></ret>");
            activity.findViewById(R.id.loginButton).performClick();
            assertTrue(LocalServer.waitFor(() -> "未开通课程".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(LocalDataDao.hasLoginAccount("78", "9"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
