package com.obdera.accmobile.app.net.report;

import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * Reports a finished point task, as EventLogger does.
 */
public class EventReporter<T> extends EventLogger<T> {

    public EventReporter(String taskId, ResponseCallback<T> callback) {
        super(taskId, callback);
    }
}
