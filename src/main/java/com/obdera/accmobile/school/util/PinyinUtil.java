/*
 * Converts a string to pinyin one character at a time using pinyin4j. The output is lowercase, has
 * no tone marks and writes ü as "v". Other characters are copied unchanged. A null argument throws
 * at trim().
 */
package com.obdera.accmobile.school.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

	/**
	 * 汉字转换为汉语拼音，其他字符不变
	 * 
	 * @param chinese
	 *            汉字
	 * @return 拼音
	 */
	public static String toPinyin(String chinese) {
		String pinyinStr = "";
		char[] newChar = chinese.trim().toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			
			for ( char item : newChar ) {
				// Only characters in the CJK Unified Ideographs range U+4E00 to U+9FA5 are
				// converted, and for a character with several readings only the first one returned
				// ([0]) is used.
				if (Character.toString(item).matches("[\\u4E00-\\u9FA5]+")) {
					pinyinStr += PinyinHelper.toHanyuPinyinStringArray(item, defaultFormat)[0] ;
				}else{
					pinyinStr +=	Character.toString(item);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If the format combination is rejected, the exception is printed and whatever was
			// built before it is returned.
			e.printStackTrace();
		}
		return pinyinStr;
	}

}
