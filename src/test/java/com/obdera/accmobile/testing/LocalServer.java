package com.obdera.accmobile.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server the properties asset points at (http://127.0.0.1:8765), run inside a test: each path
 * answers with the body a test gives it, and every request is recorded with its parameters.
 */
public final class LocalServer implements AutoCloseable {

    public static final int PORT = 8765;

    /** A request as the server saw it: path, method and the query and form parameters. */
    public static final class Call {
        public final String path;
        public final String method;
        public final Map<String, String> params;

        Call(String path, String method, Map<String, String> params) {
            this.path = path;
            this.method = method;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException, InterruptedException {
        server = bind();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Takes the port, waiting while another test run on this machine holds it. */
    private static HttpServer bind() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Answers requests whose path ends with {@code pathEnd} with {@code body} (HTTP 200). */
    public LocalServer answer(String pathEnd, String body) {
        bodies.put(pathEnd, body);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        calls.add(new Call(path, exchange.getRequestMethod(), params));
        String body = null;
        for (Map.Entry<String, String> e : bodies.entrySet()) {
            if (path.endsWith(e.getKey())) {
                body = e.getValue();
            }
        }
        byte[] out = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty() || query.startsWith("{")) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** The first recorded call whose path ends with {@code pathEnd}, or null. */
    public Call call(String pathEnd) {
        for (Call c : calls) {
            if (c.path.endsWith(pathEnd)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Runs the main looper until {@code done} holds or five seconds pass, so that answers coming
     * back from worker threads reach their callbacks; returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(done.call())) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
