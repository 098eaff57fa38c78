package com.obdera.pay.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.crypto.digest.DigestUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 微信支付：向服务器下单取得预支付信息，再交给微信客户端。
 * 参数：接口地址、签名密钥、微信appId、sid、金额、支付类型、appId、平台、设备号、appKey。
 * 失败时发出 "包名.action.WXPayResult" 广播（WXPayResult=false），与微信回调的结果一致
 */
public class WxPayTask extends AsyncTask<String, Void, String> {

    protected final Context context;
    private final String wxAppId;
    private PayProgressCallback progressCallback;
    private LoadingCallback loadingCallback;

    public WxPayTask(Context context, String wxAppId, PayProgressCallback callback) {
        this(context, wxAppId);
        this.progressCallback = callback;
    }

    public WxPayTask(Context context, String wxAppId, LoadingCallback callback) {
        this(context, wxAppId);
        this.loadingCallback = callback;
    }

    protected WxPayTask(Context context, String wxAppId) {
        this.context = context.getApplicationContext();
        this.wxAppId = wxAppId;
    }

    /**
     * @param params 除接口地址和密钥外的参数
     */
    protected Map<String, String> buildParams(String[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] names = {"wxAppID", "sid", "money", "payType", "appID", "platformSource", "deviceID", "appKey"};
        for (int i = 0; i < names.length && i + 2 < params.length; i++) {
            map.put(names[i], params[i + 2] == null ? "" : params[i + 2]);
        }
        return map;
    }

    @Override
    protected void onPreExecute() {
        if (progressCallback != null) {
            progressCallback.showProgress();
        }
        if (loadingCallback != null) {
            loadingCallback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length < 2 || params[0] == null) {
            return null;
        }
        Map<String, String> map = buildParams(params);
        String time = String.valueOf(System.currentTimeMillis());
        StringBuilder signText = new StringBuilder();
        for (String value : map.values()) {
            signText.append(value);
        }
        map.put("time", time);
        map.put("pkey", DigestUtil.digest(signText.append(time).append(params[1]).toString()));
        try {
            return post(params[0], map);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (progressCallback != null) {
            progressCallback.hideProgress();
        }
        if (loadingCallback != null) {
            loadingCallback.onFinish();
        }
        JSONObject order = null;
        String message = "下单失败";
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                if ("1".equals(json.optString("code"))) {
                    order = json;
                } else {
                    message = json.optString("msg", message);
                }
            } catch (JSONException ignored) {
            }
        }
        if (order == null) {
            onRequestDone(false);
            sendResult(message);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        if (!api.registerApp(order.optString("appid", wxAppId))) {
            onRequestDone(false);
            sendResult("未安装微信或版本过低");
            return;
        }
        onRequestDone(true);
    }

    /**
     * 下单结果，供子类通知调用方
     */
    protected void onRequestDone(boolean sent) {
    }

    private void sendResult(String message) {
        Intent intent = new Intent(context.getPackageName() + ".action.WXPayResult");
        intent.putExtra("WXPayResult", false);
        intent.putExtra("WXPayResultMsg", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
