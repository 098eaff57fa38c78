// Part of the stand-in school server (see SchoolServer): answers examapi, the practice requests of courseapi and the daily-test and scan requests of mobileapi: centres, papers, questions, answers and scores.
package com.obdera.schoolserver;

final class ExamApi {

    private ExamApi() {
    }

    static void register(SchoolServer s) {
    }
}
