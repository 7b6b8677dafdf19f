/*
 * Tests the message tab by logging in through leavemsgTab, waiting for the list to load, then
 * tapping rows, the footer and reply buttons and following each intent the tap starts. Start.rows
 * reads the list's rows as bracketed texts, so each expected row joins sender, text and time. The
 * ListView carries a header, so adapter positions sit one above the data rows' indexes.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.Start.rows;
import static com.garvavia.everyone.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.view.adapter.LeaveMsgToOtherAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The "leavemsg" tab against the portal: the messages to me and from me page by page, a message's detail, replying. */
@RunWith(RobolectricTestRunner.class)
public class MaintLeaveMsgActivityTest {

	/** Logs in (again, after a test's tips) and starts the main screen's "leavemsg" tab, as the tab host would. */
	public static Activity leavemsgTab(String name) throws Exception {
		// Clearing toasts first lets Start.toast see only this test's messages.
		ShadowToast.reset();
		return Start.tab(Start.login(name, "123456"), "leavemsg");
	}

	@Test
	public void receivedAndSentPageByPageAndASentRowOpensThatMessage() throws Exception {
		Activity screen = leavemsgTab("wanglaoshi");
		ListView list = (ListView) screen.findViewById(R.id.leavemsg_listview);
		waitFor(() -> rows(list).size() > 0);
		// The first page holds 20 messages.
		assertEquals(20, rows(list).size());
		// The adapter's last position is the footer; clicking its view loads the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list).size() > 20);
		String oldest = rows(list).get(rows(list).size() - 1);
		// The oldest message appears only after the second page has been added.
		assertEquals("[安小明][王老师，今天的数学作业第三题不会做][2026-12-01 08:00]", oldest);

		// to_othermsg switches to sent messages; the wrapped adapter's type shows when the switch
		// is done.
		screen.findViewById(R.id.to_othermsg).performClick();
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof LeaveMsgToOtherAdapter);
		assertEquals("[张三][张三，明天记得带上作业本][2026-12-12 16:30]", rows(list).get(0));
		// Position 1 is the first data row, because position 0 is the header.
		list.performItemClick(null, 1, 0);
		Activity detail = Start.start(shadowOf(screen).getNextStartedActivity());
		String shown = Start.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[王老师]") && shown.contains("[张三]") && shown.contains("[张三，明天记得带上作业本]"));
		detail.findViewById(R.id.ib_msg_rely).performClick();
		Activity reply = Start.start(shadowOf(detail).getNextStartedActivity());
		ListView replies = (ListView) reply.findViewById(R.id.reply_listview);
		waitFor(() -> rows(replies).size() > 0);
		// The reply screen lists the original message first.
		assertTrue(rows(replies).get(0), rows(replies).get(0).contains("[张三，明天记得带上作业本]"));
	}

	@Test
	public void aRowsReplyButtonRepliesAndTheReplyShowsUnderTheMessage() throws Exception {
		Activity screen = leavemsgTab("zhangsan");
		ListView list = (ListView) screen.findViewById(R.id.leavemsg_listview);
		waitFor(() -> rows(list).size() > 0);
		int row = rows(list).indexOf("[王老师][张三，明天记得带上作业本][2026-12-12 16:30]");
		// row + 1 skips the header to reach that row's view and its reply button.
		list.getAdapter().getView(row + 1, null, list).findViewById(R.id.leavemsg_item_msgpep_reply).performClick();
		Activity reply = Start.start(shadowOf(screen).getNextStartedActivity());
		ListView replies = (ListView) reply.findViewById(R.id.reply_listview);
		waitFor(() -> rows(replies).size() > 0);
		int before = rows(replies).size();
		assertTrue(rows(replies).get(0), rows(replies).get(0).contains("[张三，明天记得带上作业本]"));

		reply.findViewById(R.id.send).performClick();
		// An empty reply is rejected with a toast.
		assertEquals("[请输入内容]", Start.toast());
		((EditText) reply.findViewById(R.id.replyquestion)).setText("好的，谢谢王老师");
		reply.findViewById(R.id.send).performClick();
		// The count is taken first, so the new reply is at index before.
		waitFor(() -> rows(replies).size() > before);
		assertEquals("[回复成功]", Start.toast());
		String last = rows(replies).get(before);
		assertTrue(last, last.contains("[张三]") && last.contains("[好的，谢谢王老师]"));
	}
}
