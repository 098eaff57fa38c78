package com.obdera.accmobile.shopping.activities;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;

/**
 * 打开支付页中点到的链接（extra "url"），标题取网页标题
 */
public class PayWebH5Activity extends X5JSWebActivity {

    @Override
    protected String webUrl() {
        return WebUrlHelper.processUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void imageLongClick() {
    }

    @Override
    protected String jsFunction() {
        return null;
    }

    @Override
    protected void onSetView() {
    }

    @Override
    protected void setJSFunction() {
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }
}
