package com.obdera.accmobile.jijiao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * Settings of the continuing-education area ("jijiao_config" preferences): the signed-in account,
 * per-agent flags and the player choices.
 */
public class AppConfig {

    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig() {
        prefs = BaseApplication.getInstance().getSharedPreferences("jijiao_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public void setAreaId(String areaId) {
        put("areaId", areaId);
    }

    public void setSubjectId(String subjectId) {
        put("subjectId", subjectId);
    }

    public void setMemberId(String memberId) {
        put("memberId", memberId);
    }

    public void setStudentId(String studentId) {
        put("studentId", studentId);
    }

    public void setBatchCode(String batchCode) {
        put("batchCode", batchCode);
    }

    public String getAgentId() {
        return prefs.getString("agentId", getDefaultAgentId());
    }

    public void setAgentId(String agentId) {
        put("agentId", agentId);
    }

    /** Marks whether the agent's subjects have to be fetched again (see saveSubjects). */
    public void setAgentId(String agentId, boolean stale) {
        saveSubjects(agentId, stale);
    }

    /** The agent of the app's own school, from the configuration ("JIJIAO_AGENT_ID"). */
    public String getDefaultAgentId() {
        return ConfigManager.getInstance().getProperties().getProperty("JIJIAO_AGENT_ID", "");
    }

    public void setLogin(boolean login) {
        put("login", login);
    }

    public void setLoggedIn(boolean loggedIn) {
        put("login", loggedIn);
    }

    public void setLoginClicked(boolean clicked) {
        put("loginClicked", clicked);
    }

    public void setCourseOpened(boolean opened) {
        put("courseOpened", opened);
    }

    /** Marks whether the agent's subjects have to be fetched again (true) or are stored. */
    public void saveSubjects(String agentId, boolean stale) {
        put("agentStale_" + agentId, stale);
    }

    public void updateAgentState(String agentId, boolean stale) {
        saveSubjects(agentId, stale);
    }

    public void setAgentLogin(String agentId, boolean stale) {
        saveSubjects(agentId, stale);
    }

    /** Remembers the login type last used with the agent, so its fields come back filled in. */
    public void saveAgentCourse(String agentId, String courseId) {
        put("agentCourse_" + agentId, courseId);
    }

    public boolean isAgentCached(String agentId) {
        return prefs.contains("agentCourse_" + agentId);
    }

    /** Whether stored passwords are kept encrypted with the device id (on unless switched off). */
    public boolean isEncryptionEnabled() {
        return prefs.getBoolean("encryptPassword", true);
    }

    /** 0 the app's own player, 1 the system player. */
    public int getPlayType() {
        return prefs.getInt("playType", 0);
    }

    /** 0 starts with the chosen lesson, 1 with the one after it. */
    public int getStartMode() {
        return prefs.getInt("startMode", 0);
    }
}
