package com.obdera.framework.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 接口返回的经 URL 编码的数据（UTF-8）
 */
public class UrlUtil {

    /** URL 解码；null 或无法解码时原样返回 */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
