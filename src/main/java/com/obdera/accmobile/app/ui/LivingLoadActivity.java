package com.obdera.accmobile.app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.accmobile.home.entity.WebCastBean;

/**
 * Opens the live room of the live class passed as the "webCastBean" extra: the class's own video
 * address, or else the configured live room page ("LIVE_ROOM_URL") for its id. The loading view
 * shows while the page loads; a failed load shows the error view, whose retry loads it again.
 */
public class LivingLoadActivity extends BaseModelActivity {

    protected BaseWebView webView;
    private WebCastBean webCastBean;

    @Override
    protected void readIntentExtras() {
        webCastBean = (WebCastBean) getIntent().getSerializableExtra("webCastBean");
    }

    @Override
    protected void initContentView() {
        webView = new BaseWebView(this);
        setContentView(webView);
    }

    @Override
    protected void initViews() {
        if (titleBar != null && webCastBean != null && webCastBean.getTitle() != null) {
            titleBar.setTitle(webCastBean.getTitle());
        }
    }

    @Override
    protected void initListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideLoading();
                errorView.showNoNetwork();
            }
        });
    }

    @Override
    protected void loadData() {
        String url = pageUrl();
        if (url == null || url.length() == 0) {
            errorView.setErrText(getString(R.string.app_live_no_address));
            errorView.showError(false);
            errorView.show();
            return;
        }
        hideErrorView();
        webView.loadUrl(WebUrlHelper.buildUrl(url));
    }

    /** The page to show; null or empty when there is none. */
    protected String pageUrl() {
        if (webCastBean == null) {
            return null;
        }
        if (webCastBean.getVideoUrl() != null && webCastBean.getVideoUrl().length() > 0) {
            return webCastBean.getVideoUrl();
        }
        String room = properties == null ? null : properties.getProperty("LIVE_ROOM_URL");
        return room == null || room.length() == 0 ? null : room + "?liveId=" + webCastBean.getLiveId();
    }

    @Override
    protected void reload() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
