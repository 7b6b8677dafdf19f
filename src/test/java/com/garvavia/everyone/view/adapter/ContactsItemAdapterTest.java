/*
 * Checks that the contact adapters write selections into the Application's shared lists. The
 * student adapter's checkbox adds its contact to phonedatebean_stuid and removes it when clicked
 * again, even after the row view was reused for another contact. The teacher adapter fills
 * phonedatebean_tehid instead.
 */
package com.garvavia.everyone.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.data.bean.PhoneDateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checking a contact row puts it into the Application list the message screen reads; unchecking takes it out. */
@RunWith(RobolectricTestRunner.class)
public class ContactsItemAdapterTest {

	/**
	 * Only the name and sort letter are set, which is all the adapter rows here need.
	 */
	static PhoneDateBean contact(String name, String letter) {
		PhoneDateBean bean = new PhoneDateBean();
		bean.setName(name);
		bean.setSortLetters(letter);
		return bean;
	}

	/**
	 * Passing a row as the second argument makes the adapter reuse that view; null makes it build
	 * a new one. The checkbox is child 1 of the row's root.
	 */
	static CheckBox check(ContactsItemStudentAdapter adapter, int position, ViewGroup row) {
		return (CheckBox) ((ViewGroup) adapter.getView(position, row, null)).getChildAt(1);
	}

	@Test
	public void checkSelectsAndUncheckDeselects() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		PhoneDateBean li = contact("李四", "L"), wang = contact("王五", "W");
		// The adapter gets its own copy of the list.
		ContactsItemStudentAdapter adapter = new ContactsItemStudentAdapter(app, new ArrayList<PhoneDateBean>(Arrays.asList(li, wang)));
		CheckBox box = check(adapter, 0, null);
		box.performClick();
		assertEquals(Arrays.asList(li), app.phonedatebean_stuid);
		// the same row recycled for an unchecked contact shows it unchecked and keeps the selection
		assertFalse(check(adapter, 1, (ViewGroup) box.getParent()).isChecked());
		assertTrue(check(adapter, 0, (ViewGroup) box.getParent()).isChecked());
		assertEquals(Arrays.asList(li), app.phonedatebean_stuid);
		// The same box, bound to position 0 again, now deselects 李四 and leaves the list empty.
		box.performClick();
		assertTrue(app.phonedatebean_stuid.isEmpty());

		List<PhoneDateBean> teachers = new ArrayList<PhoneDateBean>(Arrays.asList(wang));
		check(new ContactsItemTeacherAdapter(app, teachers), 0, null).performClick();
		assertEquals(teachers, app.phonedatebean_tehid);
	}
}
