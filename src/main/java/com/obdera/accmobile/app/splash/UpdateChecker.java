package com.obdera.accmobile.app.splash;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update service (the "UPDATE_API" address of the config) for the newest version of
 * this channel. The answer is JSON: {"code":1,"version":"2.1.0","url":"...","desc":"..."}. A newer
 * version opens a dialog whose "update" button opens the download address. A check started from
 * the settings ("SETTING") also says when the app is up to date or the check failed; other checks
 * stay silent then.
 */
public class UpdateChecker {

    public static final String FROM_SETTING = "SETTING";

    private final Context context;
    private final String from;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateChecker(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    public void checkUpdate() {
        final String api = ConfigManager.getInstance().getProperty("UPDATE_API");
        final String current = DeviceUtil.getVersionName(context);
        final String channel = DeviceUtil.getUpdateChannel(context);
        if (api == null || api.length() == 0) {
            report(R.string.app_update_failed);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = api + (api.contains("?") ? "&" : "?") + "platform=android&version="
                            + URLEncoder.encode(current, "UTF-8") + "&channel="
                            + URLEncoder.encode(channel == null ? "" : channel, "UTF-8");
                    final JSONObject answer = new JSONObject(get(url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleAnswer(answer, current);
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            report(R.string.app_update_failed);
                        }
                    });
                }
            }
        }).start();
    }

    private void handleAnswer(JSONObject answer, String current) {
        String latest = answer.optString("version");
        final String downloadUrl = answer.optString("url");
        if (answer.optInt("code") != 1 || compareVersions(latest, current) <= 0
                || downloadUrl.length() == 0) {
            report(answer.optInt("code") == 1 ? R.string.app_update_latest : R.string.app_update_failed);
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_update_found) + " " + latest)
                .setMessage(answer.optString("desc"))
                .setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.app_update_later, null)
                .show();
    }

    private void report(int messageId) {
        if (FROM_SETTING.equals(from)) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    /** Compares dotted versions part by part as numbers: "2.10" is newer than "2.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
