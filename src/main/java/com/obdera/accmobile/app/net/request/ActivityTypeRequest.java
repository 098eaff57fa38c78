package com.obdera.accmobile.app.net.request;

import com.obdera.accmobile.app.entity.ActivityType;
import com.obdera.accmobile.app.net.api.ApiKey;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * Asks which campaign is on; the rows are ActivityType.
 */
public class ActivityTypeRequest<T> extends JsonListRequest<T, ActivityType> {

    public ActivityTypeRequest(ApiKey key, ResponseCallback<T> callback) {
        super(key, callback, ActivityType.class);
    }
}
