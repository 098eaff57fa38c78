/*
 * Settings screen that serves three pages from one layout, chosen by the "setting" string extra.
 * "about" fills the native about panel with the app name, a suggestion text and the version name.
 * "register" and "question" hide that panel and add a web view that loads an address taken from
 * the inherited properties. The share row builds a share card from configured keys, and the update
 * row runs the UpdateChecker created in initHelper after network and channel checks. Tapping the
 * logo clears the restricted flag on two player-side singletons.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.splash.UpdateChecker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

public class AboutActivity extends BaseModelActivity {

    private ScrollView scrollView;
    private LinearLayout webContainer;
    private TextView aboutText1;
    private TextView aboutText2;
    private TextView aboutText3;
    private TextView aboutText4;
    private TextView titleText;
    private RelativeLayout shareLayout;
    private RelativeLayout updateLayout;
    private TextView versionText;
    /**
     * Value of the "setting" extra; it decides which of the three pages initViews builds.
     */
    private String settingType;
    /**
     * Created in initHelper and used by checkUpdate, so an update tap before initHelper has run
     * would find it null.
     */
    private UpdateChecker updateChecker;
    private View logoView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.setting_about);
    }

    @Override
    protected void initViews() {
        versionText=(TextView) this.findViewById(R.id.appcode);
        shareLayout=(RelativeLayout) this.findViewById(R.id.share_setting);
        updateLayout=(RelativeLayout) this.findViewById(R.id.update_setting);
        aboutText1=(TextView) this.findViewById(R.id.about_text1);
        aboutText2=(TextView) this.findViewById(R.id.about_text2);
        aboutText3=(TextView) this.findViewById(R.id.about_text3);
        aboutText4=(TextView) this.findViewById(R.id.about_text4);
        scrollView=(ScrollView) this.findViewById(R.id.about_scrollview);
        webContainer=(LinearLayout) this.findViewById(R.id.about_web_container);
        logoView = findViewById(R.id.about_logo);
        // The title text, back button and right button all come from the inherited titleBar, so it
        // must already exist when this runs.
        titleText=titleBar.getTitleText();
        titleBar.getBackButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setVisibility(View.GONE);
        settingType=this.getIntent().getExtras().getString("setting");
        // A value that matches none of the cases leaves the inflated about layout as it is and the
        // title unchanged.
        switch (settingType){
            case "about"://关于我们
                titleText.setText("关于我们");
                showAboutInfo();
                break;
            case "register"://会计移动课堂注册协议
                titleText.setText("会计移动课堂用户使用协议");
                showRegisterProtocol();
                break;
            case "question"://常见问题
                titleText.setText("常见问题");
                showFlowProtocol();
                break;
        }
    }

    /**
     * Every listener here uses views assigned in initViews, so initViews must have run first.
     */
    @Override
    protected void bindListeners() {

        // 返回按钮的监听
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                // Sets the exit animation to slide down, with no enter animation for the screen
                // underneath, before the activity finishes.
                AboutActivity.this.overridePendingTransition(0, R.anim.activity_down_out);
                AboutActivity.this.finish();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                shareApp();
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                checkUpdate();
            }
        });
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Clears the restricted flag on both the courseware manager and the player
                // settings singletons; nothing in this class sets it back.
                CwareManager.getInstance().setRestricted(false);
                PlayerSettings.getInstance().setRestricted(false);
                ToastUtil.showToast(context, "已开启隐藏功能");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initHelper() {
        updateChecker = new UpdateChecker(context, "SETTING");
    }

    @Override
    protected void initData17() {

    }

    /**
     * Title, content and link come from the ConfigManager properties under fixed keys; a missing
     * key leaves that field null, since Properties.getProperty returns null for absent keys.
     */
    private void shareApp() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(ConfigManager.getInstance().getProperties().getProperty("SHARE_TITLE"));
        shareInfo.setContent(ConfigManager.getInstance().getProperties().getProperty("SHARE_CONTENT"));
        shareInfo.setUrl(ConfigManager.getInstance().getProperties().getProperty("SHARE_WEB_SITE"));
        ShareHelper.showSharePopup(this, shareInfo, "share_web");
    }

    private void checkUpdate() {
        // Without a network the user gets a toast and no check is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.global_no_internet);
            return;
        }
        // An empty update channel skips the check silently, with no toast.
        if (StringUtil.isNotEmpty(DeviceUtil.getUpdateChannel(this))) {
            updateChecker.checkUpdate();
        }

    }

    /**
     * 显示关于我们的信息
     */
    private void showAboutInfo() {
        // aboutText2 and aboutText4 are not touched here and keep what the layout gives them.
        aboutText1.setText(R.string.app_name);
        aboutText3.setText(R.string.about_suggest2);
        versionText.setText("版本号："+DeviceUtil.getVersionName(context));
    }

    /**
     * 显示注册协议
     */
    private void showRegisterProtocol(){
        // Hiding the scroll view leaves the web container as the visible content; the web view is
        // created in code and appended, so each call adds another one.
        scrollView.setVisibility(View.GONE);
        BaseWebView webRegister=new BaseWebView(context);
        webRegister.loadUrl(WebUrlHelper.buildUrl(properties.getProperty("protocol")));
        webContainer.addView(webRegister);
    }
    /**
     * 显示常见问题
     */
    private void showFlowProtocol(){
        scrollView.setVisibility(View.GONE);
        final BaseWebView flowbind=new BaseWebView(context);
        // Same steps as showRegisterProtocol, but the address comes from the "flow" key.
        flowbind.loadUrl(WebUrlHelper.buildUrl(properties.getProperty("flow")));
        webContainer.addView(flowbind);
    }

}
