// Part of the stand-in school server (see SchoolServer): answers the home and live tabs: columns, pictures, news, teachers, live classes, the home tools (sign-in day, shake, medals), search, app recommendations and update check.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.page;
import static com.obdera.schoolserver.SchoolServer.pick;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class HomeApi {

    private HomeApi() {
    }

    static void register(SchoolServer s) {
        JsonObject home = s.section("home");
        // the home tab: its blocks, the column tree, banners, news, teachers
        s.route("GET_COLUMN_BREAK", call -> result(obj("code",
                text(home, "columnTime").equals(call.get("updateTime")) ? "0" : "1", "lastTime", home.get("columnTime"))));
        s.route("GET_FIRST_COLUMN", call -> result(where(home.getAsJsonArray("columns"), "parentID", "")));
        s.route("GET_SECOND_COLUMN", call -> result(where(home.getAsJsonArray("columns"), "parentID", call.get("firstColumnID"))));
        s.route("GET_THIRD_COLUMN", call -> result(where(home.getAsJsonArray("columns"), "parentID", call.get("secondColumnID"))));
        s.route("GET_SUB_COLUMN", call -> result(where(home.getAsJsonArray("columns"), "parentID", call.get("disID"))));
        s.route("/courseapi/GET_ESSEL_DISPLAY_ITEM", call -> result(where(home.getAsJsonArray("display"), "display", call.get("disID"))));
        s.route("GET_PICTURE", call -> obj("code", 1, "pictureList", call.get("categoryID").isEmpty()
                ? where(home.getAsJsonArray("pictures"), "disID", call.get("disID"))
                : where(home.getAsJsonArray("pictures"), "categoryID", call.get("categoryID"))));
        s.route("GET_HOME_ACTIVITY", call -> result(home.get("advert")));
        s.route("GET_BOTTOM_CONTROL", call -> result(home.get("bottomTabs")));
        for (String key : new String[]{"GET_SPEC_MESSAGE", "GET_DIS_MESSAGE_LIST", "GET_RANDOM_MESSAGE"}) {
            s.route(key, call -> result(range(news(home, call.get("disID")), call, "pageNumStart", "pageNumEnd")));
        }
        s.route("GET_NEWSCONTENT", call -> result(call.get("newsID").isEmpty()
                ? range(in(home.getAsJsonArray("news"), "disId", call.get("disID")), call, "startIndex", "endIndex")
                : find(home.getAsJsonArray("news"), "newsId", call.get("newsID"))));
        s.route("INSERT_RECORD_GLANCE", call -> mark(s, call, "glances"));
        s.route("ADD_COLLECTION_NEWS", call -> mark(s, call, "collections"));
        s.route("CANCEL_COLLECTION_NEWS", call -> {
            home.getAsJsonArray("collections").remove(mine(s, call, "collections"));
            return obj("code", 1, "msg", "已取消收藏");
        });
        s.route("GET_IS_COLLECTION_NEWS", call -> result(obj("isCollection", mine(s, call, "collections") == null ? "0" : "1")));
        s.route("GET_START_TEACHER", call -> obj("code", 1, "teacherList", range(
                in(home.getAsJsonArray("teachers"), "disId", call.get("disID")), call, "startIndex", "endIndex")));
        s.route("GET_WECHAT_LIVE_LIST", call -> result(range(
                in(home.getAsJsonArray("wechatLives"), "disId", call.get("disID")), call, "startIndex", "endIndex")));
        registerLive(s, home);
        registerTools(s, home);
        registerSearch(s, home);
    }

    /** The live tab, the live classes and the user's follows. */
    private static void registerLive(SchoolServer s, JsonObject home) {
        JsonArray classes = home.getAsJsonArray("liveClasses");
        s.route("GET_ZBCOURSEEDUMESSAGE", call -> {
            JsonArray menus = new JsonArray();
            for (String type : ids(call.get("types"))) {
                menus.addAll(where(home.getAsJsonArray("liveMenus"), "type", type));
            }
            return result(menus);
        });
        s.route("GET_LIVECLASSLIST", call -> {
            JsonArray found = classes;
            if (!call.get("courseEduID").isEmpty()) {
                found = where(found, "courseEduID", call.get("courseEduID"));
            }
            if (!call.get("type").isEmpty()) {
                found = where(found, "type", call.get("type"));
            }
            return obj("code", 1, "liveClassList", range(found, call, "startIndex", "endIndex"));
        });
        s.route("GET_LIVEDETAIL", call -> {
            JsonObject live = find(classes, "id", call.get("id"));
            return live == null ? page(call) : "<html><head><meta charset=\"utf-8\"><title>" + text(live, "title")
                    + "</title></head><body><h1>" + text(live, "title") + "</h1><p>主讲：" + text(live, "name")
                    + "</p><p>" + text(live, "starttime") + " - " + text(live, "endtime") + "</p><p>"
                    + text(live, "brief") + "</p></body></html>";
        });
        s.route("GET_ZB_PLAYFLAG", call -> {
            JsonObject live = find(classes, "id", call.get("zbID"));
            return live == null ? obj("code", 0, "msg", "直播不存在") : obj("code", 1, "playFlag", text(live, "playFlag"));
        });
        s.route("GET_ISBUYZBCOURSE", call -> {
            JsonObject live = find(classes, "id", call.get("zbID"));
            return live == null ? obj("code", "0", "msg", "直播不存在")
                    : obj("code", "1", "isBuy", ownsCourse(s.user(call), text(live, "selcourseId"), s) ? 1 : 2);
        });
        s.route("GET_ISFOLLOW", call -> {
            JsonObject user = s.user(call);
            return obj("code", "1", "isFollow", user != null && follows(home, user).contains(call.get("id")) ? "1" : "2");
        });
        s.route("GET_FOLLOWANDCANCELZBCOURSE", call -> {
            JsonObject user = s.user(call);
            if (user == null || find(classes, "id", call.get("id")) == null) {
                return obj("code", "0", "msg", "关注失败");
            }
            JsonArray follows = home.getAsJsonArray("follows");
            follows.remove(mine(follows, text(user, "uid"), "id", call.get("id")));
            if ("1".equals(call.get("isFollow"))) {
                follows.add(obj("uid", text(user, "uid"), "id", call.get("id")));
            }
            return obj("code", "1", "msg", "1".equals(call.get("isFollow")) ? "关注成功" : "已取消关注");
        });
        s.route("GET_MYZBCOURSE", call -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            JsonArray followed = new JsonArray();
            JsonArray bought = new JsonArray();
            for (JsonElement e : classes) {
                JsonObject live = e.getAsJsonObject();
                if (follows(home, user).contains(text(live, "id"))) {
                    followed.add(live);
                } else if (ownsCourse(user, text(live, "selcourseId"), s)) {
                    bought.add(live);
                }
            }
            return obj("code", 1, "followZBCourseList", followed, "myliveClassList", bought);
        });
    }

    /** The home menu's tools: the signed days, shake and its question, medals, the gold store, posts, countdowns. */
    private static void registerTools(SchoolServer s, JsonObject home) {
        s.route("SIGN_IN", call -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            JsonArray signIns = home.getAsJsonArray("signIns");
            boolean first = mine(signIns, text(user, "uid"), "day", today) == null;
            if (first) {
                signIns.add(obj("uid", text(user, "uid"), "day", today));
            }
            JsonArray days = new JsonArray();
            for (JsonElement e : where(signIns, "uid", text(user, "uid"))) {
                if (text(e.getAsJsonObject(), "day").startsWith(today.substring(0, 8))) {
                    days.add(obj("createTime", e.getAsJsonObject().get("day")));
                }
            }
            return obj("code", 1, "signedDateList", days, "topmsg", first ? "签到成功，金币+5" : "今天已经签到过了",
                    "bottommsg", "连续签到可获得更多金币", "monthSignNumber", days.size(), "goldCnt", days.size() * 5);
        });
        JsonArray questions = home.getAsJsonArray("shakeQuestions");
        s.route("SHAKE", call -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            if (where(home.getAsJsonArray("shakeAnswers"), "uid", text(user, "uid")).size() < questions.size()) {
                return obj("code", 1, "type", 1, "msg", "摇到一道题，答对赢金币");
            }
            for (JsonElement e : s.data.getAsJsonArray("users")) {
                if (e != user) {
                    JsonObject other = e.getAsJsonObject();
                    return obj("code", 1, "type", 3, "msg", "摇到一位同学", "user", obj("userName", other.get("userName"),
                            "online", "1", "address", other.get("address"), "province", other.get("province"), "distance", "1.2km"));
                }
            }
            return obj("code", 1, "type", 6, "msg", "什么也没摇到");
        });
        s.route("SHAKE_QUESTION", call -> {
            JsonObject user = s.user(call);
            JsonArray answered = where(home.getAsJsonArray("shakeAnswers"), "uid", user == null ? "" : text(user, "uid"));
            JsonObject question = questions.get(answered.size() % questions.size()).getAsJsonObject();
            return obj("code", 1, "result", pick(question, "questionID", "quesType", "title", "options"));
        });
        s.route("SHAKE_ANSWER", call -> {
            JsonObject question = find(questions, "questionID", call.get("questionID"));
            JsonObject user = s.user(call);
            if (question == null || user == null) {
                return obj("code", 0, "msg", "题目不存在");
            }
            boolean right = text(question, "answer").equals(call.get("answer"));
            home.getAsJsonArray("shakeAnswers").add(obj("uid", text(user, "uid"), "questionID", call.get("questionID"),
                    "answer", call.get("answer"), "isRight", right ? "1" : "0"));
            return obj("code", 1, "isRight", right ? "1" : "0", "rightAnswer", question.get("answer"));
        });
        JsonArray medals = home.getAsJsonArray("medals");
        s.route("MEDAL_LIST", call -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : medals) {
                JsonObject medal = e.getAsJsonObject();
                String status = ids(text(medal, "lit")).contains(text(user, "uid")) ? "2"
                        : ids(text(medal, "earned")).contains(text(user, "uid")) ? "1" : "0";
                list.add(obj("medalID", medal.get("medalID"), "medalName", medal.get("medalName"), "medalImg",
                        medal.get("medalImg"), "desccrible", medal.get("desccrible"), "giveStatus", status));
            }
            return obj("code", 1, "medalList", list);
        });
        s.route("LIGHT_MEDAL", call -> {
            JsonObject user = s.user(call);
            JsonObject medal = find(medals, "medalID", call.get("medalID"));
            if (user == null || medal == null || !ids(text(medal, "earned")).contains(text(user, "uid"))) {
                return obj("code", 0, "msg", "还没有获得这枚勋章");
            }
            medal.addProperty("lit", text(medal, "lit") + "," + text(user, "uid"));
            return obj("code", 1, "msg", "勋章已点亮");
        });
        s.route("DUIBALOGIN", call -> s.user(call) == null ? obj("code", 0, "msg", "请先登录")
                : obj("code", 1, "url", "http://127.0.0.1:8765/mall/" + call.get("uid") + "?redirect=" + call.get("redirect")));
        s.route("FORUM_POST", call -> {
            if (s.user(call) == null || call.get("content").isEmpty()) {
                return obj("code", 0, "msg", "发帖失败");
            }
            home.getAsJsonArray("forumPosts").add(obj("userID", call.get("userID"), "forumID", call.get("forumID"),
                    "noteID", call.get("noteID"), "title", call.get("title"), "content", call.get("content")));
            return obj("code", 1, "msg", "发帖成功");
        });
        s.route("GET_EXAM_COUNTDOWN", call -> {
            JsonObject exam = find(home.getAsJsonArray("examDates"), "majorID", call.get("majorID"));
            return exam == null ? obj("code", "0", "msg", "暂无考试时间") : obj("code", "1", "countDownLink",
                    "http://127.0.0.1:8765/countdown/" + text(exam, "majorID") + "?examDate=" + text(exam, "examDate"));
        });
        s.route("/GET_ACTIVITY_TYPE", call -> home.get("activityType"));
        s.route("/GET_ACTIVITY_DATE", call -> home.get("activityDate"));
    }

    /** Search over the home data and the tax rules: hot words, results by keyword, whether a course is bought. */
    private static void registerSearch(SchoolServer s, JsonObject home) {
        s.route("SEARCH_HOT_WORDS", call -> obj("code", "1", "hotWordList", home.get("hotWords")));
        s.route("SEARCH_RESULT", call -> {
            String word = call.get("keyword");
            if (word.isEmpty()) {
                return obj("code", "0", "msg", "请输入搜索内容");
            }
            JsonArray news = new JsonArray();
            for (JsonObject item : containing(home.getAsJsonArray("news"), word, "title")) {
                news.add(obj("id", item.get("newsId"), "title", item.get("title"), "url", item.get("url"),
                        "source", text(item, "source"), "time", item.get("newsTime")));
            }
            JsonArray teachers = new JsonArray();
            for (JsonObject item : containing(home.getAsJsonArray("teachers"), word, "TeacherName", "teacherBrief")) {
                teachers.add(obj("teacherID", item.get("TeacherID"), "teacherName", item.get("TeacherName"),
                        "title", item.get("teacherBrief"), "url", item.get("videoUrl")));
            }
            JsonArray lives = new JsonArray();
            for (JsonObject item : containing(home.getAsJsonArray("liveClasses"), word, "title", "name")) {
                lives.add(obj("title", item.get("title"), "beginTime", item.get("starttime"), "endTime",
                        item.get("endtime"), "mainSpeaker", item.get("name"), "roomId", item.get("roomNum")));
            }
            JsonArray laws = new JsonArray();
            for (JsonObject item : containing(s.section("law").getAsJsonArray("laws"), word, "title", "content")) {
                laws.add(item);
            }
            if (news.size() + teachers.size() + lives.size() + laws.size() == 0) {
                return obj("code", "0", "msg", "没有找到相关内容");
            }
            return obj("code", "1", "result", obj("newsList", news, "teacherList", teachers, "liveList", lives,
                    "faguiList", laws).toString());
        });
        s.route("SEARCH_BUY_COURSE", call -> {
            JsonObject subject = null;
            for (JsonElement major : s.data.getAsJsonArray("majors")) {
                subject = subject != null ? subject : find(major.getAsJsonObject().getAsJsonArray("subjects"),
                        "eduSubjectID", call.get("eduSubjectID"));
            }
            return obj("code", "1", "isBuyFlag", subject != null && owns(s.user(call), text(subject, "courseID"), s) ? "1" : "0");
        });
    }

    /** The usual home answer: code 1 and the rows (or one row) as result. */
    private static JsonObject result(JsonElement rows) {
        return obj("code", 1, "msg", "", "result", rows);
    }

    /**
     * The rows a start/end pair asks for, both inclusive: counted from 1 (1 to 5), or from 0 when the
     * start is 0 (the home rows ask 0 to 1 for their first two).
     */
    private static JsonArray range(JsonArray array, SchoolServer.Call call, String startName, String endName) {
        int start = call.getInt(startName, 1);
        int end = call.getInt(endName, 0);
        return start == 0 ? SchoolServer.page(array, 1, end + 1) : SchoolServer.page(array, start, end);
    }

    /** The news of a category id, or of a display id: that display's category's (备考资讯's 更多 asks by display). */
    private static JsonArray news(JsonObject home, String disId) {
        JsonObject display = find(home.getAsJsonArray("display"), "disId", disId);
        return in(home.getAsJsonArray("news"), "disId", display != null && display.has("categoryId")
                ? text(display, "categoryId") : disId);
    }

    /** Items whose comma-separated field {@code name} holds {@code value}. */
    private static JsonArray in(JsonArray array, String name, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            if (ids(text(e.getAsJsonObject(), name)).contains(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Items with the word in one of the named fields. */
    private static java.util.List<JsonObject> containing(JsonArray array, String word, String... names) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : array) {
            for (String name : names) {
                if (text(e.getAsJsonObject(), name).contains(word)) {
                    out.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return out;
    }

    /** Whether the user bought the subject of a course id (the majors' subjects the user has). */
    private static boolean owns(JsonObject user, String courseId, SchoolServer s) {
        if (user == null) {
            return false;
        }
        for (JsonElement major : s.data.getAsJsonArray("majors")) {
            JsonObject subject = find(major.getAsJsonObject().getAsJsonArray("subjects"), "courseID", courseId);
            if (subject != null && user.getAsJsonArray("subjects").contains(subject.get("eduSubjectID"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user bought the shop course {@code selectCourse} (a live's selcourseId): its subject is the user's. */
    private static boolean ownsCourse(JsonObject user, String selectCourse, SchoolServer s) {
        JsonObject course = find(s.section("shop").getAsJsonArray("courses"), "selectCourse", selectCourse);
        return user != null && course != null && user.getAsJsonArray("subjects").contains(course.get("subjectId"));
    }

    /** The ids of the live classes a user follows. */
    private static java.util.List<String> follows(JsonObject home, JsonObject user) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : where(home.getAsJsonArray("follows"), "uid", text(user, "uid"))) {
            out.add(text(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    /** The user's row in a list of (uid, name = value) rows, or null. */
    private static JsonObject mine(JsonArray rows, String uid, String name, String value) {
        for (JsonElement e : where(rows, "uid", uid)) {
            if (text(e.getAsJsonObject(), name).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject mine(SchoolServer s, SchoolServer.Call call, String list) {
        JsonObject user = s.user(call);
        return mine(s.section("home").getAsJsonArray(list), user == null ? "" : text(user, "uid"), "newsID", call.get("newsID"));
    }

    /** Stores that the user read or kept a news item. */
    private static JsonObject mark(SchoolServer s, SchoolServer.Call call, String list) {
        JsonObject user = s.user(call);
        if (mine(s, call, list) == null) {
            s.section("home").getAsJsonArray(list).add(obj("uid", user == null ? "" : text(user, "uid"), "newsID", call.get("newsID")));
        }
        return obj("code", 1, "msg", "成功");
    }
}
