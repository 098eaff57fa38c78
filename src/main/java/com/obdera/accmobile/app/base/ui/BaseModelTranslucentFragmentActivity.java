package com.obdera.accmobile.app.base.ui;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * 带有沉浸式效果的基础页面，用于需要沉浸式模块化界面
 */

public abstract class BaseModelTranslucentFragmentActivity extends BaseModelActivity {

    /**
     * 默认是开启半透明
     */
    protected boolean translucentEnabled = true;

}
