package com.obdera.accmobile.widget.skinloader.activity;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.widget.skinloader.manager.SkinManager;

/**
 * 跟随皮肤的页面：标题栏用皮肤的主色，皮肤变化时随之刷新
 */
public abstract class SkinBaseActivity extends BaseModelActivity implements SkinManager.SkinUpdateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
        onThemeUpdate();
    }

    @Override
    public void onThemeUpdate() {
        if (SkinManager.getInstance().isExternalSkin() && titleBar != null && titleBar.getView() != null) {
            titleBar.getView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.main_color));
        }
    }

    /** 公开给页面的控制器（如试卷列表的 PaperController）在加载完后调用 */
    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        super.onDestroy();
    }
}
