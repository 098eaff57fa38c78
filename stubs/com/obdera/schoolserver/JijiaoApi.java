// Part of the stand-in school server (see SchoolServer): answers continuing education: JIJIAO_API and the fixed hosts api.example, edu-api.example, edu.example, learning.example, courses.example, course-api.example, account.example, training.example and member.example.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JijiaoApi {

    /** Where GetLoginType sends the login form: a path on the same server. */
    static final String LOGIN_URL = "http://api.example/MobileApi/jxjyLogin/Login";

    private JijiaoApi() {
    }

    static void register(SchoolServer s) {
        JsonObject d = s.section("jijiao");
        s.route("/JIJIAO_API/GET_ESSEL_DISPLAY_ITEM", call -> obj("code", "1", "msg", "", "result", d.get("columns")));
        s.route("/JIJIAO_API/JIXULOGIN", call -> account(d, call.get("uid")));
        s.route("/JIJIAO_API/ADD_USER", call -> addUser(s, d, call));
        s.route("/JIJIAO_API/GET_USERSTATE", call -> userState(d, call.get("userId")));
        s.route("/JIJIAO_API/GET_PERMISSIONS", call -> obj("code", "1",
                "functions", where(d.getAsJsonArray("functions"), "agentID", call.get("agentID"))));
        s.route("/JIJIAO_API/JIJIAO_COURSE_INFO", call -> {
            JsonObject subject = find(d.getAsJsonArray("subjects"), "studyId", call.get("studyID"));
            return obj("code", "1", "title", text(subject, "noticeTitle"), "content", text(subject, "notice"),
                    "type", "1", "isGotoCenter", "1");
        });
        s.route("/JIJIAO_API/JIJIAO_HISTORY", call -> obj("code", "1", "historyList", history(d, call)));
        s.route("/JIJIAO_API/JIJIAO_EXAM_LIST", call -> examList(d, call));
        s.route("/JIJIAO_API/JIJIAO_EXAM_PAPER", call -> paper(d, call.get("examID")));
        s.route("/JIJIAO_API/JIJIAO_EXAM_SUBMIT", call -> submit(d, call));
        s.route("/JIJIAO_API/JIJIAO_POINT_LIST", call -> ret(el("code", "0")));
        s.route("/MobileApi/JxjyLogin/GetArea", call -> areas(d));
        s.route("/MobileApi/jxjyLogin/GetLoginType", call -> loginTypes(d, call.get("agentID")));
        s.route("/MobileApi/jxjyLogin/Login", call -> login(d, call));
        s.route("/MobileApi/jxjyLogin/LoginForManyAccounts", call -> loginForAccount(d, call));
        s.route("/mobileapi/Area/GetAreaStudy", call -> obj("code", "1", "subjectList", freeSubjects(d, call.get("areaId"))));
        s.route("/mobileapi/User/GetUserStudy", call -> obj("code", "1", "subjectList", subjects(d, call)));
        s.route("/mobileapi/User/GetUserStudyCourse", call -> courses(d, call.get("studyId"), call.get("uid")));
        s.route("/mobileapi/Area/GetAreaStudyCourse", call -> courses(d, call.get("studyId"), ""));
        s.route("/MobileApi/JxjyUpload/SetHistory", call -> setHistory(d, call.body));
        s.route("/MobileApi/JxjyUpload/SetPointLogin", call -> ret(el("time", now())));
        s.route("/mobileapi/user/getuserdata", call -> obj("code", "1",
                "list", where(d.getAsJsonArray("userData"), "uid", call.get("uid"))));
        s.route("/JxjyPoint/GetCourseVideoPoint", call -> ret(el("code", "0")));
        s.route("/JxjyStudyTime/GetStudySectionLength", call -> sectionLength(d, call));
        s.route("/JxjyStudyTime/GetHistoryStatistics", call -> statistics(d, call));
        s.route("/mapi/school/course/getVideoChapter", call -> chapters(d, call.get("cwID")));
        s.route("/mobileapi/Area/GetAreaTrainInfo", call -> obj("code", "1",
                "content", text(find(d.getAsJsonArray("trainInfo"), "areaId", call.get("areaId")), "content")));
        s.route("/mobile/mobile/push/getPushTags.shtm", call -> obj("code", 1, "tags", new JsonArray()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String ret(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ret>" + body + "</ret>";
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + xml(value) + "</" + name + ">";
    }

    /** The attributes name="value" of the named fields of {@code o}, all of them when none is named. */
    private static String attrs(JsonObject o, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names.length == 0 ? o.keySet().toArray(new String[0]) : names) {
            out.append(' ').append(name).append("=\"").append(xml(text(o, name))).append('"');
        }
        return out.toString();
    }

    private static JsonObject region(JsonObject d, String rid) {
        for (JsonElement p : d.getAsJsonArray("provinces")) {
            JsonObject r = find(p.getAsJsonObject().getAsJsonArray("regions"), "rid", rid);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The account row as JIXULOGIN gives it: code 0 and the account, -2 when the uid has none yet. */
    private static JsonObject account(JsonObject d, String uid) {
        JsonObject a = find(d.getAsJsonArray("accounts"), "uid", uid);
        if (a == null) {
            return obj("code", -2, "msg", "请先添加继续教育账号");
        }
        JsonObject r = region(d, text(a, "agentID"));
        boolean open = "1".equals(text(a, "isPay")) && "1".equals(text(a, "openCourse"));
        return obj("code", 0, "msg", open ? "" : "您的课程还未开通或已关闭", "uid", a.get("uid"),
                "userName", a.get("userName"), "areaId", a.get("areaId"), "agentId", a.get("agentID"), "isPay", a.get("isPay"),
                "memberId", a.get("memberId"),
                "openCourse", a.get("openCourse"), "title", text(r, "title"), "userId", a.get("userId"),
                "provinceId", a.get("provinceId"), "provinceName", a.get("provinceName"),
                "LockScreenSecond", text(r, "LockScreenSecond"), "isOpenAllFuncs", text(r, "isOpenAllFuncs"),
                "isSimulation", text(r, "simulation"), "isExam", text(r, "exam"), "accountFlag", text(r, "isFree"));
    }

    /** Opens an account in the area for a user of the school, who then signs in with the school's uid. */
    private static JsonObject addUser(SchoolServer s, JsonObject d, SchoolServer.Call call) {
        JsonObject user = find(s.data.getAsJsonArray("users"), "uid", call.get("uid"));
        JsonObject r = null;
        for (JsonElement p : d.getAsJsonArray("provinces")) {
            JsonObject found = find(p.getAsJsonObject().getAsJsonArray("regions"), "areaId", call.get("areaId"));
            r = found == null ? r : found;
        }
        if (user == null || r == null) {
            return obj("code", "0", "msg", user == null ? "网校账号不存在" : "该地区不存在");
        }
        JsonArray accounts = d.getAsJsonArray("accounts");
        if (find(accounts, "uid", text(user, "uid")) == null) {
            accounts.add(obj("uid", text(user, "uid"), "userId", String.valueOf(SchoolServer.nextId(accounts, "userId")),
                    "memberId", call.get("memberId"), "userName", text(user, "fullName"), "agentID", text(r, "rid"),
                    "areaId", text(r, "areaId"), "isPay", "1", "openCourse", "1"));
        }
        return obj("code", "1", "msg", "添加成功");
    }

    private static JsonObject userState(JsonObject d, String userId) {
        JsonObject a = find(d.getAsJsonArray("accounts"), "userId", userId);
        if (a == null) {
            return obj("code", "0", "msg", "用户不存在");
        }
        return obj("code", "1", "isNeedAllUserInfo", text(a, "needAllUserInfo").isEmpty() ? "0" : text(a, "needAllUserInfo"),
                "needBuyStudy", "0", "needReplaceDefaultStudy", "0", "needSelCourse", "0");
    }

    private static String areas(JsonObject d) {
        StringBuilder out = new StringBuilder(el("code", "0"));
        for (JsonElement e : d.getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            out.append("<province").append(attrs(p, "pid", "title", "position", "code")).append('>');
            for (JsonElement r : p.getAsJsonArray("regions")) {
                out.append("<region").append(attrs(r.getAsJsonObject())).append("/>");
            }
            out.append("</province>");
        }
        return ret(out.toString());
    }

    private static String loginTypes(JsonObject d, String agentId) {
        StringBuilder out = new StringBuilder(el("code", "0"));
        for (JsonElement e : where(d.getAsJsonArray("loginTypes"), "agentID", agentId)) {
            JsonObject t = e.getAsJsonObject();
            out.append("<logintype").append(attrs(t, "loginTypeID", "name", "memo")).append(" loginUrl=\"").append(LOGIN_URL)
                    .append("\">");
            for (JsonElement f : t.getAsJsonArray("fields")) {
                out.append("<field").append(attrs(f.getAsJsonObject())).append("/>");
            }
            out.append("</logintype>");
        }
        return ret(out.toString());
    }

    /** The login form: the accounts of the agent whose number (f1) and password (f2) match. */
    private static String login(JsonObject d, SchoolServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : where(d.getAsJsonArray("accounts"), "agentID", call.get("agentID"))) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "f1").equals(call.get("f1")) && text(a, "password").equals(call.get("f2"))) {
                found.add(a);
            }
        }
        if (found.size() == 0) {
            return ret(el("code", "-3"));
        }
        if (found.size() == 1) {
            return loginResult(found.get(0).getAsJsonObject());
        }
        StringBuilder out = new StringBuilder(el("code", "0"));
        for (JsonElement e : found) {
            JsonObject a = e.getAsJsonObject();
            out.append("<user").append(attrs(obj("UID", a.get("uid"), "UserID", a.get("userId"), "MemberID", a.get("memberId"),
                    "areaId", a.get("areaId"), "name", a.get("userName")))).append("/>");
        }
        return ret(out.toString());
    }

    private static String loginResult(JsonObject a) {
        return ret(el("code", "0") + el("isPay", text(a, "isPay")) + el("OpenCourse", text(a, "openCourse"))
                + el("uid", text(a, "uid")) + el("MemberID", text(a, "memberId")) + el("areaId", text(a, "areaId"))
                + el("userId", text(a, "userId")));
    }

    /** One of the accounts a login matched, picked by the user. */
    private static String loginForAccount(JsonObject d, SchoolServer.Call call) {
        JsonObject a = find(d.getAsJsonArray("accounts"), "uid", call.get("UID"));
        if (a == null || !text(a, "userId").equals(call.get("UserID")) || !text(a, "memberId").equals(call.get("MemberID"))
                || !text(a, "agentID").equals(call.get("agentID"))) {
            return ret(el("code", "-2"));
        }
        return loginResult(a);
    }

    private static JsonArray freeSubjects(JsonObject d, String areaId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("subjects")) {
            JsonArray free = e.getAsJsonObject().getAsJsonArray("freeAreas");
            if (free != null && free.toString().contains("\"" + areaId + "\"")) {
                out.add(SchoolServer.pick(e.getAsJsonObject(), "studyId", "studyName", "showOrder", "studyNeed"));
            }
        }
        return out;
    }

    /** The subjects of the account's area, with the share of its videos studied and the minutes. */
    private static JsonArray subjects(JsonObject d, SchoolServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(d.getAsJsonArray("subjects"), "areaId", call.get("areaId"))) {
            JsonObject subject = SchoolServer.pick(e.getAsJsonObject(), "studyId", "studyName", "showOrder", "endDate",
                    "studyNeed");
            int total = 0;
            int studied = 0;
            for (JsonElement c : where(d.getAsJsonArray("courses"), "studyId", text(subject, "studyId"))) {
                for (JsonElement w : c.getAsJsonObject().getAsJsonArray("courseList")) {
                    String cwId = text(w.getAsJsonObject(), "cwId");
                    total += videoSeconds(d, cwId);
                    studied += studySeconds(d, call.get("uid"), cwId);
                }
            }
            subject.addProperty("userProgress", String.valueOf(total == 0 ? 0 : Math.min(100, studied * 100 / total)));
            subject.addProperty("userStudy", studied / 60 + "分钟");
            out.add(subject);
        }
        return out;
    }

    private static int videoSeconds(JsonObject d, String cwId) {
        int sum = 0;
        for (JsonElement c : where(d.getAsJsonArray("chapters"), "cwId", cwId)) {
            for (JsonElement v : c.getAsJsonObject().getAsJsonArray("videoList")) {
                sum += v.getAsJsonObject().get("length").getAsInt();
            }
        }
        return sum;
    }

    private static int studySeconds(JsonObject d, String uid, String cwId) {
        int sum = 0;
        for (JsonElement h : where(d.getAsJsonArray("history"), "uid", uid)) {
            if (cwId.equals(text(h.getAsJsonObject(), "cwId"))) {
                sum += h.getAsJsonObject().get("studyLength").getAsInt();
            }
        }
        return sum;
    }

    private static JsonObject courses(JsonObject d, String studyId, String uid) {
        JsonArray classes = new JsonArray();
        for (JsonElement e : where(d.getAsJsonArray("courses"), "studyId", studyId)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (JsonElement w : c.getAsJsonArray("courseList")) {
                String cwId = text(w.getAsJsonObject(), "cwId");
                w.getAsJsonObject().addProperty("userStudy", studySeconds(d, uid, cwId) / 60 + "分钟");
            }
            classes.add(c);
        }
        return obj("code", "1", "courseClass", classes);
    }

    private static JsonObject chapters(JsonObject d, String cwId) {
        JsonArray list = where(d.getAsJsonArray("chapters"), "cwId", cwId);
        return list.size() == 0 ? obj("code", "0", "msg", "没有章节") : obj("code", "1", "chapterList", list);
    }

    /** The study time the player uploads: one Node per stretch watched. */
    private static String setHistory(JsonObject d, String body) {
        Matcher uid = Pattern.compile("<Uid>([^<]*)</Uid>").matcher(body);
        if (!uid.find()) {
            return ret(el("msg", "数据格式错误"));
        }
        Matcher node = Pattern.compile("<Node>(.*?)</Node>", Pattern.DOTALL).matcher(body);
        while (node.find()) {
            JsonObject row = obj("uid", uid.group(1));
            Matcher field = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(node.group(1));
            while (field.find()) {
                row.addProperty(field.group(1), field.group(2));
            }
            d.getAsJsonArray("history").add(row);
        }
        return ret(el("time", now()));
    }

    /** The course wares of the subject the user studied: minutes and the last time. */
    private static JsonArray history(JsonObject d, SchoolServer.Call call) {
        Map<String, JsonObject> byCware = new LinkedHashMap<>();
        for (JsonElement e : where(d.getAsJsonArray("history"), "uid", call.get("uid"))) {
            JsonObject h = e.getAsJsonObject();
            JsonObject cware = cware(d, call.get("studyID"), text(h, "cwId"));
            if (cware == null) {
                continue;
            }
            JsonObject row = byCware.get(text(h, "cwId"));
            if (row == null) {
                row = obj("cwId", text(h, "cwId"), "cwareName", text(cware, "courseName"), "seconds", 0);
                byCware.put(text(h, "cwId"), row);
            }
            int seconds = row.get("seconds").getAsInt() + h.get("studyLength").getAsInt();
            row.addProperty("seconds", seconds);
            row.addProperty("studyTime", String.valueOf(seconds / 60));
            row.addProperty("lastTime", text(h, "endTime"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : byCware.values()) {
            row.remove("seconds");
            out.add(row);
        }
        return out;
    }

    private static JsonObject cware(JsonObject d, String studyId, String cwId) {
        for (JsonElement c : where(d.getAsJsonArray("courses"), "studyId", studyId)) {
            JsonObject w = find(c.getAsJsonObject().getAsJsonArray("courseList"), "cwId", cwId);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static JsonObject sectionLength(JsonObject d, SchoolServer.Call call) {
        Map<String, Integer> byVideo = new LinkedHashMap<>();
        for (JsonElement e : where(d.getAsJsonArray("history"), "uid", call.get("uid"))) {
            JsonObject h = e.getAsJsonObject();
            if (call.get("coursewareID").equals(text(h, "cwId"))) {
                byVideo.merge(text(h, "videoId"), h.get("studyLength").getAsInt(), Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        byVideo.forEach((video, seconds) -> out.add(obj("nodeID", video, "studyLength", seconds)));
        return obj("code", 1, "courseware", out);
    }

    /** Study time by day, newest first, days {@code from} to {@code to} (counted from 1). */
    private static JsonObject statistics(JsonObject d, SchoolServer.Call call) {
        Map<String, JsonArray> byDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        int valid = 0;
        for (JsonElement e : where(d.getAsJsonArray("history"), "uid", call.get("uid"))) {
            JsonObject h = e.getAsJsonObject();
            JsonObject cware = cware(d, call.get("sid"), text(h, "cwId"));
            if (cware != null) {
                int seconds = h.get("studyLength").getAsInt();
                valid += seconds;
                byDay.computeIfAbsent(text(h, "endTime").substring(0, 10), k -> new JsonArray()).add(obj("CwareName",
                        text(cware, "courseName"), "ValidTime", seconds, "InvalidTime", 0, "Time", text(h, "endTime")));
            }
        }
        JsonArray days = new JsonArray();
        byDay.forEach((day, list) -> days.add(obj("Time", day, "CourseList", list)));
        return obj("Code", 1, "ValidTimeAll", valid, "InvalidTimeAll", 0,
                "TimeList", SchoolServer.page(days, call.getInt("from", 1), call.getInt("to", 0)));
    }

    /** The exams of the subject (XML), with how often the user has handed each in. */
    private static String examList(JsonObject d, SchoolServer.Call call) {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : where(d.getAsJsonArray("exams"), "studyId", call.get("sid"))) {
            JsonObject x = e.getAsJsonObject();
            int taken = 0;
            for (JsonElement r : where(d.getAsJsonArray("examResults"), "uid", call.get("uid"))) {
                taken += text(r.getAsJsonObject(), "paperID").equals(text(x, "examID")) ? 1 : 0;
            }
            boolean can = taken < x.get("ExamMaxNum").getAsInt();
            out.append("<exam>").append(el("examID", text(x, "examID"))).append(el("title", text(x, "title")))
                    .append(el("examType", text(x, "examType"))).append(el("examTotalTime", text(x, "examTotalTime")))
                    .append(el("isCanExam", can ? "1" : "0")).append(el("moreInfo", can ? "" : "考试次数已用完"))
                    .append(el("ExamMaxNum", text(x, "ExamMaxNum"))).append(el("UserExamNum", String.valueOf(taken)))
                    .append(el("ExamShuoming", text(x, "ExamShuoming"))).append("</exam>");
        }
        return ret(el("code", "1") + out);
    }

    private static JsonObject paper(JsonObject d, String examId) {
        JsonObject x = find(d.getAsJsonArray("exams"), "examID", examId);
        if (x == null) {
            return obj("code", "0", "msg", "试卷不存在");
        }
        return obj("code", "1", "questionList", x.get("questions"));
    }

    /** Scores the answers against the paper's and keeps the result. */
    private static JsonObject submit(JsonObject d, SchoolServer.Call call) {
        JsonObject x = find(d.getAsJsonArray("exams"), "examID", call.get("paperID"));
        if (x == null) {
            return obj("code", -1, "msg", "试卷不存在");
        }
        JsonArray answers = new com.google.gson.JsonParser().parse(call.get("answers").isEmpty() ? "[]" : call.get("answers"))
                .getAsJsonArray();
        JsonArray questions = x.getAsJsonArray("questions");
        int right = 0;
        for (JsonElement q : questions) {
            JsonObject given = find(answers, "questionID", text(q.getAsJsonObject(), "questionID"));
            right += given != null && text(given, "answer").equals(text(q.getAsJsonObject(), "answer")) ? 1 : 0;
        }
        String score = String.valueOf(questions.size() == 0 ? 0 : right * 100 / questions.size());
        d.getAsJsonArray("examResults").add(obj("uid", call.get("uid"), "paperID", call.get("paperID"), "score", score,
                "isFormal", call.get("isFormal"), "time", now()));
        return obj("code", 1, "msg", "交卷成功", "score", score, "rightNum", right);
    }
}
