/*
 * Shows a push message's web page. onSetView takes the PushMessage from the "msg" extra, and
 * webUrl passes its url through WebUrlHelper.buildUrl. An empty url yields "".
 */
package com.obdera.accmobile.jpush;

import android.text.TextUtils;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.msgcenter.model.PushMessage;
import com.obdera.web.X5WebActivity;

public class JMessageWebActivity extends X5WebActivity {

    private PushMessage message;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void onSetView() {
        message = (PushMessage) getIntent().getSerializableExtra("msg");

    }

    @Override
    protected String webUrl() {
        // message is set only in onSetView, so this assumes the "msg" extra was present.
        String url = message.getUrl();  // 获取要显示的页面地址
        return TextUtils.isEmpty(url) ? "" : WebUrlHelper.buildUrl(url);
    }

    @Override
    protected String titleText() {
        return null;
    }

    @Override
    protected void imageLongClick() {

    }

}
