package com.obdera.framework.crypto;

/**
 * 课程章节接口 "ret" 字段：内容是 URL 编码的 JSON
 */
public class UrlUtil {

    public static String decrypt(String text) {
        return com.obdera.framework.codec.UrlUtil.decode(text);
    }
}
