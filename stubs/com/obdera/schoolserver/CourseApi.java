// Part of the stand-in school server (see SchoolServer): answers courseapi's course and player requests: subjects, majors, cwares, chapters and videos, history, notes, study tools, errata, free videos and free courses.
package com.obdera.schoolserver;

final class CourseApi {

    private CourseApi() {
    }

    static void register(SchoolServer s) {
    }
}
