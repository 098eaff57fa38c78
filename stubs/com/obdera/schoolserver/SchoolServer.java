// Stand-in for the school's servers (courseapi, examapi, mobileapi, memberapi, faqapi, qaapi, lawapi,
// JIJIAO_API and the fixed outside hosts), which can't be had here. A small HTTP server on the JDK's
// com.sun.net.httpserver at 127.0.0.1:8765, where the properties asset points every server key; the
// hard-coded *.example hosts reach it through the JVM's http.proxyHost/http.proxyPort. Its data come
// from school.json beside it, read afresh at each start; what the app posts is kept in that tree for
// as long as the server runs. Each area's requests are answered by the class of that area
// (HomeApi, CourseApi, ...), in the format the app's own parsers read; a path no area answers is a
// web page that names what was asked. Run it alone with `SchoolServer.main`.
package com.obdera.schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SchoolServer implements AutoCloseable {

    public static final int PORT = 8765;

    /** Answers one request: a JsonElement (sent as JSON), a String (XML, HTML or text), or a Reply. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A request as it arrived: host, path, method, and its query, form and multipart fields. */
    public static final class Call {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String body = "";

        Call(String host, String path, String method) {
            this.host = host;
            this.path = path;
            this.method = method;
        }

        /** The first of these parameters that was sent and is not empty, else "". */
        public String get(String... names) {
            for (String name : names) {
                String v = params.get(name);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** An answer with its own status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The data of school.json, changed by what the app posts. */
    public final JsonObject data;
    /** Every request answered so far, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    private SchoolServer(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = SchoolServer.class.getResourceAsStream("school.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        MemberApi.register(this);
        PersonalApi.register(this);
        HomeApi.register(this);
        LawApi.register(this);
        CourseApi.register(this);
        ExamApi.register(this);
        MessageApi.register(this);
        FaqApi.register(this);
        ShopApi.register(this);
        EbookApi.register(this);
        JijiaoApi.register(this);
        SchoolApi.register(this);
        server.createContext("/", exchange -> {
            synchronized (this) {
                handle(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1:8765, waiting up to two minutes while another one holds the port. */
    public static SchoolServer start() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new SchoolServer(HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("school server on http://127.0.0.1:" + PORT);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Answers requests whose path ends with {@code key}: an interface key ("COURSE_CWARE_LIST") or
     * a path ("/mapi/user/login", "/JIJIAO_API/GET_ESSEL_DISPLAY_ITEM"); the longest match wins.
     */
    public void route(String key, Route route) {
        routes.put(key.startsWith("/") ? key : "/" + key, route);
    }

    /** The section of school.json that an area keeps its data in. */
    public JsonObject section(String name) {
        return data.getAsJsonObject(name);
    }

    /** The user that a request names by uid/userID/userId, or null. */
    public JsonObject user(Call call) {
        return find(data.getAsJsonArray("users"), "uid", call.get("uid", "userID", "userId", "userid", "UID"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        }
        Call call = new Call(host, exchange.getRequestURI().getPath(), exchange.getRequestMethod());
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            call.body = new String(body, StandardCharsets.UTF_8);
            if (call.body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(call.body).getAsJsonObject().entrySet()) {
                    call.params.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parseForm(call.body, call.params);
            }
        }
        calls.add(call);
        Reply reply;
        try {
            reply = reply(answer(call));
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Object answer(Call call) throws Exception {
        if (call.path.startsWith("/files/")) {
            return file(call);
        }
        String[] parts = call.path.split("/");
        for (int i = 1; i < parts.length; i++) {
            StringBuilder key = new StringBuilder();
            for (int j = i; j < parts.length; j++) {
                key.append('/').append(parts[j]);
            }
            Route route = routes.get(key.toString());
            if (route != null) {
                return route.answer(call);
            }
        }
        return page(call);
    }

    private static Reply reply(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof JsonElement) {
            return new Reply(200, "application/json; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text = String.valueOf(answer);
        String type = text.startsWith("<?xml") ? "text/xml" : text.startsWith("<") ? "text/html" : "text/plain";
        return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A web page naming what was asked: the path and the parameters it was asked with. */
    public static String page(Call call) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(call.path).append("</title></head><body><h1>").append(call.path).append("</h1><ul>");
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            html.append("<li>").append(e.getKey()).append(" = ").append(e.getValue()).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** /files/NAME: a file shipped beside the server (a video, a handout, a PDF). */
    private Object file(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        try (InputStream in = SchoolServer.class.getResourceAsStream("files/" + name)) {
            if (in == null) {
                return new Reply(404, "text/plain", new byte[0]);
            }
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".mp3") ? "audio/mpeg"
                    : "application/octet-stream";
            return new Reply(200, type, read(in));
        }
    }

    // ---- helpers for the areas ----

    /** A JSON object from name, value pairs; values are JsonElements, strings, numbers or booleans. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    public static JsonElement json(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (value instanceof List) {
            return new Gson().toJsonTree(value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** The items of {@code array} whose field {@code name} equals {@code value} (as text). */
    public static JsonArray where(JsonArray array, String name, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(name);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first item of {@code array} whose field {@code name} equals {@code value}, or null. */
    public static JsonObject find(JsonArray array, String name, String value) {
        JsonArray found = where(array, name, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /**
     * Items {@code start} to {@code end} of {@code array}, both counted from 1 and inclusive, as the
     * app's startIndex/endIndex and pageNumStart/pageNumEnd ask; a missing start is 1, a missing end
     * the last item.
     */
    public static JsonArray page(JsonArray array, int start, int end) {
        JsonArray out = new JsonArray();
        int from = Math.max(start, 1);
        int to = end < 1 ? array.size() : Math.min(end, array.size());
        for (int i = from; i <= to; i++) {
            out.add(array.get(i - 1));
        }
        return out;
    }

    /** The items of {@code array} that the call's start/end parameters name (see {@link #page}). */
    public static JsonArray page(JsonArray array, Call call, String startName, String endName) {
        return page(array, call.getInt(startName, 1), call.getInt(endName, 0));
    }

    /** A copy of {@code o} with only the named fields. */
    public static JsonObject pick(JsonObject o, String... names) {
        JsonObject out = new JsonObject();
        for (String name : names) {
            if (o.has(name)) {
                out.add(name, o.get(name));
            }
        }
        return out;
    }

    /** The next free number for field {@code name} among the items of {@code array}. */
    public static int nextId(JsonArray array, String name) {
        int max = 0;
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(name);
            if (v != null) {
                try {
                    max = Math.max(max, Integer.parseInt(v.getAsString()));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part
                }
            }
        }
        return max + 1;
    }

    /** The text of a field, or "" when it is missing. */
    public static String text(JsonObject o, String name) {
        JsonElement v = o == null ? null : o.get(name);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Escapes text for an XML answer. */
    public static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The ids in a comma-separated parameter. */
    public static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    // ---- request parsing ----

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            if (!name.isEmpty()) {
                into.put(URLDecoder.decode(name, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                call.files.put(name, bytes);
                call.params.put(name, attribute(headers, "filename"));
            } else {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
