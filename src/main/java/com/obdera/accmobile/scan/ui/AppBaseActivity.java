package com.obdera.accmobile.scan.ui;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * 扫一扫页面的基类：另有一个等待对话框，子类决定它的样子
 */
public abstract class AppBaseActivity extends BaseModelActivity {

    /** 显示写着 resId 文字的等待对话框 */
    public abstract void showLoadingDialog(int resId);

    public abstract void hideLoadingDialog();
}
