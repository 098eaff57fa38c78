package com.obdera.encode;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地解密代理：在 127.0.0.1:11212 上提供 /ssec/路径 的视频数据，边读边解密，支持 Range
 */
public class EncodeSession {

    public static final int PORT = 11212;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static volatile ServerSocket server;
    /** The proxy's accepting thread: its socket is free for a new start only once this thread has ended. */
    private static volatile Thread acceptor;

    private String key;
    private String localKey;
    private String deviceId;
    private String keyName;
    private String onlineKey;
    private boolean online;

    static boolean isRunning() {
        return server != null && !server.isClosed();
    }

    /** 是否加密由文件尾的标记判断，这里只为兼容调用方 */
    public void setEncrypted(boolean encrypted) {
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOnlineKey(String onlineKey) {
        this.onlineKey = onlineKey;
    }

    /** 离线播放即非在线播放 */
    public void setLocal(boolean local) {
        this.online = !local;
    }

    private String currentKey() {
        if (online) {
            return onlineKey;
        }
        for (String k : new String[]{key, localKey, deviceId, keyName}) {
            if (!TextUtils.isEmpty(k)) {
                return k;
            }
        }
        return "";
    }

    public synchronized void start() {
        stop();
        final String decodeKey = currentKey();
        try {
            final ServerSocket socket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client, decodeKey);
                                }
                            }, "encode-proxy-client").start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "encode-proxy");
            thread.setDaemon(true);
            acceptor = thread;
            server = socket;
            thread.start();
        } catch (IOException e) {
            server = null;
        }
    }

    public synchronized void stop() {
        ServerSocket socket = server;
        server = null;
        if (socket != null) {
            try {
                socket.close();
                acceptor.join(1000);
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }

    private static void serve(Socket client, String decodeKey) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String requestLine = in.readLine();
            String range = null;
            for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            File file = parts.length > 1 && parts[1].startsWith("/ssec/")
                    ? new File("/" + URLDecoder.decode(parts[1].substring(6), "UTF-8")) : null;
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(Charset.forName("ISO-8859-1")));
                return;
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                byte[] check = Encode.readTrailer(raf);
                byte[] seed = check != null ? Encode.seed(decodeKey) : null;
                long size = check != null ? raf.length() - Encode.TRAILER : raf.length();
                long start = 0;
                long end = size - 1;
                Matcher m = range == null ? null : RANGE.matcher(range);
                boolean partial = m != null && m.matches();
                if (partial) {
                    if (m.group(1).length() > 0) {
                        start = Long.parseLong(m.group(1));
                        if (m.group(2).length() > 0) {
                            end = Math.min(end, Long.parseLong(m.group(2)));
                        }
                    } else if (m.group(2).length() > 0) {
                        start = Math.max(0, size - Long.parseLong(m.group(2)));
                    }
                }
                StringBuilder header = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
                header.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\nConnection: close\r\n");
                header.append("Content-Length: ").append(Math.max(0, end - start + 1)).append("\r\n");
                if (partial) {
                    header.append("Content-Range: bytes ").append(start).append('-').append(end)
                            .append('/').append(size).append("\r\n");
                }
                out.write(header.append("\r\n").toString().getBytes(Charset.forName("ISO-8859-1")));
                byte[] buffer = new byte[32 * 1024];
                long position = start;
                raf.seek(position);
                while (position <= end) {
                    int count = raf.read(buffer, 0, (int) Math.min(buffer.length, end - position + 1));
                    if (count <= 0) {
                        break;
                    }
                    if (seed != null) {
                        Encode.xor(buffer, count, position, seed);
                    }
                    out.write(buffer, 0, count);
                    position += count;
                }
                out.flush();
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
    }
}
