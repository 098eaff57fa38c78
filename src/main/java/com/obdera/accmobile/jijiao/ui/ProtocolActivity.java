/*
 * Displays the bundled user-agreement HTML from the app assets in a WebView under a fixed title.
 * The right title button is removed. The left button, the back key and a horizontal swipe each
 * finish the page with the same exit animation. During data setup it cancels any pending Volley
 * requests tagged with this activity's requestTag.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;

/**
 * 协议
 */

public class ProtocolActivity extends BaseModelActivity {
    private WebView protocolWebView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_protocol_layout);
    }

    @Override
    protected void initViews() {
        titleBar.getTitleView().setText("继续教育用户使用协议");
        titleBar.getRightButton().setVisibility(View.GONE);
        protocolWebView = (WebView) findViewById(R.id.protocal_web);
        // Loaded from local assets, so the agreement appears without a network connection.
        protocolWebView.loadUrl("file:///android_asset/jijiao_protocol.html");
    }

    @Override
    protected void initData() {
        // Only cancels queued requests under requestTag; this class starts no requests of its own.
        Logger.info("info","release "+requestTag+"'S  request");
        BaseApplication.getInstance().cancelPendingRequests(requestTag);
    }

    @Override
    protected void initListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });

    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void cleanup() {

    }

    /**
     * 左右滑动退出activity
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A horizontal swipe finishes the page and consumes the event; otherwise normal dispatch
        // continues.
        boolean isTrue;
        if (SwipeDetector.isHorizontalSwipe(ev, true)) {
            finish();// 执行finish方法
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            isTrue = true;
        } else {
            isTrue = super.dispatchTouchEvent(ev);
        }
        return isTrue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the right-in exit animation instead of the default transition, and
        // consumes the key.
        boolean isTrue;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }
}
