/*
 * Hosts forum pages in an X5 WebView with a title bar, a progress bar and a reply bar.
 * readIntentExtras gathers the url, title and ids, and adds the "BBS" config property in front of
 * the url when "from" is non-zero. initViews sets the title, either shows the write-new-post
 * button or hides the reply bar depending on whether the title equals the post-detail label, wires
 * the web clients and loads the url. Post links on three forum hosts are passed to
 * WebEventProxy.logWebPage and are not loaded in this view; other links load in place. Replying
 * and writing a new post both require AppState.isSyncing(), otherwise the user is sent to login.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.analytics.WebEventProxy;
import com.obdera.web.entity.WebPageInfo;
import com.obdera.web.support.UrlParser;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ForumActivity extends BaseModelActivity implements View.OnClickListener {
    private String title = "";
    /**
     * A non-zero value means the url extra is relative to the "BBS" config property.
     */
    private int from = 0;
    private X5WebView webView;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    private LinearLayout replyLayout;
    private String forumId;
    private String noteId;
    private String url;

    private void setupWebView() {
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8",
                        null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link counts as a post when it contains one of the three hosts' forum paths and
                // "topic-". It is then turned into a WebPageInfo with the forum id and note id
                // parsed from the link and logged. Every branch returns true, so the default
                // navigation never runs.
                if (url.indexOf("m.forum-one.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                    WebPageInfo webPageInfo = new WebPageInfo();
                    webPageInfo.setUrl(url);
                    webPageInfo.setTitle("帖子详情");
                    webPageInfo.setForumId(UrlParser.parseForumId(url));
                    webPageInfo.setNoteId(UrlParser.parseNoteId(url));
                    WebEventProxy.logWebPage(context, webPageInfo);
                } else if (url.indexOf("m.forum-two.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                    WebPageInfo webPageInfo = new WebPageInfo();
                    webPageInfo.setUrl(url);
                    webPageInfo.setTitle("帖子详情");
                    webPageInfo.setForumId(UrlParser.parseForumId(url));
                    webPageInfo.setNoteId(UrlParser.parseNoteId(url));
                    WebEventProxy.logWebPage(context, webPageInfo);
                } else if (url.indexOf("m.forum-three.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                    WebPageInfo webPageInfo = new WebPageInfo();
                    webPageInfo.setUrl(url);
                    webPageInfo.setTitle("帖子详情");
                    webPageInfo.setForumId(UrlParser.parseForumId(url));
                    webPageInfo.setNoteId(UrlParser.parseNoteId(url));
                    WebEventProxy.logWebPage(context, webPageInfo);
                } else {
                    view.loadUrl(WebUrlHelper.resolveUrl(url));
                }
                return true;
            }

        });
    }

    /**
     * Steps back in the page history when it can and returns true. Otherwise it finishes the
     * activity and returns false, which onKeyDown passes on as its own result.
     */
    private boolean handleBack() {
        boolean result;
        if (webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            finish();
            result = false;
        }
        return result;
    }

    @Override
    protected void initViews() {
        // This cast works because createTitleBar returns a TitleBar.
        titleBar = (TitleBar) baseTitleBar;
        titleBar.getTitleView().setText(title);
        titleBar.getCloseButton().setVisibility(View.VISIBLE);
        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        webView = (X5WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // Only the post-detail title keeps the reply bar and shows the new-post button. A null
        // title takes the else branch, because equals is called on the constant.
        if ("帖子详情".equals(title)) {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            titleBar.getRightButton().setText("写新帖");
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // The clients are set before the first loadUrl, so the first page already gets progress
        // updates and link handling. With a null url nothing is loaded.
        setupWebView();
        if (url != null) {
            webView.loadUrl(WebUrlHelper.resolveUrl(url));
        }

    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(this);
        titleBar.getRightButton().setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        // The close button finishes at once and skips the page history that the back button walks.
        titleBar.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ForumActivity.this.finish();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        from = getIntent().getIntExtra("from", 0);
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");
        // For example, with from set to 1 and a url extra of "x", url becomes the "BBS" property
        // followed by "x".
        if (from != 0) {
            url = ConfigManager.getInstance().getProperties().getProperty("BBS") + url;
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                handleBack();
                break;
            case R.id.replyLayout:
                // Reply and new post differ only in the "title" extra sent to ForumEditActivity.
                // Both pass the forumId and noteId from the launching intent.
                if (!AppState.isSyncing()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    PersonalNavigator.navigateToLogin(this);
                } else {
                    Intent intent = new Intent(ForumActivity.this, ForumEditActivity.class);
                    intent.putExtra("title", "发表回帖");
                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }
                break;
            case R.id.bar_right_btn:
                if (!AppState.isSyncing()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    PersonalNavigator.navigateToLogin(this);
                } else {
                    Intent intent = new Intent(ForumActivity.this, ForumEditActivity.class);
                    intent.putExtra("title", "写新帖");
                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key goes through the web history first, and handleBack's result decides whether
        // the key counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = handleBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Empty because the page is already loaded in initViews.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forum_layout);
    }
}
