// Part of the stand-in school server (see SchoolServer): answers memberapi: sign-in by account, SMS and platform, registration, password reset, device reset and the session watch.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.nextId;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

final class MemberApi {

    private static final Random RANDOM = new Random();

    private MemberApi() {
    }

    static void register(SchoolServer s) {
        JsonObject m = s.section("member");
        JsonArray users = s.data.getAsJsonArray("users");
        s.route("/mapi/user/login", call -> login(s, call.get("username"), call.get("passwd")));
        s.route("/mapi/user/checkUserName", call -> account(users, call.get("username")) == null
                ? obj("code", -5, "msg", "用户名不存在") : obj("code", 1, "msg", "用户名存在"));
        s.route("/mapi/user/checkMobile", call -> obj("code", "1", "msg", "",
                "isRegister", known(s, call.get("mobile")) ? "1" : "0"));
        s.route("/mapi/user/sendMobileCode", call -> {
            // the code goes to the phone: it is kept here, and the app only learns its digest
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            m.getAsJsonArray("codes").add(obj("mobile", call.get("mobile"), "type", call.get("type"), "code", code));
            return obj("code", "1", "msg", "验证码已发送", "vercode", md5(code + text(m, "notifyKey")));
        });
        s.route("/mapi/user/platformLogin", call -> {
            JsonObject user = "0".equals(call.get("logintype")) ? find(users, "mobile", call.get("unionid"))
                    : find(users, call.get("platform"), call.get("unionid"));
            if (user == null || text(user, "password").isEmpty()) {
                return obj("code", "-4", "msg", "0".equals(call.get("logintype")) ? "请设置密码" : "请绑定帐号");
            }
            return signIn(user);
        });
        s.route("/mapi/user/register", call -> {
            if (find(users, "mobile", call.get("mobile")) != null) {
                return obj("code", "-2", "msg", "该手机号已注册，请直接登录");
            }
            JsonObject user = newUser(s, call.get("mobile"), call.get("passwd"));
            return obj("code", "0", "msg", "注册成功", "uid", user.get("uid"), "userName", user.get("userName"));
        });
        s.route("/mapi/user/bindPlatform", call -> {
            // bindtype 1: a new account for the phone, 2: an existing account and its password
            JsonObject user = "1".equals(call.get("bindtype")) ? (find(users, "mobile", call.get("mobile")) == null
                    ? newUser(s, call.get("mobile"), call.get("passwd")) : null) : account(users, call.get("mobile"));
            if (user == null || !text(user, "password").equals(call.get("passwd"))) {
                return obj("code", "-1", "msg", "1".equals(call.get("bindtype")) ? "该手机号已注册" : "帐号或密码错误");
            }
            user.addProperty(call.get("platform"), call.get("unionid"));
            JsonObject answer = signIn(user);
            answer.addProperty("code", "1");
            return answer;
        });
        s.route("/mapi/user/loginLog", call -> {
            m.getAsJsonArray("loginLog").add(obj("uid", call.get("uid")));
            return obj("code", "1");
        });
        s.route("/mobile/task/finishTask.shtm", call -> {
            if (s.user(call) == null) {
                return obj("code", "0", "msg", "请先登录");
            }
            PersonalApi.log(s, call.get("uid"), call.get("taskId"), "finished");
            return obj("code", "1", "msg", "");
        });
        s.route("RESET_PSW", call -> {
            JsonObject user = s.user(call);
            if (user == null || !text(user, "password").equals(call.get("oldpassword"))) {
                return obj("code", "0", "msg", "原密码错误");
            }
            user.addProperty("password", call.get("newpassword"));
            return obj("code", "1", "msg", "密码修改成功，请重新登录");
        });
        s.route("WATCHDOG_URL", call -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return obj("code", "0", "msg", "");
            }
            if (text(user, "sid").isEmpty()) {
                return obj("code", "-2", "msg", "会话已过期");
            }
            if (!text(user, "sid").equals(call.get("sid"))) {
                return obj("code", "-1", "msg", "您的帐号已在其他设备登录");
            }
            return text(user, "warn").isEmpty() ? obj("code", "1", "msg", "") : obj("code", "-3", "msg", text(user, "warn"));
        });

        // web pages: a form; what it posts is done here, and the answer page's script tells the app
        s.route("/mobilewap/wap/register/register.shtm", call -> {
            if (!"POST".equals(call.method)) {
                return page("注册", form(call.path, "mobile", "passwd", "code"));
            }
            if (!codeMatches(m, call) || find(users, "mobile", call.get("mobile")) != null) {
                return page("注册", "<p>验证码错误或手机号已注册</p>" + form(call.path, "mobile", "passwd", "code"));
            }
            JsonObject user = newUser(s, call.get("mobile"), call.get("passwd"));
            JsonObject result = obj("code", "0", "userName", user.get("userName"), "pwd", call.get("passwd"),
                    "mobile", call.get("mobile"), "ssouid", user.get("uid"));
            return page("注册成功", script("registerFinished('" + result + "')"));
        });
        s.route("/mobilewap/wap/password/findPassword.shtm", call -> {
            JsonObject user = find(users, "mobile", call.get("mobile"));
            if (!"POST".equals(call.method)) {
                return page("找回密码", form(call.path, "mobile", "code", "passwd"));
            }
            if (user == null || !codeMatches(m, call) || call.get("passwd").isEmpty()) {
                return page("找回密码", "<p>手机号或验证码错误</p>" + form(call.path, "mobile", "code", "passwd"));
            }
            user.addProperty("password", call.get("passwd"));
            return page("密码已重置", "<a href=\"" + call.path + "?updatePasswordSuccess\">返回登录</a>");
        });
        s.route("/mobilewap/wap/device/resetDevice.shtm", call -> {
            JsonObject user = account(users, call.get("userName"));
            if (!"POST".equals(call.method) || user == null) {
                return page("解除设备绑定", form(call.path + "?userName=" + call.get("userName"), "passwd"));
            }
            if (!text(user, "password").equals(call.get("passwd"))) {
                return page("解除设备绑定", "<p>密码错误</p>" + form(call.path + "?userName=" + call.get("userName"), "passwd"));
            }
            user.remove("otherDevice");
            return page("解除成功", script("clearDeviceSucess()"));
        });
        s.route("/mobilewap/wap/bangding/bindMobile.shtm", call -> {
            JsonObject user = s.user(call);
            if (!"POST".equals(call.method) || user == null || !codeMatches(m, call)) {
                return page("绑定手机号", form(call.path + "?uid=" + call.get("uid"), "mobile", "code"));
            }
            user.addProperty("mobile", call.get("mobile"));
            return page("绑定成功", script("bindMobilePhoneSucess()"));
        });
        s.route("/mobilewap/wap/warn/userWarn.shtm", call -> page("帐号提醒",
                "<p>" + xml(call.get("userName")) + "：" + xml(text(s.user(call), "warn")) + "</p>"));
    }

    /** Checks the account (user name or mobile) and password; a new sid each time it signs in. */
    static JsonObject login(SchoolServer s, String name, String password) {
        JsonObject user = account(s.data.getAsJsonArray("users"), name);
        if (user == null) { // the app signs in on "-5", so an unknown name is refused as a wrong password is
            return obj("code", "-4", "msg", "用户不存在");
        }
        if (!text(user, "password").equals(password)) {
            return obj("code", "-4", "msg", "密码错误");
        }
        if (!text(user, "otherDevice").isEmpty()) {
            return obj("code", "-12", "msg", "帐号已绑定其他设备，请解除绑定后登录", "userName", user.get("userName"));
        }
        return signIn(user);
    }

    private static JsonObject signIn(JsonObject user) {
        user.addProperty("sid", "sid" + text(user, "uid") + Long.toString(System.nanoTime(), 36));
        return obj("code", "0", "msg", "登录成功", "uid", user.get("uid"), "userName", user.get("userName"),
                "sid", user.get("sid"), "fullName", user.get("fullName"), "imageUrl", user.get("imageUrl"));
    }

    private static JsonObject account(JsonArray users, String name) {
        JsonObject user = find(users, "userName", name);
        return user != null || name.isEmpty() ? user : find(users, "mobile", name);
    }

    /** A phone the school knows: a user's, or a student's who has no account yet. */
    private static boolean known(SchoolServer s, String mobile) {
        return find(s.data.getAsJsonArray("users"), "mobile", mobile) != null
                || find(s.section("member").getAsJsonArray("students"), "mobile", mobile) != null;
    }

    private static JsonObject newUser(SchoolServer s, String mobile, String password) {
        JsonArray users = s.data.getAsJsonArray("users");
        JsonObject student = find(s.section("member").getAsJsonArray("students"), "mobile", mobile);
        JsonObject user = obj("uid", String.valueOf(nextId(users, "uid")), "userName", mobile, "password", password,
                "mobile", mobile, "fullName", text(student, "fullName"), "nickname", "", "imageUrl", "",
                "subjects", new JsonArray());
        users.add(user);
        return user;
    }

    /** Whether the code posted is the last one sent to the posted phone. */
    private static boolean codeMatches(JsonObject m, SchoolServer.Call call) {
        String last = null;
        for (JsonElement e : m.getAsJsonArray("codes")) {
            if (text(e.getAsJsonObject(), "mobile").equals(call.get("mobile"))) {
                last = text(e.getAsJsonObject(), "code");
            }
        }
        return last != null && last.equals(call.get("code"));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    private static String form(String action, String... fields) {
        StringBuilder html = new StringBuilder("<form method=\"post\" action=\"").append(xml(action)).append("\">");
        for (String field : fields) {
            html.append("<input name=\"").append(field).append("\" type=\"")
                    .append(field.equals("passwd") ? "password" : "text").append("\">");
        }
        return html.append("<button type=\"submit\">提交</button></form>").toString();
    }

    private static String script(String call) {
        return "<script>window.JavaScriptInterface." + call + ";</script>";
    }
}
