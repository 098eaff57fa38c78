package com.obdera.framework.net;

/**
 * URL helpers.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Makes an address as the server hands it out usable for a download: trimmed, with forward
     * slashes, spaces escaped and a scheme. Null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim().replace('\\', '/').replace(" ", "%20");
        if (s.startsWith("//")) {
            s = "http:" + s;
        } else if (!s.isEmpty() && !s.contains("://")) {
            s = "http://" + s;
        }
        return s;
    }
}
