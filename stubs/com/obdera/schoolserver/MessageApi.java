// Part of the stand-in school server (see SchoolServer): answers mobileapi's messages: notices, follows and fans, contacts, posts with praise and replies, and the IM signature.
package com.obdera.schoolserver;

final class MessageApi {

    private MessageApi() {
    }

    static void register(SchoolServer s) {
    }
}
