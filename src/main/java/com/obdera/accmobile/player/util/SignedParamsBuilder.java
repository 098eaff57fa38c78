package com.obdera.accmobile.player.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 构建加密参数的工具类
 */
abstract class SignedParamsBuilder {

    /**
     * 实现加密方法
     *
     * @param keys
     * @return
     */
    public abstract String sign(List<String> keys);

    /**
     * 需要加密的keys
     *
     * @param params
     * @return
     */
    public abstract ArrayList<String> getKeys(Map<String, Object> params);

    /**
     * 将sign参数加入到map中
     *
     * @param map
     * @param sign
     */
    public abstract void putSign(Map<String, Object> map, String sign);

    /**
     * 构造查询参数
     *
     * @param params
     * @return
     */
    public String buildQuery(Map<String, Object> params) {
        // Order matters here. The sign is computed from the keys before putSign adds it, and the
        // caller's map is modified in place.
        String sign = sign(getKeys(params));
        putSign(params, sign);
        return encodeParams(params);
    }

    /**
     * Url编码参数
     *
     * @param params
     * @return
     */
    public String encodeParams(Map<String, Object> params) {
        String result = "";
        for (Object key : params.keySet()) {
            // Every value is URL-encoded as UTF-8, so an & or = inside one stays in its pair. Values
            // under keys containing "Adress" are encoded as given, the others after toSafeString.
            if (key.toString().contains("Adress")) {
                try {
                    result += "&" + key.toString() + "="
                            + URLEncoder.encode(params.get(key).toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    result += "&" + key.toString() + "="
                            + URLEncoder.encode(toSafeString(params.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the leading & so "&a=1&b=2" becomes "a=1&b=2". An empty map gives "", and pairs
        // follow the map's iteration order.
        return result.indexOf("&") == 0 ? result.substring(1) : result;
    }

    /**
     * 将不同对象转化为安全的string形式
     *
     * @param object
     * @return
     */
    public String toSafeString(Object object) {
        // Both null and the text "null" become "", and surrounding whitespace is trimmed.
        object = object == null || "null".equals(object.toString()) ? "" : object;
        return String.valueOf(object).trim();
    }

}
