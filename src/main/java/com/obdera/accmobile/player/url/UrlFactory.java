/*
 * Builds request URLs and signed query parameters for PlayerApi constants. buildUrl joins the
 * "courseapi" base from the inherited properties with an endpoint path per constant, then appends
 * the map from buildParams. buildParams gathers shared values once, reads each call's values from
 * the constant's own params map, and MD5-hashes a constant-specific concatenation into pkey.
 * buildNoteUrl gives only the bare note upload and delete addresses. A single instance is reached
 * through getInstance.
 */
package com.obdera.accmobile.player.url;

import com.obdera.accmobile.app.analytics.NoteAnalytics;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.http.url.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UrlFactory extends BaseUrlFactory {


    public UrlFactory() {
        super();
        // A directly constructed UrlFactory replaces the instance that getInstance returns from
        // then on.
        instance = this;
    }

    private static UrlFactory instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static UrlFactory getInstance() {
        if (instance == null)
            instance = new UrlFactory();
        return instance;
    }

    public String buildUrl(RequestParams requestParams) {
        String url = "";
        // Any RequestParams that is not a PlayerApi throws ClassCastException here, and a null
        // argument throws at the switch.
        PlayerApi playerApi = (PlayerApi) requestParams;
        // INSERT_NOTE and DELETE_NOTE have no case here, so url stays empty before the parameters
        // are appended.
        switch (playerApi) {
            case GET_NODE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_INTERFACE");
                break;
            case GETVIDEOPOINT:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOPOINT_INTERFACE");
                break;
            case ZIYUAN:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_MATERIA_LLIST");
                break;
            case SHIXUN:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_TRAINQUESTION");
                break;
            case SAVEWZW:
                url = properties.getProperty("courseapi") + properties.getProperty("SAVEQUESTIONANWSER");
                break;
            case SHIXUN_FORVIDEO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOTRAINQUESTION");
                break;
            case ZIYUAN_FORVIDEO:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOMATERIAL");
                break;
            case LONGTIME:
                url = properties.getProperty("courseapi") + properties.getProperty("GET_TOKEN_API");
                break;
            case EVALUATE_TEACHER:
                url = properties.getProperty("courseapi") + properties.getProperty("EVALUATE_TEACHER");
                break;
            case M3U8:
                // Only the host comes from configuration; this path is fixed in code.
                url = properties.getProperty("courseapi") + "/mapi/versionm/classroom/course/getVideoPathForHls";
                break;
        }
        url = StringUtil.appendParams(url, buildParams(requestParams));
        Logger.log("PlayerUrlFactory", playerApi.name() + " COURSEURL = " + url);
        return url;
    }

    public String buildNoteUrl(RequestParams requestParams) {
        PlayerApi playerApi = (PlayerApi) requestParams;
        String url = "";
        NoteAnalytics noteName = playerApi.note;
        //设置各个key对应的url地址
        switch (playerApi) {
            case INSERT_NOTE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_UPLOAD_INTERFACE");
                break;

            case DELETE_NOTE:
                url = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_DELETE_INTERFACE");
                break;
        }
        // Unlike buildUrl, no parameters are appended here.
        return url;
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        PlayerApi player = (PlayerApi) requestParams;
        Map<String, String> params = new HashMap<>();
        // userId is whatever AppState.getServerUrl() returns, and it is used as the user id in
        // signatures and as the userID parameter.
        String userId = AppState.getServerUrl();
        // Computed once per call, so the time inside each pkey matches the time parameter sent.
        String time = DateUtil.format(new Date());
        String ltime = AppPreferences.getInstance().getLtime();
        DeviceUtil.getAppKey(BaseApplication.instance);
        String version = DeviceUtil.getVersion(BaseApplication.instance);
        String uuid = AppPreferences.getInstance().getUuid();
        AppState.getDeviceToken();
        String pkey;
        // cwareId is read up front from "cwareID" for every constant; only GET_NODE, ZIYUAN,
        // ZIYUAN_FORVIDEO, INSERT_NOTE and DELETE_NOTE use it.
        String cwareId = requestParams.getParams().get("cwareID");
        // Put before the switch, so every branch, including default, sends appFlag "1".
        params.put("appFlag", "1");
        switch (player) {
            //=======================笔记部分==========================
            case GET_NODE:
                String videoId = requestParams.getParams().get("videoID");
                // pkey is the MD5 of a plain concatenation, so the order here is significant:
                // userId, cwareId, videoId, "1", time, version, PERSONAL_KEY3, uuid. A null value
                // becomes the text "null" inside the string. nodeID is sent as empty but is not
                // signed.
                String rkey = userId + cwareId + videoId + "1"
                        + time + version + properties.getProperty("PERSONAL_KEY3") + uuid;
                pkey = Md5Util.md5(rkey);
                params.put("pkey", pkey);
                params.put("userID", userId);
                params.put("nodeID", "");
                params.put("cwareID", cwareId);
                params.put("videoID", videoId);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                break;
            case GETVIDEOPOINT:
                String cwId = requestParams.getParams().get("cwID");
                String getType;
                // getType is 2 when logged in and 1 otherwise; it is both sent and placed first in
                // the signed string.
                if (AppState.isLoggedIn()) {
                    getType = "2";
                } else {
                    getType = "1";
                }
                // The order differs from GET_NODE, with version before time and uuid before the
                // key property, so each constant's order must be kept exactly.
                String pointKey = getType + AppState.getSessionToken() + cwId + "1" + version + time + uuid + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(pointKey);
                params.put("cwID", cwId);
                params.put("freeOpenVersion", "");
                params.put("getType", getType);
                params.put("innerCwareID", "");
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                params.put("username", AppState.getSessionToken());
                params.put("cdn", "1");
                params.put("videoType", "0");
                params.put("pkey", pkey);
                break;
            case ZIYUAN:
                // The resource list signs no user value, only the courseware id, the platform "1",
                // version, time, uuid and the key.
                String zyKey = cwareId + "1" + version + time + uuid + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(zyKey);
                params.put("ltime", ltime);
                params.put("cwareID", cwareId);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                break;
            case SHIXUN:
                // Reads the id from "cwID", not "cwareID"; flag is sent but not signed.
                String cId = requestParams.getParams().get("cwID");
                String ecKey = cId + "1" + version + time + uuid + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(ecKey);
                params.put("ltime", ltime);
                params.put("cwID", cId);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("flag", "1");
                break;
            case SAVEWZW:
                String questionID = requestParams.getParams().get("questionID");
                // The answer submission signs userId and questionID, with the key property placed
                // before uuid as in GET_NODE.
                String key = userId + questionID + "1" + version + time + properties.getProperty("PERSONAL_KEY3") + uuid;
                pkey = Md5Util.md5(key);
                params.put("userID", userId);
                params.put("questionID", questionID);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                params.put("pkey", pkey);
                break;
            case SHIXUN_FORVIDEO:
                String eCwId = requestParams.getParams().get("cwID");
                String eVideoId = requestParams.getParams().get("videoID");
                String videoTime = requestParams.getParams().get("videoTime");
                // The cwID, videoID and videoTime values are all signed in that order before the
                // common tail.
                String eKey = eCwId + eVideoId + videoTime + "1" + version + time + uuid + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(eKey);
                params.put("ltime", ltime);
                params.put("cwID", eCwId);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("videoID", eVideoId);
                params.put("videoTime", videoTime);
                params.put("pkey", pkey);
                break;
            case ZIYUAN_FORVIDEO:
                // Despite its name, this variable holds the "videoID" value and is sent as
                // videoID.
                String eCwareId = requestParams.getParams().get("videoID");
                String eVideoTime = requestParams.getParams().get("videoTime");
                // The signed string starts with the shared cwareId, followed by the video id and
                // the video time.
                String eVdieoKey = cwareId + eCwareId + eVideoTime + "1" + version + time + uuid + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(eVdieoKey);
                params.put("ltime", ltime);
                params.put("cwareID", cwareId);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("version", version);
                params.put("videoID", eCwareId);
                params.put("videoTime", eVideoTime);
                params.put("pkey", pkey);
                break;
            case LONGTIME:
                // This branch takes the app key from ModelApplication.instance and signs with
                // SSO_PRIVATE_KEY from ConfigManager instead of PERSONAL_KEY3. It sends no ltime
                // and signs no uuid.
                String lAppKey = DeviceUtil.getAppKey(ModelApplication.instance);
                String lkey = "1" + version + time + ConfigManager.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY") + lAppKey;
                pkey = Md5Util.md5(lkey);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                params.put("appkey", lAppKey);
                break;
            case EVALUATE_TEACHER:
                String coursewareID = requestParams.getParams().get("coursewareID");
                // Signs only the courseware id, time and key, and sends no version or ltime.
                String eKeyStr = coursewareID + time + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(eKeyStr);
                // Appending "" turns a null id into "null", which matches the text hashed into
                // pkey.
                params.put("coursewareID", coursewareID + "");
                params.put("time", time);
                params.put("pkey", pkey);
                break;
            case M3U8:
                String cwareID = requestParams.getParams().get("cwareID");
                // videoId is the local declared in the GET_NODE case; switch cases share one
                // scope, so it is reassigned here.
                videoId = requestParams.getParams().get("videoID");
                String userID = AppState.getServerUrl();
                String ef = requestParams.getParams().get("effectType");
                // The literal "1.0" is both signed and sent as speedNum, so the two must change
                // together. userID is read again from AppState.getServerUrl().
                String m3u8Key = cwareID + videoId + ef + "1.0" + userID + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(m3u8Key);
                params.put("cwareID", cwareID);
                params.put("effectType", ef);
                params.put("speedNum", "1.0");
                params.put("status", "1");
                params.put("type", "1");
                params.put("userID", userID);
                params.put("videoID", videoId);
                params.put("pkey", pkey);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                break;
            case INSERT_NOTE:
                String nodeID = requestParams.getParams().get("nodeID");
                videoId = requestParams.getParams().get("videoID");
                String nodeContent = requestParams.getParams().get("nodeContent");
                // rkey is reused from the GET_NODE case. The fixed title literal is signed here
                // and also sent as nodeTitle.
                rkey = userId + cwareId + videoId + nodeID + "笔记" + nodeContent
                        + "1" + time + version + properties.getProperty("PERSONAL_KEY3") + uuid;
                pkey = Md5Util.md5(rkey);
                params.put("userID", userId);
                params.put("nodeID", nodeID);
                params.put("cwareID", cwareId);
                params.put("videoID", StringUtil.nullToEmpty(videoId));
                params.put("nodeTitle", "笔记");
                params.put("nodeContent", nodeContent);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                params.put("pkey", pkey);
                break;
            case DELETE_NOTE:
                String nId = requestParams.getParams().get("nodeID");
                String nVId = requestParams.getParams().get("videoID");
                // The signed order is userId, cwareId, video id, node id, "1", time, version,
                // PERSONAL_KEY3, uuid.
                pkey = Md5Util.md5(userId + cwareId + nVId + nId + "1" + time + version + properties.getProperty("PERSONAL_KEY3") + uuid);
                params.put("pkey", pkey);
                params.put("userID", userId);
                params.put("nodeID", nId);
                params.put("cwareID", cwareId);
                params.put("videoID", nVId);
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("version", version);
                params.put("time", time);
                break;
            // Every current constant has its own case; a constant added later would reach this
            // point and get only appFlag.
            default:
                break;
        }
        return params;
    }

}
