package com.obdera.accmobile.ebook.fragment;

/**
 * Tells the shelf that a book's state changed elsewhere (read, put on the shelf) so it reloads.
 */
public class BookEventHub {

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
