/*
 * Gives BaseFragment concrete state views, a NetworkErrorView and a LoadingView2, each built on
 * the fragment's current context; subclasses still supply the content.
 */
package com.obdera.accmobile.wzwpractice.widget;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;

public abstract class StatefulFragment extends BaseFragment {

    @Override
    public BaseErrorView createErrorView() {
        return new NetworkErrorView(getContext());
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return new LoadingView2(getContext());
    }

}
