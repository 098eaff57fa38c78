package com.obdera.accmobile.faq.ui;

/**
 * 我的答疑
 */
public class FaqMyFragment extends FaqListFragment {

    public FaqMyFragment() {
        super("", 1, MODE_MY);
    }
}
