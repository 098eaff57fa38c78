package com.obdera.accmobile.app.config;

import com.obdera.accmobile.app.settings.AppState;

/**
 * The user the app runs for, as the player needs it.
 */
public class AppConfig {

    public static String getUserId() {
        return AppState.getUid();
    }
}
