/*
 * Shows a web page for a push. onSetView reads the address from the "Url" extra, with a capital U,
 * and webUrl passes it through WebUrlHelper.buildUrl. A missing extra gives null. Back presses are
 * ignored, so the page is left only through its own controls.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.util.Log;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5WebActivity;

/**
 * @Description: 极光推送网页界面
 */
public class WebActivity extends X5WebActivity{
    String url = "";

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void onSetView() {
        Intent intent = getIntent();
        if (intent != null){
            // getStringExtra returns null when the key is absent, replacing the "" default.
            url = intent.getStringExtra("Url");
            Log.v("jpush", "web url is "+url);
        }
    }

    @Override
    protected String webUrl() {
        return  WebUrlHelper.buildUrl(url);
    }

    @Override
    protected String titleText() {
        return null;
    }

    @Override
    protected void imageLongClick() {

    }

    /**
     * super is not called, so the system back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
