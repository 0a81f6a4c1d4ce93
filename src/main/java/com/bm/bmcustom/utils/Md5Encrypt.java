/*
 * Signs parameters by hashing their concatenated values with MD5.
 */
package com.bm.bmcustom.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.Charset;
import java.util.TreeMap;

public class Md5Encrypt {

	/**
	 * 签名：按key顺序拼接所有value，取MD5(小写十六进制)
	 */
	public static String result(TreeMap<String, String> maps) {
		StringBuilder sb = new StringBuilder();
		// TreeMap yields values in ascending key order, and the keys themselves are not hashed:
		// {b=2, a=1} hashes "12".
		for (String value : maps.values()) {
			sb.append(value);
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(sb.toString().getBytes(
					Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x keep two digits per byte, so 0x0a becomes 0a and every result
				// is 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
