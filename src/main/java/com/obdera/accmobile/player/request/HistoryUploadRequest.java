/*
 * Sends play history with the given parameters and reports the outcome to an optional
 * ResultListener. Only a response whose code is "1" calls PlayHistoryDao.markAllSynced and then
 * onSuccess. Any other code, unparsable JSON or a transport error calls onFailure instead.
 */
package com.obdera.accmobile.player.request;

import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.BaseStringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryUploadRequest extends BaseStringRequest {
    public interface ResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * May be null; every callback path checks it before use.
     */
    private ResultListener listener;

    public HistoryUploadRequest(String url, Map<String, String> params,
            ResultListener listener) {
        super(1, url, params);
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("history", response);
        try {
            JSONObject json = new JSONObject(response);
            // optString gives "" for a missing code, which falls to the failure branch.
            String code = json.optString("code");
            if ("1".equals(code)) {
                // The DAO call comes before onSuccess, so the listener runs only after it returns.
                PlayHistoryDao.markAllSynced();
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onError(String response) {
        Logger.log("history", response);
        if (listener != null) {
            listener.onFailure();
        }
    }
}
