package com.obdera.accmobile.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words.
 */
public class HotWordResult implements Serializable {

    private String msg;
    private String code;
    private List<HotWordInfo> hotWords;

    public List<HotWordInfo> getHotWords() {
        return hotWords;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHotWords(List<HotWordInfo> hotWords) {
        this.hotWords = hotWords;
    }
}
