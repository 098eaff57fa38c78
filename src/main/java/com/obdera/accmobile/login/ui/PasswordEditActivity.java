/*
 * Screen for setting a password for a mobile number passed in by the caller. setContentLayout
 * reads the mobile extra, and initViews then builds a PasswordSetView with that number and the
 * base loginCallback. The result of the form goes through that callback. The screen closes itself
 * when it returns to the front while a sync is running.
 */
package com.obdera.accmobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.login.ui.views.PasswordSetView;

public class PasswordEditActivity extends LoginBaseActivity implements View.OnClickListener {

    private RelativeLayout container;
    /**
     * Read in setContentLayout rather than in the empty readIntent, so it is set before initViews
     * uses it. It is null if the caller gave no "mobile" extra.
     */
    private String mobile;

    /**
     * 启动设置密码页面
     *
     * @param context Context
     * @param mobile  手机号
     */
    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, PasswordEditActivity.class);
        intent.putExtra("mobile", mobile);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        container = (RelativeLayout) findViewById(R.id.rl_login);
        titleBar.getTitleView().setText("设置密码");
        // The form view receives loginCallback, so its outcome is handled by the base activity.
        PasswordSetView setView = new PasswordSetView(this, loginCallback, mobile);
        container.addView(setView);
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void readIntent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The click is only recorded; no view id has any action.
        ViewClickTracker.onClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.isSyncing()) {
            finish();
        }
    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_psw_edit);
        mobile = getIntent().getStringExtra("mobile");
    }
}
