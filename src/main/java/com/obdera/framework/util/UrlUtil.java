package com.obdera.framework.util;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 网址判断与参数拼接
 */
public class UrlUtil {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    public static String appendParams(String url, Map<String, ?> params) {
        return StringUtil.buildUrl(url, params);
    }
}
