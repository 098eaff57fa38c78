/*
 * Hosts a ModifyFragment for editing one profile field and acts as its ResultCallback. findViews
 * reads the ModifyInfo passed under "modify_info" and sets the title from its modifyNumber.
 * onResult sends back the same ModifyInfo with RESULT_OK, posts an empty "person_refresh" event
 * through EventBus and finishes. The activity registers with EventBus in init and unregisters in
 * onDestroy. createTitleBar keeps the title bar it builds, and findViews and showTitleForType use
 * that bar.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.model.EmptyModel;
import com.obdera.accmobile.personal.view.ModifyFragment;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import org.simple.eventbus.EventBus;

public class PersonalModifyActivity extends BaseModelFragmentActivity
        implements ResultCallback<MyInfoMainActivity.ModifyInfo> {

    /**
     * Set by createTitleBar. findViews uses it, so createTitleBar must already have run.
     */
    public TitleBar titleBar;
    public MyInfoMainActivity.ModifyInfo modifyInfo;

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        baseTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.all_Layout, new ModifyFragment()).commit();
        // Without this extra, modifyInfo stays null and the title is left untouched.
        // isBindingPhone needs a non-null value.
        modifyInfo = (MyInfoMainActivity.ModifyInfo) getIntent().getSerializableExtra("modify_info");
        if (modifyInfo != null) {
            titleBar.getTitleView().setText(modifyInfo.modifyText);
            // This generic text replaces the line above. For types 12 to 16 it is replaced again
            // by showTitleForType; other types keep it.
            titleBar.getTitleView().setText("修改信息");
            showTitleForType(modifyInfo.modifyNumber);
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_paly);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    /**
     * 根据类型显示title
     */
    private void showTitleForType(int type) {
        // Codes 12 to 16 give the email, name, nickname, phone-binding and signature titles in
        // that order. Any other value leaves the title unchanged.
        switch (type) {
            case 12:
                titleBar.getTitleView().setText("修改邮箱");
                break;
            case 13:
                titleBar.getTitleView().setText("修改姓名");
                break;
            case 14:
                titleBar.getTitleView().setText("修改昵称");
                break;
            case 15:
                titleBar.getTitleView().setText("绑定手机号码");
                break;
            case 16:
                titleBar.getTitleView().setText("修改签名");
                break;
            default:
                break;
        }
    }

    /**
     * The intent carries the ModifyInfo received at start, not the result argument. The empty
     * "person_refresh" event lets subscribers reload the profile.
     */
    @Override
    public void onResult(MyInfoMainActivity.ModifyInfo result) {
        ProgressDialogUtil.dismissDialog(this);
        ToastUtil.showToast(getApplicationContext(), "修改成功");
        Intent intent = new Intent();
        intent.putExtra("modify_info", modifyInfo);
        setResult(RESULT_OK, intent);
        EmptyModel emptyModel = new EmptyModel();
        EventBus.getDefault().post(emptyModel, "person_refresh");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断是否是修改手机请求
     */
    public boolean isBindingPhone() {
        // 15 is the phone-binding code used in showTitleForType. modifyInfo must be non-null.
        return modifyInfo.modifyNumber == 15;
    }

    @Override
    public void onMessage(String msg) {
        // Only non-empty messages are shown as toasts.
        if (StringUtil.isNotEmpty(msg)) {
            ToastUtil.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }
}
