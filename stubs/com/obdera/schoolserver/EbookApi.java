// Part of the stand-in school server (see SchoolServer): answers mobileapi's e-books: book city, details, reviews, shelf, downloads, free books.
package com.obdera.schoolserver;

final class EbookApi {

    private EbookApi() {
    }

    static void register(SchoolServer s) {
    }
}
