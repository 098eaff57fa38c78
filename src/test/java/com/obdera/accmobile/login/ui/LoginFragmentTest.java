package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.basemodule.user.store.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static LoginFragment shownLoginFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment && f.isVisible()) {
                return (LoginFragment) f;
            }
        }
        return null;
    }

    @Before
    public void loggedOut() {
        // app statics (AppPreferences) outlive a test: start logged out, as the settings' logout leaves it
        LoginHelper.clearLoginData();
    }

    @Test
    public void messageTabShowsLoginWhenLoggedOutAndSignsInThere() throws Exception {
        try (LocalServer server = new LocalServer().answer("/mapi/user/login",
                "{\"code\":\"0\",\"uid\":\"2002\",\"userName\":\"bob\",\"sid\":\"s-2\"}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target", 3);
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertTrue(LocalServer.waitFor(() -> shownLoginFragment(main) != null));

            View form = shownLoginFragment(main).getView();
            ((EditText) form.findViewById(R.id.et_login_username)).setText("bob");
            ((EditText) form.findViewById(R.id.et_login_psw)).setText("secret2");
            Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
            form.findViewById(R.id.btn_login).performClick();

            assertTrue(LocalServer.waitFor(() -> UserSession.getUser("2002") != null));
            assertEquals("bob", server.call("/mapi/user/login").params.get("username"));
            assertTrue(AppState.isSyncing());
            assertEquals("2002", AppState.getUid());
            assertTrue(LocalServer.waitFor(() -> shownLoginFragment(main) == null));
        }
    }
}
