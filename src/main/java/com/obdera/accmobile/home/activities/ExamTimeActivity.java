/*
 * Shows an exam-countdown web page for one major and lets the user switch major through
 * SubjectSelectActivity. requestCountDown fetches JSON with Volley and posts the outcome to
 * handler. The handler either shows the error view (what 0, or what 1 with an empty link) or loads
 * the resolved link into the WebView. Tapping the title sets awaitingSubjectResult and opens the
 * selector; a result code 2 from it carries a position into SubjectDao's major list, which updates
 * majorId, the title and the page. Leaving while awaitingSubjectResult is set returns result 2
 * with selectedPosition to this activity's own caller.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.home.utils.HomeUrls;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTimeActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * Starts as "" and is replaced by the "majorID" extra in initViews. It feeds the countdown URL
     * and the lookup of selectedPosition.
     */
    private String majorId = "";
    private String majorName;
    /**
     * Index into SubjectDao.getMajorSubjects(), returned to the caller as the "position" extra.
     */
    private int selectedPosition;
    /**
     * Set when the subject selector is opened and cleared only when this activity is left.
     */
    private boolean awaitingSubjectResult;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Turns the results of requestCountDown into UI changes. what 0 hides the page and progress
     * bar and shows the error view. what 1 carries the link in obj: a null or empty link is
     * handled like what 0, and any other link makes the WebView visible and loads it after
     * WebUrlHelper.resolveUrl.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showErrorView();
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    String url = (String) msg.obj;
                    // This is the path taken when the server code is not "1", since that case
                    // sends an empty string.
                    if (url == null || "".equals(url)) {
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        showErrorView();
                        return;
                    }
                    webView.setVisibility(View.VISIBLE);
                    hideErrorView();
                    webView.loadUrl(WebUrlHelper.resolveUrl(url));

                    break;
            }
        }
    };

    private void requestCountDown() {
        // The URL is built from the current majorId, so this must run after majorId changes, as
        // the result-code-2 branch does.
        String countDownUrl = HomeUrls.buildCountDownUrl(context, majorId);
        final StringRequest stringRequest = new StringRequest(countDownUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // getString throws JSONException when "code" is missing, which leads to the
                    // what 0 branch below.
                    String code = jObject.getString("code");
                    // Only code "1" is success. Any other code sends an empty link, which ends in
                    // the error view. A JSON parse failure sends what 0, which also shows the error
                    // view.
                    if ("1".equals(code)) {
                        Message msg = new Message();
                        msg.what = 1;
                        // optString gives "" when "countDownLink" is missing, so a success code
                        // without a link still ends in the error view.
                        msg.obj = jObject.optString("countDownLink");
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "";
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    System.out.print("e--->" + e.toString());
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.error(tag, "获取倒计时失败" + volleyError.toString());
                // A network or server failure ends the same way as a parse failure.
                handler.sendEmptyMessage(0);
            }
        });
        // Added to the shared application request queue with a null tag.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, null);
    }

    @Override
    protected void initViews() {
        baseTitleBar.getRightButton().setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.detail);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // Extras are read here because readIntentExtras is empty. A missing "majorID" leaves
        // majorId null rather than "".
        majorId = getIntent().getStringExtra("majorID");
        majorName = getIntent().getStringExtra("majorName");
        baseTitleBar.getTitleView().setText("考试安排");
    }

    @Override
    protected void bindListeners() {
        baseTitleBar.getTitleView().setOnClickListener(this);
        baseTitleBar.getLeftButton().setOnClickListener(this);
        // Keeps the progress bar visible until the page reports 100 percent.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the page with an inline message string.
                webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8",
                        null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView after resolveUrl, and
                // returning true stops the default handling.
                view.loadUrl(WebUrlHelper.resolveUrl(url));
                return true;
            }
        });
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode only; requestCode is ignored. Code 1 looks up the
        // index of the current majorId in the cached majors and keeps the old selectedPosition
        // when none matches. Code 2 needs data and a network.
        switch (resultCode) {
            case 1:
                if (!"".equals(majorId)) {
                    ArrayList<Chapter> mSubjectList = SubjectDao.getMajorSubjects();
                    for (int j = 0; j < mSubjectList.size(); j++) {
                        if (majorId.equals(mSubjectList.get(j).getChapterId())) {
                            selectedPosition = j;
                            break;
                        }
                    }
                }
                break;
            case 2:
                if (data != null) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // For example, a position of 3 selects the fourth cached major: its
                        // chapter id and name become majorId and the title, and the countdown is
                        // fetched again. The position must be inside the cached list. A missing
                        // extra gives 0.
                        selectedPosition = data.getIntExtra("position", 0);
                        ArrayList<Chapter> mSubjectList = SubjectDao.getMajorSubjects();
                        majorId = mSubjectList.get(selectedPosition).getChapterId();
                        majorName = mSubjectList.get(selectedPosition).getChapterName();
                        baseTitleBar.getTitleView().setText(majorName);
                        requestCountDown();
                    } else {
                        Toast.makeText(context, R.string.global_no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                // Once the selector has been opened, leaving returns result 2 with the current
                // position. The flag is cleared first, then finish runs in both cases.
                if (awaitingSubjectResult) {
                    awaitingSubjectResult = false;
                    Intent backIntent = new Intent();
                    backIntent.putExtra("position", selectedPosition);
                    setResult(2, backIntent);
                }
                finish();
                break;
            case R.id.bar_title:
                // onActivityResult never clears this flag, so after the selector is opened, every
                // exit through the back button or back key reports result 2.
                awaitingSubjectResult = true;
                Intent intent = new Intent(context, SubjectSelectActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("category", "0");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Does the same as the title-bar back button, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (awaitingSubjectResult) {
                awaitingSubjectResult = false;
                Intent backIntent = new Intent();
                backIntent.putExtra("position", selectedPosition);
                setResult(2, backIntent);
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void loadData() {
        requestCountDown();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_exam_time_layout);
    }

    @Override
    protected void initData() {

    }
}
