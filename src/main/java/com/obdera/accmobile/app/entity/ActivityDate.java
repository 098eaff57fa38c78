package com.obdera.accmobile.app.entity;

/**
 * Whether a campaign is running today: flag "1" lets users in without signing in.
 */
public class ActivityDate {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
