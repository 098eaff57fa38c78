/*
 * Hosts the answer-board main page in a web view and passes its script calls on to native screens
 * and voice playback. onSetView reads the intent extras and creates the voice player, and webUrl
 * builds the page address from those extras. The bridge set in setJSFunction lets the page open a
 * question's details, open a subject's board list, or start and stop voice. onPause stops any
 * voice still playing. Question details are opened for a result with request code 1, and
 * onActivityResult only logs it.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.faq.http.api.FaqApiEndpoints;
import com.obdera.accmobile.faq.http.api.FaqListRequest;
import com.obdera.accmobile.faq.voice.FaqVoicePlayer;
import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.accmobile.faq.utils.JsonParser;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

//答疑板主页面 网页
public class FaqMainWebActivity extends X5JSWebActivity {

    private String faqTitle;
    /**
     * These default to empty, but loadIntentExtras overwrites each one with its extra, which is
     * null when that extra is missing.
     */
    private String boardId = "";
    private String subjectId = "";
    private String eduSubjectId = "";
    private TitleBar titleBar4;
    private FaqVoicePlayer voicePresenter;

    /**
     * 加载传递过来的参数
     */
    private void loadIntentExtras() {
        faqTitle = getIntent().getStringExtra("faq_title");
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // The extra key is spelled boradId, the same key buildUrl puts into the URL parameters.
        boardId = getIntent().getStringExtra("boradId");
    }

    /**
     * 跳转到提问
     */
    private void openQuestionInfo(FaqQuestionDetailsResponse response) {
        Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", response.getBoardID());
        intent.putExtra("boardName", response.getBoardName());
        intent.putExtra("categoryID", response.getCategoryID());
        intent.putExtra("majorID", response.getMajorID());
        intent.putExtra("title", response.getTitle());
        intent.putExtra("questionID", response.getQuestionID());
        intent.putExtra("source", response.getSource());
        intent.putExtra("questionFlag", response.getQuestionFlag());
        // The same question flag is also sent under faq_category_type.
        intent.putExtra("faq_category_type", response.getQuestionFlag());
        intent.putExtra("topicID", response.getTopicID());
        intent.putExtra("faqID", response.getFaqID());
        intent.putExtra("isEsse", false);
        // isEsse is false here; the related-questions screen opens the same activity with true and
        // without asking for a result.
        startActivityForResult(intent, 1);
    }

    private String buildUrl() {
        // Parameters are put on the FaqApiEndpoints.FAQ_MAIN_URL object itself. subjectId travels
        // as courseID and type is fixed at 2. FaqListRequest builds the address, which is then
        // passed through WebUrlHelper.toWebUrl.
        RequestParams params = FaqApiEndpoints.FAQ_MAIN_URL;
        params.put("boradId", boardId);
        params.put("courseID", subjectId);
        params.put("eduSubjectID", eduSubjectId);
        params.put("type", "2");
        FaqListRequest webreq = new FaqListRequest();
        return WebUrlHelper.toWebUrl(webreq.build(params));
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar4 = new TitleBar(this);
        return titleBar4;
    }

    @Override
    protected void imageLongClick() {
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log(">>>>>>>>>>>>>>>reload");
    }

    @Override
    public void onPause() {
        super.onPause();
        // voicePresenter is created in onSetView, so this relies on that having run before the
        // first pause.
        voicePresenter.stop();
    }

    @Override
    protected void onSetView() {
        titleBar4.getRightView().setVisibility(View.GONE);
        // buildUrl reads the fields set here, so the page address depends on this call having run
        // first.
        loadIntentExtras();
        voicePresenter = new FaqVoicePlayer(webView, this);
    }

    @Override
    protected void setJSFunction() {
        // Only methods marked @JavascriptInterface can be called from the page's script.
        jsInterface = new ShareBridge() {

            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonString) {
                AppLogger.log(">>>>>>>>>>>>>>>>>jsonString" + jsonString);
                // An empty payload shows a hint to ask a question. A payload that fails to parse
                // is caught and only printed, so nothing opens.
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        FaqQuestionDetailsResponse response = JsonParser.parse(jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionInfo(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FaqToast.show("您还没有提问过，点击提问吧");
                }
            }

            /**
             * 跳转到点击的列表
             */
            @JavascriptInterface
            public void jumpAskboard(String faqStr) {
                AppLogger.log(">>>>>>>>>>>>>>>>>faqStr" + faqStr);
                try {
                    JSONObject object = new JSONObject(faqStr);
                    // optString gives an empty string when eduSubjectID is absent, and that value
                    // becomes FaqCourseActivity's subjectID extra. Malformed JSON is caught and
                    // nothing opens.
                    String subjectID = object.optString("eduSubjectID");
                    Intent intent = new Intent(FaqMainWebActivity.this, FaqCourseActivity.class);
                    intent.putExtra("subjectID", subjectID);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 开始播放语音
             */
            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                AppLogger.log(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse response = JsonParser.parse(jsonString, FaqVoicePlayResponse.class);
                        // A parsed payload without a voice value does nothing. An empty payload
                        // shows the same hint toast as the question bridge.
                        if (!TextUtils.isEmpty(response.getVoice())) {
                            voicePresenter.play(response.getVoice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FaqToast.show("您还没有提问过，点击提问吧");
                }
            }

            /**
             * 停止播放语音
             */
            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                AppLogger.log(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
                // The payload is only logged; every call stops playback.
                voicePresenter.stop();
            }
        };
    }

    @Override
    protected String setTitle() {
        // Reads the extra directly rather than through loadIntentExtras. A missing extra makes the
        // title end in null through string concatenation.
        faqTitle = getIntent().getStringExtra("faq_title");
        return "答疑板-" + faqTitle;
    }

    @Override
    protected String webUrl() {
        return buildUrl();
    }
}
