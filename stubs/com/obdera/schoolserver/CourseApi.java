// Part of the stand-in school server (see SchoolServer): answers courseapi's course and player requests: subjects, majors, cwares, chapters and videos, history, notes, study tools, errata, free videos and free courses.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.page;
import static com.obdera.schoolserver.SchoolServer.pick;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

final class CourseApi {

    private CourseApi() {
    }

    static void register(SchoolServer s) {
        JsonObject c = s.section("course");
        s.route("COURSE_SUBJECT_LIST", call -> subjects(s, call));
        s.route("COURSE_MAJOR_LIST", call -> obj("code", "1", "coursesMsg", majors(s)));
        s.route("COURSE_FREE_VIDEO_LIST", call -> freeVideos(c, call));
        s.route("COURSE_VIDEO_CONDITION", call -> conditions(c));
        s.route("COURSE_CWARE_LIST", call -> cwares(s, call));
        s.route("COURSE_CWARE_FREE_LIST", call -> freeCwares(s, call));
        s.route("COURSE_VIDEO_LIST", call -> chapters(c, call.get("cwID"), false));
        s.route("COURSE_DOWNLOAD_STATUS", call -> {
            JsonObject cware = find(c.getAsJsonArray("cwares"), "cwID", call.get("cwID"));
            return obj("code", 1, "downLoad", "Y".equals(text(cware, "downLoad")) ? 1 : 0, "distanceDay", 0);
        });
        s.route("COURSE_FREE_VIDEO", call -> chapters(c, call.get("cwID"), false));
        s.route("GET_VIDEOPOINT_INTERFACE", call -> chapters(c, call.get("cwID"), true));
        s.route("/mapi/versionm/classroom/course/getVideoPathForHls", call -> playUrl(c, call));
        s.route("COURSE_HISTORY_UPLOAD", call -> saveHistory(c, call));
        s.route("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE", call -> saveHistory(c, call));
        s.route("COURSE_HISTORY", call -> history(s, call));
        s.route("COURSE_STUDY_TOOLS", call -> tools(c, call));
        s.route("COURSE_SUBJECT_PROMPT", call -> prompt(c, call));
        s.route("COURSE_NOTE_INTERFACE", call -> notes(c, call));
        s.route("COURSE_NOTE_UPLOAD_INTERFACE", call -> saveNote(c, call));
        s.route("COURSE_NOTE_DELETE_INTERFACE", call -> deleteNote(c, call));
        s.route("COURSE_ERRATA_LIST", call -> obj("code", 1, "errataList", page(pickAll(
                where(c.getAsJsonArray("errata"), "eduSubjectID", call.get("eduSubjectID")),
                "corrigendumID", "corrigendumName", "num", "lastTime"), call.getInt("pageNumStart", 1),
                call.getInt("pageNumStart", 1) + 9)));
        s.route("COURSE_ERRATA_DETAIL", call -> erratum(c, call));
        s.route("COURSE_CLASS_MESSAGE", call -> classMessage(s, call));
        s.route("COURSE_APPOINTMENT_LIST", call -> obj("code", 1, "reCallList", page(where(
                where(c.getAsJsonArray("appointments"), "classID", call.get("classID")), "uid", call.get("userID")),
                call.getInt("pageNumStart", 1), call.getInt("pageNumStart", 1) + 9)));
        s.route("CWARE_DETAIL", call -> cwareDetail(c, call));
        s.route("COURSEFREE_CATEGORY_LIST", call -> obj("code", 1, "categoryList", c.getAsJsonArray("categories")));
        s.route("COURSEFREE_MAJOR_EDU_LIST", call -> majorEdu(s, call));
        s.route("COURSEFREE_FREE_CLASS", call -> freeClasses(s, call));
        s.route("COURSEFREE_FREE_DESCRIBE", call -> freeDescription(s, call));
    }

