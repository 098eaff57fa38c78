/*
 * Shows the training instructions for the user's area. It fetches them over HTTP when a network is
 * available and otherwise falls back to a copy stored locally. buildRequestUrl writes the signed
 * URL into requestUrl, and loadInstructionFromNetwork sends whatever that field holds, so the URL
 * must be built before a load for the request to carry its parameters. A reply with code "1"
 * replaces the stored copy and is shown. Any other code, a parse error or a network error goes to
 * loadLocalContent, which shows the stored copy or, when none is stored, the error view.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.service.UserDataDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.accmobile.jijiao.view.ExamView;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训说明页面
 */
public class InstrutionActivity extends BaseModelActivity implements View.OnClickListener {
    private ExamView examView;
    private LoadingView loadingView;
    private LoadError loadError;
    /**
     * Empty until buildRequestUrl fills it.
     */
    private String requestUrl = "";


    @Override
    protected void setLayout() {
        setContentView(R.layout.ji_exam_instruction);
    }

    @Override
    protected void clearState() {
    }


    /**
     * 从网络获取数据
     */
    private void loadInstructionFromNetwork() {
        // Hidden first so that a retry started from the error state does not leave the error
        // message showing over the loading view.
        loadError.setVisibility(View.GONE); // 隐藏加载失败视图
        loadingView.startLoading(); // 加载中视图
        // Volley's three-argument StringRequest issues a GET. The raw Listener receives the body
        // as an Object, so toString() recovers the text.
        StringRequest instructionRequest = new StringRequest(requestUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseInstructionResponse(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an HTTP error, falls back to the stored
                // copy instead of leaving the loading view spinning.
                loadLocalContent(); // 显示本地数据
                Logger.error(tag, "no responce");
            }
        });
        // Tagged with the activity's tag so that cancelPendingRequests(tag) in initData can drop
        // it.
        BaseApplication.getInstance().addToRequestQueue(instructionRequest, tag);
    }

    /**
     * 显示本地数据
     */
    private void loadLocalContent() {
        String result = UserDataDao.getInstruction(UserPrefs.getAreaId());
        // Only an exact empty string counts as nothing stored; in that case the error view is
        // shown.
        if (!"".equals(result)) {
            loadingView.setVisibility(View.GONE);
            examView.setVisibility(View.VISIBLE);
            examView.loadContent(result);
        } else {
            showLoadError();
        }
    }

    /**
     * 加载错误显示视图
     */
    private void showLoadError() {
        loadingView.setVisibility(View.GONE);
        examView.setVisibility(View.GONE);
        loadError.setVisibility(View.VISIBLE);
        loadError.setErrMessage("获取数据失败，请稍后再试~");
    }

    /**
     * 解析从网络获取的说明数据
     *
     * @param result
     */
    private void parseInstructionResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // The code is compared as text. optString returns "" when "code" is missing, so such a
            // reply falls back to local content like any non-"1" code.
            if (object.optString("code").equals("1")) {
                // Deleting before saving keeps a single stored copy per area id.
                UserDataDao.deleteInstructions(UserPrefs.getAreaId());
                String instruction = object.optString("content");
                UserDataDao.saveInstruction(UserPrefs.getAreaId(), instruction);
                loadingView.setVisibility(View.GONE); // 隐藏加载中视图
                examView.setVisibility(View.VISIBLE);
                examView.loadContent(instruction); // 显示内容
            } else {
                loadLocalContent();
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is handled the same way as a failed request.
            loadLocalContent();
            e.printStackTrace();
        }
    }


    @Override
    protected void initViews() {
        // All three views must be found before any load runs, because every load path toggles
        // them.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        examView = (ExamView) findViewById(R.id.content);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        // 更新按钮
        titleBar.getRightButton().setBackgroundResource(R.drawable.ji_update_button);
        titleBar.getTitleView().setText("培训说明");
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadInstructionFromNetwork();
        } else {
            loadLocalContent();
        }
    }


    @Override
    protected void bindListeners() {
        // The right button is routed to onClick below, which acts only on the id
        // R.id.actionButton.
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                // Uses the same exit animation as the hardware back key in onKeyDown.
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        loadError.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry is allowed only with a network; without one it re-shows the local copy or
                // the error view.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadError.setVisibility(View.GONE);
                    loadInstructionFromNetwork();
                } else {
                    loadLocalContent();
                }
            }
        });

    }

    @Override
    protected void initData() {
        Logger.info("info", "release " + tag + "'S  request");
        // Cancels every queued request tagged with this activity's tag.
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void buildRequestUrl() {
        Map<String, String> requestParam = new HashMap<String, String>();
        // The same timestamp string goes into both the hash and the "time" parameter.
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentID = UserPrefs.getAgentId();
        String areaID = UserPrefs.getAreaId();
        // Falls back to the agent id from AppConfig when none is stored in UserPrefs.
        if (agentID == null) {
            agentID = AppConfig.getInstance().getAgentId();
        }
        // pkey is the MD5 of a fixed prefix followed by agentId, areaId, "1" and time, joined with
        // no separators. For example, agent "12" and area "34" hash prefix + "12341" + time. The
        // "1" matches the platformSource value.
        String userKey = Md5Util.md5("YOUR_PKEY_SALT" + agentID + areaID + "1" + time);
        requestParam.put("agentId", agentID);
        requestParam.put("areaId", areaID);
        requestParam.put("pkey", userKey);
        requestParam.put("platformSource", "1");
        requestParam.put("time", time);
        requestUrl = StringUtil.buildUrl("http://training.example/mobileapi/Area/GetAreaTrainInfo", requestParam);
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // Only this id triggers a refresh; clicks on any other view are ignored.
            case R.id.actionButton:
                // 更新说明
                if (NetworkUtil.isNetworkAvailable(this)) {
                    loadInstructionFromNetwork();
                } else {
                    loadLocalContent();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always consumed, so true is returned and the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }



}
