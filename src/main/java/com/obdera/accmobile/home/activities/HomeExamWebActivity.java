/*
 * Shows a web exam page chosen by the intent's "from" extra and lets that page's script open the
 * native question screen. webUrl builds the address. For "jikao" it hides the title bar and adds
 * the user id and the subject's course id. For "quanzhen" it shows a fixed title and adds the last
 * saved major id. The script bridge's gotoQzmnDetail takes one JSON string, parses it into an exam
 * center and a paper, runs ExamPaperTask for the center id, and on success starts
 * DoQuestionActivity with both. webUrl reads the from and subject values that onSetView takes from
 * the intent.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.task.ExamPaperTask;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.api.HomeUrlBuilder;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.analytics.WebEventProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeExamWebActivity extends X5JSWebActivity {
    public static final String TAG = HomeExamWebActivity.class.getSimpleName();
    private String from;
    private CourseDetail subject;
    private String url;
    private TitleBar titleBar;
    private RequestParams loginType;
    private String majorId;

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void imageLongClick() {
        // Makes the title bar's back button step back through the web history first, and finish
        // the activity only when there is nothing left to go back to.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected String jsFunction() {
        // Returned to the base web activity as the name of the script interface.
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        titleBar.getRightView().setVisibility(View.GONE);
        from = getIntent().getStringExtra("from");
        subject = (CourseDetail) getIntent().getSerializableExtra("subject");
    }

    @Override
    protected void setJSFunction() {
        // Only methods annotated with @JavascriptInterface can be called from page script on this
        // bridge object.
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void goToCustomerService() {
                WebEventProxy.logOpenCustom(HomeExamWebActivity.this);
            }

            @JavascriptInterface
            public void gotoQzmnDetail(String params) {
                Logger.log("HomeExamWebActivity", params);
                openDoQuestion(params);
            }
        };
    }

    /**
     * Both parsers return objects even when the JSON is malformed, so a bad string still reaches
     * the task, with an empty center id.
     */
    private void openDoQuestion(final String params) {
        final ExamCenter center = parseCenter(params);
        final ExamPaper paper = parsePaper(params);
        ExamPaperTask<String> paperTask = new ExamPaperTask<String>();
        paperTask.load(center.getCenterId(), new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                // Only a successful load opens the question screen. A failure is just logged, and
                // the user stays on the web page.
                if (response.isSuccess()) {
                    Intent intent = new Intent(HomeExamWebActivity.this, DoQuestionActivity.class);
                    intent.putExtra("center", center);
                    intent.putExtra("paper", paper);
                    intent.putExtra("cmd", 0);
                    startActivity(intent);
                } else {
                    Logger.log(TAG, "buildDataCallBack: 获取考试中心试卷题型失败...");
                }
            }
        });
    }

    private ExamPaper parsePaper(String params) {
        ExamPaper examPaper = new ExamPaper();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing key falls back to 0 for the paper id and to an empty string for the two
            // text fields. A parse error leaves whatever defaults ExamPaper is constructed with.
            examPaper.setPaperId(jsonObject.optInt("paperID"));
            examPaper.setPaperViewName(jsonObject.optString("paperViewName", ""));
            examPaper.setPaperViewId(jsonObject.optString("paperViewID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return examPaper;
    }

    /**
     * 解析考试中心参数
     */
    private ExamCenter parseCenter(String params) {
        ExamCenter examCenter = new ExamCenter();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing keys become empty strings, so every field of the center is set whenever the
            // JSON itself parses.
            examCenter.setCenterId(jsonObject.optString("centerID", ""));
            examCenter.setSiteCourseId(jsonObject.optString("siteCourseID",""));
            examCenter.setCwId(jsonObject.optString("cwID",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return examCenter;
    }

    @Override
    protected String setTitle() {
        // There is no fixed title here; for "quanzhen", webUrl sets the title bar text itself.
        return null;
    }

    @Override
    protected String webUrl() {
        // Only the two known sources assign url. For any other value, or for "quanzhen" with no
        // saved major id, url keeps its previous value (null on the first load) before it is
        // wrapped.
        switch (from) {
            case "jikao":
                titleBar.hide();
                loginType = ApiRequestType.JIKAO_LOGIN;
                loginType.addParam("userID", AppState.getUserId());
                loginType.addParam("eduSubjectID", subject.getCourseId());
                url = HomeUrlBuilder.getInstance().buildUrl(loginType);
                break;
            case "quanzhen":
                titleBar.show();
                titleBar.getTitleView().setText("全真模拟");

                majorId = AppPreferences.getInstance().getHomeLastMajorId();

                if (majorId != null && !majorId.isEmpty()) {
                    loginType = ApiRequestType.QUANZHEN_MONI;
                    loginType.addParam("majorID", AppPreferences.getInstance().getHomeLastMajorId());
                    url = HomeUrlBuilder.getInstance().buildUrl(loginType);
                }
                break;
        }

        return WebUrlHelper.wrapUrl(url);
    }
}
