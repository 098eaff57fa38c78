package com.obdera.accmobile.ebook.fragment;

import android.os.Bundle;

/**
 * The shelf on its own screen, without the recommendations of a first visit.
 */
public class ShelfFragment<S> extends BookShelfFragment<S> {

    public static ShelfFragment newInstance() {
        ShelfFragment fragment = new ShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        fragment.setArguments(bundle);
        return fragment;
    }
}
