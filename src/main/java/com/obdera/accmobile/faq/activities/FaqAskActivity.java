package com.obdera.accmobile.faq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.FaqAskExtra;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqAskRequest;
import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 提问：填写问题内容后提交到答疑接口（faqapi + FAQ_ASK_INTERFACE）。
 * 成功后以结果码2返回，并发出FAQ_UPLOAD_SECC关闭提问流程的各页
 */
public class FaqAskActivity extends BaseModelActivity {

    public static final int RESULT_ASKED = 2;

    private FaqAskInfo askInfo;
    private EditText contentInput;
    private Button submitButton;

    public static void start(Context context, FaqAskInfo askInfo) {
        Intent intent = new Intent(context, FaqAskActivity.class);
        intent.putExtra("askinfo", askInfo);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent() {
        askInfo = (FaqAskInfo) getIntent().getSerializableExtra("askinfo");
    }

    @Override
    protected void initContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentInput = new EditText(this);
        contentInput.setHint("请输入问题的内容");
        contentInput.setMinLines(5);
        submitButton = new Button(this);
        submitButton.setText("提交");
        layout.addView(contentInput);
        layout.addView(submitButton);
        setContentView(layout);
    }

    @Override
    protected void initTitle() {
        titleBar.getTitleView().setText(askInfo.getTitle());
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submitQuestion();
            }
        });
    }

    private void submitQuestion() {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            FaqToast.show("请输入问题的内容");
            return;
        }
        askInfo.setContent(content);
        submitButton.setEnabled(false);
        showLoading("正在提交...");
        String url = ConfigManager.getInstance().getProperties().getProperty("faqapi", "")
                + ConfigManager.getInstance().getProperties().getProperty("FAQ_ASK_INTERFACE", "");
        final Map<String, String> params = buildParams();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSubmitted(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onSubmitted(null);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        put(params, "userID", TextUtils.isEmpty(askInfo.getUid()) ? AppState.getServerUrl() : askInfo.getUid());
        put(params, "sid", askInfo.getSessionToken());
        put(params, "askType", String.valueOf(askInfo.getAskType()));
        put(params, "type", String.valueOf(askInfo.getType()));
        put(params, "askFlag", askInfo.getAskFlag());
        put(params, "boardID", askInfo.getBoardId());
        put(params, "topicID", askInfo.getTopicId());
        put(params, "categoryID", askInfo.getCategoryId());
        put(params, "categoryType", askInfo.getCategoryType());
        put(params, "majorID", askInfo.getMajorId());
        put(params, "questionID", askInfo.getQuestionId());
        put(params, "title", askInfo.getTitle());
        put(params, "content", askInfo.getContent());
        FaqAskRequest position = askInfo.getAskRequest();
        if (position != null) {
            put(params, "chapterID", position.getChapterId());
            put(params, "chapterName", position.getChapterName());
            put(params, "pageNum", position.getPageNumber());
            put(params, "questionNum", position.getQuestionNumber());
            put(params, "sectionNum", position.getSectionNumber());
        }
        FaqAskExtra extra = askInfo.getExtra();
        if (extra != null) {
            put(params, "faqID", extra.getFaqId());
            put(params, "remark", extra.getRemark());
        }
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private void onSubmitted(String response) {
        hideLoading();
        submitButton.setEnabled(true);
        String message = "提交失败，请稍后重试";
        if (response != null) {
            try {
                JSONObject result = new JSONObject(response);
                if (result.optInt("code") == 1) {
                    FaqToast.show("提问成功");
                    setResult(RESULT_ASKED);
                    EventBus.getDefault().post(new Bundle(), "FAQ_UPLOAD_SECC");
                    finish();
                    return;
                }
                message = result.optString("msg", message);
            } catch (JSONException e) {
                // 返回的不是JSON
            }
        }
        FaqToast.show(message);
    }
}
