package com.obdera.datamanager;

import android.util.Log;

import com.obdera.datamanager.callback.DataCallback;
import com.obdera.datamanager.callback.DataErrorCallback;
import com.obdera.datamanager.config.DataManagerConfig;
import com.obdera.datamanager.task.SyncTask;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the data service at the configured "dataapi" address, one request at a time in the
 * background. Queued sync tasks are posted in order; a task that fails stays queued for the next
 * {@link #sync()}. The service answers with a JSON object whose members are keyed by module:
 * each member goes to the callback registered for that module. A failed request is told to
 * every error callback.
 */
public class DataManager {
    private static final String TAG = "DataManager";
    private static final DataManager instance = new DataManager();

    private final Map<String, DataCallback> callbacks = new HashMap<String, DataCallback>();
    private final Map<String, DataErrorCallback> errorCallbacks = new HashMap<String, DataErrorCallback>();
    private final LinkedList<SyncTask> queue = new LinkedList<SyncTask>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static DataManager getInstance() {
        return instance;
    }

    public synchronized void registerCallback(String module, DataCallback callback) {
        callbacks.put(module, callback);
    }

    public synchronized void registerErrorCallback(String module, DataErrorCallback callback) {
        errorCallbacks.put(module, callback);
    }

    public void addTask(SyncTask task) {
        synchronized (queue) {
            queue.add(task);
        }
        sync();
    }

    /** Posts the queued tasks, then asks for the user's current data. */
    public void sync() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    SyncTask task;
                    synchronized (queue) {
                        task = queue.peek();
                    }
                    if (task == null) {
                        break;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("taskid", task.getTaskId());
                    params.put("command", task.getCommand());
                    params.put("uid", task.getUid());
                    params.put("ignoretime", task.getIgnoreTime());
                    params.put("data", task.getData());
                    if (!request(params)) {
                        return;
                    }
                    synchronized (queue) {
                        queue.remove(task);
                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("command", "refresh");
                params.put("uid", DataManagerConfig.getInstance().getUserId());
                request(params);
            }
        });
    }

    private boolean request(Map<String, String> params) {
        DataManagerConfig config = DataManagerConfig.getInstance();
        params.put("version", config.getVersionName());
        params.put("platformsource", config.getPlatformSource());
        params.put("deviceid", config.getDeviceId());
        String url = ConfigManager.getInstance().getProperties().getProperty("dataapi");
        if (url == null || url.length() == 0) {
            fail("no data service address");
            return false;
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                fail("HTTP " + code);
                return false;
            }
            String text = read(conn.getInputStream());
            conn.disconnect();
            dispatch(text);
            return true;
        } catch (IOException e) {
            fail(e.toString());
            return false;
        }
    }

    private void dispatch(String text) {
        if (text.trim().length() == 0) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(text);
            Map<String, DataCallback> copy;
            synchronized (this) {
                copy = new HashMap<String, DataCallback>(callbacks);
            }
            for (Map.Entry<String, DataCallback> e : copy.entrySet()) {
                if (answer.has(e.getKey())) {
                    e.getValue().onData(e.getKey(), answer.get(e.getKey()).toString());
                }
            }
        } catch (JSONException e) {
            fail("bad answer: " + e.getMessage());
        }
    }

    private void fail(String message) {
        Log.w(TAG, message);
        Map<String, DataErrorCallback> copy;
        synchronized (this) {
            copy = new HashMap<String, DataErrorCallback>(errorCallbacks);
        }
        for (Map.Entry<String, DataErrorCallback> e : copy.entrySet()) {
            e.getValue().onError(e.getKey(), message);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
