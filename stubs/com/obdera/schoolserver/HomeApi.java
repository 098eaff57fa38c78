// Part of the stand-in school server (see SchoolServer): answers the home and live tabs: columns, pictures, news, teachers, live classes, the home tools (sign-in day, shake, medals), search, app recommendations and update check.
package com.obdera.schoolserver;

final class HomeApi {

    private HomeApi() {
    }

    static void register(SchoolServer s) {
    }
}
