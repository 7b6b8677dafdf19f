package com.garvavia.everyone.data.util;

import static org.junit.Assert.assertEquals;

import com.garvavia.everyone.data.bean.PhoneDateBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Sort letters of the student contacts (pinyin initial, Latin initial, "#") and the order PinyinComparator gives them. */
public class ContactsSortTest {

	@Test
	public void chineseAndLatinNamesSortByInitialWithHashLast() {
		String json = "{\"studentcontact\":[{\"curPage\":1,\"totalPageNum\":1,\"student\":["
				+ "{\"uid\":\"1\",\"studentname\":\"1abc\"},{\"uid\":\"2\",\"studentname\":\"张三\"},"
				+ "{\"uid\":\"3\",\"studentname\":\"bob\"},{\"uid\":\"4\",\"studentname\":\"王五\"},"
				+ "{\"uid\":\"5\",\"studentname\":\"Anna\"},{\"uid\":\"6\",\"studentname\":\"2xyz\"}]}]}";
		List<PhoneDateBean> list = MapperJson.MyPhoneStudents(json);
		assertEquals("[#, Z, B, W, A, #]", letters(list).toString());

		Collections.sort(list, new PinyinComparator());
		assertEquals("[A, B, W, Z, #, #]", letters(list).toString());
		assertEquals("1abc", list.get(4).getName());
		// two names under "#" are equal to the comparator, so they keep their order
		assertEquals(0, new PinyinComparator().compare(list.get(4), list.get(5)));
		assertEquals("2xyz", list.get(5).getName());
	}

	static List<String> letters(List<PhoneDateBean> list) {
		List<String> letters = new ArrayList<String>();
		for (PhoneDateBean bean : list) {
			letters.add(bean.getSortLetters());
		}
		return letters;
	}
}
