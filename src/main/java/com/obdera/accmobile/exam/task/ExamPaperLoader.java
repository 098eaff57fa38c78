/*
 * Fetches exam paper lists, per-paper part data and per-paper question data, choosing between the
 * local database and the server. getPaperList reads stored papers while the cache entry for the
 * paper-interface property plus the center ID is still fresh and papers exist. Otherwise it sends
 * a signed request, replaces the center's stored papers in one transaction, requests part data for
 * every returned paper through reportCenter and loadPaperPart, and marks the cache entry updated.
 * getQuestionList follows the same cache-or-network pattern for one paper's questions. Every
 * request returns its response string directly, so callers wait for each round trip.
 */
package com.obdera.accmobile.exam.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppPreference;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.dao.ExamPaperDao;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.accmobile.exam.service.ExamDataParser;
import com.obdera.accmobile.exam.service.ExamHttpClient;
import com.obdera.accmobile.exam.service.ExamParamBuilder;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试卷加载任务：加载试卷列表、试卷内题目数据以及试卷部分信息
 */
@SuppressLint("SimpleDateFormat")
public class ExamPaperLoader {

    private Context context;
    /**
     * userId holds whatever AppState.getServerUrl() returns and is sent as the "userID" parameter
     * of question requests; the question signature reads the same call again rather than this
     * field.
     */
    private String userId, platformSource, appVersion;

    public ExamPaperLoader(Context context) {
        this.context = context;
        this.userId = AppState.getServerUrl();
        // Fixed at "1" and used both as a parameter and inside both MD5 signatures, so any change
        // alters the signed string as well.
        this.platformSource = "1";
        // The app's versionName, sent as "version" and hashed into the signatures.
        this.appVersion = AppInfoUtil.getPackageInfo(context).versionName;
    }

