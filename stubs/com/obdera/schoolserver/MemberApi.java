// Part of the stand-in school server (see SchoolServer): answers memberapi: sign-in by account, SMS and platform, registration, password reset, device reset and the session watch.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MemberApi {

    private MemberApi() {
    }

    static void register(SchoolServer s) {
        s.route("/mapi/user/login", call -> login(s, call.get("username"), call.get("passwd")));
    }

    /** Checks the account (user name or mobile) and password; a new sid each time it signs in. */
    static JsonObject login(SchoolServer s, String name, String password) {
        JsonArray users = s.data.getAsJsonArray("users");
        JsonObject user = find(users, "userName", name);
        if (user == null) {
            user = find(users, "mobile", name);
        }
        if (user == null) {
            return obj("code", "-5", "msg", "用户不存在");
        }
        if (!text(user, "password").equals(password)) {
            return obj("code", "-4", "msg", "密码错误");
        }
        user.addProperty("sid", "sid" + text(user, "uid") + Long.toString(System.nanoTime(), 36));
        return obj("code", "0", "msg", "登录成功", "uid", user.get("uid"), "userName", user.get("userName"),
                "sid", user.get("sid"), "fullName", user.get("fullName"), "imageUrl", user.get("imageUrl"));
    }
}
