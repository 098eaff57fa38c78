/*
 * Web page activity whose URL is built from LoginUrlType.USER_WEARING using the "uid" and
 * "username" intent extras. It uses a TitleBar with the right button hidden, and long-pressing
 * images does nothing.
 */
package com.obdera.accmobile.login.ui;

import android.view.View;

import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5WebActivity;

public class UserWarnActivity extends X5WebActivity {

    private String userId;
    private String userName;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected void onSetView() {
        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected String webUrl() {

        RequestParams params = LoginUrlType.USER_WEARING;
        // Cleared first so keys left on the shared params by an earlier use do not carry over;
        // each extra is null if the intent lacks it.
        params.getParams().clear();
        userId = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("username");
        params.put("uid", userId);
        params.put("userName", userName);
        String url = LoginUrlProvider.getInstance().getUrl(params);
        // The provider's URL is passed through WebUrlHelper.extractUrl before loading.
        return WebUrlHelper.extractUrl(url);
    }

    @Override
    protected String titleText() {
        return null;
    }

}
