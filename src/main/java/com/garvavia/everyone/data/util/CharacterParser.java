/*
 * Converts Chinese text to lowercase pinyin without tones through one shared instance. The private
 * constructor fixes the output format before getInstance can hand the instance out. getSelling
 * then walks the string one char at a time, and a char with no pinyin reading passes through as it
 * is.
 */
package com.garvavia.everyone.data.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音，通讯录按拼音首字母排序
 */
public class CharacterParser {
	/**
	 * Created eagerly while the class loads, so the format is already configured when getInstance
	 * returns it.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 整个字符串的拼音，非汉字原样保留
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the first reading of a character with several readings is kept. A null result,
			// an empty array or a caught exception appends the char itself, so "张a" gives
			// "zhanga".
			buffer.append(pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0]);
		}
		return buffer.toString();
	}
}
