/*
 * Confirmation screen shown after a login QR code is scanned. The main button sends a scan-login
 * request for a logged-in user, or opens the phone login screen for a logged-out one. Once the
 * code is marked expired, the same button reopens the scanner instead. scanValid starts true and
 * becomes false only in showExpiredState. That runs when an EventBus event tagged "CHANGEUI"
 * carries action "changeUI", while action "finish" closes the screen. Registration with EventBus
 * in setContentView is matched by unregistration in onDestroy.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserInfoManager;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.util.EbookHelper;
import com.obdera.accmobile.login.activities.LoginPhoneActivity;
import com.obdera.accmobile.login.logic.ScanLoginRequest;
import com.obdera.accmobile.scan.event.ScanEvent;
import com.obdera.accmobile.scan.ui.ScanMainActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 扫码登录确认界面
 * <p/>
 */
public class ScanLoginConfirmActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private TextView topContentView;
    private TextView blowContentView;
    private TextView cancelView;
    private Button scanLoginButton;
    private ImageView centerIcon;
    private Button reScanButton;
    /**
     * Chooses what the main button does: true sends or starts login, false reopens the scanner.
     */
    private boolean scanValid = true;   //标记二维码是否有效
    private boolean usable;

    @Override
    protected void setContentView() {
        /* 注册EventBus */
        setContentView(R.layout.activity_scan_login_confirm);
        // Registering as soon as the layout is set lets events posted while this screen exists
        // reach onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        //标记码是否有效
        usable = getIntent().getBooleanExtra("usable", false);
    }

    @Override
    protected void findViews() {
        topContentView = (TextView) findViewById(R.id.tv_top_content);
        blowContentView = (TextView) findViewById(R.id.tv_blow_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        centerIcon = (ImageView) findViewById(R.id.iv_icon_center);
        // This lookup uses the same id as scanLoginButton, so both fields refer to one button;
        // relabelling it in showExpiredState changes the button whose clicks onClick handles.
        reScanButton = (Button) findViewById(R.id.scan_login_bt);

        scanLoginButton = (Button) findViewById(R.id.scan_login_bt);
        titleBar.getTitleView().setText("扫描二维码登录");
        // setListeners assigns another listener to the same back button, and whichever assignment
        // runs later is the one that stays.
        titleBar.getBackButton().setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        scanLoginButton.setOnClickListener(this);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button clears the stored access key before closing, while
                // the cancel link resets EbookHelper instead.
                UserSession.setAccessKey("");
                finish();
            }
        });
        cancelView.setOnClickListener(this);
        cancelView.setClickable(true);
    }

    @Override
    protected void updateUI() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_login_bt:
                if (scanValid) {
                    //登录
                    if (UserSession.isLoggedIn()) {
                        String userId = UserInfoManager.getInstance().getUserId();
                        String userName = UserInfoManager.getInstance().getUserName();
                        ScanLoginRequest request = new ScanLoginRequest(this);
                        request.send(userId, userName);
                    } else {
                        //用户未登录，跳转登录
                        Intent intent = new Intent(this, LoginPhoneActivity.class);
                        // Marks the login screen as opened from a scan login.
                        intent.putExtra("scantologin", true);
                        startActivity(intent);
                    }
                } else {
                    //重新扫描
                    Intent intent = new Intent(this, ScanMainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_cancel:    //取消
                EbookHelper.reset();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 二维码失效状态
     */
    public void showExpiredState() {
        scanValid = false;
        topContentView.setText("二维码失效");
        blowContentView.setText("请在电脑上刷新二维码，重新扫描");
        // Replaces the centre icon with the expired-code image, and hiding the cancel link leaves
        // the button as the only action.
        centerIcon.setBackgroundResource(R.drawable.smdl_icon_ts);
        reScanButton.setText("重新扫描");
        cancelView.setVisibility(View.INVISIBLE);
    }

    @Subscriber(tag = "CHANGEUI")
    public void onEventMainThread(ScanEvent event) {
        // Actions other than "changeUI" and "finish" are ignored.
        if ("changeUI".equals(event.getAction())) {
            showExpiredState();
        } else if ("finish".equals(event.getAction())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

}
