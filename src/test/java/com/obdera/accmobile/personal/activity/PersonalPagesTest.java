package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.PersonalFragment;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void profileLoadsAndSettingsOpen() throws Exception {
        try (LocalServer server = new LocalServer().answer("/MYINFO_URL",
                "{\"code\":1,\"result\":{\"nickname\":\"Ann\",\"level\":\"3\"}}")) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity activity = host.get();
            PersonalFragment<?> fragment = new PersonalFragment<>();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            final View info = fragment.getView().findViewById(R.id.personal_view);
            assertTrue(LocalServer.waitFor(() -> shows(info, "Ann") && shows(info, "等级 3")));
            assertEquals("u1", server.call("/MYINFO_URL").params.get("uid"));

            fragment.getView().findViewById(R.id.setting_layout).performClick();
            assertEquals(SettingMainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            host.destroy();
        }
    }

    @Test
    public void logoutSignsOutAndIsOfferedOnlyWhenSignedIn() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        View logout = settings.findViewById(R.id.tv_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(AppState.isSyncing());
        assertEquals("", AppState.getServerUrl());
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_loginout).getVisibility());
    }
}
