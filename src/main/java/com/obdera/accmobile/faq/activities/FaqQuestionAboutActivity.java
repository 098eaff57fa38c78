/*
 * Shows a related-questions page in a web view for the question given by the faq_id extra, and
 * passes the page's script calls on to native screens and voice playback. onSetView creates the
 * voice player and reads the extras, and webUrl builds the address from faqId through
 * FaqRequestHelper. The bridge lets the page open a question's details, open a subject's board
 * list, or start and stop voice. onPause stops any voice still playing. The title is fixed rather
 * than taken from the extras.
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
import com.obdera.accmobile.faq.answer.FaqRequestHelper;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.voice.FaqVoicePlayer;
import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.accmobile.faq.utils.JsonParser;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:相关问题web
 */
public class FaqQuestionAboutActivity extends X5JSWebActivity {
    private TitleBar titleBar5;
    private String faqTitle;
    /**
     * Read from the faq_id extra and sent as the faqID parameter of the page address.
     */
    private String faqId;
    private FaqVoicePlayer voicePlayer;

    /**
     * 加载传递过来的参数
     */
    private void loadIntentExtras() {
        faqTitle = getIntent().getStringExtra("faq_title");
        faqId = getIntent().getStringExtra("faq_id");
    }

    /**
     * Unlike the main board page, this opens FaqQuestionInfoActivity with isEsse true, sends no
     * faq_category_type extra, and does not wait for a result.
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
        intent.putExtra("topicID", response.getTopicID());
        intent.putExtra("faqID", response.getFaqID());
        intent.putExtra("isEsse", true);
        startActivity(intent);

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar5 = new TitleBar(this);
        return titleBar5;
    }

    @Override
    protected void imageLongClick() {
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    public void onPause() {
        super.onPause();
        // voicePlayer is created in onSetView, so this relies on that having run before the first
        // pause.
        voicePlayer.stop();
    }

    @Override
    protected void onSetView() {
        titleBar5.getRightView().setVisibility(View.GONE);
        voicePlayer = new FaqVoicePlayer(webView, this);
        // Sets faqId, which webUrl reads when it builds the page address.
        loadIntentExtras();
    }

    @Override
    protected void setJSFunction() {
        // Only methods marked @JavascriptInterface can be called from the page's script.
        jsInterface = new ShareBridge() {
            /**
             * 跳转到点击的列表
             */
            @JavascriptInterface
            public void jumpAskboard(String faqStr) {
                AppLogger.log(">>>>>>>>>>>>>>>js返回  faqStr=" + faqStr);
                try {
                    JSONObject object = new JSONObject(faqStr);
                    // optString gives an empty string when eduSubjectID is absent, and that value
                    // becomes FaqCourseActivity's subjectID. Malformed JSON is caught and nothing
                    // opens.
                    String subjectID = object.optString("eduSubjectID");
                    Intent intent = new Intent(FaqQuestionAboutActivity.this, FaqCourseActivity.class);
                    intent.putExtra("subjectID", subjectID);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 跳转到提问（相关问题）
             */
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonString) {
                AppLogger.log(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
                // An empty payload shows a hint toast. A payload that fails to parse is caught and
                // printed, so no screen opens.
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

            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                AppLogger.log(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
                if (StringUtil.isNotEmpty(jsonString)) {
                    try {
                        FaqQuestionDetailsResponse response = JsonParser.parse(jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionInfo(response);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    FaqToast.show("您还没有提问过，点击提问吧");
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
                        // A parsed payload without a voice value does nothing; only a non-empty
                        // voice value reaches the player.
                        if (!TextUtils.isEmpty(response.getVoice())) {
                            voicePlayer.play(response.getVoice());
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
                voicePlayer.stop();

            }
        };
    }

    @Override
    protected String setTitle() {
        return "相关问题";
    }

    @Override
    protected String webUrl() {
        FaqRequestHelper webreq = new FaqRequestHelper();
        // faqID is put on the FaqRequestType.GET_OTHER_QA constant itself. FaqRequestHelper turns
        // it into the address, which is then passed through WebUrlHelper.toWebUrl.
        FaqRequestType type = FaqRequestType.GET_OTHER_QA;

        type.put("faqID", faqId);
        return WebUrlHelper.toWebUrl(webreq.getUrl(type));
    }
}
