// Part of the stand-in school server (see SchoolServer): answers faqapi and qaapi: FAQ boards, categories, chapters, questions asked and answered, pictures, and the Q&A pages and personal info.
package com.obdera.schoolserver;

final class FaqApi {

    private FaqApi() {
    }

    static void register(SchoolServer s) {
    }
}
