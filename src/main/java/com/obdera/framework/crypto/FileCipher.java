package com.obdera.framework.crypto;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 以设备密钥加密本地文件与保存的字段。
 * 文件用 AES/CTR（长度不变，加密与解密是同一变换），字段用 AES/CBC 并以 Base64 保存；
 * AES 密钥取密钥串 SHA-256 的前 16 字节，初始向量取其 MD5。
 */
public class FileCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(String transformation, int mode, String key) throws GeneralSecurityException {
        byte[] raw = key == null ? new byte[0] : key.getBytes(UTF8);
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
        byte[] iv = MessageDigest.getInstance("MD5").digest(raw);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** 把 in 的内容变换后写入 out 文件；in 由调用方关闭 */
    private static boolean transform(InputStream in, File out, String key) {
        OutputStream os = null;
        try {
            os = new CipherOutputStream(new FileOutputStream(out), cipher("AES/CTR/NoPadding", Cipher.ENCRYPT_MODE, key));
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (GeneralSecurityException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean encryptStream(InputStream in, File out, String key) {
        return transform(in, out, key);
    }

    public static boolean encryptToFile(InputStream in, File out, String key) {
        return transform(in, out, key);
    }

    public static boolean decrypt(InputStream in, File out, String key) {
        return transform(in, out, key);
    }

    public static boolean decryptStream(InputStream in, File out, String key) {
        return transform(in, out, key);
    }

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        byte[] data = cipher("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws GeneralSecurityException {
        byte[] data = cipher("AES/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(data, UTF8);
    }
}
