package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.basemodule.user.store.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {

    private static final String LOGIN = "/mapi/user/login";

    /** Opens the login screen as the app does, types the account and presses the login button. */
    private LoginAccountActivity login(String user, String password) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.launchAccountLogin(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class, intent).setup().get();
        type(activity, R.id.et_login_username, user);
        type(activity, R.id.et_login_psw, password);
        // ClickUtil ignores a tap within 0.8 s (wall clock) of the last one
        Thread.sleep(850);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Before
    public void loggedOut() {
        // app statics (AppPreferences) outlive a test: start logged out, as the settings' logout leaves it
        LoginHelper.clearLoginData();
    }

    @Test
    public void loginStoresUserAndLogoutClearsIt() throws Exception {
        try (LocalServer server = new LocalServer().answer(LOGIN,
                "{\"code\":\"0\",\"uid\":\"1001\",\"userName\":\"alice\",\"sid\":\"s-1\"}")) {
            final LoginAccountActivity activity = login("alice", "secret1");
            assertTrue(LocalServer.waitFor(() -> activity.isFinishing()));
            assertEquals("alice", server.call(LOGIN).params.get("username"));
            assertEquals("secret1", server.call(LOGIN).params.get("passwd"));
        }
        assertTrue(AppState.isSyncing());
        assertEquals("1001", AppState.getUid());
        assertEquals("s-1", AppState.getSid());
        assertEquals("alice", UserSession.getUser("1001").getUserName());

        LoginHelper.logout();
        assertFalse(AppState.isSyncing());
        assertEquals("", AppState.getUid());
        assertNull(UserSession.getUser("1001"));
    }

    @Test
    public void failedOrRefusedLoginShowsMessageAndStaysLoggedOut() throws Exception {
        try (LocalServer server = new LocalServer()) {
            login("alice", "secret1");
            assertTrue(LocalServer.waitFor(() -> "网络错误".equals(latestDialogMessage())));
            assertNotNull(server.call(LOGIN));
            assertFalse(AppState.isSyncing());

            server.answer(LOGIN, "{\"code\":\"-4\",\"msg\":\"\"}");
            final LoginAccountActivity activity = login("alice", "wrong");
            assertTrue(LocalServer.waitFor(() -> "密码错误，请检查后重试".equals(latestDialogMessage())));
            assertFalse(activity.isFinishing());
            assertFalse(AppState.isSyncing());
        }
    }
}
