package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 一条收货地址。tagUrl 为选择地址后要回到的订单网页
 */
public class MailAddressItem implements Serializable {

    private String postHisId;
    private String fullName;
    private String mobile;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;
    private String address;
    private String fullAddress;
    private String isDefault;
    private String tagUrl;

    public String getPostHisId() {
        return postHisId;
    }

    public String getPostHisID() {
        return postHisId;
    }

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserName() {
        return fullName;
    }

    public String getUseName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getArea() {
        return area;
    }

    public String getAreaId() {
        return areaId;
    }

    /** 详细地址；没有时用完整地址 */
    public String getAddress() {
        return address != null ? address : fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
