package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * The error view of a base screen: the plain ErrorView.
 */
public class BaseErrorView extends ErrorView {

    public BaseErrorView(Context context) {
        super(context);
    }
}
