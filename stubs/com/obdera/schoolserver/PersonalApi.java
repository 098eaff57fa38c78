// Part of the stand-in school server (see SchoolServer): answers the personal pages of mobileapi: my info, posts, tasks, invitations, feedback, avatar and detail changes, account pages.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.pick;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PersonalApi {

    /** Modify_UserData_ICON's types and the user fields they change. */
    private static final String[][] FIELDS = {{"nickname", "nickname"}, {"email", "email"}, {"realname", "fullName"},
            {"mobile", "mobile"}, {"sign", "signature"}, {"isShow", "isShow"}, {"imgurl", "imageUrl"}};

    private PersonalApi() {
    }

    static void register(SchoolServer s) {
        JsonObject p = s.section("personal");
        s.route("MYINFO_URL", call -> {
            JsonObject user = s.user(call);
            return user == null ? obj("code", 0, "msg", "用户不存在") : obj("code", 1, "result", profile(s, user, viewer(s, call)));
        });
        s.route("MYSTATE_URL", call -> {
            // the user's own posts, newest first, ten to a page ("start" counts pages from 1)
            JsonArray posts = new JsonArray();
            JsonArray messages = s.section("message").getAsJsonArray("messages");
            for (JsonElement e : messages == null ? new JsonArray() : messages) {
                JsonObject m = e.getAsJsonObject();
                if (text(m, "userID").equals(call.get("uid")) && text(m, "parentID").isEmpty()) {
                    JsonObject post = pick(m, "messageID", "userID", "content", "createTime", "subjectID", "subjectName", "practiceDate");
                    post.addProperty("nickName", text(s.user(call), "nickname"));
                    post.addProperty("headUrl", text(s.user(call), "imageUrl"));
                    posts.add(post);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = posts.size() - 1; i >= 0; i--) {
                newest.add(posts.get(i));
            }
            int start = (call.getInt("start", 1) - 1) * 10 + 1;
            return obj("code", 1, "result", SchoolServer.page(newest, start, start + 9));
        });
        s.route("GET_INVITE", call -> obj("code", 1, "result", p.getAsJsonArray("invites")));
        s.route("GET_RECOMMON_TASK", call -> obj("code", 1, "result", tasks(s, call.get("uid"), "0")));
        s.route("GET_DAY_TASK", call -> obj("code", 1, "result", tasks(s, call.get("uid"), "1")));
        s.route("GET_EXPER_VALUE", call -> {
            // a finished task's reward is taken once
            JsonObject task = find(p.getAsJsonArray("tasks"), "taskId", call.get("useID"));
            String uid = call.get("userID");
            if (task == null || !"2".equals(status(p, uid, text(task, "taskCode")))) {
                return obj("code", 0, "msg", "没有可领取的奖励");
            }
            log(s, uid, text(task, "taskCode"), "rewarded");
            return obj("code", 1, "msg", "领取成功", "experience", task.get("experience"), "gold", task.get("gold"));
        });
        s.route("Modify_UserData_ICON", call -> {
            JsonObject user = viewer(s, call);
            for (String[] field : FIELDS) {
                if (user != null && field[0].equals(call.get("type")) && !call.get("value").isEmpty()) {
                    user.addProperty(field[1], call.get("value"));
                    if (!call.get("sex").isEmpty()) {
                        user.addProperty("sex", call.get("sex"));
                    }
                    return obj("code", 1, "msg", "修改成功");
                }
            }
            return obj("code", 0, "msg", user == null ? "请先登录" : "修改失败");
        });
        s.route("FEEDBACK", call -> {
            if (call.get("content").isEmpty()) {
                return obj("code", 0, "msg", "请输入反馈内容");
            }
            p.getAsJsonArray("feedback").add(obj("userID", call.get("userID"), "content", call.get("content"),
                    "contact", call.get("contact")));
            return obj("code", 1, "msg", "感谢您的反馈");
        });
        s.route("GET_CODE_PRESERVE", call -> {
            if (call.get("courseID").isEmpty()) {
                return obj("code", "0", "msg", "没有课程");
            }
            JsonObject answer = obj("code", "1", "qrcodeDateMap", obj("courseID", call.get("courseID"),
                    "dl", MemberApi.md5(call.get("courseID") + call.get("uid", "userID"))));
            // the lesson the class has today, whose sign-in the teacher then follows
            JsonObject course = find(s.section("school").getAsJsonArray("courses"), "courseID", call.get("courseID"));
            java.util.Calendar today = java.util.Calendar.getInstance();
            if (course != null && course.get("weekday").getAsInt() % 7 == today.get(java.util.Calendar.DAY_OF_WEEK) - 1) {
                answer.add("detail", obj("classID", call.get("courseID") + "-" + String.format("%tY%<tm%<td", today),
                        "classDate", String.format("%tF", today), "beginTime", course.get("beginTime"), "endTime", course.get("endTime")));
            }
            return answer;
        });
        s.route("REQUEST_RECOMMEND", call -> p.getAsJsonArray("recommends"));
        s.route("UPDATE_API", call -> {
            JsonObject update = find(p.getAsJsonArray("updates"), "channel", call.get("channel"));
            return update == null ? obj("code", 1, "version", call.get("version"), "url", "", "desc", "")
                    : obj("code", 1, "version", update.get("version"), "url", update.get("url"), "desc", update.get("desc"));
        });
        s.route("LOG_UPLOAD_URL", call -> {
            for (String name : call.files.keySet()) {
                p.getAsJsonArray("logs").add(obj("name", call.params.get(name), "text",
                        new String(call.files.get(name), java.nio.charset.StandardCharsets.UTF_8)));
            }
            return call.files.isEmpty() ? new SchoolServer.Reply(400, "text/plain", new byte[0]) : obj("code", 1, "msg", "上传成功");
        });
        // the account pages show the user that the request names
        s.route("User_Account", call -> webPage("我的账户", "学员 " + text(viewer(s, call), "fullName") + " 的账户"));
        s.route("NUMBERDETAIL", call -> webPage("称号", text(viewer(s, call), "nickname") + " 的称号"));
        s.route("MUNBERCLUB", call -> webPage("会员", text(s.user(call), "nickname") + " 的会员权益"));
        s.route("MUNBERGRADE", call -> webPage("等级", text(s.user(call), "nickname") + " 的等级：LV"
                + level(s.user(call))));
    }

    /** What MYINFO_URL tells of a user; details stay hidden from others when the user chose so. */
    private static JsonObject profile(SchoolServer s, JsonObject user, JsonObject viewer) {
        JsonObject message = s.section("message");
        JsonArray follows = message.getAsJsonArray("follows") == null ? new JsonArray() : message.getAsJsonArray("follows");
        boolean shown = user == viewer || !"0".equals(text(user, "isShow"));
        return obj("uid", user.get("uid"), "userName", user.get("userName"), "nickname", user.get("nickname"),
                "level", level(user), "avatar", user.get("imageUrl"), "isShow", text(user, "isShow").isEmpty() ? "1" : text(user, "isShow"),
                "signature", shown ? text(user, "signature") : "", "email", shown ? text(user, "email") : "",
                "phone", shown ? text(user, "mobile") : "", "sex", text(user, "sex"),
                "followCount", String.valueOf(where(follows, "uid", text(user, "uid")).size()),
                "fansCount", String.valueOf(where(follows, "followUid", text(user, "uid")).size()));
    }

    private static String level(JsonObject user) {
        return text(user, "level").isEmpty() ? "1" : text(user, "level");
    }

    /** The signed-in user who sends the request, known by the session id. */
    private static JsonObject viewer(SchoolServer s, SchoolServer.Call call) {
        return call.get("sid").isEmpty() ? null : find(s.data.getAsJsonArray("users"), "sid", call.get("sid"));
    }

    /** A user's tasks of one type, each with its state: 1 reward taken, 2 finished, 3 not yet done. */
    private static JsonArray tasks(SchoolServer s, String uid, String type) {
        JsonObject p = s.section("personal");
        JsonArray list = new JsonArray();
        for (JsonElement e : where(p.getAsJsonArray("tasks"), "type", type)) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            task.addProperty("status", status(p, uid, text(task, "taskCode")));
            list.add(task);
        }
        return list;
    }

    private static String status(JsonObject p, String uid, String taskCode) {
        String status = "3";
        for (JsonElement e : where(p.getAsJsonArray("taskLog"), "uid", uid)) {
            if (text(e.getAsJsonObject(), "taskCode").equals(taskCode)) {
                if ("rewarded".equals(text(e.getAsJsonObject(), "state"))) {
                    return "1";
                }
                status = "2";
            }
        }
        return status;
    }

    /** Records that a user finished a task or took its reward. */
    static void log(SchoolServer s, String uid, String taskCode, String state) {
        s.section("personal").getAsJsonArray("taskLog").add(obj("uid", uid, "taskCode", taskCode, "state", state));
    }

    private static String webPage(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + xml(text) + "</p></body></html>";
    }
}
