package com.obdera.accmobile.app.net.request;

import com.obdera.accmobile.app.entity.ActivityDate;
import com.obdera.accmobile.app.net.api.ApiKey;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * Asks whether a campaign runs today; the rows are ActivityDate.
 */
public class ActivityDateRequest<T> extends JsonListRequest<T, ActivityDate> {

    public ActivityDateRequest(ApiKey key, ResponseCallback<T> callback) {
        super(key, callback, ActivityDate.class);
    }
}
