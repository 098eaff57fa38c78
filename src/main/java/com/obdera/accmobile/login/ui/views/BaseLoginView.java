/*
 * Base RelativeLayout for the login forms; it keeps the Context passed at construction in a field
 * that subclasses read.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 登录视图基类
 *
 */
public class BaseLoginView extends RelativeLayout {
    protected Context context;

    public BaseLoginView(final Context context) {
        super(context);
        this.context = context;
    }

}
