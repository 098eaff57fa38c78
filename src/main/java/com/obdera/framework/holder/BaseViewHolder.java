package com.obdera.framework.holder;

import android.view.View;

/**
 * 列表项的视图持有者：持有根视图，子类以字段初始化查找其中的控件
 */
public class BaseViewHolder {
    protected View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
