// Part of the stand-in school server (see SchoolServer): answers lawapi: tax rules by area, column and keyword, issuing organisations and regulation categories.
package com.obdera.schoolserver;

final class LawApi {

    private LawApi() {
    }

    static void register(SchoolServer s) {
    }
}
