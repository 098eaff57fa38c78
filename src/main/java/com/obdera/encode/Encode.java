package com.obdera.encode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 视频文件的本机加密：原地按位置异或密钥流，文件尾追加16字节标记（魔数 + 密钥校验）。
 * 返回值：0 成功，1 无需处理，-1 文件错误，-2 密钥不符
 */
public class Encode {

    static final int TRAILER = 16;
    private static final byte[] MAGIC = "OBENC\0v1".getBytes(Charset.forName("ISO-8859-1"));

    /**
     * @return 1 已加密，0 未加密，-1 文件不存在或不可读
     */
    public static int isEncode(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return readTrailer(raf) != null ? 1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int Encodefile4self(String path, String key) {
        int state = isEncode(path);
        if (state != 0) {
            return state;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            long length = raf.length();
            transform(raf, length, seed(key));
            raf.seek(length);
            raf.write(MAGIC);
            raf.write(check(key));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int Decodefile(String path, String key) {
        int state = isEncode(path);
        if (state != 1) {
            return state == 0 ? 1 : state;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            if (!Arrays.equals(readTrailer(raf), check(key))) {
                return -2;
            }
            long length = raf.length() - TRAILER;
            transform(raf, length, seed(key));
            raf.setLength(length);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * 下载完成的文件改用本机密钥加密；已加密的文件保持不变
     */
    public static int reEncodefile4self(String path, String key) {
        int state = isEncode(path);
        return state == 0 ? Encodefile4self(path, key) : state == 1 ? 0 : state;
    }

    /**
     * @return 1 本地解密代理已在运行
     */
    public static int isRun() {
        return EncodeSession.isRunning() ? 1 : 0;
    }

    /** 有标记时返回其中的密钥校验，否则 null */
    static byte[] readTrailer(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        if (length < TRAILER) {
            return null;
        }
        byte[] trailer = new byte[TRAILER];
        raf.seek(length - TRAILER);
        raf.readFully(trailer);
        if (!Arrays.equals(Arrays.copyOf(trailer, MAGIC.length), MAGIC)) {
            return null;
        }
        return Arrays.copyOfRange(trailer, MAGIC.length, TRAILER);
    }

    static byte[] seed(String key) {
        try {
            return MessageDigest.getInstance("MD5").digest(
                    (key == null ? "" : key).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] check(String key) {
        return Arrays.copyOf(seed("check:" + key), TRAILER - MAGIC.length);
    }

    /** 对 position 起的数据按文件中的位置异或密钥流；加密与解密相同 */
    static void xor(byte[] data, int count, long position, byte[] seed) {
        for (int i = 0; i < count; i++) {
            long p = position + i;
            data[i] ^= seed[(int) (p & 15)] ^ (byte) (p >>> 4);
        }
    }

    private static void transform(RandomAccessFile raf, long length, byte[] seed) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long position = 0;
        while (position < length) {
            int count = (int) Math.min(buffer.length, length - position);
            raf.seek(position);
            raf.readFully(buffer, 0, count);
            xor(buffer, count, position, seed);
            raf.seek(position);
            raf.write(buffer, 0, count);
            position += count;
        }
    }
}
