/*
 * Orders contacts by sort letters: equal letters give 0, "@" sorts before all others and "#" after
 * all others, and the rest use String order. For example "@" against "A" gives -1, and "#" against
 * "Z" gives 1.
 */
package com.garvavia.everyone.data.util;

import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.Comparator;

/**
 * 通讯录按拼音首字母排序，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<PhoneDateBean> {

	public int compare(PhoneDateBean o1, PhoneDateBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
