// Part of the stand-in school server (see SchoolServer): answers mobileapi's messages: notices, follows and fans, contacts, posts with praise and replies, the IM signature, and the IM service's sign-in, chats and conversations.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.nextId;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.page;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {

    private MessageApi() {
    }

    static void register(SchoolServer s) {
        JsonObject m = s.section("message");
        JsonArray notices = m.getAsJsonArray("notices");
        JsonArray follows = m.getAsJsonArray("follows");
        JsonArray messages = m.getAsJsonArray("messages");
        JsonArray praises = m.getAsJsonArray("praises");
        SchoolServer.Route noticeList = call -> {
            JsonArray mine = sorted(where(notices, "uid", call.get("uid")), "pushTime");
            if (!call.get("categoryID").isEmpty()) {
                mine = where(mine, "categoryID", call.get("categoryID"));
            }
            return obj("code", 1, "msgList", page(mine, call.getInt("from_row", 0) + 1, call.getInt("end_row", 0)));
        };
        s.route("MESSAGE_LIST", noticeList);
        s.route("NEW_MESSAGE_LIST", noticeList);
        s.route("NEW_MESSAGE_DETAIL", call -> {
            JsonObject n = read(find(notices, "pushID", call.get("pushID")));
            return n == null ? fail("消息不存在") : obj("code", 1, "msgDetail", obj("pushContent", n.get("pushContent")));
        });
        s.route("NOTICE_MSG_DETAIL", call -> {
            JsonObject n = read(find(where(notices, "uid", call.get("uid")), "msgID", call.get("msgID")));
            return n == null ? fail("消息不存在")
                    : obj("code", 1, "msgDetail", obj("title", n.get("pushTitle"), "content", n.get("pushContent")));
        });
        s.route("MESSAGE_IMPORT_MEMBER", call -> s.user(call) == null ? fail("请先登录") : obj("code", 1, "msg", "导入成功"));
        // the user's IM account is his uid, which the chats name their peers by
        s.route("MESSAGE_IM_GET_TLSSIG", call -> {
            JsonObject user = s.user(call);
            return user == null ? fail("请先登录") : obj("code", 1, "loginAccount", text(user, "uid"), "tlsSig", imSig(user));
        });

        // the IM service (the stand-in SDK's ImService in stubs/com/tencent): it takes a user with the signature
        // MESSAGE_IM_GET_TLSSIG issued him, and keeps the C2C text messages its users send each other
        JsonArray chats = m.getAsJsonArray("chats");
        s.route("/im/login", call -> imUser(s, call) == null ? imRefused() : obj("code", 1));
        s.route("/im/send", call -> {
            String me = imUser(s, call);
            if (me == null) {
                return imRefused();
            }
            if (find(s.data.getAsJsonArray("users"), "uid", call.get("peer")) == null || call.get("text").trim().isEmpty()) {
                return fail("发送失败");
            }
            JsonObject message = obj("msgID", String.valueOf(nextId(chats, "msgID")), "sender", me,
                    "receiver", call.get("peer"), "text", call.get("text"), "time", now());
            chats.add(message);
            return obj("code", 1, "message", message);
        });
        s.route("/im/messages", call -> {
            String me = imUser(s, call);
            if (me == null) {
                return imRefused();
            }
            List<JsonElement> between = new ArrayList<>();
            for (JsonElement e : chats) {
                String peer = peer(e.getAsJsonObject(), me);
                if (peer != null && peer.equals(call.get("peer"))) {
                    between.add(e);
                }
            }
            JsonArray last = new JsonArray();
            between.subList(Math.max(0, between.size() - call.getInt("count", between.size())), between.size()).forEach(last::add);
            return obj("code", 1, "messages", last);
        });
        s.route("/im/conversations", call -> {
            String me = imUser(s, call);
            if (me == null) {
                return imRefused();
            }
            Map<String, JsonElement> lastByPeer = new LinkedHashMap<>();
            for (JsonElement e : chats) {
                String peer = peer(e.getAsJsonObject(), me);
                if (peer != null) {
                    lastByPeer.remove(peer);
                    lastByPeer.put(peer, e);
                }
            }
            JsonArray list = new JsonArray();
            List<String> peers = new ArrayList<>(lastByPeer.keySet());
            for (int i = peers.size() - 1; i >= 0; i--) { // the newest last message first
                list.add(obj("peer", peers.get(i), "lastMsg", lastByPeer.get(peers.get(i))));
            }
            return obj("code", 1, "conversations", list);
        });

        // follows and fans, from the stored relation {uid follows followUid}
        s.route("MESSAGE_GET_FOLLOW_LIST", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement f : where(follows, "uid", call.get("userID"))) {
                list.add(person(s, text(f.getAsJsonObject(), "followUid"), "1", text(f.getAsJsonObject(), "remark")));
            }
            return obj("code", 1, "followList", list);
        });
        s.route("MESSAGE_GET_FANS_LIST", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement f : where(follows, "followUid", call.get("userID"))) {
                String fan = text(f.getAsJsonObject(), "uid");
                JsonObject back = follow(follows, call.get("userID"), fan);
                list.add(person(s, fan, back == null ? "0" : "1", back == null ? "" : text(back, "remark")));
            }
            return obj("code", 1, "followList", list);
        });
        s.route("MESSAGE_GET_RECOMMAND_MEMBER", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement u : s.data.getAsJsonArray("users")) {
                String uid = text(u.getAsJsonObject(), "uid");
                if (!uid.equals(call.get("userID")) && follow(follows, call.get("userID"), uid) == null) {
                    list.add(person(s, uid, "0", ""));
                }
            }
            return obj("code", 1, "memberList", list);
        });
        s.route("MESSAGE_SEARCH_CONTACTS", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement u : s.data.getAsJsonArray("users")) {
                String name = text(u.getAsJsonObject(), "userName");
                if (!call.get("userName").isEmpty() && name.toLowerCase().contains(call.get("userName").toLowerCase())
                        && !text(u.getAsJsonObject(), "uid").equals(call.get("userID"))) {
                    String uid = text(u.getAsJsonObject(), "uid");
                    list.add(person(s, uid, follow(follows, call.get("userID"), uid) == null ? "0" : "1", ""));
                }
            }
            return obj("code", 1, "searchList", page(list, call, "pageNumStart", "pageNumEnd"));
        });
        s.route("MESSAGE_ADD_FOLLOW", call -> {
            String uid = call.get("userID");
            String other = call.get("addUserID");
            JsonObject f = follow(follows, uid, other);
            if (find(s.data.getAsJsonArray("users"), "uid", other) == null || other.equals(uid) || s.user(call) == null) {
                return fail("关注失败");
            }
            if ("2".equals(call.get("addFlag"))) {
                follows.remove(f);
                return obj("code", 1, "msg", "取消关注成功");
            }
            if (f == null) {
                follows.add(obj("uid", uid, "followUid", other, "remark", ""));
            }
            return obj("code", 1, "msg", "关注成功");
        });
        s.route("MESSAGE_CHECK_IS_FOLLOW", call -> // 1: not followed yet (the action is to follow), 2: followed
                obj("code", follow(follows, call.get("userID"), call.get("followUid")) == null ? 1 : 2, "msg", ""));
        s.route("MESSAGE_MODIFY_REMARK", call -> {
            JsonObject target = "2".equals(call.get("flag")) ? follow(follows, call.get("userID"), call.get("followUid")) : s.user(call);
            if (target == null) {
                return fail("修改失败");
            }
            target.addProperty("remark", call.get("remark"));
            return obj("code", 1, "msg", "修改成功");
        });

        // posts: a reply is a message whose parentID is the message it answers
        s.route("MESSAGE_GET_MY_NEW_LIST", call -> {
            String me = call.get("userID");
            JsonArray rows = new JsonArray();
            for (JsonElement e : messages) {
                JsonObject parent = find(messages, "messageID", text(e.getAsJsonObject(), "parentID"));
                if (parent != null && text(parent, "userID").equals(me) && !text(e.getAsJsonObject(), "userID").equals(me)) {
                    rows.add(row(s, e.getAsJsonObject(), text(e.getAsJsonObject(), "userID"), me, null));
                }
            }
            return posts(m, rows, me, call);
        });
        s.route("MESSAGE_GET_GOOD_LIST", call -> {
            String me = call.get("userID");
            JsonArray rows = new JsonArray();
            for (JsonElement e : praises) {
                JsonObject praised = find(messages, "messageID", text(e.getAsJsonObject(), "messageID"));
                String by = text(e.getAsJsonObject(), "uid");
                if (praised != null && text(praised, "userID").equals(me) && !by.equals(me)) {
                    rows.add(row(s, praised, by, me, text(e.getAsJsonObject(), "createTime")));
                }
            }
            return posts(m, rows, me, call);
        });
        s.route("MESSAGE_GET_FRIEND_NEWS", call -> {
            String me = call.get("userID");
            JsonArray rows = new JsonArray();
            for (JsonElement e : where(messages, "parentID", "")) {
                String author = text(e.getAsJsonObject(), "userID");
                if (author.equals(me) || follow(follows, me, author) != null) {
                    rows.add(row(s, e.getAsJsonObject(), author, me, null));
                }
            }
            return posts(m, rows, me, call);
        });
        s.route("MESSAGE_GET_REPLAY_LIST", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : where(messages, "parentID", call.get("messageID"))) {
                rows.add(row(s, e.getAsJsonObject(), text(e.getAsJsonObject(), "userID"), call.get("userID"), null));
            }
            return obj("code", 1, "result", sorted(rows, "createTime"));
        });
        s.route("MESSAGE_GET_GOOD_LIST_BY_MSID", call -> {
            JsonObject praised = find(messages, "messageID", call.get("messageID"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : where(praises, "messageID", call.get("messageID"))) {
                rows.add(row(s, praised, text(e.getAsJsonObject(), "uid"), call.get("userID"), text(e.getAsJsonObject(), "createTime")));
            }
            return obj("code", 1, "result", sorted(rows, "createTime"));
        });
        s.route("MESSAGE_ADD_GOOD", call -> {
            if (find(messages, "messageID", call.get("messageID")) == null || s.user(call) == null) {
                return fail("点赞失败");
            }
            if (praise(praises, call) == null) {
                praises.add(obj("messageID", call.get("messageID"), "uid", call.get("userID"), "createTime", now()));
            }
            return obj("code", 1, "msg", "点赞成功");
        });
        s.route("MESSAGE_DEL_GOOD", call -> {
            praises.remove(praise(praises, call));
            return obj("code", 1, "msg", "已取消");
        });
        s.route("MESSAGE_MESSAGE_IGNORE", call -> {
            m.getAsJsonArray("ignored").add(obj("uid", call.get("userID"), "messageID", call.get("messageID")));
            return obj("code", 1, "msg", "已忽略");
        });
        s.route("MESSAGE_NO_SEE", call -> {
            m.getAsJsonArray("noSee").add(obj("uid", call.get("userID"), "followUid", call.get("followUid")));
            return obj("code", 1, "msg", "已设置");
        });
        s.route("MESSAGE_SAVE_REPLY_MASSAGE_BYMSID", call -> {
            if (find(messages, "messageID", call.get("messageID")) == null || call.get("content").trim().isEmpty()
                    || s.user(call) == null) {
                return fail("回复失败");
            }
            messages.add(obj("messageID", String.valueOf(nextId(messages, "messageID")), "userID", call.get("userID"),
                    "parentID", call.get("messageID"), "content", call.get("content"), "createTime", now()));
            return obj("code", 1, "msg", "回复成功");
        });

        // online service: the chat page, and the pictures and recordings it is sent
        s.route("WEB_CHAT_HOST", call -> "<html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                + "<h1>在线客服</h1><p>您好，请问有什么可以帮您？</p><p>已发送 " + m.getAsJsonArray("uploads").size()
                + " 个文件</p></body></html>");
        s.route("WEB_CHAT_PIC", call -> upload(call, m.getAsJsonArray("uploads")));
        s.route("WEB_CHAT_AMR", call -> upload(call, m.getAsJsonArray("uploads")));
    }

    /**
     * Keeps the call's uploaded file in {@code store} and answers where it is served
     * ({"code":1,"url","result":[{"url"}]}); a GET of that address with name= serves it back.
     */
    static Object upload(SchoolServer.Call call, JsonArray store) {
        if (!call.get("name").isEmpty()) {
            JsonObject file = find(store, "name", call.get("name"));
            return file == null ? new SchoolServer.Reply(404, "text/plain", new byte[0])
                    : new SchoolServer.Reply(200, "application/octet-stream", Base64.getDecoder().decode(text(file, "data")));
        }
        if (call.files.isEmpty()) {
            return fail("没有文件");
        }
        Map.Entry<String, byte[]> part = call.files.entrySet().iterator().next();
        String name = store.size() + 1 + "_" + call.params.get(part.getKey());
        store.add(obj("name", name, "duration", call.get("duration"), "data", Base64.getEncoder().encodeToString(part.getValue())));
        String url = "http://127.0.0.1:" + SchoolServer.PORT + call.path + "?name=" + name;
        JsonArray result = new JsonArray();
        result.add(obj("url", url));
        return obj("code", 1, "url", url, "duration", call.get("duration"), "result", result);
    }

    /** The signature MESSAGE_IM_GET_TLSSIG issues the user for his current sign-in. */
    private static String imSig(JsonObject user) {
        return Base64.getEncoder().encodeToString((text(user, "uid") + ":" + text(user, "sid")).getBytes(StandardCharsets.UTF_8));
    }

    /** The IM account a request signs with (identifier, userSig), if the signature is the one issued him; else null. */
    private static String imUser(SchoolServer s, SchoolServer.Call call) {
        JsonObject user = find(s.data.getAsJsonArray("users"), "uid", call.get("identifier"));
        return user != null && imSig(user).equals(call.get("userSig")) ? text(user, "uid") : null;
    }

    /** The IM service's answer to a signature it did not issue (6014: not logged in). */
    private static JsonObject imRefused() {
        return obj("code", 6014, "msg", "签名无效");
    }

    /** The other side of a chat message that {@code me} sent or received, else null. */
    private static String peer(JsonObject message, String me) {
        return me.equals(text(message, "sender")) ? text(message, "receiver")
                : me.equals(text(message, "receiver")) ? text(message, "sender") : null;
    }

    static JsonObject fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    /** The notice, now read. */
    private static JsonObject read(JsonObject notice) {
        if (notice != null) {
            notice.addProperty("isRead", 1);
        }
        return notice;
    }

    private static JsonObject follow(JsonArray follows, String uid, String followUid) {
        return find(where(follows, "uid", uid), "followUid", followUid);
    }

    private static JsonObject praise(JsonArray praises, SchoolServer.Call call) {
        return find(where(praises, "messageID", call.get("messageID")), "uid", call.get("userID"));
    }

    /** A user as the follow, fans, recommended and search lists give one. */
    private static JsonObject person(SchoolServer s, String uid, String isFollow, String remark) {
        JsonObject u = find(s.data.getAsJsonArray("users"), "uid", uid);
        return obj("userID", uid, "userName", text(u, "userName"), "fullName", text(u, "fullName"),
                "memImg", text(u, "imageUrl"), "remark", remark.isEmpty() ? text(u, "remark") : remark, "isFollow", isFollow);
    }

    /** A message as a list row, shown as by user {@code by}: its author, or who praised it then. */
    private static JsonObject row(SchoolServer s, JsonObject msg, String by, String viewer, String time) {
        JsonObject u = find(s.data.getAsJsonArray("users"), "uid", by);
        JsonArray praises = where(s.section("message").getAsJsonArray("praises"), "messageID", text(msg, "messageID"));
        return obj("messageID", msg.get("messageID"), "userID", by, "uid", by, "nickName", text(u, "nickname"),
                "headUrl", text(u, "imageUrl"), "level", text(u, "level").isEmpty() ? "1" : text(u, "level"),
                "createTime", time == null ? text(msg, "createTime") : time, "content", msg.get("content"),
                "praiseFlag", find(praises, "uid", viewer) == null ? "0" : "1", "praiseCount", praises.size(),
                "replyCount", where(s.section("message").getAsJsonArray("messages"), "parentID", text(msg, "messageID")).size(),
                "subjectID", text(msg, "subjectID"), "subjectName", text(msg, "subjectName"),
                "practiceDate", text(msg, "practiceDate"));
    }

    /** The rows the viewer has not ignored nor muted the author of, newest first, paged. */
    private static JsonObject posts(JsonObject m, JsonArray rows, String viewer, SchoolServer.Call call) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (find(where(m.getAsJsonArray("ignored"), "uid", viewer), "messageID", text(r, "messageID")) == null
                    && find(where(m.getAsJsonArray("noSee"), "uid", viewer), "followUid", text(r, "userID")) == null) {
                shown.add(r);
            }
        }
        return obj("code", 1, "result", page(sorted(shown, "createTime"), call, "pageNumStart", "pageNumEnd"));
    }

    /** The items newest first by the time field {@code name}. */
    private static JsonArray sorted(JsonArray array, String name) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        list.sort((a, b) -> text(b.getAsJsonObject(), name).compareTo(text(a.getAsJsonObject(), name)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