    /** The signed-in user's bought subjects. */
    private static JsonObject subjects(SchoolServer s, SchoolServer.Call call) {
        JsonObject user = s.user(call);
        if (user == null) {
            return obj("code", "-8", "msg", "登录信息失效");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("subjects")) {
            JsonObject[] found = subject(s, id.getAsString());
            if (found != null) {
                out.add(obj("eduSubjectID", found[1].get("eduSubjectID"), "eduSubjectName", found[1].get("eduSubjectName"),
                        "boardID", found[1].get("boardID"), "courseEduID", found[0].get("courseEduID"),
                        "dispOrder", out.size() + 1));
            }
        }
        return obj("code", "1", "uid", user.get("uid"), "myCourseInfo", out);
    }

    /** The major and the subject of an eduSubjectID, or null. */
    private static JsonObject[] subject(SchoolServer s, String eduSubjectId) {
        for (JsonElement major : s.data.getAsJsonArray("majors")) {
            JsonObject found = find(major.getAsJsonObject().getAsJsonArray("subjects"), "eduSubjectID", eduSubjectId);
            if (found != null) {
                return new JsonObject[]{major.getAsJsonObject(), found};
            }
        }
        return null;
    }

    private static JsonArray majors(SchoolServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("majors")) {
            JsonObject major = e.getAsJsonObject();
            out.add(obj("courseEduID", major.get("courseEduID"), "courseEduName", major.get("courseEduName"),
                    "majorSeqence", major.get("majorSeqence"), "subjectList", major.get("subjects")));
        }
        return out;
    }

    /** Free videos of a teacher and year (each when given), items startIndex to endIndex. */
    private static JsonObject freeVideos(JsonObject c, SchoolServer.Call call) {
        JsonArray videos = c.getAsJsonArray("freeVideos");
        for (String name : new String[]{"teacherID", "year", "courseID"}) {
            if (!call.get(name).isEmpty()) {
                videos = where(videos, name, call.get(name));
            }
        }
        return obj("code", "1", "freeVideoList", page(videos, call, "startIndex", "endIndex"));
    }

    /** The teachers and years that the free videos can be chosen by. */
    private static JsonObject conditions(JsonObject c) {
        Set<String> years = new LinkedHashSet<>();
        for (JsonElement video : c.getAsJsonArray("freeVideos")) {
            years.add(text(video.getAsJsonObject(), "year"));
        }
        JsonArray yearList = new JsonArray();
        for (String year : years) {
            yearList.add(obj("year", year));
        }
        return obj("code", "1", "videoTeacherList", c.getAsJsonArray("teachers"), "yearList", yearList);
    }

    /** A subject's cwares, with each one's progress: the percentage of its videos the user has heard. */
    private static JsonObject cwares(SchoolServer s, SchoolServer.Call call) {
        JsonObject c = s.section("course");
        String subject = call.get("eduSubjectID");
        JsonArray list = new JsonArray();
        JsonArray progress = new JsonArray();
        for (JsonElement e : where(c.getAsJsonArray("cwares"), "eduSubjectID", subject)) {
            JsonObject cware = e.getAsJsonObject();
            list.add(cware);
            int all = 0;
            int heard = 0;
            for (JsonObject video : videos(c, text(cware, "cwID"))) {
                all++;
                JsonArray records = where(where(c.getAsJsonArray("history"), "uid", call.get("userID")),
                        "videoid", text(video, "videoID"));
                heard += where(records, "cwareid", text(cware, "cwareID")).size() > 0 ? 1 : 0;
            }
            progress.add(obj("cwid", cware.get("cwID"), "thisProgress", all == 0 ? 0 : heard * 100.0 / all));
        }
        return obj("code", "1", "edusubjectID", subject, "cwList", list, "videoList", progress);
    }

    /**
     * A subject's cwares as a visitor sees them, as URL-encoded JSON in "paramValue": each with its
     * class (its order and name) and no picture.
     */
    private static JsonObject freeCwares(SchoolServer s, SchoolServer.Call call) throws Exception {
        JsonObject[] found = subject(s, call.get("eduSubjectID"));
        JsonArray list = new JsonArray();
        for (JsonElement e : where(s.section("course").getAsJsonArray("cwares"), "eduSubjectID", call.get("eduSubjectID"))) {
            JsonObject cware = e.getAsJsonObject().deepCopy();
            cware.addProperty("cwareClassID", text(cware, "classOrder"));
            cware.addProperty("cwareClassName", text(cware, "cwareName"));
            cware.addProperty("cwareImg", "");
            list.add(cware);
        }
        JsonObject answer = obj("courseID", found == null ? "" : text(found[1], "courseID"), "cwList", list);
        return obj("code", 1, "paramValue", URLEncoder.encode(answer.toString(), "UTF-8"));
    }

    /** The videos of a cware, chapter by chapter. */
    private static Iterable<JsonObject> videos(JsonObject c, String cwId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement chapter : where(c.getAsJsonArray("chapters"), "cwID", cwId)) {
            for (JsonElement video : chapter.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                out.add(video.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * A cware's chapters with their videos (or, for the knowledge points, the points of each
     * video), as URL-encoded JSON in "ret".
     */
    private static JsonObject chapters(JsonObject c, String cwId, boolean points) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : where(c.getAsJsonArray("chapters"), "cwID", cwId)) {
            JsonObject chapter = pick(e.getAsJsonObject(), "chapterid", "chaptertname", "order");
            JsonArray items = new JsonArray();
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                JsonObject video = v.getAsJsonObject().deepCopy();
                video.remove("points");
                video.addProperty("chapterid", text(chapter, "chapterid"));
                if (!points) {
                    items.add(video);
                } else if (v.getAsJsonObject().has("points")) {
                    for (JsonElement p : v.getAsJsonObject().getAsJsonArray("points")) {
                        JsonObject point = p.getAsJsonObject().deepCopy();
                        point.add("videoID", video.get("videoID"));
                        items.add(point);
                    }
                }
            }
            chapter.add(points ? "videoPointList" : "videoChapterList", items);
            list.add(chapter);
        }
        if (list.size() == 0) {
            return obj("code", 0, "msg", "没有这个课件");
        }
        return obj("code", 1, "ret", URLEncoder.encode(obj("chapterlist", list).toString(), "UTF-8"));
    }

    /** The address a video plays from. */
    private static JsonObject playUrl(JsonObject c, SchoolServer.Call call) {
        for (JsonElement chapter : c.getAsJsonArray("chapters")) {
            JsonObject video = find(chapter.getAsJsonObject().getAsJsonArray("videoChapterList"), "videoID",
                    call.get("videoID"));
            if (video != null) {
                return obj("code", "1", "url", video.get("videourl"));
            }
        }
        return obj("code", "0", "msg", "没有这个视频");
    }

    /** Keeps each uploaded record ("history": {"history": [...]}), one per user, cware and video. */
    private static JsonObject saveHistory(JsonObject c, SchoolServer.Call call) {
        JsonArray stored = c.getAsJsonArray("history");
        for (JsonElement e : new JsonParser().parse(call.get("history")).getAsJsonObject().getAsJsonArray("history")) {
            JsonObject record = e.getAsJsonObject();
            String uid = text(record, "uid").isEmpty() ? call.get("userID") : text(record, "uid");
            JsonObject old = find(where(where(stored, "uid", uid), "cwareid", text(record, "cwareid")),
                    "videoid", text(record, "videoid"));
            if (old != null) {
                stored.remove(old);
            }
            stored.add(obj("uid", uid, "cwareid", record.get("cwareid"), "videoid", record.get("videoid"),
                    "nextBeginTime", record.get("nextBegineTime"), "updateTime", record.get("updateTime"),
                    "cwareUrl", record.get("cwareUrl")));
        }
        return obj("code", "1", "msg", "保存成功");
    }

    /** The user's records, newest first, of a subject when one is asked for. */
    private static JsonObject history(SchoolServer s, SchoolServer.Call call) {
        JsonObject c = s.section("course");
        JsonArray out = new JsonArray();
        for (JsonElement e : where(c.getAsJsonArray("history"), "uid", call.get("userID"))) {
            JsonObject record = e.getAsJsonObject();
            JsonObject cware = find(c.getAsJsonArray("cwares"), "cwareID", text(record, "cwareid"));
            if (cware == null || !call.get("eduSubjectID").isEmpty()
                    && !call.get("eduSubjectID").equals(text(cware, "eduSubjectID"))) {
                continue;
            }
            String videoName = "";
            for (JsonObject video : videos(c, text(cware, "cwID"))) {
                if (text(video, "videoID").equals(text(record, "videoid"))) {
                    videoName = text(video, "videoname");
                }
            }
            JsonObject item = record.deepCopy();
            item.add("cwareName", cware.get("cwareName"));
            item.addProperty("videoName", videoName);
            item.add("cwid", cware.get("cwID"));
            item.add("eduSubjectID", cware.get("eduSubjectID"));
            out.add(item);
        }
        JsonArray newest = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newest.add(out.get(i));
        }
        return obj("code", "1", "history", newest);
    }

    /** A subject's study tools (edusubjectID), or whether its paperless and self-help tests are open (subjectID). */
    private static JsonObject tools(JsonObject c, SchoolServer.Call call) {
        if (!call.get("edusubjectID").isEmpty()) {
            return obj("code", "1", "toolList", c.getAsJsonArray("tools"));
        }
        JsonObject access = find(c.getAsJsonArray("paperAccess"), "eduSubjectID", call.get("subjectID"));
        return obj("code", 1, "t_wuzhihua", access == null ? 0 : access.get("t_wuzhihua"),
                "t_zizhu", access == null ? 0 : access.get("t_zizhu"));
    }

    private static JsonObject prompt(JsonObject c, SchoolServer.Call call) {
        JsonObject prompt = find(c.getAsJsonArray("prompts"), "eduSubjectID", call.get("eduSubjectID"));
        return prompt == null ? obj("code", 1) : obj("code", 1, "promptMap", prompt);
    }

    /** The user's notes of a video. */
    private static JsonObject notes(JsonObject c, SchoolServer.Call call) {
        return obj("code", "1", "cwareVideoList", videoNotes(c, call));
    }

    private static JsonArray videoNotes(JsonObject c, SchoolServer.Call call) {
        JsonArray notes = where(where(c.getAsJsonArray("notes"), "userid", call.get("userID")),
                "cwareid", call.get("cwareID"));
        return where(notes, "videoid", call.get("videoID"));
    }

    /** The note on a section (nodeID) of the handout: written anew, or changed. */
    private static JsonObject saveNote(JsonObject c, SchoolServer.Call call) {
        JsonObject note = find(videoNotes(c, call), "nodeid", call.get("nodeID"));
        if (note == null) {
            note = obj("nodeid", call.get("nodeID"), "userid", call.get("userID"), "cwareid", call.get("cwareID"),
                    "videoid", call.get("videoID"));
            c.getAsJsonArray("notes").add(note);
        }
        note.addProperty("nodetitle", call.get("nodeTitle"));
        note.addProperty("nodecontent", call.get("nodeContent"));
        return obj("code", "1", "msg", "保存成功");
    }

    private static JsonObject deleteNote(JsonObject c, SchoolServer.Call call) {
        JsonObject note = find(videoNotes(c, call), "nodeid", call.get("nodeID"));
        if (note == null) {
            return obj("code", "0", "msg", "没有这条笔记");
        }
        c.getAsJsonArray("notes").remove(note);
        return obj("code", "1", "msg", "删除成功");
    }

    private static String erratum(JsonObject c, SchoolServer.Call call) {
        JsonObject erratum = find(c.getAsJsonArray("errata"), "corrigendumID", call.get("corrigendumID"));
        if (erratum == null) {
            return SchoolServer.page(call);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + text(erratum, "corrigendumName") + "</title></head><body><h3>"
                + text(erratum, "corrigendumName") + "</h3><p>" + text(erratum, "content") + "</p></body></html>";
    }

    /** The user's class of a bought subject; else the reason there is none. */
    private static JsonObject classMessage(SchoolServer s, SchoolServer.Call call) {
        JsonObject user = s.user(call);
        String subject = call.get("eduSubjectID");
        JsonObject found = find(s.section("course").getAsJsonArray("classes"), "eduSubjectID", subject);
        if (user == null || found == null || !user.getAsJsonArray("subjects").toString().contains("\"" + subject + "\"")) {
            return obj("code", 0, "msg", "\n您的班次暂无班主任服务\n\n快去升级班次吧~\n");
        }
        return obj("code", 1, "msg", "", "classID", found.get("classID"));
    }

    /** The cware and address of a video that a notice names. */
    private static JsonObject cwareDetail(JsonObject c, SchoolServer.Call call) {
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject video = find(e.getAsJsonObject().getAsJsonArray("videoChapterList"), "videoID", call.get("videoID"));
            JsonObject cware = find(c.getAsJsonArray("cwares"), "cwID", text(e.getAsJsonObject(), "cwID"));
            if (video != null && cware != null) {
                return obj("code", "1", "courseList", new JsonArray(), "videoList", list(obj("cwareid", cware.get("cwID"),
                        "cwareID", cware.get("cwareID"), "cwareurl", cware.get("cwareUrl"), "videourl",
                        video.get("audiourl"), "videoType", "1")));
            }
        }
        return obj("code", "0", "courseList", new JsonArray(), "videoList", new JsonArray());
    }

    /** The subjects of a course-centre category. */
    private static JsonObject majorEdu(SchoolServer s, SchoolServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement link : where(s.section("course").getAsJsonArray("categoryMajors"), "categoryID",
                call.get("categoryID"))) {
            JsonObject major = find(s.data.getAsJsonArray("majors"), "courseEduID", text(link.getAsJsonObject(), "courseEduID"));
            for (JsonElement e : major.getAsJsonArray("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                out.add(obj("subjectID", subject.get("eduSubjectID"), "subjectName", subject.get("eduSubjectName"),
                        "majorID", major.get("courseEduID"), "majorName", major.get("courseEduName"), "imgUrl", ""));
            }
        }
        return obj("code", 1, "majorEduList", out);
    }

    /** A subject's page of courses in the course centre: a title, then one block per cware. */
    private static JsonObject freeClasses(SchoolServer s, SchoolServer.Call call) {
        JsonObject[] found = subject(s, call.get("subjectID"));
        JsonArray modules = new JsonArray();
        if (found != null) {
            modules.add(obj("type", 101, "title", found[1].get("eduSubjectName")));
            for (JsonElement e : where(s.section("course").getAsJsonArray("cwares"), "eduSubjectID", call.get("subjectID"))) {
                JsonObject cware = e.getAsJsonObject();
                modules.add(obj("type", 3, "title", cware.get("cwareName"), "content", "讲师：" + text(cware, "teacherName"),
                        "courseID", found[1].get("courseID"), "eduSubjectID", cware.get("eduSubjectID"),
                        "eduSubjectName", found[1].get("eduSubjectName")));
            }
        }
        return obj("code", 1, "moduleList", modules);
    }

    private static JsonObject freeDescription(SchoolServer s, SchoolServer.Call call) {
        JsonObject[] found = subject(s, call.get("subjectID"));
        JsonArray modules = new JsonArray();
        if (found != null) {
            modules.add(obj("type", 401, "title", found[1].get("eduSubjectName"), "content",
                    text(found[0], "courseEduName") + "考试科目：" + text(found[1], "eduSubjectName")));
        }
        return obj("code", 1, "moduleList", modules);
    }

    private static JsonArray list(JsonElement... items) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            out.add(item);
        }
        return out;
    }

    private static JsonArray pickAll(JsonArray items, String... names) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            out.add(pick(item.getAsJsonObject(), names));
        }
        return out;
    }
}
