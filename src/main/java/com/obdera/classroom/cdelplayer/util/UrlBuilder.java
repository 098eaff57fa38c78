package com.obdera.classroom.cdelplayer.util;

import com.obdera.framework.util.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Where to play a course file from: a local path (starting with "/") as it is, otherwise the
 * file on the course server ("courseapi") for the user.
 */
public class UrlBuilder {

    public static String build(String path, String userId) {
        if (path == null || path.startsWith("/") || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ConfigManager.getInstance().getProperties().getProperty("courseapi", "");
        try {
            return base + "/" + path + (path.contains("?") ? "&" : "?") + "uid="
                    + URLEncoder.encode(userId == null ? "" : userId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
