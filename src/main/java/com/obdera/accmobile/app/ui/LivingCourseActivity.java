package com.obdera.accmobile.app.ui;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;

/**
 * The signed-in user's live classes: the configured page ("MY_LIVE_URL") for the user, shown like
 * a live room, with loading and error views.
 */
public class LivingCourseActivity extends LivingLoadActivity {

    @Override
    protected void initViews() {
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.app_my_live_courses));
        }
    }

    @Override
    protected String pageUrl() {
        String page = properties == null ? null : properties.getProperty("MY_LIVE_URL");
        return page == null || page.length() == 0 ? null : page + "?uid=" + AppState.getUid();
    }
}
