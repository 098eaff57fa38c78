package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * The loading view of a base screen: the plain LoadingView.
 */
public class BaseLoadingView extends LoadingView {

    public BaseLoadingView(Context context) {
        super(context);
    }
}
