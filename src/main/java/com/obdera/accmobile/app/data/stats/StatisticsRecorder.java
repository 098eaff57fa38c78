package com.obdera.accmobile.app.data.stats;

import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * Reports a finished point task, as EventLogger does.
 */
public class StatisticsRecorder<T> extends EventLogger<T> {

    public StatisticsRecorder(String taskId, ResponseCallback<T> callback) {
        super(taskId, callback);
    }
}
