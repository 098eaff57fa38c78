package com.obdera.accmobile.testing;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.LoginFragment;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.tencent.TIMManager;

/** Signs a user in as a user does: on the 消息 tab's login form, with name and password typed in. */
public final class SignIn {

    private SignIn() {
    }

    /** Taps the 消息 tab, fills its login form and taps 登录; returns whether the app then holds the user. */
    public static boolean onMessageTab(MainActivity main, String userName, String password) throws Exception {
        LoginManager.getInstance().setUserSig(null);
        main.indicator.getChildAt(3).performClick();
        if (!LocalServer.waitFor(() -> loginForm(main) != null)) {
            return false;
        }
        View form = loginForm(main);
        ((EditText) form.findViewById(R.id.et_login_username)).setText(userName);
        ((EditText) form.findViewById(R.id.et_login_psw)).setText(password);
        Thread.sleep(850); // ClickUtil ignores a tap within 0.8 s of the last one
        form.findViewById(R.id.btn_login).performClick();
        if (!LocalServer.waitFor(() -> AppState.isLogin() && loginForm(main) == null)) {
            return false;
        }
        // the message list then signs in to IM with three more answers; they are awaited, so that none of
        // them reaches a later test's app
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserSig() != null);
        LocalServer.waitFor(() -> AppState.getUid().equals(TIMManager.getInstance().getLoginUser()));
        return true;
    }

    /** The 消息 tab's login form while it shows, else null. */
    public static View loginForm(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }
}
