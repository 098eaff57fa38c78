package com.telnofen.questionlibray.faqcontent.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.util.ConfigManager;
import com.telnofen.questionlibray.common.config.CommonConfig;

/**
 * 问答站的页面（问题详情、我的提问/回答/粉丝等），地址由 "qaapi" 加页面路径构成，带上当前用户
 */
public class FaqDetailActivity extends BaseModelActivity {

    private WebView webView;

    /** 打开一个问题的详情 */
    public static void start(Context context, String questionId) {
        open(context, "/question/detail", "questionID", questionId);
    }

    /** 打开问答站的一个页面；extra 依次为参数名、参数值 */
    public static void open(Context context, String path, String... extra) {
        Uri.Builder builder = Uri.parse(ConfigManager.getInstance().getProperties().getProperty("qaapi", "") + path)
                .buildUpon().appendQueryParameter("uid", CommonConfig.userId);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            builder.appendQueryParameter(extra[i], extra[i + 1] == null ? "" : extra[i + 1]);
        }
        Intent intent = new Intent(context, FaqDetailActivity.class);
        intent.putExtra("url", builder.build().toString());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    @Override
    protected void initTitle() {
        if (titleBar != null) {
            titleBar.setTitle("问答");
        }
    }

    @Override
    protected void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
