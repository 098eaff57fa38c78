package com.obdera.framework.crypto;

/**
 * 请求签名用的摘要（MD5 十六进制）
 */
public class HashUtil {

    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
