package com.obdera.accmobile.report;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.X5WebActivity;

/**
 * 学习报告: the server's report page for one subject of the logged-in user.
 */
public class LearnReportActivity extends X5WebActivity {

    private String subjectId;

    public static void start(Context context, String subjectId) {
        Intent intent = new Intent(context, LearnReportActivity.class);
        intent.putExtra("subjectID", subjectId);
        context.startActivity(intent);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void onSetView() {
        subjectId = getIntent().getStringExtra("subjectID");
    }

    @Override
    protected String webUrl() {
        String base = ConfigManager.getInstance().getProperties().getProperty("LEARN_REPORT_URL", "");
        return WebUrlHelper.buildUrl(base + (base.contains("?") ? "&" : "?") + "subjectID=" + subjectId
                + "&uid=" + AppState.getUid());
    }

    @Override
    protected String titleText() {
        return "学习报告";
    }

    @Override
    protected void imageLongClick() {
    }
}
