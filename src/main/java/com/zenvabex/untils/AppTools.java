/*
 * Makes a string of length random digits from 0 to 9, e.g. length 6 gives something like 048213; a
 * length of 0 gives an empty string.
 */
package com.zenvabex.untils;

import java.util.Random;

/**
 * 播放鉴权用的工具
 */
public class AppTools {

	/**
	 * length 位随机串；type 1 为十进制数字（只用到这一种）
	 */
	public static String createRandomNum(int length, int type) {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
