/*
 * Phone-number login screen that also offers third-party platform login. setContentLayout reads
 * the scan flag and creates the phone and platform views. initViews then adds them to their two
 * containers, so setContentLayout must run first. Activity results are forwarded to the platform
 * view. The loginMode inherited from the base class changes how the back key behaves and what the
 * login button says.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.views.LoginPhoneView;
import com.obdera.accmobile.login.ui.views.PlatformLoginView;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 登录页面：手机登录，第三方登录
 */
public class LoginPhoneActivity extends LoginBaseActivity implements View.OnClickListener {
    private LoginPhoneView loginView;
    private PlatformLoginView platformView;
    private RelativeLayout phoneLayout;
    private RelativeLayout platformLayout;
    private ImageView backButton;
    /**
     * Local copy of the "scanToLogin" extra. It is also copied into the base field scanToLogin and
     * passed on to the account-login screen.
     */
    private boolean scanToLogin2 = false;

    /**
     * 启动手机登录页面
     *
     * @param context Context
     */
    public static void start(Context context) {
        // A null context is ignored, so nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, LoginPhoneActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        platformLayout = (RelativeLayout) findViewById(R.id.rl_login_platform);
        backButton = findViewById(R.id.iv_back_btn);
        // Both views were created in setContentLayout. If they were null here, addView would fail.
        phoneLayout.addView(loginView);
        platformLayout.addView(platformView);
        // The account-login link is hidden on this screen.
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void readIntent() {
        super.readIntent();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // No title bar is created; the layout's own back image takes its place.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the platform view so a third-party authorization that returns
        // here can finish the login.
        platformView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finishWithResult();
                break;
            case R.id.tv_login_account:
                Intent intent = new Intent(this, LoginAccountActivity.class);
                // The scan flag carries over so the account screen behaves the same way.
                intent.putExtra("scanToLogin", scanToLogin2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In loginMode 2 the back key opens MainActivity, closes this screen and consumes the key.
        // Every other mode keeps the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && loginMode == 2) {
            context.startActivity(new Intent(context, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        super.fillData();
        // Mode 66698 relabels the login button as "注册". The null checks skip this when the view or
        // its button is not there.
        if (loginMode == 66698 && loginView != null && loginView.getBtnLogin() != null) {
            loginView.getBtnLogin().setText("注册");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_phone);
        // The flag is read before the views are built because loginView.setIsScan needs it.
        scanToLogin2 = getIntent().getBooleanExtra("scanToLogin", false);
        scanToLogin = scanToLogin2;
        loginView = new LoginPhoneView(context, loginCallback);
        loginView.setIsScan(scanToLogin2);
        platformView = new PlatformLoginView(context, loginCallback, true);
    }

}
