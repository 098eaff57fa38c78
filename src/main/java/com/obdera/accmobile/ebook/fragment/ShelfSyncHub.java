package com.obdera.accmobile.ebook.fragment;

/**
 * Tells the shelf that the user's books were synchronised with the server (after a login) so it
 * reloads.
 */
public class ShelfSyncHub {

    private static BookDetailFragment.OnRefreshListener listener;

    public static void register(BookDetailFragment.OnRefreshListener shelf) {
        listener = shelf;
    }

    public static void post() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
