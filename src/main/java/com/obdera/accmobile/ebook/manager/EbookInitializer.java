package com.obdera.accmobile.ebook.manager;

import android.content.Context;

import com.obdera.accmobile.ebook.utils.EbookDirectory;

/**
 * Starts the e-book module when the application starts: keeps the application context for the
 * module's databases and makes sure the book directory exists.
 */
public class EbookInitializer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        EbookDirectory.getDirectory(appContext);
    }

    public static Context getContext() {
        return appContext;
    }
}
