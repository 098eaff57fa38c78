// Part of the stand-in school server (see SchoolServer): answers continuing education: JIJIAO_API and the fixed hosts api.example, edu-api.example, edu.example, learning.example, courses.example, course-api.example, account.example and training.example.
package com.obdera.schoolserver;

final class JijiaoApi {

    private JijiaoApi() {
    }

    static void register(SchoolServer s) {
    }
}
