package com.obdera.record;

import android.content.Context;
import android.util.Log;

import com.obdera.analysis.core.PlatformType;
import com.obdera.analysis.core.SiteDomain;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stats.constants.ReportAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Usage records (downloads, deletions, logins, player actions). Each record is a JSON object
 * with its "type", the time and the current user; they are kept in a file of the app (in memory
 * until init gives a context) and submit() posts them as a JSON array to the configured
 * "analysisapi" address, dropping them once the server answered 200. Nothing is kept while
 * disabled.
 */
public class DownloadRecordUtil {
    private static final String TAG = "DownloadRecordUtil";
    private static final String FILE = "usage_records";

    private static Context context;
    private static SiteDomain site;
    private static PlatformType platform;
    private static boolean enabled = true;
    private static String uid = "";
    private static String userName = "";
    private static final List<String> pending = new ArrayList<String>();
    private static boolean submitting;

    public static synchronized void init(Context ctx, SiteDomain siteDomain, PlatformType platformType) {
        context = ctx.getApplicationContext();
        site = siteDomain;
        platform = platformType;
        for (String line : pending) {
            append(line);
        }
        pending.clear();
    }

    public static synchronized void setEnabled(boolean on) {
        enabled = on;
    }

    public static void recordPlatform(PlatformType type) {
        platform = type;
        add(event("platform"));
    }

    public static void recordStart(String model, String osVersion, String appVersion) {
        add(put(event("start"), "model", model, "os", osVersion, "version", appVersion));
    }

    public static void setUser(String userId, String name) {
        uid = userId == null ? "" : userId;
        userName = name == null ? "" : name;
    }

    public static void recordLogin(String userId, String name, String sid) {
        setUser(userId, name);
        add(put(event("login"), "sid", sid));
    }

    public static void bindUser(String ssoUid, String mobile, String name) {
        setUser(ssoUid, name);
        add(put(event("bind"), "mobile", mobile));
    }

    /** A video queued for download. */
    public static void record(String userId, String course, String videoId) {
        add(put(event("download"), "user", userId, "course", course, "video", videoId));
    }

    public static void deleteRecord(String userId, String course, String videoId) {
        add(put(event("delete"), "user", userId, "course", course, "video", videoId));
    }

    /** A player action at a position in seconds. */
    public static void record(String userId, String course, String chapterId, ReportAction action,
                              String position, String pointName, String speed, String effect,
                              String tindex, String media) {
        add(put(event("player"), "user", userId, "course", course, "chapter", chapterId,
                "action", action == null ? "" : action.name(), "position", position, "point", pointName,
                "speed", speed, "effect", effect, "tindex", tindex, "media", media));
    }

    /** Play or pause at a position in seconds. */
    public static void record(String userId, String course, String title, boolean playing,
                              String position, String media) {
        add(put(event(playing ? "play" : "pause"), "user", userId, "course", course,
                "title", title, "position", position, "media", media));
    }

    /** A section of the lecture notes studied up to a second of the video. */
    public static void recordStudy(String userId, String cwareId, String section, int second) {
        add(put(event("study"), "user", userId, "cware", cwareId, "section", section,
                "position", String.valueOf(second)));
    }

    /** Posts the kept records in the background. */
    public static void submit() {
        final String url;
        final File file;
        synchronized (DownloadRecordUtil.class) {
            if (context == null || !enabled || submitting) {
                return;
            }
            url = ConfigManager.getInstance().getProperties().getProperty("analysisapi");
            file = new File(context.getFilesDir(), FILE);
            if (url == null || url.length() == 0 || !file.exists()) {
                return;
            }
            submitting = true;
        }
        new Thread("record-submit") {
            @Override
            public void run() {
                try {
                    post(url, file);
                } finally {
                    synchronized (DownloadRecordUtil.class) {
                        submitting = false;
                    }
                }
            }
        }.start();
    }

    private static void post(String url, File file) {
        try {
            byte[] body;
            long sent;
            synchronized (DownloadRecordUtil.class) {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    sent = raf.length();
                    byte[] data = new byte[(int) sent];
                    raf.readFully(data);
                    JSONArray array = new JSONArray();
                    for (String line : new String(data, "UTF-8").split("\n")) {
                        if (line.length() > 0) {
                            array.put(new JSONObject(line));
                        }
                    }
                    body = array.toString().getBytes("UTF-8");
                } finally {
                    raf.close();
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int code;
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                code = conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
            if (code == HttpURLConnection.HTTP_OK) {
                dropFirst(file, sent);
            }
        } catch (IOException e) {
            Log.e(TAG, "submit failed: " + e);
        } catch (JSONException e) {
            Log.e(TAG, "bad record file, dropped: " + e);
            file.delete();
        }
    }

    /** Removes the first bytes that were sent, keeping records added meanwhile. */
    private static synchronized void dropFirst(File file, long sent) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] rest;
        try {
            rest = new byte[(int) Math.max(0, raf.length() - sent)];
            raf.seek(sent);
            raf.readFully(rest);
        } finally {
            raf.close();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(rest);
        } finally {
            out.close();
        }
    }

    private static JSONObject event(String type) {
        return put(new JSONObject(), "type", type, "time", String.valueOf(System.currentTimeMillis()),
                "uid", uid, "userName", userName, "site", site == null ? "" : site.name(),
                "platform", platform == null ? "" : platform.name());
    }

    private static JSONObject put(JSONObject o, String... keysAndValues) {
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                o.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return o;
    }

    private static synchronized void add(JSONObject record) {
        if (!enabled) {
            return;
        }
        if (context == null) {
            pending.add(record.toString());
        } else {
            append(record.toString());
        }
    }

    private static void append(String line) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE), true);
            try {
                out.write((line + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "record not kept: " + e);
        }
    }
}
