// Part of the stand-in school server (see SchoolServer): answers the personal pages of mobileapi: my info, posts, tasks, invitations, feedback, avatar and detail changes, account pages.
package com.obdera.schoolserver;

final class PersonalApi {

    private PersonalApi() {
    }

    static void register(SchoolServer s) {
    }
}
