/*
 * Orders StudentInfo objects by the first character of getPhoto(): entries starting with an ASCII
 * letter come before all others and are ordered among themselves by address, while two non-letter
 * entries compare as equal; compare casts both arguments, so anything other than StudentInfo
 * throws ClassCastException.
 */
package com.obdera.accmobile.school.entity;

import java.util.Comparator;

public class ChineseNameComparator implements Comparator {
	private int compareByInitialLetter(StudentInfo o1, StudentInfo o2) {
		// A null or empty photo throws here, because charAt(0) needs at least one character.
		char ch1 = o1.getPhoto().toUpperCase().charAt(0);
		char ch2 = o2.getPhoto().toUpperCase().charAt(0);
		if (ch1 >= 'A' && ch1 <= 'Z') {// 首字母是英文字母
			if (ch2 >= 'A' && ch2 <= 'Z') {// 两个都是字母，按address排序
				return o1.getAddress().compareTo(o2.getAddress());
			} else {
				// 第二个是非字母，放到后面
				return -1;
			}
		} else if (ch2 >= 'A' && ch2 <= 'Z') {
			// 第一个是非字母，放到后面
			return 1;
		} else {
			return 0;
		}
	}

	public int compareEntities(StudentInfo entity1, StudentInfo entity2) {
		return compareByInitialLetter(entity1, entity2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEntities((StudentInfo) lhs, (StudentInfo) rhs);
	}
}
