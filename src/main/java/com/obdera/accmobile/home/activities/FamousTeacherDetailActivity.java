/*
 * Web page activity on X5WebActivity that loads the "url" extra through WebUrlHelper.resolveUrl
 * and titles the bar with the "title" extra, falling back to the application's label.
 */
package com.obdera.accmobile.home.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5WebActivity;

public class FamousTeacherDetailActivity extends X5WebActivity {
    private String url;
    private String title;
    private String shareContent;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void onSetView() {
        // The title is read and applied here; titleText returns null.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            titleBar.getTitleView().setText(title);
        } else {
            // An empty or missing title falls back to the label returned by closeActivity.
            titleBar.getTitleView().setText(closeActivity());
        }
        shareContent = getIntent().getStringExtra("shareContent");
    }

    @Override
    protected String webUrl() {
        return WebUrlHelper.resolveUrl(url);    }

    @Override
    protected String titleText() {
        return null;
    }

    @Override
    protected void imageLongClick() {

    }

    /**
     * 获取app名称
     */
    public String closeActivity() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            // Looks up this package's own ApplicationInfo, and the package manager returns its
            // label, which is cast to String.
            pm = getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }
}
