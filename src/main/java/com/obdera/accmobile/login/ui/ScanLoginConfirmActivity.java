/*
 * Confirmation screen shown after a login QR code is scanned. In the default state the main button
 * acts on the login. If AppState reports syncing and the network is up, LoginManager fetches a
 * session with the saved username and password; without a network an ActivityTransition is
 * entered. If not syncing, the account login screen opens with a flag. EventBus "CHANGEUI" events
 * switch the screen to a rescan state, where the button opens ScanMainActivity, or close it.
 * Registration happens in setContentView and is undone in onDestroy.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.scan.event.ScanEvent;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ScanLoginConfirmActivity extends BaseModelFragmentActivity implements View.OnClickListener {


    private Button mScanLoginBt;
    private Button mActionBt;
    private TextView mTvTopContent, mTvBlowContent, mCancel;
    private ImageView mIvIconCenter;
    /**
     * True until showRescanHint runs; it decides which branch the main button takes.
     */
    private boolean isDL = true;


    /**
     * Changes the texts and icon and hides cancel; nothing in this class returns the screen to the
     * default state.
     */
    public void showRescanHint(){

        isDL = false;
        mTvTopContent.setText("");
        mTvBlowContent.setText("请在电脑上刷新二维码，重新扫描");
        mIvIconCenter.setBackgroundResource(R.drawable.smdl_icon_ts);
        mActionBt.setText("");
        mCancel.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void setListeners() {
        mScanLoginBt.setOnClickListener(this);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The back button clears AppState's address before closing.
                AppState.setAddress("");
                finish();
            }
        });
        mCancel.setOnClickListener(this);
        mCancel.setClickable(true);
    }

    @Override
    protected void findViews() {
        mTvTopContent = (TextView) findViewById(R.id.tv_top_content);
        mTvBlowContent = (TextView) findViewById(R.id.tv_blow_content);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvIconCenter = (ImageView) findViewById(R.id.iv_icon_center);
        // Both button fields point to the same view, so the text change in showRescanHint and the
        // click listener apply to one button.
        mActionBt = (Button) findViewById(R.id.scan_login_bt);
        mScanLoginBt = (Button) findViewById(R.id.scan_login_bt);
        titleBar.getTitleText().setText("");
        titleBar.getBackButton().setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.login_activity_scan_login_confirm_layout);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                ActivityTransition.exitTransition();
                finish();
                break;

            case R.id.scan_login_bt:
                if (isDL) {

                    if (AppState.isSyncing()) {
                        if (NetworkUtil.isNetworkAvailable(ModelApplication.getAppContext())) {
                            String userName = AppPreferences.getInstance().getUserName();
                            String passWord = AppPreferences.getInstance().getPassWord();
                            new LoginManager(this, null,true).fetchSessionId(userName, passWord);
                        } else {
                            ActivityTransition.enterTransition(ModelApplication.getAppContext(), "");
                        }

                    } else {
                        LoginHelper.launchAccountLoginWithFlag(this, true);
                    }
                } else {
                    //跳转
                    startActivity(new Intent(this, ScanMainActivity.class));
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Actions other than "changeUI" and "finish" are ignored.
     */
    @Subscriber(tag = "CHANGEUI")
    public void onEventMainThread(ScanEvent event) {
        if ("changeUI".equals(event.getAction())) {
            showRescanHint();
        }else if("finish".equals(event.getAction())){
            finish();
        }
    }
}
