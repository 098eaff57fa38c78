package com.obdera.framework.holder;

import android.view.View;

/**
 * 列表项或面板的视图持有者：持有根视图，子类在构造时查找其中的控件
 */
public class BaseHolder {
    protected View rootView;

    public BaseHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getContentView() {
        return rootView;
    }
}