    /** 组装试卷中心参数后加载各试卷的部分信息 */
    private void reportCenter(String centerID, ArrayList<ExamPaper> papers) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("centerID", centerID);
        params.put("updateTime", "");
        params.put("platformSource", "1");
        params.put("appkey", DeviceUtil.getAppKey(ModelApplication.appContext));
        // A null list becomes an empty one, so nothing happens; otherwise each paper costs one
        // more blocking part request, for example ten papers mean ten extra round trips.
        for (ExamPaper paper : papers == null ? new ArrayList<ExamPaper>() : papers) {
            loadPaperPart(paper.getPaperViewId(), paper.getName());
        }

    }

    /** 加载试卷列表：缓存未过期且本地有数据时读取本地，否则请求服务器并保存 */
    public ArrayList<ExamPaper> getPaperList(String centerID) {
        ArrayList<ExamPaper> paperList = null;
        // Local data is used only when both checks pass: the cache entry keyed by the interface
        // property plus centerID is not expired for the argument 1 as passed, and the DAO has
        // papers for this center and server URL; either failing forces the network path.
        if (!CacheUtil.isExpired(1, ConfigManager.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPER_INTERFACE") + centerID)
                && PaperDao.hasPapers(centerID, AppState.getServerUrl())) {
            paperList = PaperDao.getPapers(centerID,
                    AppState.getServerUrl());

        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Day-level date string; it is sent as "time" and also hashed below, so the two must
            // stay identical.
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());// YYYY-MM-DD
            String lasttime = AppPreference.getInstance().getLastTime();
            String sessionKey = AppPreference.getInstance().getSessionKey();
            // MD5 over centerID, platformSource, appVersion, time, the PERSONAL_KEY3 property and
            // the session key, concatenated in that order; the same values are also sent as
            // separate parameters.
            String pkey = Md5Util.md5(centerID + platformSource
                    + appVersion + time
                    + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                    + sessionKey);

            params.put("pkey", pkey);
            params.put("time", time);
            params.put("ltime", lasttime);
            params.put("version", appVersion);
            params.put("centerID", centerID);
            params.put("platformSource", platformSource);
            params.put("appkey", DeviceUtil.getAppKey(ModelApplication.appContext));

            ExamHttpClient httpUtilTask = new ExamHttpClient();
            String paperInter = ExamUrlUtil.getUrl("examapi",
                    "EXAM_QZ_PAPER_INTERFACE");
            String paperJsonString = httpUtilTask.request(paperInter, params);
            // A null response leaves paperList null, saves nothing and leaves the cache entry
            // unmarked, so the next call tries the server again.
            if (paperJsonString != null) {
                paperList = ExamPaperParser.parse(paperJsonString,
                        context, centerID);
                // Only a non-empty parse replaces stored papers; a null or empty parse keeps the
                // previous rows.
                if (paperList != null && !paperList.isEmpty()) {
                    // 在事务中保存试卷列表
                    ExamDatabase.getInstance().beginTransaction();
                    ExamPaperDao examPaperTable = new ExamPaperDao();
                    // Clearing the center's rows inside the same transaction before inserting
                    // leaves the table holding exactly the new list rather than old rows plus new
                    // ones.
                    examPaperTable.clearPapers(centerID);
                    for (ExamPaper examPaper : paperList) {
                        examPaperTable.insert(examPaper, centerID);
                    }
                    ExamDatabase.getInstance().setTransactionSuccessful();
                    ExamDatabase.getInstance().endTransaction();
                }

                // This also runs when parsing gave null or an empty list, because reportCenter
                // treats null as empty; the cache entry is marked after any non-null response.
                reportCenter(centerID, paperList);
                CacheUtil.markUpdated(ConfigManager.getInstance().getProperties()
                        .getProperty("EXAM_QZ_PAPER_INTERFACE")
                        + centerID);
            }
        }

        // Returns stored papers, freshly parsed papers, or null when the server returned nothing.
        return paperList;
    }

    /** 加载当前大题信息 */
    public void getQuestionList(String paperViewID, int type, String paperID) {
        // 如果本地有该大题目录的数据且缓存未过期就不下载了
        ArrayList<?> questionList = FavoriteManager.getQuestions(
                Integer.valueOf(type), paperID);

        // The request goes out only when the device is online and either the cache entry (question
        // interface URL + paperViewID + paperID) has expired or no local questions exist for this
        // type and paperID; when offline the method returns without doing anything.
        if (NetworkUtil.isConnected(context)
                && (CacheUtil.isExpired(1, ExamUrlUtil
                        .getUrl("examapi",
                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                        + paperViewID + paperID) || (questionList.isEmpty()))) {
            Map<String, String> params = new HashMap<String, String>();
            // Unlike the paper list, the time here carries seconds, and a random long is added
            // below, so two requests never send the same parameter set.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            String lasttime = AppPreference.getInstance().getLastTime();
            String sessionKey = AppPreference.getInstance().getSessionKey();
            // This signature starts with the server URL value and paperViewID instead of centerID;
            // the rest follows the same order as the paper-list signature.
            String pkey = Md5Util.md5(AppState.getServerUrl() + paperViewID
                    + platformSource + appVersion + time
                    + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                    + sessionKey);

            params.put("pkey", pkey);
            params.put("userID", userId);
            params.put("time", time);
            params.put("ltime", lasttime);
            params.put("paperViewID", paperViewID);
            params.put("version", appVersion);
            params.put("platformSource", platformSource);
            params.put("random", String.valueOf(new Random().nextLong()));
            params.put("appkey", DeviceUtil.getAppKey(ModelApplication.appContext));

            ExamHttpClient httpUtilTask = new ExamHttpClient();
            String questionlistInter = ExamUrlUtil.getUrl("examapi",
                    "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
            String questionJsonString = httpUtilTask.request(questionlistInter,
                    params);
            // Null or empty responses are skipped, which leaves the cache entry unmarked.
            if (!TextUtils.isEmpty(questionJsonString)) {
                ExamDatabase.getInstance().beginTransaction();
                try {
                    // The cache entry is marked only when the parser reports success, so a failed
                    // parse keeps it expired and the next call fetches again; an exception is only
                    // printed, and the transaction is still marked successful and ended.
                    if (ExamDataParser.parseQuestions(questionJsonString, paperID)) {
                        CacheUtil
                                .markUpdated(ExamUrlUtil
                                        .getUrl("examapi",
                                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                        + paperViewID + paperID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ExamDatabase.getInstance().setTransactionSuccessful();
                ExamDatabase.getInstance().endTransaction();
            }

        }
    }

    /** 加载试卷部分信息 EXAM_QZ_PAPERPART_INTERFACE */
    public void loadPaperPart(String paperViewID, String paperName) {
        // 转换提交数据
        Map<String, String> params = new ExamParamBuilder(context)
                .buildPaperPartParams(paperViewID);
        ExamHttpClient taskUtil = new ExamHttpClient();
        String paperpartInter = ExamUrlUtil.getUrl("examapi",
                "EXAM_QZ_PAPERPART_INTERFACE");
        String partJsonString = taskUtil.request(paperpartInter, params);
        // A null response skips parsing; the parse result is never returned to the caller.
        if (partJsonString != null) {
            ExamDataParser.parsePaperParts(partJsonString);
        }
    }
}
