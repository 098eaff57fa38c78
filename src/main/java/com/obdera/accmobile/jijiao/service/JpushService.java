/*
 * A short-lived Android service that, when the device is online, asks the server for the saved
 * user's push tags and hands them to PushManager2. The request goes through a Volley queue created
 * in fetchTags. The error listener and a non-empty response both call uploadTags, every outcome
 * ends in stopSelf, and onDestroy stops the queue. Without a network connection the service stops
 * at once in onCreate.
 */
package com.obdera.accmobile.jijiao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.VersionUtil;
import com.obdera.jpush.manager.PushManager2;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushService extends Service {
	private RequestQueue requestQueue;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; a bind attempt gets an exception.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (NetworkUtil.isConnected(getApplicationContext())) {
			// 获取标签
			String userId = UserPrefs.getUserId();
			fetchTags(userId);
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 向服务器获取极光标签
	 * 
	 */
	private void fetchTags(String userId) {
		String URL = "http://member.example" + "/mobile/mobile/push/getPushTags.shtm";
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date());
		// The request is signed with the MD5 of the user id, the formatted current time and a
		// fixed suffix, and sent as pkey next to userID and time.
		String originKey = Md5Util.md5(userId + time + "PERSONAL_KEY_PLACEHOLDER");
		params.put("userID", userId);
		params.put("time", time);
		params.put("pkey", originKey);
		String url = StringUtil.buildUrl(URL, params);
		Log.v("jpush", URL);

		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// An empty response sets no tags; the service still stops.
				if(!TextUtils.isEmpty(response)){
					Log.v("jpush", response);
					Set<String> tags = parseTags(response);
					uploadTags(tags);
					Log.v("jpush", "jpush service over");
				}
				JpushService.this.stopSelf();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("jpush", error.toString());
				// On failure the device still gets the version tag, since uploadTags adds it to
				// the empty set.
				uploadTags(new HashSet<String>());
				JpushService.this.stopSelf();
			}
		});
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		requestQueue.add(request);
	}

	private void onTagsSaved() {
		
	}

	private void uploadTags(Set<String> tags) {
		if(tags != null){
			// Every upload carries a version tag, such as VersionCode_42 for version code 42; a
			// null set is replaced by a set holding only that tag.
			tags.add(String.format("VersionCode_%d",VersionUtil.getVersionCode(getApplicationContext())));
			PushManager2.getInstance().setTags(getApplicationContext(), UserPrefs.getUserId(), tags);
		}else{
			Set<String> tag = new HashSet<String>();
			tag.add(String.format("VersionCode_%d",
					VersionUtil.getVersionCode(getApplicationContext())));
			PushManager2.getInstance().setTags(getApplicationContext(), UserPrefs.getUserId(), tag);
		}
		onTagsSaved();
	}

	public static Set<String> parseTags(String response) {
		Set<String> tags = new HashSet<String>();
		try {
			JSONObject results = new JSONObject(response);
			int code = results.optInt("code", 0);
			// Only code 1 counts as success. Any other code, a missing tags array or unparsable
			// JSON yields an empty set, and blank tags are skipped.
			if (code == 1) {
				JSONArray arrays = results.optJSONArray("tags");
				int length = arrays == null ? 0 : arrays.length();
				for (int i = 0; i < length; i++) {
					String tag = (String) arrays.get(i);
					if (!TextUtils.isEmpty(tag.trim())) {
						tags.add(tag);
					}
				}
				return tags;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
	}
}
