/*
 * Computes MD5 digests of a string's bytes in the platform default charset: md5 returns them as
 * lowercase hex and md5Bytes returns the raw 16 bytes. bytesToHex builds the hex form two
 * characters per byte through byteToHex. On any exception, including null input, both digest
 * methods print the stack trace and return null.
 */
package com.obdera.accmobile.wzwpractice.utils;

import java.security.MessageDigest;

public class Md5Utils {
	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };
	static String secretKey = "YOUR_SECRET_KEY";

	private static String byteToHex(byte b) {
		// Maps the signed byte onto 0..255 before splitting it into two hex digits: -85 becomes
		// 171, giving d1 = 10 and d2 = 11, which yields "ab".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	/**
	 * 计算字符串的MD5摘要
	 *
	 * @return 16进制摘要字串，出错时为 null
	 */
	public static String md5(String originStr) {
		String resultString = null;
		try {
			// A null originStr throws NullPointerException here, which the catch turns into a null
			// result.
			resultString = new String(originStr);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A 16-byte digest becomes a 32-character hex string.
			resultString = bytesToHex(md.digest(resultString.getBytes()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 转换字节数组为16进制字串
	 *
	 * @param bytes
	 *            字节数组
	 * @return 16进制字串
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		// An empty array gives an empty string; a null array throws NullPointerException, since
		// nothing here catches it.
		for (int i = 0; i < bytes.length; i++) {
			sb.append(byteToHex(bytes[i]));
		}
		return sb.toString();
	}
    
	/**
	 * 计算字符串的MD5摘要
	 *
	 * @return 摘要字节数组，出错时为 null
	 */
	public static byte[] md5Bytes(String originStr) {
		byte[] salt = null;
		try {
			String resultString = new String(originStr);
			MessageDigest md = MessageDigest.getInstance("MD5");

			// Returns the 16 digest bytes without hex encoding, ready for Base64 encoding by
			// callers.
			salt = md.digest(resultString.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return salt;
	}
}
