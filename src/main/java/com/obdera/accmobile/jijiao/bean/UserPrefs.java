package com.obdera.accmobile.jijiao.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;

/**
 * The continuing-education account in use: kept in the "jijiao_user" preferences so every screen
 * of the area reads the same uid, area, agent and subject.
 */
public class UserPrefs {

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("jijiao_user", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getUid() {
        return get("uid");
    }

    public static void setUid(String uid) {
        put("uid", uid);
    }

    /** The user id the push tags are set for: the account's uid. */
    public static String getUserId() {
        return getUid();
    }

    public static String getName() {
        return get("name");
    }

    public static void setName(String name) {
        put("name", name);
    }

    public static String getUserName() {
        return get("userName");
    }

    public static void setUserName(String userName) {
        put("userName", userName);
    }

    public static String getAreaId() {
        return get("areaId");
    }

    public static void setAreaId(String areaId) {
        put("areaId", areaId);
    }

    public static String getAgentId() {
        return get("agentId");
    }

    public static void setAgentId(String agentId) {
        put("agentId", agentId);
    }

    public static String getSubjectId() {
        return get("subjectId");
    }

    public static void setSubjectId(String subjectId) {
        put("subjectId", subjectId);
    }

    /** The account's area, which the logins store and the account table is keyed by with the uid. */
    public static String getToken() {
        return get("areaId");
    }

    public static void setToken(String token) {
        put("areaId", token);
    }

    public static void setStudentId(String studentId) {
        put("studentId", studentId);
    }

    public static void setBatchCode(String batchCode) {
        put("batchCode", batchCode);
    }

    public static void setExamMaxNum(int num) {
        prefs().edit().putInt("examMaxNum", num).apply();
    }

    public static void setUserExamNum(int num) {
        prefs().edit().putInt("userExamNum", num).apply();
    }
}
