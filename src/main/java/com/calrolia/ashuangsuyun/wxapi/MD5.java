/*
 * Computes the MD5 digest of a byte array and returns it as 32 lowercase hex characters, or null
 * if hashing fails.
 */
package com.calrolia.ashuangsuyun.wxapi;

import java.security.MessageDigest;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	// 小写十六进制MD5，失败返回null
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(buffer);
			char[] str = new char[digest.length * 2];
			int k = 0;
			for (byte b : digest) {
				// Writes the high nibble first, masked to 0 to 15 after the unsigned shift. For
				// example, byte 0xAB gives 'a' and then 'b'.
				str[k++] = HEX[(b >>> 4) & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
