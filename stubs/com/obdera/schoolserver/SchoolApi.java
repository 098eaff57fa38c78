// Part of the stand-in school server (see SchoolServer): answers mobileapi's school (face-to-face classes): authority, classes, month schedules, sign results, applications, wares, papers and scores; manage.mobile.example.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A class (course) meets once a week on its weekday (1 Monday to 7 Sunday) from its start date;
 * each meeting is a lesson whose classID is the course's id and the date, e.g. 801-20250607.
 * Role 1 is a class teacher, 3 a student.
 */
final class SchoolApi {

    private SchoolApi() {
    }

    static void register(SchoolServer s) {
        JsonObject d = s.section("school");
        s.route("/mobileapi/GET_USERAUTHORITY", call -> {
            JsonObject user = s.user(call);
            String role = text(user, "schoolRole");
            if (role.isEmpty()) {
                return obj("code", user == null ? "0" : "3", "msg", user == null ? "用户不存在" : "没有面授班");
            }
            List<JsonObject> courses = courses(d, text(user, "userName"), "1".equals(role));
            return obj("code", "1", "roleID", role, "courseID", courses.isEmpty() ? "" : text(courses.get(0), "courseID"));
        });
        s.route("/mobileapi/GET_INDEX_ICON", call -> {
            JsonArray icons = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("icons")) {
                if (e.getAsJsonObject().getAsJsonArray("roles").contains(SchoolServer.json(call.get("roleID")))) {
                    icons.add(SchoolServer.pick(e.getAsJsonObject(), "iconName", "iconCode", "status"));
                }
            }
            return obj("code", "1", "iconList", icons);
        });
        s.route("/mobileapi/GET_NOFACECOURSE", call -> obj("code", "1", "faceUrl", "http://127.0.0.1:8765/school/noFaceCourse"));
        s.route("/mobileapi/GET_MY_CLASS", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : courses(d, userName(s, call), "2".equals(call.get("type")))) {
                list.add(SchoolServer.pick(c, "courseID", "className"));
            }
            return obj("code", "1", "classList", list);
        });
        s.route("/mobileapi/GET_MONTH_SCHEDULE", call -> obj("code", "1",
                "studentScheduleList", schedule(s, d, userName(s, call), "2".equals(call.get("type")), call.get("date"))));
        s.route("/mobileapi/GET_SIGN_RESULT", call -> signResult(s, d, call.get("classID")));
        s.route("/mobileapi/REPLY_SIGN_TEACHER", call -> {
            JsonObject course = find(d.getAsJsonArray("courses"), "courseID", call.get("classID").split("-")[0]);
            if (course == null || !course.getAsJsonArray("students").contains(SchoolServer.json(call.get("userName")))) {
                return obj("code", "0", "msg", "该学员不在本班");
            }
            d.getAsJsonArray("signs").add(obj("classID", call.get("classID"), "userName", call.get("userName")));
            return obj("code", "1", "msg", "签到成功");
        });
        s.route("/mobileapi/SCHOOL_GET_CLASS_DATE", call -> classDates(d, userName(s, call)));
        s.route("/mobileapi/SCHOOL_GET_APPLY_lIST", call -> obj("code", "1", "applyList", applications(d, userName(s, call),
                call.getInt("year", 0), call.getInt("month", 0))));
        s.route("/mobileapi/SCHOOL_INSERT_CLASS_APPLY", call -> {
            if (lesson(d, call.get("classID")) == null || call.get("describe").isEmpty()) {
                return obj("code", "0", "msg", "申请失败");
            }
            d.getAsJsonArray("applications").add(obj("userName", userName(s, call), "classID", call.get("classID"),
                    "describe", call.get("describe")));
            return obj("code", "1", "msg", "申请成功");
        });
        s.route("/mobileapi/SCHOOL_GET_WARE_BY_CLASSID", call -> {
            JsonArray wares = new JsonArray();
            for (JsonElement e : where(d.getAsJsonArray("wares"), "classID", call.get("classID"))) {
                if (text(e.getAsJsonObject(), "flag").equals(call.get("flag"))) {
                    wares.add(SchoolServer.pick(e.getAsJsonObject(), "cwID", "cwName", "cwUrl"));
                }
            }
            return obj("code", "1", "wareList", wares);
        });
        s.route("/mobileapi/SCHOOL_GET_SCORE_STUDENT", call -> obj("code", "1", "scoreList", scores(d, userName(s, call))));
        s.route("/mobileapi/SCHOOL_GET_TEACHER_PAPER", call -> {
            JsonArray papers = new JsonArray();
            for (JsonElement e : where(d.getAsJsonArray("papers"), "teacher", call.get("teacherID"))) {
                papers.add(SchoolServer.pick(e.getAsJsonObject(), "paperID", "paperName", "updateTime", "isRelease"));
            }
            return obj("code", "1", "paper", papers);
        });
        s.route("/mobileapi/SCHOOL_GET_PAPER_INFOR", call -> {
            JsonObject paper = find(d.getAsJsonArray("papers"), "paperID", call.get("paperID"));
            JsonArray rows = new JsonArray();
            JsonObject course = paper == null ? null : find(d.getAsJsonArray("courses"), "courseID", text(paper, "courseID"));
            for (JsonElement e : paper == null ? new JsonArray() : paper.getAsJsonArray("scores")) {
                rows.add(obj("paperName", text(paper, "paperName"), "name", name(s, d, text(e.getAsJsonObject(), "userName")),
                        "sunjectName", text(course, "className"), "userScore", text(e.getAsJsonObject(), "score")));
            }
            return obj("code", paper == null ? "0" : "1", "paperInfor", rows);
        });
        s.route("/mobileapi/SCHOOL_SAVE_PAPER_SCORE", call -> savePaper(s, d, call));
        s.route("/mobileapi/SCHOOL_STUDY_PLAN", call -> studyPlan(s, d, userName(s, call)));
        s.route("/GET_MY_TEACHER", call -> {
            JsonArray teachers = new JsonArray();
            for (JsonObject c : courses(d, manageUser(s, call), false)) {
                JsonObject teacher = find(s.data.getAsJsonArray("users"), "userName", text(c, "teacher"));
                if (find(teachers, "teacherID", text(teacher, "uid")) == null) {
                    teachers.add(obj("teacherID", text(teacher, "uid"), "teacherName", text(teacher, "fullName"),
                            "teacherImg", text(teacher, "imageUrl"), "parentArea", c.get("parentArea"),
                            "sonArea", c.get("sonArea")));
                }
            }
            return obj("code", "1", "teacherList", teachers);
        });
        s.route("/GET_MY_CLASS", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : courses(d, manageUser(s, call), "2".equals(call.get("type")))) {
                list.add(obj("courseID", c.get("courseID"), "courseName", c.get("className"), "areaID", c.get("areaID"),
                        "parentArea", c.get("parentArea"), "sonArea", c.get("sonArea")));
            }
            return obj("code", "1", "classList", list);
        });
    }

    /** The user name of the signed-in user that a request names by userID. */
    private static String userName(SchoolServer s, SchoolServer.Call call) {
        return text(s.user(call), "userName");
    }

    /** manage.mobile.example names the user by userName, or by its uid under siteID. */
    private static String manageUser(SchoolServer s, SchoolServer.Call call) {
        JsonObject user = find(s.data.getAsJsonArray("users"), "userName", call.get("userName"));
        return text(user != null ? user : find(s.data.getAsJsonArray("users"), "uid", call.get("siteID")), "userName");
    }

    private static String name(SchoolServer s, JsonObject d, String userName) {
        JsonObject user = find(s.data.getAsJsonArray("users"), "userName", userName);
        JsonObject student = find(d.getAsJsonArray("students"), "userName", userName);
        return user != null ? text(user, "fullName") : student != null ? text(student, "name") : userName;
    }

    /** The user name of a student named by user name or by name, or null. */
    private static String student(SchoolServer s, JsonObject d, String nameOrUser) {
        for (JsonArray people : new JsonArray[]{s.data.getAsJsonArray("users"), d.getAsJsonArray("students")}) {
            for (JsonElement e : people) {
                String userName = text(e.getAsJsonObject(), "userName");
                if (nameOrUser.equals(userName) || nameOrUser.equals(name(s, d, userName))) {
                    return userName;
                }
            }
        }
        return null;
    }

    /** The classes the user teaches (asTeacher) or attends. */
    private static List<JsonObject> courses(JsonObject d, String userName, boolean asTeacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            boolean in = c.getAsJsonArray("students").contains(SchoolServer.json(userName));
            if (asTeacher ? text(c, "teacher").equals(userName) : in) {
                out.add(c);
            }
        }
        return out;
    }

    private static String date(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    private static JsonObject lessonOf(JsonObject course, Calendar day) {
        return obj("classID", text(course, "courseID") + "-" + date(day, "yyyyMMdd"), "className", course.get("className"),
                "classDate", date(day, "yyyy-MM-dd"), "beginTime", course.get("beginTime"), "endTime", course.get("endTime"),
                "classRoom", course.get("classRoom"), "teacherName", course.get("teacher"));
    }

    /** The lesson that a classID names, or null when its class doesn't meet that day. */
    private static JsonObject lesson(JsonObject d, String classId) throws Exception {
        String[] parts = classId.split("-");
        JsonObject course = find(d.getAsJsonArray("courses"), "courseID", parts[0]);
        if (course == null || parts.length != 2) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(parts[1]));
        return weekday(day) == course.get("weekday").getAsInt() ? lessonOf(course, day) : null;
    }

    private static int weekday(Calendar day) {
        int w = day.get(Calendar.DAY_OF_WEEK) - 1;
        return w == 0 ? 7 : w;
    }

    /** The lessons of the month that {@code month} (yyyyMM01) names, by date. */
    private static JsonArray schedule(SchoolServer s, JsonObject d, String userName, boolean asTeacher, String month)
            throws Exception {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(month));
        int thisMonth = day.get(Calendar.MONTH);
        JsonArray out = new JsonArray();
        for (; day.get(Calendar.MONTH) == thisMonth; day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (JsonObject c : courses(d, userName, asTeacher)) {
                if (weekday(day) == c.get("weekday").getAsInt() && date(day, "yyyy-MM-dd").compareTo(text(c, "start")) >= 0) {
                    JsonObject lesson = lessonOf(c, day);
                    lesson.addProperty("teacherName", name(s, d, text(c, "teacher")));
                    out.add(lesson);
                }
            }
        }
        return out;
    }

    /** The students of the lesson's class: name, user name, and whether they signed ("week" 1). */
    private static JsonObject signResult(SchoolServer s, JsonObject d, String classId) {
        JsonObject course = find(d.getAsJsonArray("courses"), "courseID", classId.split("-")[0]);
        JsonArray students = new JsonArray();
        int signed = 0;
        for (JsonElement e : course == null ? new JsonArray() : course.getAsJsonArray("students")) {
            boolean in = false;
            for (JsonElement sign : where(d.getAsJsonArray("signs"), "classID", classId)) {
                in |= text(sign.getAsJsonObject(), "userName").equals(e.getAsString());
            }
            signed += in ? 1 : 0;
            students.add(obj("itemTeacher", name(s, d, e.getAsString()), "endTime", e.getAsString(), "week", in ? "1" : "0",
                    "section", course.get("section"), "credit", course.get("credit")));
        }
        return obj("name", String.valueOf(students.size() - signed), "code", String.valueOf(signed), "courses", students);
    }

    private static List<JsonObject> userApplications(JsonObject d, String userName) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : where(d.getAsJsonArray("applications"), "userName", userName)) {
            JsonObject lesson = lesson(d, text(e.getAsJsonObject(), "classID"));
            if (lesson != null) {
                out.add(lesson);
            }
        }
        return out;
    }

    /** The years and months in which the user applied for make-up lessons, newest first. */
    private static JsonObject classDates(JsonObject d, String userName) throws Exception {
        TreeMap<String, TreeMap<Integer, JsonObject>> years = new TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject lesson : userApplications(d, userName)) {
            String year = text(lesson, "classDate").substring(0, 4);
            int month = Integer.parseInt(text(lesson, "classDate").substring(5, 7));
            years.computeIfAbsent(year, y -> new TreeMap<>(java.util.Collections.reverseOrder()))
                    .put(month, obj("yearTime", year, "monthTime", String.valueOf(month)));
        }
        JsonArray date = new JsonArray();
        years.forEach((year, months) -> date.add(obj("year", year,
                "month", SchoolServer.json(new ArrayList<>(months.values())))));
        return obj("code", "1", "date", date);
    }

    /** The user's make-up lessons of the month: a ware flag is 2 when the wares are out, 1 while they are made. */
    private static JsonArray applications(JsonObject d, String userName, int year, int month) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonObject lesson : userApplications(d, userName)) {
            String date = text(lesson, "classDate");
            if (Integer.parseInt(date.substring(0, 4)) == year && Integer.parseInt(date.substring(5, 7)) == month) {
                JsonArray wares = where(d.getAsJsonArray("wares"), "classID", text(lesson, "classID"));
                lesson.addProperty("videoFlag", where(wares, "flag", "1").size() > 0 ? "2" : "1");
                lesson.addProperty("bookFlag", where(wares, "flag", "3").size() > 0 ? "2" : "1");
                out.add(lesson);
            }
        }
        return out;
    }

    /** The user's score and rank in each released paper. */
    private static JsonArray scores(JsonObject d, String userName) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(d.getAsJsonArray("papers"), "isRelease", "1")) {
            JsonObject paper = e.getAsJsonObject();
            JsonObject mine = find(paper.getAsJsonArray("scores"), "userName", userName);
            if (mine != null) {
                int rank = 1;
                for (JsonElement other : paper.getAsJsonArray("scores")) {
                    double score = Double.parseDouble(text(other.getAsJsonObject(), "score"));
                    rank += score > Double.parseDouble(text(mine, "score")) ? 1 : 0;
                }
                out.add(obj("paperName", paper.get("paperName"), "userScore", mine.get("score"), "rank", String.valueOf(rank)));
            }
        }
        return out;
    }

    /**
     * Saves a paper's scores, each for a student named by user name or name (a new paper without
     * paperID), released when isRelease is 1.
     */
    private static JsonObject savePaper(SchoolServer s, JsonObject d, SchoolServer.Call call) {
        JsonArray papers = d.getAsJsonArray("papers");
        JsonArray scores = new JsonParser().parse(call.get("scores").isEmpty() ? "[]" : call.get("scores")).getAsJsonArray();
        for (JsonElement e : scores) {
            String student = student(s, d, text(e.getAsJsonObject(), "userName"));
            if (student == null) {
                return obj("code", "0", "msg", "学员不存在：" + text(e.getAsJsonObject(), "userName"));
            }
            e.getAsJsonObject().addProperty("userName", student);
        }
        JsonObject paper = find(papers, "paperID", call.get("paperID"));
        if (paper == null) {
            List<JsonObject> courses = courses(d, call.get("teacherID"), true);
            paper = obj("paperID", String.valueOf(SchoolServer.nextId(papers, "paperID")), "teacher", call.get("teacherID"),
                    "courseID", courses.isEmpty() ? "" : text(courses.get(0), "courseID"));
            papers.add(paper);
        }
        paper.addProperty("paperName", call.get("paperName"));
        paper.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        paper.addProperty("isRelease", "1".equals(call.get("isRelease")) ? "1" : "0");
        paper.add("scores", scores);
        return obj("code", "1", "msg", "保存成功", "paperID", paper.get("paperID"));
    }

    /** The study plan page: the user's classes with their weekly times. */
    private static String studyPlan(SchoolServer s, JsonObject d, String userName) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>学习计划</title></head>"
                + "<body><h1>学习计划</h1><ul>");
        String[] days = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        JsonObject user = find(s.data.getAsJsonArray("users"), "userName", userName);
        for (JsonObject c : courses(d, userName, "1".equals(text(user, "schoolRole")))) {
            html.append("<li>").append(SchoolServer.xml(text(c, "className"))).append("：每")
                    .append(days[c.get("weekday").getAsInt()])
                    .append(' ').append(text(c, "beginTime")).append('~').append(text(c, "endTime")).append(' ')
                    .append(SchoolServer.xml(text(c, "classRoom"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
