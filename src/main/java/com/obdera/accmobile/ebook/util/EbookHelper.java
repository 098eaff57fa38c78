package com.obdera.accmobile.ebook.util;

import com.obdera.accmobile.ebook.fragment.ShelfSyncHub;

/**
 * What the e-book module does around a scan login: once the user has logged in the shelf shows
 * their books; a cancelled scan leaves nothing waiting.
 */
public class EbookHelper {

    public static void refresh() {
        ShelfSyncHub.post();
    }

    public static void reset() {
        ActivityTransition.exitTransition();
    }
}
