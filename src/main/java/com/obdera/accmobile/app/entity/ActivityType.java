package com.obdera.accmobile.app.entity;

/**
 * The current campaign: type 1 when one is on, and its value, e.g. "shuangdan2018", which picks
 * the launcher logo. The value may come padded or in upper case; parse() tidies it.
 */
public class ActivityType {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void parse() {
        value = value == null ? "" : value.trim().toLowerCase();
    }
}
