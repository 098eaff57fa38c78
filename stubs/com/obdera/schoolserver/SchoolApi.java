// Part of the stand-in school server (see SchoolServer): answers mobileapi's school (face-to-face classes): authority, classes, month schedules, sign results, applications, wares, papers and scores; manage.mobile.example.
package com.obdera.schoolserver;

final class SchoolApi {

    private SchoolApi() {
    }

    static void register(SchoolServer s) {
    }
}
