// Part of the stand-in school server (see SchoolServer): answers faqapi (answer boards, categories, chapters, questions asked and answered, their pages) and qaapi (the question-and-answer pages and the user's own settings there).
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.nextId;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.pick;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FaqApi {

    private FaqApi() {
    }

    static void register(SchoolServer s) {
        JsonObject f = s.section("faq");
        JsonArray boards = f.getAsJsonArray("boards");
        JsonArray questions = f.getAsJsonArray("questions");
        s.route("FAQ_COURSE_BOARD_INTERFACE", call -> result(where(boards, "subjectID", call.get("subjectID")), "id", "name"));
        s.route("FAQ_COURSE_CATEGORY_LIST_INTERFACE", call ->
                result(where(f.getAsJsonArray("categories"), "boardID", call.get("boardID")), "id", "name", "type"));
        s.route("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE", call -> {
            JsonObject category = find(where(f.getAsJsonArray("categories"), "boardID", call.get("listID")), "id", call.get("categoryID"));
            return obj("groups", category == null ? new JsonArray() : category.get("groups"),
                    "items", result(where(f.getAsJsonArray("chapters"), "boardID", call.get("listID")), "id", "name").get("result"));
        });
        s.route("FAQ_FREE_CONUNT", call -> obj("code", 1, "freeCount", freeCount(s, call.get("uid"))));
        s.route("FAQ_ASK_INTERFACE", call -> {
            String uid = call.get("userID");
            JsonObject board = find(boards, "id", call.get("boardID"));
            if (s.user(call) == null || board == null) {
                return MessageApi.fail("提问失败");
            }
            if (call.get("content").trim().isEmpty()) {
                return MessageApi.fail("请输入问题的内容");
            }
            if (!bought(s, uid, text(board, "subjectID")) && freeCount(s, uid) <= 0) {
                return MessageApi.fail("免费答疑次数已用完，购买该课程后可以继续提问");
            }
            questions.add(obj("faqID", String.valueOf(nextId(questions, "faqID")), "userID", uid, "boardID", call.get("boardID"),
                    "categoryID", call.get("categoryID"), "chapterID", call.get("chapterID"), "chapterName", call.get("chapterName"),
                    "pageNum", call.get("pageNum"), "title", call.get("title"), "content", call.get("content"),
                    "createTime", MessageApi.now(), "answer", "", "isRead", 1, "questionFlag", call.get("questionID").isEmpty() ? "1" : "0",
                    "questionID", call.get("questionID"), "topicID", call.get("topicID")));
            return obj("code", 1, "msg", "提问成功");
        });
        s.route("UPDATE_FAQ_ISREAD", call -> {
            JsonObject q = find(questions, "faqID", call.get("faqID"));
            if (q == null) {
                return MessageApi.fail("答疑不存在");
            }
            q.addProperty("isRead", 1);
            return obj("code", 1, "msg", "已读");
        });
        s.route("GET_CHECK_ISREAD", call -> {
            // 0 while one of the user's questions on the subject's boards has an answer not yet read
            int isRead = 1;
            for (JsonElement e : where(questions, "userID", call.get("userID"))) {
                JsonObject board = find(boards, "id", text(e.getAsJsonObject(), "boardID"));
                if (text(board, "subjectID").equals(call.get("eduSubjectID")) && !text(e.getAsJsonObject(), "answer").isEmpty()
                        && "0".equals(text(e.getAsJsonObject(), "isRead"))) {
                    isRead = 0;
                }
            }
            return obj("code", 1, "isRead", isRead);
        });
        s.route("FAQ_GET_QUESTION_DETAIL", call -> {
            JsonArray result = new JsonArray();
            JsonObject q = find(f.getAsJsonArray("examQuestions"), "questionID", call.get("questionID"));
            if (q != null) {
                result.add(q);
            }
            return obj("code", 1, "result", result);
        });
        s.route("FAQ_PICTURE_URL_INTERFACE", call -> MessageApi.upload(call, f.getAsJsonArray("pictures")));

        // the answer-board pages; a question's link hands it to the app's bridge as the app reads it
        s.route("FAQ_COURSE_QUELIST_INTERFACE", call -> {
            JsonArray shown = call.get("boardID").isEmpty() ? new JsonArray() : where(questions, "boardID", call.get("boardID"));
            if (shown.size() == 0) {
                for (JsonElement b : where(boards, "subjectID", call.get("eduSubjectID"))) {
                    shown.addAll(where(questions, "boardID", text(b.getAsJsonObject(), "id")));
                }
            }
            return page("答疑板", "我的提问", where(shown, "userID", call.get("userID")), "全部答疑", shown, "jumpDYCourseDetailClass",
                    "<p><a onclick=\"JavaScriptInterface.jumpAskboard('" + xml(obj("eduSubjectID", call.get("eduSubjectID")).toString())
                            + "')\">去提问</a></p>", s);
        });
        s.route("FAQ_COURSE_MY_INTERFACE", call -> page("我的答疑", "我的提问", where(questions, "userID", call.get("userID")),
                null, null, "jumpDYCourseDetailClass", "", s));
        s.route("FAQ_COURSE_ABOUT_INTERFACE", call -> page("相关答疑", "相关答疑",
                where(questions, "questionID", call.get("serachID")), null, null, "jumpDYDetailClass", "", s));
        s.route("GET_OTHER_QA", call -> {
            JsonObject q = find(questions, "faqID", call.get("faqID"));
            JsonArray others = new JsonArray();
            for (JsonElement e : q == null ? new JsonArray() : where(where(questions, "boardID", text(q, "boardID")), "categoryID", text(q, "categoryID"))) {
                if (e != q) {
                    others.add(e);
                }
            }
            return page("相关问题", "相关问题", others, null, null, "jumpDYDetailClass", "", s);
        });
        s.route("FAQ_GET_QUELIST_BYID_INTERFACE", call -> {
            // by faqID when sent, else by the question number (QNo) on the board (siteCourseID)
            JsonArray onBoard = where(questions, "boardID", call.get("siteCourseID"));
            JsonObject q = call.get("faqID").isEmpty() ? find(onBoard, "questionID", call.get("QNo")) : find(questions, "faqID", call.get("faqID"));
            q = q == null ? find(onBoard, "faqID", call.get("QNo")) : q;
            if (q == null) {
                return SchoolServer.page(call);
            }
            return "<html><head><meta charset=\"utf-8\"><title>答疑详情</title></head><body><h1>" + xml(text(q, "title"))
                    + "</h1><p>" + xml(text(q, "chapterName")) + " " + xml(text(q, "createTime")) + "</p><p>" + xml(text(q, "content"))
                    + "</p><h2>老师回复</h2><p>" + (text(q, "answer").isEmpty() ? "老师正在解答，请耐心等待" : xml(text(q, "answer")))
                    + "</p></body></html>";
        });

        // qaapi: the user's settings there, the topics, and its pages
        s.route("/mine/personalInfo", call -> {
            JsonObject u = qaUser(s, call.get("uid"));
            JsonObject info = pick(u, "nickName", "simpleIntroduce", "introduce", "payMoney");
            StringBuilder names = new StringBuilder();
            for (String id : ids(text(u, "topicIDs"))) {
                names.append(names.length() == 0 ? "" : ",").append(text(find(f.getAsJsonArray("topics"), "topicID", id), "topicName"));
            }
            info.addProperty("topicNameStr", names.toString());
            return obj("code", 1, "userInfo", info);
        });
        s.route("/mine/userInfo", call -> {
            JsonObject u = qaUser(s, call.get("userID"));
            JsonArray follows = s.section("message").getAsJsonArray("follows");
            return obj("code", 1, "userInfo", obj("uid", u.get("uid"), "nickName", u.get("nickName"), "simpleIntroduce",
                    u.get("simpleIntroduce"), "payMoney", u.get("payMoney"), "isProfessor", u.get("isProfessor"),
                    "attentionCount", String.valueOf(where(follows, "uid", call.get("userID")).size()),
                    "fansCount", String.valueOf(where(follows, "followUid", call.get("userID")).size()),
                    "attentionTopicCount", String.valueOf(ids(text(u, "topicIDs")).size()),
                    "answerCount", String.valueOf(answers(f, call.get("userID")).size()),
                    "isAttention", find(where(follows, "uid", call.get("uid")), "followUid", call.get("userID")) == null ? 0 : 1));
        });
        s.route("/mine/savePersonalInfo", call -> {
            JsonObject u = qaUser(s, call.get("uid"));
            for (String name : new String[]{"nickName", "introduce", "simpleIntroduce"}) {
                u.addProperty(name, call.get(name));
            }
            u.addProperty("topicIDs", call.get("topicIDs"));
            return obj("code", 1, "msg", "保存成功");
        });
        s.route("/mine/saveAskPrice", call -> {
            qaUser(s, call.get("uid")).addProperty("payMoney", call.get("payMoney"));
            return obj("code", 1, "msg", "设置成功");
        });
        s.route("/topic/list", call -> obj("code", 1, "topicList", f.get("topics")));
        s.route("/qaapi/home", call -> qaPage("问答", f.getAsJsonArray("qaQuestions")));
        s.route("/qaapi/question/detail", call -> qaPage("问题详情", where(f.getAsJsonArray("qaQuestions"), "questionID", call.get("questionID"))));
        s.route("/qaapi/mine/questions", call -> qaPage("我的提问", where(f.getAsJsonArray("qaQuestions"), "uid", call.get("uid"))));
        s.route("/qaapi/mine/answers", call -> qaPage("我的回答", answers(f, call.get("uid"))));
        s.route("/qaapi/mine/fans", call -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的粉丝</title></head><body><h1>我的粉丝</h1><ul>");
            for (JsonElement e : where(s.section("message").getAsJsonArray("follows"), "followUid", call.get("uid"))) {
                JsonObject fan = find(s.data.getAsJsonArray("users"), "uid", text(e.getAsJsonObject(), "uid"));
                html.append("<li>").append(xml(text(fan, "nickname"))).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }

    /** {"result":[…]} with the named fields of each item. */
    private static JsonObject result(JsonArray items, String... names) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(pick(e.getAsJsonObject(), names));
        }
        return obj("result", out);
    }

    private static boolean bought(SchoolServer s, String uid, String subjectID) {
        JsonObject user = find(s.data.getAsJsonArray("users"), "uid", uid);
        return user != null && user.has("subjects") && user.get("subjects").toString().contains("\"" + subjectID + "\"");
    }

    /** The free questions left: the allowance less those the user has asked on courses not bought. */
    private static int freeCount(SchoolServer s, String uid) {
        JsonObject f = s.section("faq");
        int left = f.get("freeCount").getAsInt();
        for (JsonElement q : where(f.getAsJsonArray("questions"), "userID", uid)) {
            JsonObject board = find(f.getAsJsonArray("boards"), "id", text(q.getAsJsonObject(), "boardID"));
            left -= bought(s, uid, text(board, "subjectID")) ? 0 : 1;
        }
        return Math.max(0, left);
    }

    /** A page of questions in up to two sections; each links to the bridge method {@code jump} with the question. */
    private static String page(String title, String head, JsonArray first, String head2, JsonArray second, String jump,
                               String footer, SchoolServer s) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body>");
        for (int i = 0; i < 2; i++) {
            JsonArray list = i == 0 ? first : second;
            if (list == null) {
                continue;
            }
            html.append("<h2>").append(i == 0 ? head : head2).append("</h2><ul>");
            for (JsonElement e : list) {
                JsonObject q = e.getAsJsonObject();
                JsonObject board = find(s.section("faq").getAsJsonArray("boards"), "id", text(q, "boardID"));
                JsonObject detail = obj("faqID", q.get("faqID"), "boardID", q.get("boardID"), "boardName", text(board, "name"),
                        "categoryID", q.get("categoryID"), "majorID", "", "title", q.get("title"), "questionID", text(q, "questionID").isEmpty() ? q.get("faqID") : q.get("questionID"),
                        "source", text(q, "chapterName"), "questionFlag", q.get("questionFlag"), "topicID", q.get("topicID"));
                html.append("<li><a onclick=\"JavaScriptInterface.").append(jump).append("('")
                        .append(xml(detail.toString().replace("'", "\\u0027"))).append("')\">").append(xml(text(q, "title")))
                        .append("</a> ").append(xml(text(q, "content"))).append(text(q, "answer").isEmpty() ? " 待回复" : " 已回复")
                        .append("</li>");
            }
            html.append("</ul>");
        }
        return html.append(footer).append("</body></html>").toString();
    }

    /** The user's settings in qaapi, made from the account the first time they are asked for. */
    private static JsonObject qaUser(SchoolServer s, String uid) {
        JsonArray qaUsers = s.section("faq").getAsJsonArray("qaUsers");
        JsonObject u = find(qaUsers, "uid", uid);
        if (u == null) {
            u = obj("uid", uid, "nickName", text(find(s.data.getAsJsonArray("users"), "uid", uid), "nickname"),
                    "simpleIntroduce", "", "introduce", "", "topicIDs", "", "payMoney", "0", "isProfessor", 0);
            qaUsers.add(u);
        }
        return u;
    }

    private static JsonArray answers(JsonObject f, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("qaQuestions")) {
            if (find(e.getAsJsonObject().getAsJsonArray("answers"), "uid", uid) != null) {
                out.add(e);
            }
        }
        return out;
    }

    private static String qaPage(String title, JsonArray questions) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            html.append("<h2>").append(xml(text(q, "title"))).append("</h2><p>").append(xml(text(q, "content"))).append("</p><ul>");
            for (JsonElement a : q.getAsJsonArray("answers")) {
                html.append("<li>").append(xml(text(a.getAsJsonObject(), "content"))).append("</li>");
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }
}
