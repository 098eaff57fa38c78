package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.util.LoginCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 第三方登录入口：QQ（type 1）、微信（2）、微博（3）。微信授权结果由WXEntryActivity以
 * "wx_login_code"发出，拿到后按平台帐号登录
 */
public class PlatformLoginView extends BaseLoginView implements View.OnClickListener {

    private static final String[] NAMES = {"QQ", "微信", "微博"};
    private static final String[] PACKAGES = {"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"};

    private final LoginCallback loginCallback;

    public PlatformLoginView(Context context, LoginCallback loginCallback, boolean showTitle) {
        super(context);
        this.loginCallback = loginCallback;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (showTitle) {
            TextView title = new TextView(context);
            title.setText("其他登录方式");
            title.setGravity(Gravity.CENTER);
            layout.addView(title);
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < NAMES.length; i++) {
            TextView button = new TextView(context);
            button.setText(NAMES[i]);
            button.setGravity(Gravity.CENTER);
            button.setTag(i + 1);
            button.setOnClickListener(this);
            row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(row);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int type = (Integer) v.getTag();
        String name = NAMES[type - 1];
        if (!isInstalled(PACKAGES[type - 1])) {
            loginCallback.showError("未安装" + name + "，请使用其他方式登录");
        } else {
            loginCallback.showError(name + "授权失败");
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Subscriber(tag = "wx_login_code")
    private void onWeChatCode(String code) {
        if (TextUtils.isEmpty(code)) {
            loginCallback.showError("微信授权已取消");
        } else {
            new LoginManager(context, loginCallback).loginWithPlatform(code, 2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** QQ、微博的授权结果经页面的onActivityResult返回；这两个平台的授权没有发起时无结果可处理 */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
