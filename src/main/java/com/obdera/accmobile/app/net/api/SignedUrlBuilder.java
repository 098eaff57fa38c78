package com.obdera.accmobile.app.net.api;

import android.net.Uri;

import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.util.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * 拼接接口地址：配置文件中的服务器地址（serverKey）加上与接口常量同名的路径，再附上接口的参数和公共参数
 * （platformSource、time，以及由按键排序的参数值、time 和 PERSONAL_KEY3 算出的 pkey）。缺少地址时返回 null。
 */
public class SignedUrlBuilder {

    private final String serverKey;

    protected SignedUrlBuilder(String serverKey) {
        this.serverKey = serverKey;
    }

    /** 不带参数的地址，供 POST 使用 */
    public String getBaseUrl(ApiType api) {
        Properties properties = ConfigManager.getInstance().getProperties();
        String base = properties.getProperty(serverKey);
        String path = properties.getProperty(api.name());
        if (base == null || path == null) {
            return null;
        }
        return path.startsWith("http") ? path : base + path;
    }

    /** 带上接口参数和公共参数的 GET 地址 */
    public String buildUrl(ApiType api) {
        String url = getBaseUrl(api);
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : getParams(api).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** 接口参数加上公共参数，按键排序 */
    public Map<String, String> getParams(ApiType api) {
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, String> entry : api.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        addCommonParams(params);
        params.put("platformSource", "1");
        params.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        StringBuilder key = new StringBuilder();
        for (String value : params.values()) {
            key.append(value);
        }
        String secret = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3", "");
        params.put("pkey", Md5Util.md5(key + secret));
        return params;
    }

    /** 子类在签名前加入的其他公共参数 */
    protected void addCommonParams(Map<String, String> params) {
    }
}
