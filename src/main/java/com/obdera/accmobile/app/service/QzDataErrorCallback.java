package com.obdera.accmobile.app.service;

import com.obdera.datamanager.callback.DataErrorCallback;
import com.obdera.framework.log.Logger;

/**
 * A failed question-bank sync is only logged: the data manager keeps the unsent tasks and posts
 * them on the next sync.
 */
public class QzDataErrorCallback implements DataErrorCallback {

    @Override
    public void onError(String module, String message) {
        Logger.error("QzData", module + " sync failed: " + message);
    }
}
