package com.obdera.accmobile.home.entity;

/**
 * 摇一摇结果：type 1 为答题，3 为附近的人；type 0 表示没有摇到
 */
public class ShakeResult {

    public int type;
    public String message;
    public String userName;
    public boolean online;
    public String address;
    public String province;
    public String distance;
}
