/*
 * Converts Chinese text to pinyin with pinyin4j: toPinyin spells each character as lowercase
 * toneless pinyin, with ü written as v, while toInitials reduces the text to uppercase initials.
 */
package com.app.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil {
	/**
	 * Shared by every toPinyin call and configured once, in the static block below.
	 */
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String toPinyin(String chNames) {
		StringBuffer sb = new StringBuffer();
		try {
			char[] nameChar = chNames.toCharArray();
			int len = nameChar.length;
			for (int i = 0; i < len; i++) {
				// Only characters above 128 are looked up; a character with several readings keeps
				// its first one, and one with no reading becomes a space.
				if (nameChar[i] > 128) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], format);
					if (temp != null && temp.length > 0) {
						sb.append(temp[0]);
					} else {
						sb.append(" ");
					}
				} else {
					sb.append(nameChar[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String toInitials(String chName) {
		String pinName = "";
		for (int j = 0; j < chName.length(); j++) {
			char nameChar = chName.charAt(j);
			// Uses the default format, not the shared one; only the first letter of the first
			// reading is kept, and characters with no reading are copied unchanged.
			String[] temp = PinyinHelper.toHanyuPinyinStringArray(nameChar);
			if (temp != null) {
				pinName += temp[0].charAt(0);
			} else {
				pinName += nameChar;
			}
		}

		String initials = "";
		// Only lowercase a to z survive, upper-cased, so for example "ab C1" ends as "AB".
		for (int j = 0; j < pinName.length(); j++) {
			if (pinName.charAt(j) >= 'a' && pinName.charAt(j) <= 'z') {
				String c = pinName.substring(j, j + 1).toUpperCase();
				initials += c;
			}
		}
		return initials;
	}
}
