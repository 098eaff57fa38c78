package com.obdera.framework.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 字符串、地址拼接与文件名处理
 */
public class StringUtil {
    private static final String CHARSET = "UTF-8";
    /** 本地视频同目录下保存密钥的文件后缀 */
    private static final String KEY_SUFFIX = ".key";

    /** null 或空串（其他类型按 toString 判断） */
    public static boolean isEmpty(Object str) {
        return str == null || str.toString().length() == 0;
    }

    public static boolean isNotEmpty(Object str) {
        return !isEmpty(str);
    }

    /** 非空白且不是文本 "null" */
    public static boolean isNotNull(CharSequence str) {
        return str != null && str.toString().trim().length() > 0 && !"null".equals(str.toString().trim());
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /** 非空且全为数字 */
    public static boolean isNumeric(CharSequence str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** 去掉首尾空白；null 视为空串 */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }

    public static String trimValue(String str) {
        return normalize(str);
    }

    public static String formatVideoId(String videoId) {
        return normalize(videoId);
    }

    /** 可作文件名的形式：去掉首尾空白，路径及非法字符换成下划线 */
    public static String toSafeName(String str) {
        return normalize(str).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    public static String toFileName(String str) {
        return toSafeName(str);
    }

    public static String toPathName(String str) {
        return toSafeName(str);
    }

    public static String toSafeString(String str) {
        return toSafeName(str);
    }

    /** 在地址后拼接参数，值做 URL 编码；已有 "?" 时以 "&" 续接 */
    public static String buildUrl(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(nullToEmpty(url));
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        if (sep == '&' && (sb.charAt(sb.length() - 1) == '&' || sb.charAt(sb.length() - 1) == '?')) {
            sep = 0;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sep != 0) {
                sb.append(sep);
            }
            sep = '&';
            Object value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(urlEncode(value == null ? "" : value.toString()));
        }
        return sb.toString();
    }

    public static String appendParams(String url, Map<String, ?> params) {
        return buildUrl(url, params);
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** 只编码地址中非 ASCII 字符与空格，保留地址本身的分隔符 */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                sb.append(urlEncode(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String encode(String url) {
        return encodeUrl(url);
    }

    public static String formatUrl(String url) {
        return url == null ? "" : encodeUrl(url.trim().replace('\\', '/'));
    }

    /** 去掉查询串后地址的文件名（不含扩展名），作为在线视频的密钥名 */
    public static String getKeyFromUrl(String url) {
        String path = normalize(url);
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getKeyName(String path) {
        return getKeyFromUrl(path);
    }

    /** 视频文件的密钥文件路径 */
    public static String getKeyFilePath(String path) {
        return normalize(path) + KEY_SUFFIX;
    }

    /** 本地视频的密钥：密钥文件的内容，没有密钥文件时为空串 */
    public static String getKey(String path) {
        File file = new File(getKeyFilePath(path));
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, CHARSET).trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** DES 加密，结果为 Base64 文本；失败返回 null */
    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] keyBytes = new byte[8];
            byte[] raw = key.getBytes(CHARSET);
            System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(CHARSET)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
