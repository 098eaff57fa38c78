/*
 * Sends note requests through Volley, checking connectivity first and reporting back through a
 * ResultCallback. Each send method builds a StringRequestWithBody whose listener passes non-empty
 * responses to onResult and errors to onMessage. It then merges the UrlFactory parameter set for
 * its API into the request and queues it on the application-wide request queue. request simply
 * forwards to the insert path, and the delete path differs only in the API constant used for its
 * parameters.
 */
package com.obdera.accmobile.player.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

public class NoteRequestHelper {

	/** 提交（新增或修改）笔记 */
	public static void request(Context context, String url, ResultCallback<String> callback) {
		// Always takes the insert path; callers wanting deletion must call sendDeleteNote
		// directly.
		sendInsertNote(context, url, callback);
	}

	public static void sendInsertNote(Context context, String url,
			final ResultCallback<String> callback) {
		// The connectivity check comes first, so when offline no request is built and only
		// onMessage fires.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				// onComplete runs before the request is queued, so callers see it ahead of any
				// onResult or onMessage.
				callback.onComplete();
			}
            StringRequestWithBody httpRequest = new StringRequestWithBody(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            // A null or empty body is dropped, so the callback then gets neither
                            // onResult nor onMessage.
                            if (StringUtil.isNotEmpty(result)) {
                                callback.onResult(result);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error's toString text goes through the same onMessage channel as
                            // the offline prompt.
                            callback.onMessage(error.toString());
                        }
                    });
            try {
                // The INSERT_NOTE parameters are merged into the map from getParams, while the url
                // argument supplies the address.
                httpRequest.getParams().putAll(
                        UrlFactory.getInstance()
                                .buildParams(PlayerApi.INSERT_NOTE));
            } catch (AuthFailureError e) {
                // On AuthFailureError the trace is printed and the request is still queued below.
                e.printStackTrace();
            }
            // The response arrives later through the listeners above, not in this call.
            BaseApplication.getInstance().addRequest(httpRequest);
		} else {
			// The offline prompt asks the user to connect to a network.
			callback.onMessage("请连接网络");
		}
	}

	public static void sendDeleteNote(Context context, String url,
			final ResultCallback<String> callback) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onComplete();
			}
            StringRequestWithBody httpRequest = new StringRequestWithBody(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            if (StringUtil.isNotEmpty(result)) {
                                callback.onResult(result);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onMessage(error.toString());
                        }
                    });
            try {
                // This is the only difference from sendDeleteNote's twin: parameters come from
                // DELETE_NOTE.
                httpRequest.getParams().putAll(
                        UrlFactory.getInstance()
                                .buildParams(PlayerApi.DELETE_NOTE));
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            BaseApplication.getInstance().addRequest(httpRequest);
		} else {
			callback.onMessage("请连接网络");
		}
	}
}
