package com.obdera.framework.crypto;

import android.util.Base64;

public class ByteEncoder {

    /** Base64 文本，不换行 */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
