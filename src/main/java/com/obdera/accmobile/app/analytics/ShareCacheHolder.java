package com.obdera.accmobile.app.analytics;

import com.obdera.accmobile.app.settings.AppState;

/**
 * The cache key of the signed-in user's share (invite) items; "" without a user.
 */
public class ShareCacheHolder {

    public static String getKey() {
        String uid = AppState.getUid();
        return uid == null || uid.length() == 0 ? "" : "share_items_" + uid;
    }
}
