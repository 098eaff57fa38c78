/*
 * Shows a training detail page full screen, in landscape, inside an X5 web view. initData reads
 * the "url", "title" and "questionID" extras. initViews makes a finished page hide the loading
 * view and submits a record for the question, and loadData shows the loading view and loads the
 * wrapped URL. The activity registers with EventBus in initContentView and unregisters in
 * onDestroy.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.player.request.ResultRequest;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;

/**
 * @desc：实训详情
 */
public class TrainDetailActivity<S> extends BaseModelActivity {
    private X5ProgressWebView webView;
    private String url, title;
    private ImageView backView;
    private int questionID;
    @Override
    public ActivityTitleBar createTitleBar() {  //让父类不去添加标题
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_train_detail_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // -1 is the default when the extra is absent, and submitRecord then sends nothing.
        questionID = getIntent().getIntExtra("questionID",-1);
    }

    @Override
    protected void initViews() {
        webView = (X5ProgressWebView) findViewById(R.id.train_web);
        backView = (ImageView) findViewById(R.id.back_layout);
        // Pairs with showLoadingView in loadData: the loading view stays until the page finishes.
        webView.x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoadingView();
            }
        });
        // Submission runs once per creation, whether or not the page loads.
        submitRecord(questionID);
    }

    @Override
    protected void loadData() {
        if (StringUtil.isNotEmpty(url)) {
            showLoadingView();
            webView.x5WebView.loadUrl(WebUrlHelper.wrapUrl(url));
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }
    /**
     * 提交记录
     */
    private void submitRecord(int questionID) {
        // put is called on the shared PlayerApi.SAVEWZW object itself before buildUrl reads it;
        // for example, questionID 12 is passed as the string "12".
        if (questionID != -1) {
            PlayerApi api = PlayerApi.SAVEWZW;
            api.put("questionID", String.valueOf(questionID));
            String url = UrlFactory.getInstance().buildUrl(api);
            ResultRequest<S> request = new ResultRequest<S>(url, listener);
            request.send();
        }
    }
    /**
     * Only a successful response is acted on, with a "提交成功" tip; a failure produces nothing
     * visible.
     */
    private ResponseCallback<S> listener = new ResponseCallback<S>() {
        @Override
        public void onResponse(ApiResponse<S> response) {
            if (response.isSuccess()) {
                ToastUtil.showTip(TrainDetailActivity.this,"提交成功");
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
