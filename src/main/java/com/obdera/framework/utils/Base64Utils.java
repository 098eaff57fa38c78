package com.obdera.framework.utils;

import android.util.Base64;

public class Base64Utils {

    /** 标准 Base64，不换行 */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
