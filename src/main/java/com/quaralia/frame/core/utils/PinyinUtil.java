package com.quaralia.frame.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese names, lower case and without tones (the first reading of each character);
 * other characters stay as they are, lower-cased.
 */
public class PinyinUtil {

	/** "张三" gives "zhangsan". */
	public static String toPinyin(String text) {
		return convert(text, false);
	}

	/** "张三" gives "zs". */
	public static String toPinyinInitials(String text) {
		return convert(text, true);
	}

	public static String getInitials(String text) { return toPinyinInitials(text); }

	private static String convert(String text, boolean initials) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid one
			}
			String s = py == null || py.length == 0 ? String.valueOf(Character.toLowerCase(c)) : py[0];
			sb.append(initials ? s.substring(0, 1) : s);
		}
		return sb.toString();
	}
}
