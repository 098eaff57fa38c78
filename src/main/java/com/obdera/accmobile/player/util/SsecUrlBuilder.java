package com.obdera.accmobile.player.util;

import com.obdera.framework.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class SsecUrlBuilder {

    /**
     * Replaces the first host (with its port, if any) + "/sec" in path with phpHost + "/ssec". An unparsable path returns
     * "". The host is used as a regex.
     */
    public static String buildSsecUrl(String phpHost, String path ){
        String  host = "",
                ssec = phpHost+"/ssec"
                ;
        try {
            URL url = new URL(path);
            host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(ssec)) return "";
        return path.replaceFirst(host+"/sec", ssec);

    }

    public static String build(String phpHost, String path) {
        return buildSsecUrl(phpHost, path);
    }
}
