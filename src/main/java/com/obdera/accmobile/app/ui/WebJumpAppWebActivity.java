/*
 * Shows a web page in an X5 web activity whose address is a one-time value taken from AppState:
 * onSetView moves a non-empty AppState.getName() into jumpUrl and clears the stored name and
 * address, and webUrl passes jumpUrl through WebUrlHelper.buildUrl.
 */
package com.obdera.accmobile.app.ui;

import android.text.TextUtils;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5WebActivity;

public class WebJumpAppWebActivity extends X5WebActivity {
    /**
     * Starts as an empty string so webUrl never hands null to buildUrl when no stored value was
     * taken over.
     */
    private String jumpUrl="";
    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    // Takes over the pending jump URL once and clears the stored values
    @Override
    protected void onSetView(){
        // Clearing both values after the copy keeps a later instance from reusing the same target;
        // when the name is empty, jumpUrl keeps its current value.
        if(!TextUtils.isEmpty(AppState.getName())) {
            jumpUrl = AppState.getName();
            AppState.setName("");
            AppState.setAddress("");
        }
    }

    @Override
    protected String webUrl(){
        return WebUrlHelper.buildUrl(jumpUrl);
    }

    /**
     * Overridden with an empty body, so long-pressing an image here does nothing.
     */
    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String titleText() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
