/*
 * Builds signed request URLs for the current user's teachers and classes without sending them.
 * Each URL is a configured path appended to a base address, with common parameters plus a pkey.
 * The pkey is the MD5 of a fixed-order concatenation of the sent values with userKey and a
 * configured key.
 */
package com.obdera.accmobile.message.util;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前用户的老师和班级
 */
public class MyTeacherClassApi {

    /**
     * All fields are read once when the object is created, so every URL from one instance shares
     * the same time value and stored keys.
     */
    private String commonParams = AppInfoUtil.getVersionName(ModelApplication.context);// 生成md5所用的通用参数
    private String uid = AppPreferences.getInstance().getLoginTime();
    private String time = DateUtil.format(new Date());
    private String platformSource = "1";
    private String personalKey = ConfigManager.getInstance().getConfig().getProperty("PERSONAL_KEY3");// 生成md5所用的通用key
    private String userKey = AppPreferences.getInstance().getUserKey();
    private String courseApi  = ConfigManager.getInstance().getConfig().getProperty("courseapi");

    private String getConfig(String key) {
        return ConfigManager.getInstance().getConfig().getProperty(key);
    }


    private String buildSignedUrl(String baseUrl, String apiKey, Map params) {

        String withConfigUrl = appendConfigUrl(baseUrl, apiKey);
        return StringUtil.buildUrl(withConfigUrl, params);
    }

    /**
     * The config value for apiKey is appended to baseUrl with no separator added.
     */
    private String appendConfigUrl(String baseUrl, String apiKey) {
        return baseUrl + getConfig(apiKey);
    }

    /**
     * Shares its name with the field commonParams, which holds the app version sent as "version";
     * pkey must already be computed from these same values.
     */
    private Map<String, String> commonParams(String pkey) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("ltime", uid);
        params.put("platformSource", platformSource);
        params.put("time", time);
        params.put("version", commonParams);
        params.put("pkey", pkey);
        return params;
    }

    public String getMyTeacher(String siteId, String userName){
        courseApi= "http://manage.mobile.example";
        // The signature covers version, platformSource, time, userKey, userName, siteId and the
        // configured key in that order, so changing either the order or any sent value changes
        // pkey.
        String pkey = Md5Util.md5(commonParams + platformSource + time + userKey + userName + siteId + personalKey);
        Map<String, String> params = commonParams(pkey);
        params.put("siteID", siteId);
        params.put("userName", userName);
        return buildSignedUrl(courseApi,"GET_MY_TEACHER", params);
    }

    public String getMyClass(String siteId, String userName,String type){
        courseApi= "http://manage.mobile.example";
        // Same as getMyTeacher, with type placed between siteId and the configured key.
        String pkey = Md5Util.md5(commonParams + platformSource + time + userKey + userName + siteId + type+  personalKey);
        Map<String, String> params = commonParams(pkey);
        params.put("siteID", siteId);
        params.put("userName", userName);
        params.put("type",type);
        return buildSignedUrl(courseApi,"GET_MY_CLASS",params);
    }
}
