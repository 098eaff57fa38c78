package com.obdera.accmobile.home.entity.gson;

/**
 * 第四级类目断点更新结果：code 为 "1" 时有更新
 */
public class FourLevelUpdateBean {

    private String code;
    private String lastTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
