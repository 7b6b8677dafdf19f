/*
 * Writes a message as a student and checks that it reaches the chosen recipients. The publish
 * screen is driven through an ActivityController so that it can be paused and stopped while the
 * contacts picker is on top, then restarted and resumed, as happens when a screen is covered and
 * uncovered. pick checks one contact on a picker page. After sending, each recipient logs in and
 * must find the message first in their own message list.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MaintLeaveMsgActivityTest.leavemsgTab;
import static com.garvavia.everyone.Start.rows;
import static com.garvavia.everyone.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Writing a message: recipients picked in the contacts picker (a parent and a teacher), the text sent, the recipients have it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMsgPublishActivityTest {

	/** Checks the contact named name on the picker's page (0 parents, 1 teachers). */
	static void pick(FragmentActivity contacts, int page, String name) throws Exception {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<page>", so this finds
		// the page's fragment without going through the pager.
		ListView list = (ListView) contacts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contacts_vPager + ":" + page)
				.getView().findViewById(R.id.attention_frament_listview);
		// The page loads its contacts asynchronously, so the search waits for the first rows.
		waitFor(() -> rows(list).size() > 0);
		// Finds the first row whose text ends with the name. If none does, get throws once the
		// index passes the end. The adapter position used below is one more than this index in
		// rows(list).
		int row = 0;
		while (!rows(list).get(row).endsWith("[" + name + "]")) {
			row++;
		}
		((ViewGroup) list.getAdapter().getView(row + 1, null, list)).getChildAt(1).performClick();
	}

	@Test
	public void noRecipientGivesTheTipAndAMessageToAParentAndATeacherReachesBoth() throws Exception {
		Activity screen = leavemsgTab("student140");
		screen.findViewById(R.id.write).performClick();
		// setup takes the screen through create, start and resume, with the intent that the write
		// button started.
		ActivityController<LeaveMsgPublishActivity> publish = Robolectric.buildActivity(LeaveMsgPublishActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		Activity writing = publish.get();
		// With no recipient chosen, sending gives a tip and nothing is posted.
		writing.findViewById(R.id.send).performClick();
		assertEquals("[请添加联系人]", Start.toast());

		writing.findViewById(R.id.publish_contacts).performClick();
		// The screen is paused and stopped, as when the picker covers it. It is restarted and
		// resumed only after the picker is closed, so the resume is where it reads the picks.
		publish.pause().stop();
		FragmentActivity contacts = (FragmentActivity) Start.start(shadowOf(writing).getNextStartedActivity());
		pick(contacts, 0, "张爸爸");
		pick(contacts, 1, "丁建华");
		contacts.findViewById(R.id.top_back).performClick();
		publish.restart().resume();
		// The recipients' names are joined by a comma, in the order they were picked.
		assertEquals("张爸爸,丁建华", ((TextView) writing.findViewById(R.id.acount_moreperson)).getText().toString());
		((EditText) writing.findViewById(R.id.publish_msg_ed)).setText("周五下午三点开家长会");
		writing.findViewById(R.id.send).performClick();
		// Sending replies asynchronously, so the test waits for the success tip.
		waitFor(() -> Start.toast().equals("[留言成功]"));
		assertEquals("[留言成功]", Start.toast());

		for (String recipient : new String[] { "zhangbaba", "teacher202" }) {
			ListView received = (ListView) leavemsgTab(recipient).findViewById(R.id.leavemsg_listview);
			waitFor(() -> rows(received).size() > 0);
			// The newest message comes first, starting with the sender's name and then the text.
			assertTrue(recipient, rows(received).get(0).startsWith("[任佳琪][周五下午三点开家长会]"));
		}
	}
}
