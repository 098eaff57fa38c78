// Stand-in for org.apache.http.util.EncodingUtils (the legacy Apache HTTP client, not in android-all here):
// the text's bytes in the named charset.
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {
    private EncodingUtils() {
    }

    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
