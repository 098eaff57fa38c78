/*
 * Keeps the app's settings and session values in one SharedPreferences store inherited from
 * BasePreference, with a typed getter and setter per key, and answers questions about the current
 * site from BaseApplication.siteDomain. Each setter opens its own editor, puts one value and
 * commits it, so every write stands alone and nothing is batched. Some keys are built by joining a
 * caller's value with a fixed suffix or prefix: per-course free counts, per-user names and image
 * URLs, per-message read marks, and a cart count tied to AppState's user id. Many later methods
 * only forward to earlier ones, so two names can read or write the same stored key. Feature
 * switches come from ConfigManager, not from the stored preferences.
 */
package com.obdera.accmobile.app.settings;

import android.content.SharedPreferences.Editor;

import com.obdera.accmobile.player.baseplayer.crypto.DeviceCompat;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.preference.BasePreference;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ConfigUtil;
import com.obdera.framework.util.StringUtil;

/**
 * Only some keys are kept in fields; the rest are written as string literals inside the methods.
 * Any key must be spelled identically in its getter and setter, including case, or the getter
 * silently falls back to its default.
 */
public class AppPreferences extends BasePreference {
    /**
     * Read both by isJoinAd and by its other name isStartAdOpen.
     */
    private final String joinAdKey = "join_ad";

    private final String levelKey = "level";
    private final String isInMyFirstKey = "is_in_my_first";
    private final String isInMyLoginKey = "is_in_my_login";
    private final String isFirstLoginKey = "is_first_login";
    private final String isAdFirstLoginKey = "is_ad_first_login";
    private final String isFirstAdKey = "is_first_ad";
    private final String isStartLoginKey = "is_start_login";
    private final String isRecordlogKey = "is_recordlog";
    private final String isLoginKey = "is_login";
    private final String isSchoolTeacherKey = "is_school_teacher";
    private final String teacherIdKey = "teacher_id";
    private final String userNameKey = "userName";
    private final String passWordKey = "passWord";
    private final String txtBookProgressKey = "txt_book_progress";
    /**
     * Read by getUusid and also by getUid. It is a different key from the "uuid" key that getUuid
     * reads.
     */
    private final String uusidKey = "uusid";
    private final String sidKey = "sid";
    /**
     * Used as a suffix after a course id, so every course keeps its own count under its own key.
     */
    private final String freeCountKey = "free_count";
    /**
     * Written by setSearchLocationName and read back by getAreaName.
     */
    private final String searchLocationNameKey = "search_location_name";
    /**
     * Written by setSearchLocationNameId and read back by getAreaId.
     */
    private final String searchLocationNameIdKey = "search_location_name_id";
    /**
     * The getter's default "0" matches what setLocationCityNameId stores when it is given an empty
     * id.
     */
    private final String locationCityNameIdKey = "location_city_name_id";
    private final String locationCityNameKey = "location_city_name";

    /**
     * Created lazily by getInstance. The constructor is public, so callers can still make other
     * instances.
     */
    protected static AppPreferences instance;

