package com.obdera.accmobile.jijiao.net.request;

import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * POSTs a continuing-education action in the background and hands the parsed rows to the
 * callback on the main thread. The address is "JIJIAO_API" plus the path kept under the action's
 * name; the form is the parameters put here plus the platform source and the time.
 */
public class ApiRequest<S> {

    private final RequestParams action;
    private final ResponseCallback<S> callback;
    private final Map<String, String> params = new HashMap<>();

    public ApiRequest(RequestParams action, ResponseCallback<S> callback) {
        this.action = action;
        this.callback = callback;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void sendRequest() {
        execute();
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<S> response = new ApiResponse<>();
                try {
                    JSONObject json = new JSONObject(post());
                    response.setData(parse(json));
                    response.setSuccess(true);
                    response.setMessage(json.optString("msg"));
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setMessage(e.toString());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /** The rows of an answer: one account for a login, the columns for the home page. */
    @SuppressWarnings("unchecked")
    protected List parse(JSONObject json) throws Exception {
        List rows = new ArrayList();
        if (action == ApiAction.JIXULOGIN) {
            rows.add(parseAccount(json));
        } else if (action == ApiAction.GET_ESSEL_DISPLAY_ITEM) {
            String text = json.toString();
            List<ColumnBean> columns = new HomeItemStore<ColumnBean>().parseItems(text);
            if (columns != null && columns.size() > 0) {
                LocalDataDao.saveHomeCache("continueEduHome", text);
                rows.addAll(columns);
            }
        } else {
            rows.add(json.optString("code"));
            rows.add(json.optString("msg"));
        }
        return rows;
    }

    protected static JSONArray list(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static CwareDetail parseAccount(JSONObject json) {
        CwareDetail d = new CwareDetail();
        d.setCwareId(json.optInt("code"));
        d.setMsg(json.optString("msg"));
        d.setViewCount(json.optInt("uid"));
        d.setUserName(json.optString("userName"));
        d.setDuration(json.optInt("areaId"));
        d.setCwareType(json.optInt("agentId"));
        d.setScore(json.optInt("isPay"));
        d.setCoverUrl(json.optString("memberId"));
        d.setSortOrder(json.optInt("openCourse"));
        d.setVideoUrl(json.optString("title"));
        d.setTotalSeconds(json.optInt("userId"));
        d.setStatus(json.optInt("provinceId"));
        d.setTeacherName(json.optString("provinceName"));
        d.setCreateDate(json.optString("LockScreenSecond"));
        d.setRemark(json.optString("isOpenAllFuncs"));
        d.setStudyProgress(json.optInt("isSimulation"));
        d.setPlayCount(json.optInt("isExam"));
        d.setAccountFlag(json.optString("accountFlag"));
        return d;
    }

    private String post() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        String url = config.getProperty("JIJIAO_API") + config.getProperty(action.name());
        Map<String, String> form = new HashMap<>(action.getParams());
        form.putAll(params);
        form.put("platformSource", "1");
        form.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return HttpSender.postForm(url, form);
    }
}
