package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 附近的人的位置信息
 */
public class LocationInfo implements Serializable {

    public int type;
    private String userName;
    private String online;
    private String address;
    private String province;
    private String distance;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
