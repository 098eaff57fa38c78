package com.obdera.accmobile.personal.net.type;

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
 * 拼接个人中心接口和网页的地址：配置文件中的 mobileapi 加上与接口常量同名的路径，再附上接口的参数和
 * 公共参数（platformSource、time，以及由参数值、time 和 PERSONAL_KEY3 算出的 pkey）。缺少地址时返回 null。
 */
public class PersonalUrlBuilder {

    private static PersonalUrlBuilder instance;

    public static synchronized PersonalUrlBuilder getInstance() {
        if (instance == null) {
            instance = new PersonalUrlBuilder();
        }
        return instance;
    }

    /** 不带参数的地址 */
    public String getBaseUrl(ApiType api) {
        Properties properties = ConfigManager.getInstance().getProperties();
        String base = properties.getProperty("mobileapi");
        String path = properties.getProperty(api.name());
        if (base == null || path == null) {
            return null;
        }
        return path.startsWith("http") ? path : base + path;
    }

    /** 带上接口参数和公共参数的地址 */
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

    public String getUrl(ApiType api) {
        return buildUrl(api);
    }

    /** 接口参数加上公共参数，按键排序 */
    public Map<String, String> getParams(ApiType api) {
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, String> entry : api.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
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
}
