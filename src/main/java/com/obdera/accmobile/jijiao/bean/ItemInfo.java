package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A user a login found: name = UID, code = UserID, summary = MemberID, icon = the area id.
 */
public class ItemInfo implements Serializable {

    private String uid;
    private String userId;
    private String memberId;
    private String areaId;

    public String getName() {
        return uid;
    }

    public void setName(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return userId;
    }

    public void setCode(String userId) {
        this.userId = userId;
    }

    public String getSummary() {
        return memberId;
    }

    public void setSummary(String memberId) {
        this.memberId = memberId;
    }

    public String getIcon() {
        return areaId;
    }

    public void setIcon(String areaId) {
        this.areaId = areaId;
    }
}
