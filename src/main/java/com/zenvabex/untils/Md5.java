/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex; any exception gives an
 * empty string.
 */
package com.zenvabex.untils;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class Md5 {

	/**
	 * 返回字符串的MD5摘要，32位小写十六进制
	 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so %02x always gives two
				// digits: -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
