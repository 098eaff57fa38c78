/*
 * Each constant names one player endpoint, carries a label, and serves as the RequestParams that
 * UrlFactory casts back to PlayerApi. Enum constants are single shared instances, so the params
 * map, note and extra fields belong to the constant itself. Values put for one request therefore
 * remain there for the next request until they are overwritten.
 */
package com.obdera.accmobile.player.url;

import com.obdera.accmobile.app.analytics.NoteAnalytics;
import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum PlayerApi implements RequestParams {

    //================================笔记==========================
    GET_NODE("获取笔记"),
    INSERT_NOTE("提交笔记"),
    DELETE_NOTE("删除笔记"),

    //=============================网络请求===========================
    GETVIDEOPOINT("知识点章节列表"),
    SAVEWZW("网中网提交"),
    ZIYUAN("学习资源"),
    SHIXUN("实训中心"),
    SHIXUN_FORVIDEO("视频下实训"),
    ZIYUAN_FORVIDEO("视频下资源"),
    LONGTIME("系统时间"),
    EVALUATE_TEACHER("教师评价"),
    M3U8("m3u8");

    private String label = "";

    /**
     * Public and mutable; UrlFactory.buildNoteUrl reads it from the constant.
     */
    public NoteAnalytics note;

    private String extra = "";

    @Override
    public String getLabel() {
        return label;
    }

    PlayerApi(String label) {
        this.label = label;

    }

    /**
     * 请求参数
     */
    private Map<String, String> params;

    @Override
    public void put(String key, String value) {

        try {
            if (params == null)
                params = new HashMap<>();

            // Removing the key before putting ends the same way as a plain put: the last value for
            // a key wins.
            if (params.containsKey(key))
                params.remove(key);
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public Map<String, String> getParams() {
        // When nothing has been put, a new empty map is returned each time, so writes to it are
        // not kept.
        return params == null ? new HashMap<String, String>() : params;
    }
}
