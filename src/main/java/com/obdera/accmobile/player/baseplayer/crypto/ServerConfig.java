package com.obdera.accmobile.player.baseplayer.crypto;

import com.obdera.framework.util.ConfigManager;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

/**
 * 服务器地址和参数加密Key配置类
 */
public class ServerConfig {

    /**
     * Mutable static host. setHost replaces it for every caller in the process.
     */
    private static String host = "server.example";

    /**
     * 获取服务器地址
     */
    public static String getHost() {
        return host;
    }

    /** 参数加密的秘钥，取自配置文件 */
    public static String getKey() {
        return ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
    }

    /**
     * 对参数进行加密
     *
     * @param param  参数
     * @param desKey 秘钥
     * @return 加密的参数
     */
    public static String encryptParam(String param, String desKey) {
        return StringUtil.encrypt(param, desKey);
    }

    /**
     * 构造M3U8地址
     *
     * @param videoId    视频ID
     * @param cwareId    课件ID
     * @param effectType 视频清晰度
     * @return M3U8地址
     */
    public static String buildM3u8Url(String videoId, String cwareId, String effectType) {
        // params refers to the PlayerApi.M3U8 object itself, so each call adds these three
        // parameters to that shared RequestParams before building the URL.
        RequestParams params = PlayerApi.M3U8;
        params.addParam("cwareID", cwareId);
        params.addParam("videoID", videoId);
        params.addParam("effectType", effectType);
        return UrlFactory.getInstance().buildUrl(params);
    }

    /**
     * 设置服务器地址
     *
     * @param host1 服务器地址
     */
    public static void setHost(String host1) {
        host = host1;
    }

}
