/*
 * Sends named events and user identity to the AnalyticsAgent singleton, adding the prefix "appA"
 * to every event name. init runs once: it keeps the application context, site and platform, starts
 * a DataCollector and builds an EventTracker. Every send method passes the stored appContext to
 * the agent, which is null until init has run. The one- and two-property helpers and the alias
 * methods at the end all lead into trackEventWithObject or trackEvent. The enabled flag gates the
 * sends, and each exception is caught and printed so that it never reaches the caller.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;

import com.analytics.sdk.agent.AnalyticsAgent;
import com.obdera.analysis.collect.DataCollector;
import com.obdera.analysis.core.EventTracker;
import com.obdera.analysis.core.PlatformType;
import com.obdera.analysis.core.SiteDomain;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhugeTracker {

    /**
     * Created only in init, and only when still null, so it keeps the first EventTracker built for
     * the first platform.
     */
    public static EventTracker tracker=null;
    private static SiteDomain site; // 网站
    private static PlatformType platform; // 平台
    private static DataCollector dataCollector;
    private static Context appContext;
    /**
     * Checked by trackEvent, identifyUser and trackEventWithObject; while false, those methods
     * return without calling the agent.
     */
    private static boolean enabled = true;
    public static void init(Context context, SiteDomain site, PlatformType platform){
        // A non-null site shows init has already run, so later calls return even with other
        // arguments; an init with a null site leaves this guard open for the next call.
        if(ZhugeTracker.site!=null)
            return;
        try {
            AppLogger.log(">>>>>>>>>> ZhuGeIO init");
            // Storing the application context rather than the caller's keeps the static field from
            // holding on to an Activity.
            ZhugeTracker.appContext = context.getApplicationContext();
            ZhugeTracker.platform = platform;
            ZhugeTracker.site = site;
            // The collector and tracker are created only when absent, so a repeat init after a
            // null-site call does not start a second collector.
            if (dataCollector == null) {
                dataCollector = new DataCollector(appContext);
                dataCollector.start();
            }
            if (tracker == null) {
                tracker = new EventTracker(appContext, ZhugeTracker.platform);
            }
        }catch(Exception e){
            // Fields assigned before the failing step stay set after this catch.
            e.printStackTrace();
        }
    }
    // 事件统计
    public static void trackEvent(String eventName) {
        try {
            if (enabled) {
                if (StringUtil.isEmpty(eventName)) {
                    AppLogger.log(">>>>>>eventName不可为空");
                    return;
                }
                AppLogger.log(">>>>>>>>>trackEvent eventName ="+eventName);
                // An event named "Login" reaches the agent as "appALogin".
                AnalyticsAgent.getInstance().track(appContext, "appA"+eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 用户识别
     */
    public static void identifyUser(String uid, String userName, String grade) {
        try {
            if(enabled) {
                // uid is checked before userName, and each empty case only logs; the traits object
                // sent carries the single key "userName".
                if(StringUtil.isEmpty(uid)) {
                    AppLogger.log(">>>>>>>>> loginUser()中uid不可为空");
                }else if(StringUtil.isEmpty(userName)) {
                    AppLogger.log(">>>>>>>>>>loginUser()中userName不可为空");
                }else{
                    JSONObject traits = new JSONObject();
                    traits.put("userName", userName);
                    AppLogger.log(">>>>>>>>>>identify userName = " + userName);
                    AnalyticsAgent.getInstance().identify(appContext, uid, traits);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件统计携带两个属性
     */
    public static void trackEventWithTwoProperties(String eventName, String propertyKey1, String propertyValue1, String propertyKey2, String propertyValue2) {
        try{
            JSONObject traits = new JSONObject();
            // If both keys are equal, the second put replaces the first value, so only one
            // property is sent.
            traits.put(propertyKey1,propertyValue1);
            traits.put(propertyKey2,propertyValue2);
            trackEventWithObject(eventName,traits);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件统计携带一个属性
     */
    public static void trackEventWithProperty(String eventName, String propertyKey, String propertyValue) {
        try{
            JSONObject traits = new JSONObject();
            // The event name is not validated here; trackEventWithObject rejects an empty name
            // after this object is built.
            traits.put(propertyKey,propertyValue);
            trackEventWithObject(eventName,traits);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件统计携带多个属性
     */
    public static void trackEventWithObject(String eventName,JSONObject eventObject){
        try{
            if(enabled){
                if(StringUtil.isEmpty(eventName)){
                    AppLogger.log(">>>>>>eventName不可为空");
                    return;
                }
                // The property helpers always pass a newly built object, so this check matters
                // only for direct callers.
                if(eventObject==null){
                    AppLogger.log(">>>>>>eventObject不可为空");
                    return;
                }
                AppLogger.log(">>>>>>>>>trackEvent eventName ="+eventName);
                // The same "appA" prefix as trackEvent is used, so an event reaches the agent
                // under one name whether or not it has properties.
                AnalyticsAgent.getInstance().trackWithProperties(appContext, "appA"+eventName,eventObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Other names callers use.

    public static void track(String eventName) {
        // The methods below only forward to the methods above, so the event-name and property
        // checks live in one place.
        trackEvent(eventName);
    }

    public static void trackEvent(String eventName, String propertyKey, String propertyValue) {
        trackEventWithProperty(eventName, propertyKey, propertyValue);
    }

    public static void track(String eventName, String propertyKey, String propertyValue) {
        trackEventWithProperty(eventName, propertyKey, propertyValue);
    }

    public static void trackProperty(String eventName, String propertyKey, String propertyValue) {
        trackEventWithProperty(eventName, propertyKey, propertyValue);
    }

    public static void trackEventWithTwoProperty(String eventName, String propertyKey1, String propertyValue1,
            String propertyKey2, String propertyValue2) {
        trackEventWithTwoProperties(eventName, propertyKey1, propertyValue1, propertyKey2, propertyValue2);
    }

    public static void trackTwoProperties(String eventName, String propertyKey1, String propertyValue1,
            String propertyKey2, String propertyValue2) {
        trackEventWithTwoProperties(eventName, propertyKey1, propertyValue1, propertyKey2, propertyValue2);
    }
}
