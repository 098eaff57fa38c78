/*
 * Shows the main settings screen and routes its rows to other screens, the app-store page, logout
 * and push-notification control. The base class drives setup through initContentView, init,
 * initViews, bindListeners and initData. init registers this activity on the default EventBus and
 * onDestroy unregisters it, so the two must stay paired. Row taps all go through the single
 * onClick switch keyed by view id. The message checkbox writes the receive-messages preference and
 * starts or stops push delivery.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.VersionUtil;
import com.obdera.jpush.core.PushManager;

import java.util.HashSet;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class SettingMainActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * 需要自定义跳转页面的设置项的键值
     */
    static final String[] SETTING_KEYS = {"about", "question"};

    private TextView logoutView;

    private View aboutusView;
    private View chatView;
    private View praiseView;
    private View moreView;
    private View videoView;
    private CheckBox messageCheck;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11111) {
                ToastUtil.showMessage(context, "上传日志成功");
                SettingMainActivity.this.finish();
            } else if (msg.what == 101) {
                ToastUtil.showMessage(context, "上传日志失败");
                SettingMainActivity.this.finish();
            }
        }
    };

    /**
     * Starts pClass in the current task with no extras; here it is used only for the "more"
     * settings row.
     */
    private void openActivity(Class<?> pClass) {
        Intent activity = new Intent(context, pClass);
        startActivity(activity);
    }

    /**
     * 如果设置项有自定义要求，在这里通过key值进行分辨
     *
     * @param key 设置项对应的key值
     */
    private void openAboutPage(String key) {
        // Both known keys open the same AboutActivity and differ only in the "setting" extra, for
        // example "about" for the about-us row; a key matching neither entry builds the intent but
        // starts nothing.
        Intent intent = new Intent(this, AboutActivity.class);
        if (key.equals(SETTING_KEYS[0])) {
            Bundle bundle = new Bundle();
            bundle.putString("setting", SETTING_KEYS[0]);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (key.equals(SETTING_KEYS[1])) {
            Bundle bundle = new Bundle();
            bundle.putString("setting", SETTING_KEYS[1]);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Sends a single push tag built from the installed version code, with the server URL as the
     * alias; for example, version code 25 gives the tag "VersionCode_25". It is called each time
     * push is resumed.
     */
    private void reportVersionTag() {
        Set<String> tags = new HashSet<>();
        tags.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(context)));
        PushManager.getInstance().setAliasAndTags(context, AppState.getServerUrl(), tags);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main_setting);
    }

    @Override
    protected void init() {
        context = this;
        // This registration pairs with the unregister in onDestroy; remove either one and the bus
        // subscriptions fall out of step with the activity's life.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        messageCheck = (CheckBox) this.findViewById(R.id.message_check);
        chatView = this.findViewById(R.id.chat_setting);
        aboutusView = this.findViewById(R.id.aboutus_setting);
        praiseView = this.findViewById(R.id.praise_setting);
        moreView = this.findViewById(R.id.more_setting);
        videoView = this.findViewById(R.id.video_setting);
        logoutView = (TextView) findViewById(R.id.tv_loginout);
        // The logout entry is shown only while AppState.isSyncing() is true; tapping it hides the
        // entry again.
        if (AppState.isSyncing()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }

        titleBar.getTitleView().setText("设置");
        titleBar.getRightButton().setVisibility(View.GONE);

        // The checkbox mirrors the stored receive-messages flag each time the views are
        // initialised.
        if (AppPreferences.getInstance().isReceiveMsg()) {
            messageCheck.setChecked(true);
        } else {
            messageCheck.setChecked(false);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void bindListeners() {

        // The back arrow only closes this screen; the tracker records the tap first.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        chatView.setOnClickListener(this);
        aboutusView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        messageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                // Turning the checkbox on stores the flag, resumes push and reports the version
                // tag again; turning it off stores the flag and stops push without touching the
                // tags.
                if (isChecked) {
                    AppPreferences.getInstance().setReceiveMsg(true);
                    // 注册到极光推送
                    PushManager.getInstance().resumePush(context);
                    reportVersionTag();
                } else {
                    // 注销极光推送
                    AppPreferences.getInstance().setReceiveMsg(false);
                    PushManager.getInstance().stopPush(context);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.chat_setting:
                // The chat page opens only with a live connection; when offline the user gets a
                // toast and nothing starts.
                if (NetworkUtil.isConnected(getApplicationContext()) == true) {
                    intent = new Intent(context, ChatWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.show(context, "请链接网络");
                }

                break;
            case R.id.video_setting:
                intent = new Intent(this, PersonVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutus_setting:
                openAboutPage(SETTING_KEYS[0]);
                break;

            case R.id.praise_setting:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception e) {
                    Logger.warn(tag, "onClick: 请先安装应用市场（如：google player、豌豆荚、360手机助手等）" + e.getMessage());
                }
                break;
            case R.id.more_setting:
                openActivity(SettingMoreActivity.class);
                break;
            case R.id.tv_loginout:
                // Logout clears the stored login data and then posts two events: a plain string
                // under "loginOut" and a LoginStatusEvent with loggedIn false under
                // "tag_login_and_logout". Subscribers on either tag can react, and then this
                // screen finishes.
                LoginHelper.clearLoginData();
                logoutView.setVisibility(View.GONE);
                ToastUtil.showMessage(this, "退出登录");
                EventBus.getDefault().post("退出登录", "loginOut");
                //发布登录状态变更事件
                EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(false), "tag_login_and_logout");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Hides the loading view before the base class continues its own data setup.
        hideLoadingView();
        super.initData();
    }
}
