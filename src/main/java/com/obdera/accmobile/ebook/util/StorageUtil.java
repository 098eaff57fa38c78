package com.obdera.accmobile.ebook.util;

import com.obdera.accmobile.app.settings.AppState;

/**
 * Where a user's books go inside the book folder.
 */
public class StorageUtil {

    /** The user's own folder name: their id, or "guest" when nobody is logged in. */
    public static String getUserDir() {
        String uid = AppState.getUid();
        return uid == null || uid.length() == 0 ? "guest" : uid;
    }
}