    /**
     * Returns the same object on every call after the first, which is the one that creates it.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public AppPreferences() {
    }

    // Default private key for the current site domain
    private String getSiteDefaultKey() {

        // siteDomain must not be null, because equals is called on it. Every check is an exact,
        // case-sensitive match that includes the leading "@".
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return "SITE_KEY_PLACEHOLDER_1";
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return "SITE_KEY_PLACEHOLDER_2";
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return "SITE_KEY_PLACEHOLDER_3";
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return "SITE_KEY_PLACEHOLDER_1";
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return "SITE_KEY_PLACEHOLDER_4";
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return "SITE_KEY_PLACEHOLDER_5";
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return "SITE_KEY_PLACEHOLDER_6";
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return "SITE_KEY_PLACEHOLDER_7";
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return "SITE_KEY_PLACEHOLDER_8";
        } else {
            return "SITE_KEY_PLACEHOLDER_1";
        }

    }

    // True for the beta, gamma, zeta, eta, theta and iota sites
    public static boolean isSiteGroupOne() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return true;
        } else {
            return false;
        }
    }

    // True for the alpha, delta and epsilon sites
    public static boolean isSiteGroupTwo() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * True only for the exact alpha domain. Every other domain, listed or not, gives false.
     */
    public static boolean isAlphaSite() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return false;
        } else {
            return false;
        }
    }

    // True for the alpha, delta and iota sites
    public boolean isSiteGroupThree() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return true;
        } else {
            return false;
        }
    }

    // True for the alpha, delta and epsilon sites
    public boolean isSiteGroupFour() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return false;
        } else {
            return false;
        }
    }

    // True for the alpha, delta and iota sites
    public boolean isSiteGroupFive() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for the exact epsilon domain. Any other value gives false.
     */
    public boolean isEpsilonSite() {
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@gamma.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            return true;
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            return false;
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * The variable starts at the alpha name, so the gamma domain, which is not tested here, and
     * any unknown domain both get the alpha display name. The order of the checks has no effect,
     * because each one is an exact match.
     */
    public String getSiteName() {
        String siteName = "Alpha Education";
        if (BaseApplication.siteDomain.equals("@alpha.example")) {
            siteName = "Alpha Education";
        } else if (BaseApplication.siteDomain.equals("@beta.example")) {
            siteName = "Beta Education";
        } else if (BaseApplication.siteDomain.equals("@iota.example")) {
            siteName = "Iota Education";
        } else if (BaseApplication.siteDomain.equals("@theta.example")) {
            siteName = "Theta Education";
        } else if (BaseApplication.siteDomain.equals("@epsilon.example")) {
            siteName = "Epsilon Education";
        } else if (BaseApplication.siteDomain.equals("@delta.example")) {
            siteName = "Delta Education";
        } else if (BaseApplication.siteDomain.equals("@zeta.example")) {
            siteName = "Zeta Education";
        } else if (BaseApplication.siteDomain.equals("@eta.example")) {
            siteName = "Eta Education";
        }
        return siteName;
    }

    /**
     * Read back by getLevel, which returns an empty string until this has been called.
     */
    public void setLevel(String value) {
        Editor editor = sharedPreferences.edit();
        editor.putString(levelKey, value);
        // commit writes to storage synchronously before returning. Its boolean result is ignored
        // here and in every other setter.
        editor.commit();
    }

    /**
     * The key is the course id followed by "free_count". For example, cid "123" reads
     * "123free_count". A course with no stored count reads 0. A null cid is joined as the text
     * "null".
     */
    public int getFreeCount(String cid) {
        return sharedPreferences.getInt(cid + freeCountKey, 0);
    }

    /**
     * Uses the same key construction as getFreeCount, so the two calls must receive the same cid
     * string, whitespace included, since nothing is trimmed here.
     */
    public void setFreeCount(String cid, int count) {
        Editor editor = sharedPreferences.edit();
        editor.putInt(cid + freeCountKey, count);
        editor.commit();
    }

    public String getLevel() {
        return sharedPreferences.getString(levelKey, "");
    }

    /**
     * The same key is read by getAdDetailsUrl and by getStartAdUrl.
     */
    public void setAdDetailsUrl(String url) {
        Editor editor = sharedPreferences.edit();
        editor.putString("ad_details_url", url);
        editor.commit();
    }

    public String getAdDetailsUrl() {
        return sharedPreferences.getString("ad_details_url", "");
    }

    /**
     * False until setJoinAd(true) has been stored.
     */
    public boolean isJoinAd() {
        return sharedPreferences.getBoolean(joinAdKey, false);
    }

    public void setJoinAd(boolean isJoinAd) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(joinAdKey, isJoinAd);
        editor.commit();
    }

    /**
     * The key "is_planne" is written as a literal both here and in isPlanne.
     */
    public void setPlanne(boolean isPlanne) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_planne", isPlanne);
        editor.commit();
    }

    public boolean isPlanne() {
        return sharedPreferences.getBoolean("is_planne", false);
    }

    /**
     * Stores under isInMyFirstKey.
     */
    public void setInMyFirst(boolean isFristIn) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isInMyFirstKey, isFristIn);
        editor.commit();
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public boolean isRecordlog() {
        return sharedPreferences.getBoolean(isRecordlogKey, false);
    }

    public void setRecordlog(boolean isRecordlog) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isRecordlogKey, isRecordlog);
        editor.commit();
    }

    /**
     * Read by isLogin, which defaults to false, so a fresh install reports signed out.
     */
    public void setLogin(boolean isLogin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isLoginKey, isLogin);
        editor.commit();
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(isLoginKey, false);
    }

    /**
     * The getter's default is 1, so a speed that was never stored reads as 1, not 0.
     */
    public void setPlaySpeed(int Play_speed) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("Play_speed", Play_speed);
        editor.commit();
    }

    public int getPlaySpeed() {
        return sharedPreferences.getInt("Play_speed", 1);
    }

    public void setPlayMode(int Play_mode) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("Play_mode", Play_mode);
        editor.commit();
    }

    /**
     * The default -1 lets callers tell "never set" apart from any stored mode of 0 or more.
     */
    public int getPlayMode() {
        return sharedPreferences.getInt("Play_mode", -1);
    }

    public void setStartLogin(boolean isStartLogin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isStartLoginKey, isStartLogin);
        editor.commit();
    }

    public boolean isStartLogin() {
        return sharedPreferences.getBoolean(isStartLoginKey, false);
    }

    public String getUserNickName() {
        return sharedPreferences.getString("user_nick_name", "");
    }

    /**
     * Stored as a long, with a default of 0 when absent.
     */
    public long getDay() {
        return sharedPreferences.getLong("day", 0);
    }

    public void setDay(long day) {
        Editor editor = sharedPreferences.edit();
        editor.putLong("day", day);
        editor.commit();
    }

    public void setImportPath(String importpath) {
        Editor editor = sharedPreferences.edit();
        editor.putString("importpath", importpath);
        editor.commit();
    }

    /**
     * The caller supplies its own fallback. The argument comes back unchanged when no import path
     * has been stored.
     */
    public String getImportPath(String urlpath) {
        return sharedPreferences.getString("importpath", urlpath);
    }

    /**
     * Defaults to -1. getUserLevel reads this same key.
     */
    public int getMyLv() {
        return sharedPreferences.getInt("My_LV", -1);
    }

    public void setMyLv(int Lv) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("My_LV", Lv);
        editor.commit();
    }

    /**
     * The setter stores the string as given, and the whitespace is trimmed only here on reading.
     */
    public String getPhoneCodeTime() {
        return sharedPreferences.getString("phone_code_time", "").trim();
    }

    public void setPhoneCodeTime(String phoneCodeTime) {
        Editor editor = sharedPreferences.edit();
        editor.putString("phone_code_time", phoneCodeTime);
        editor.commit();
    }

    /**
     * Read back, trimmed, by getPhoneCode.
     */
    public void setPhoneCode(String phoneCode) {
        Editor editor = sharedPreferences.edit();
        editor.putString("phone_code", phoneCode);
        editor.commit();
    }

    /**
     * The key has a capital "P", so it is a different key from "LoginPhone" used by getLoginPhone
     * and setLoginPhone.
     */
    public String getLoginVerPhone() {
        return sharedPreferences.getString("login_ver_Phone", "").trim();
    }

    public void setLoginVerPhone(String phone) {
        Editor editor = sharedPreferences.edit();
        editor.putString("login_ver_Phone", phone);
        editor.commit();
    }

    /**
     * Read back, trimmed, by getLoginVerCode.
     */
    public void setLoginVerCode(String loginCode) {
        Editor editor = sharedPreferences.edit();
        editor.putString("login_ver_code", loginCode);
        editor.commit();
    }

    /**
     * The value is trimmed on reading and stored untrimmed by setLoginVerCodeTime.
     */
    public String getLoginVerCodeTime() {
        return sharedPreferences.getString("login_ver_code_time", "").trim();
    }

    public void setLoginVerCodeTime(String loginVerCodeTime) {
        Editor editor = sharedPreferences.edit();
        editor.putString("login_ver_code_time", loginVerCodeTime);
        editor.commit();
    }

    public String getPhoneCode() {
        return sharedPreferences.getString("phone_code", "").trim();
    }

    /**
     * The value is trimmed on reading. Its key is "HomeLastMajorId", which is separate from the
     * "LastMajorId" key read by getLastMajorId.
     */
    public String getHomeLastMajorId() {
        return sharedPreferences.getString("HomeLastMajorId", "").trim();
    }

    public String getLoginVerCode() {
        return sharedPreferences.getString("login_ver_code", "").trim();
    }

    /**
     * Defaults to an empty string. getUid returns this same value.
     */
    public String getUusid() {
        return sharedPreferences.getString(uusidKey, "");
    }

    public void setUusid(String uusid) {
        Editor editor = sharedPreferences.edit();
        editor.putString(uusidKey, uusid);
        editor.commit();
    }

    public String getSid() {
        return sharedPreferences.getString(sidKey, "");
    }

    public void setSid(String sid) {
        Editor editor = sharedPreferences.edit();
        editor.putString(sidKey, sid);
        editor.commit();
    }

    /**
     * Chooses in order: a key stored under "preference_private_key"; otherwise the PERSONAL_KEY3
     * configuration property; otherwise the site's default from getSiteDefaultKey. The site
     * default is computed on every call, even when a stored value wins.
     */
    public String getPrivateKey() {
        String defaultValue = ConfigUtil.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3", getSiteDefaultKey());
        return sharedPreferences.getString("preference_private_key", defaultValue);
    }

    /**
     * Once set, this value takes priority over both the configuration and the site default in
     * getPrivateKey.
     */
    public void setPrivateKey(String key) {
        Editor editor = sharedPreferences.edit();
        editor.putString("preference_private_key", key);
        editor.commit();
    }

    /**
     * The key is the trimmed uid followed by "full_name". For example, uid " 42 " stores under
     * "42full_name". A null uid throws at trim.
     */
    public void setFullName(String uid, String fullName) {
        Editor editor = sharedPreferences.edit();
        editor.putString(uid.trim() + "full_name", fullName);
        editor.commit();
    }

    /**
     * Maps the literal text "null" to an empty string, so a stored "null" is never shown as a
     * name.
     */
    public String getFullName(String uid) {
        String str = sharedPreferences.getString(uid.trim() + "full_name", "");
        if ("null".equals(str)) {
            str = "";
        }
        return str;
    }

    /**
     * Stores a string under the trimmed uid plus "user_level". That is a different key from
     * "My_LV", which getUserLevel reads.
     */
    public void setUserLevel(String uid, String userLevel) {
        Editor editor = sharedPreferences.edit();
        editor.putString(uid.trim() + "user_level", userLevel);
        editor.commit();
    }

    /**
     * Skips the write entirely when StringUtil.isNotEmpty rejects the URL or the URL is the text
     * "null", so a previously stored URL is kept. saveAvatarUrl and setAvatar go through this same
     * check.
     */
    public void setImageUrl(String uid, String imageUrl) {
        if (StringUtil.isNotEmpty(imageUrl) && !"null".equals(imageUrl)) {
            Editor editor = sharedPreferences.edit();

            editor.putString(uid.trim() + "image_url", imageUrl);
            editor.commit();
        }
    }

    /**
     * Uses the same trimmed-uid key as setImageUrl. A missing value or the text "null" both come
     * back as an empty string.
     */
    public String getImageUrl(String uid) {
        String str = sharedPreferences.getString(uid.trim() + "image_url", "");
        if ("null".equals(str)) {
            str = "";
        }
        return str;
    }

    /**
     * Defaults to true, so proxy play is on until it is turned off.
     */
    public boolean isProxyPlay() {
        return sharedPreferences.getBoolean("proxy_play", true);
    }

    public void setProxyPlay(boolean proxyPlay) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("proxy_play", proxyPlay);
        editor.commit();
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isSpeedPlayer() {
        return sharedPreferences.getBoolean("is_speed_player", true);
    }

    public void setSpeedPlayer(boolean speedPlay) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_speed_player", speedPlay);
        editor.commit();
    }

    /**
     * Defaults to true, so messages are received until setReceiveMsg(false) is stored.
     */
    public boolean isReceiveMsg() {
        return sharedPreferences.getBoolean("is_receive_msg", true);
    }

    public void setReceiveMsg(boolean receiveMsg) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_receive_msg", receiveMsg);
        editor.commit();
    }

    /**
     * Defaults to false when nothing is stored.
     */
    public boolean isFirstLogin() {
        return sharedPreferences.getBoolean(isFirstLoginKey, false);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isFirstLoginKey, isFirstLogin);
        editor.commit();
    }

    /**
     * Defaults to false. Its key is separate from the one used by isAdFirstLogin.
     */
    public boolean isFirstAd() {
        return sharedPreferences.getBoolean(isFirstAdKey, false);
    }

    public void setFirstAd(boolean isFirstAd) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isFirstAdKey, isFirstAd);
        editor.commit();
    }

    public boolean isAdFirstLogin() {
        return sharedPreferences.getBoolean(isAdFirstLoginKey, false);
    }

    public void setAdFirstLogin(boolean isAdFirstLogin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isAdFirstLoginKey, isAdFirstLogin);
        editor.commit();
    }

    /**
     * Read trimmed. setLastMajorId stores the value as given.
     */
    public String getLastMajorId() {
        return sharedPreferences.getString("LastMajorId", "").trim();
    }

    public void setLastMajorId(String majorId) {
        Editor editor = sharedPreferences.edit();
        editor.putString("LastMajorId", majorId);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public boolean isSchoolTeacher() {
        return sharedPreferences.getBoolean(isSchoolTeacherKey, false);
    }

    public void setSchoolTeacher(boolean isSchoolTeacher) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(isSchoolTeacherKey, isSchoolTeacher);
        editor.commit();
    }

    /**
     * Defaults to an empty string when no user name has been saved.
     */
    public String getUserName() {
        return sharedPreferences.getString(userNameKey, "");
    }

    public void setUserName(String userName) {
        Editor editor = sharedPreferences.edit();
        editor.putString(userNameKey, userName);
        editor.commit();
    }

    public String getPassWord() {
        return sharedPreferences.getString(passWordKey, "");
    }

    public void setPassWord(String passWord) {
        Editor editor = sharedPreferences.edit();
        editor.putString(passWordKey, passWord);
        editor.commit();
    }

    /**
     * Defaults to an empty string. Its key is separate from "LoginAcc", which setLoginAcc writes.
     */
    public String getLoginPhone() {
        return sharedPreferences.getString("LoginPhone", "");
    }

    public void setLoginPhone(String phone) {
        Editor editor = sharedPreferences.edit();
        editor.putString("LoginPhone", phone);
        editor.commit();
    }

    public void setLoginAcc(String acc) {
        Editor editor = sharedPreferences.edit();
        editor.putString("LoginAcc", acc);
        editor.commit();
    }

    public String getLoginAcc() {
        return sharedPreferences.getString("LoginAcc", "");
    }

    /**
     * Editor.putBoolean takes a primitive boolean, so passing a null Boolean throws
     * NullPointerException when it is unboxed.
     */
    public void setSetHttps(Boolean sethttpsCheck) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("set_https", sethttpsCheck);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean, but it is never null, since getBoolean yields a primitive that
     * defaults to false.
     */
    public Boolean isSetHttps() {
        return sharedPreferences.getBoolean("set_https", false);
    }

    /**
     * As with setSetHttps, a null argument throws when it is unboxed.
     */
    public void setPlayContinuation(Boolean playcontinuation) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("play_continuation", playcontinuation);
        editor.commit();
    }

    /**
     * Defaults to true, so continued playback is on until it is stored as false.
     */
    public Boolean isPlayContinuation() {
        return sharedPreferences.getBoolean("play_continuation", true);
    }


    /**
     * Marks a message read by storing the fixed text "news_value" under "news_key" followed by the
     * id. For example, id "7" writes "news_key7".
     */
    public void markNewsRead(String messageId) {
        Editor editor = sharedPreferences.edit();
        editor.putString("news_key" + messageId, "news_value");
        editor.commit();
    }

    /**
     * True only when the marker text is stored under that message's key. Unmarked ids read as an
     * empty string and give false.
     */
    public boolean isNewsRead(String messageId) {
        return "news_value".equals(sharedPreferences.getString("news_key" + messageId, ""));
    }


    /**
     * Reads any string key with the default "0.0". getString throws ClassCastException if that key
     * holds a value of another type.
     */
    public String getRawValue(String key) {
        return sharedPreferences.getString(key, "0.0");
    }

    /**
     * Can overwrite any key in this store, including ones the typed setters own, such as "level".
     */
    public void setRawValue(final String key, final String value) {
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public Boolean isPlayPointTime() {
        return sharedPreferences.getBoolean("play_pointtime", true);
    }

    /**
     * Defaults to false. setVitamioEnabled writes this same key.
     */
    public boolean isPlayVitamio() {
        return sharedPreferences.getBoolean("play_vitamio", false);
    }

    /**
     * Falls back through two keys. For example, with neither key stored and isHwDecodeSupported
     * returning true, "play_video_type" falls to getVideoType, which returns "1".
     */
    public String getPlayVideoType() {
        return sharedPreferences.getString("play_video_type", getVideoType());
    }

    /**
     * The device check runs on every call, because it is evaluated as the default argument even
     * when "video_type" is stored.
     */
    public String getVideoType() {
        return sharedPreferences.getString("video_type", DeviceCompat.isHwDecodeSupported() ? "1" : "0");
    }


    /**
     * Defaults to 0.
     */
    public int getMediacheck() {
        return sharedPreferences.getInt("mediacheck", 0);
    }

    public void setMediacheck(int mediacheck) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("mediacheck", mediacheck);
        editor.commit();
    }

    /**
     * Read back by getSelectIds, which defaults to an empty string.
     */
    public void setSelectIds(String selectids) {
        Editor editor = sharedPreferences.edit();
        editor.putString("selectids", selectids);
        editor.commit();
    }

    public String getSelectIds() {
        return sharedPreferences.getString("selectids", "");
    }

    /**
     * The default city name returned here is the same literal that setLocationCityName stores for
     * empty input.
     */
    public String getLocationCityName() {
        return sharedPreferences.getString(locationCityNameKey, "全国");
    }

    /**
     * Input that StringUtil.isNotEmpty rejects is replaced with the getter's default, so the
     * getter and setter agree on the "no city" value.
     */
    public void setLocationCityName(String locationCityName) {
        if (!StringUtil.isNotEmpty(locationCityName))
            locationCityName = "全国";
        Editor editor = sharedPreferences.edit();
        editor.putString(locationCityNameKey, locationCityName);
        editor.commit();
    }

    public String getLocationCityNameId() {
        return sharedPreferences.getString(locationCityNameIdKey, "0");
    }

    /**
     * Replaces input that StringUtil.isNotEmpty rejects with "0", the same value
     * getLocationCityNameId returns by default.
     */
    public void setLocationCityNameId(String locationCityNameId) {
        if (!StringUtil.isNotEmpty(locationCityNameId))
            locationCityNameId = "0";
        Editor editor = sharedPreferences.edit();
        editor.putString(locationCityNameIdKey, locationCityNameId);
        editor.commit();
    }

    /**
     * Stores the value without any check. getAreaName reads it back, with an empty-string default.
     */
    public void setSearchLocationName(String cityInfo) {
        Editor editor = sharedPreferences.edit();
        editor.putString(searchLocationNameKey, cityInfo);
        editor.commit();
    }

    /**
     * getAreaId reads this back, with an empty-string default, unlike the "0" default of the city
     * id.
     */
    public void setSearchLocationNameId(String catId) {
        Editor editor = sharedPreferences.edit();
        editor.putString(searchLocationNameIdKey, catId);
        editor.commit();
    }

    /**
     * Defaults to an empty string.
     */
    public String getBbsUserId() {
        return sharedPreferences.getString("bbs_user_id", "");
    }

    public void setBbsUserId(String userId) {
        Editor editor = sharedPreferences.edit();
        editor.putString("bbs_user_id", userId);
        editor.commit();
    }

    /**
     * Defaults to an empty string until setBbsUserToken stores a token.
     */
    public String getBbsUserToken() {
        return sharedPreferences.getString("bbs_user_token", "");
    }

    public void setBbsUserToken(String userToken) {
        Editor editor = sharedPreferences.edit();
        editor.putString("bbs_user_token", userToken);
        editor.commit();
    }

    /**
     * 0 until setPlayer runs. getPlayerType returns this same value.
     */
    public int getPlayer() {
        return sharedPreferences.getInt("player", 0);
    }

    /**
     * Always stores 1. No method in this class writes any other value to "player".
     */
    public void setPlayer() {
        Editor editor = sharedPreferences.edit();
        editor.putInt("player", 1);
        editor.commit();
    }

    /**
     * Defaults to true. isWifiOnlyPlay returns this same value.
     */
    public boolean isPlayCheck() {
        return sharedPreferences.getBoolean("playcheck", true);
    }

    public void setPlayCheck(boolean playcheck) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("playcheck", playcheck);
        editor.commit();
    }


    /**
     * Stores under the key "scantologin".
     */
    public void setScanToLogin(boolean scantologin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("scantologin", scantologin);
        editor.commit();
    }

    /**
     * Defaults to false. isPushTimeLimited returns this same value.
     */
    public boolean isReadDisturbCheck() {
        return sharedPreferences.getBoolean("readDisturbCheck", false);
    }

    /**
     * Defaults to 0.
     */
    public int getUserTextSize() {
        return sharedPreferences.getInt("user_text_size", 0);
    }

    public void setUserTextSize(int userTextSize) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("user_text_size", userTextSize);
        editor.commit();
    }

    /**
     * Defaults to "1", and the value is trimmed on reading. getInfoVisibility returns the same
     * value.
     */
    public String getShowPersonInfo() {
        return sharedPreferences.getString("isShowPersonInfo", "1").trim();
    }

    public void setShowPersonInfo(String isShowPersonInfoStr) {
        Editor editor = sharedPreferences.edit();
        editor.putString("isShowPersonInfo", isShowPersonInfoStr);
        editor.commit();
    }

    /**
     * The key is AppState.getUserId() followed by "_cart_count", so each user has a separate
     * count. For example, user "42" reads "42_cart_count". Changing the signed-in user changes
     * which count is read.
     */
    public String getCartCount() {
        return sharedPreferences.getString(AppState.getUserId() + "_cart_count", "");
    }

    /**
     * Uses the same per-user key as getCartCount, so it must be called while the intended user is
     * the one AppState reports.
     */
    public void setCartCount(String number) {
        Editor editor = sharedPreferences.edit();
        editor.putString(AppState.getUserId() + "_cart_count", number);
        editor.commit();
    }

    /**
     * Defaults to an empty string.
     */
    public String getUserSex() {
        return sharedPreferences.getString("user_sex", "");
    }

    public void setUserSex(String userSex) {
        Editor editor = sharedPreferences.edit();
        editor.putString("user_sex", userSex);
        editor.commit();
    }

    /**
     * Read back by getUserNickName.
     */
    public void setUserNickName(String userNickName) {
        Editor editor = sharedPreferences.edit();
        editor.putString("user_nick_name", userNickName);
        editor.commit();
    }

    /**
     * Read back by getChrominance, which defaults to -1 when nothing is stored.
     */
    public void setChrominance(int chrominance) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("chrominance", chrominance);
        editor.commit();
    }

    public int getChrominance() {
        return sharedPreferences.getInt("chrominance", -1);
    }

    /**
     * Stored as a long, defaulting to 0.
     */
    public long getPlayStudyTime() {
        return sharedPreferences.getLong("play_study_time", 0);
    }

    public void setPlayStudyTime(long playStudyTime) {
        Editor editor = sharedPreferences.edit();
        editor.putLong("play_study_time", playStudyTime);
        editor.commit();
    }

    /**
     * Defaults to 0 until setScanCourseVideoCount stores a count.
     */
    public int getScanCourseVideoCount() {
        return sharedPreferences.getInt("scan_course_video_count", 0);
    }

    public void setScanCourseVideoCount(int count) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("scan_course_video_count", count);
        editor.commit();
    }

    /**
     * 设置是否可以提交
     *
     * @param isEnable
     */
    public void setEnableSubmit(boolean isEnable) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("enable_submit", isEnable);
        editor.commit();
    }

    /**
     * Stores under the key "is_down".
     */
    public void setDown(boolean isDown) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_down", isDown);
        editor.commit();
    }


    /**
     * Stored and returned as a string, defaulting to empty.
     */
    public String getFourLevelUpdateTime() {
        return sharedPreferences.getString("four_level_update_time", "");
    }

    public void setFourLevelUpdateTime(String time) {
        Editor editor = sharedPreferences.edit();
        editor.putString("four_level_update_time", time);
        editor.commit();
    }


    /**
     * The key "isUseSysMediaPlayer_new" is distinct from any other player key in this class.
     */
    public void setUseSysMediaPlayerNew(boolean useSysMediaPlayer) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("isUseSysMediaPlayer_new", useSysMediaPlayer);
        editor.commit();
    }


    /**
     * Always stores true. The key is the prefix followed by the id, so "5" writes
     * "config_quest_point_is_buy5".
     */
    public void setConfigQuestPointIsBuy(String id) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("config_quest_point_is_buy" + id, true);
        editor.commit();
    }

    // ---- Values of the signed-in session, written by the login ----

    public String getLtime() {
        // Like every getter in this block except getServerTime, this returns an empty string until
        // a value is stored.
        return sharedPreferences.getString("ltime", "");
    }

    public String getLoginTime() {
        return sharedPreferences.getString("login_time", "");
    }

    public String getLastTime() {
        return sharedPreferences.getString("last_time", "");
    }

    public String getLastSyncTime() {
        return sharedPreferences.getString("last_sync_time", "");
    }

    public String getFaqLtime() {
        return sharedPreferences.getString("faq_ltime", "");
    }

    public String getLtimeKey() {
        return sharedPreferences.getString("ltime_key", "");
    }

    public String getLoginToken() {
        return sharedPreferences.getString("login_token", "");
    }

    public String getSessionKey() {
        return sharedPreferences.getString("session_key", "");
    }

    public String getSignKey() {
        return sharedPreferences.getString("sign_key", "");
    }

    public String getUserKey() {
        return sharedPreferences.getString("user_key", "");
    }

    public String getPersonalKey() {
        return sharedPreferences.getString("personal_key", "");
    }

    public String getPkeySalt() {
        return sharedPreferences.getString("pkey_salt", "");
    }

    public String getUuid() {
        return sharedPreferences.getString("uuid", "");
    }

    public String getAppId() {
        return sharedPreferences.getString("app_id", "");
    }

    public String getAppKey() {
        return sharedPreferences.getString("app_key", "");
    }

    public String getAppSecret() {
        return sharedPreferences.getString("app_secret", "");
    }

    public String getStartupInfo() {
        return sharedPreferences.getString("startup_info", "");
    }

    /** The server's clock in ms, as last reported; the device clock until then. */
    public String getServerTime() {
        // The fallback is computed at call time. Before any value is stored, successive calls
        // return successive device times as millisecond strings.
        return sharedPreferences.getString("server_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Reads the "uusid" key, not the "uuid" key that getUuid reads.
     */
    public String getUid() {
        return getUusid();
    }

    /**
     * Stores the value under "auth_cookie".
     */
    public void setAuthCookie(String value) {
        Editor editor = sharedPreferences.edit();
        editor.putString("auth_cookie", value);
        editor.commit();
    }

    // ---- Other names callers use for the values above ----

    public String getAreaId() {
        // Reads the key that setSearchLocationNameId writes.
        return sharedPreferences.getString(searchLocationNameIdKey, "");
    }

    public String getAreaName() {
        return sharedPreferences.getString(searchLocationNameKey, "");
    }

    /**
     * Has the same result as getImageUrl, including mapping the text "null" to empty.
     */
    public String getAvatarUrl(String uid) {
        return getImageUrl(uid);
    }

    public String getUserIconUrl(String uid) {
        return getImageUrl(uid);
    }

    /**
     * Goes through setImageUrl, so empty or "null" URLs are not stored.
     */
    public void saveAvatarUrl(String uid, String avatarUrl) {
        setImageUrl(uid, avatarUrl);
    }

    public void setAvatar(String uid, String avatarUrl) {
        setImageUrl(uid, avatarUrl);
    }

    public String getInfoVisibility() {
        return getShowPersonInfo();
    }

    /**
     * Returns the int stored under "My_LV". setUserLevel writes a different, per-uid key, so a
     * value stored there is not returned here.
     */
    public int getUserLevel() {
        return getMyLv();
    }

    public int getPlayerType() {
        return getPlayer();
    }

    /**
     * Reads the same "play_vitamio" key that setVitamioEnabled writes.
     */
    public boolean isVitamioEnabled() {
        return isPlayVitamio();
    }

    /**
     * Writes the key that both isPlayVitamio and isVitamioEnabled read.
     */
    public void setVitamioEnabled(boolean value) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("play_vitamio", value);
        editor.commit();
    }

    /**
     * Defaults to true, through isPlayCheck.
     */
    public boolean isWifiOnlyPlay() {
        return isPlayCheck();
    }

    public boolean isPushTimeLimited() {
        return isReadDisturbCheck();
    }

    public String getStartAdUrl() {
        return getAdDetailsUrl();
    }

    public boolean isStartAdOpen() {
        return isJoinAd();
    }

    /**
     * Has the same effect as setRawValue: any key, stored as a string.
     */
    public void putValue(String key, String value) {
        setRawValue(key, value);
    }

    // ---- Player and screen settings ----

    /** 1: play over the mobile network without asking. */
    public int getMobilePlayMode() {
        // Defaults to 0 when nothing is stored.
        return sharedPreferences.getInt("mobile_play_mode", 0);
    }

    public void setMobilePlayMode(int value) {
        Editor editor = sharedPreferences.edit();
        editor.putInt("mobile_play_mode", value);
        editor.commit();
    }

    /**
     * Defaults to true, so the alert stays on until it is stored as false.
     */
    public boolean isMobileNetworkAlert() {
        return sharedPreferences.getBoolean("mobile_network_alert", true);
    }

    public void setMobileNetworkAlert(boolean value) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("mobile_network_alert", value);
        editor.commit();
    }

    /** 0 until the player guide has been shown. */
    public int getPlayerGuideState() {
        // Once setPlayerGuideShown has run, this returns 1. No method here resets it.
        return sharedPreferences.getInt("player_guide", 0);
    }

    public void setPlayerGuideShown() {
        Editor editor = sharedPreferences.edit();
        editor.putInt("player_guide", 1);
        editor.commit();
    }

    /**
     * Writes the same key as setPlayerGuideShown.
     */
    public void markGuideShown() {
        setPlayerGuideShown();
    }

    /**
     * Defaults to false. No setter in this class writes this key.
     */
    public boolean isSevenDaysHidden() {
        return sharedPreferences.getBoolean("seven_days_hidden", false);
    }

    /**
     * Stores under "app_active".
     */
    public void setAppActive(boolean value) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("app_active", value);
        editor.commit();
    }

    // ---- Site features, on unless the configuration turns them off with "0" ----

    public static boolean isQuestionEnabled() {
        // Each of these static switches reads a configuration property through featureOn.
        return featureOn("QUESTION_ENABLED");
    }

    public static boolean isFaqEnabled() {
        return featureOn("FAQ_ENABLED");
    }

    public static boolean isChooseClassEnabled() {
        return featureOn("CHOOSE_CLASS_ENABLED");
    }

    /**
     * True for any property value other than exactly "0", including whatever ConfigManager returns
     * for an absent key. For example, "1" gives true, "0" gives false, and " 0" with a space gives
     * true.
     */
    private static boolean featureOn(String key) {
        return !"0".equals(ConfigManager.getInstance().getProperty(key));
    }
}
