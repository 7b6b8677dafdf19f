/*
 * Opens a post's comments from the feed, sends a comment and then a reply to it, and checks both
 * in the open screen and in a second screen started from the same intent. Texts carry
 * System.nanoTime() so each run's entries differ from any already listed. rows flattens the
 * comment list into one line per row, so presence, order and row count are checked on that string.
 */
package com.garvavia.everyone.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comments of a dynamic, opened from its row in the feed, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class MovCommentActivityTest {

	@Test
	public void commentAndReplyShowInTheListAtOnceAndAfterReopening() throws Exception {
		Activity feed = PublicationActivityTest.feedTab("lisi");
		ListView posts = feed.findViewById(R.id.moving_content_list);
		// Builds the view for feed adapter position 1 and taps its comment button.
		View post = posts.getAdapter().getView(1, null, posts);
		post.findViewById(R.id.moving_content_item_comment).performClick();
		// The intent is read from the application's shadow rather than the feed activity's.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity comments = Start.start(open);
		// The comment screen's header starts with the poster's name shown in the feed row.
		assertTrue(Start.texts(comments.findViewById(R.id.linelay)).startsWith(Start.texts(post.findViewById(R.id.moving_content_item_name))));
		PublicationActivityTest.waitFor(() -> ((ListView) comments.findViewById(R.id.reply_listview)).getAdapter() != null);
		// Recorded before posting to count the rows added.
		String before = rows(comments);

		comments.findViewById(R.id.send).performClick();
		assertTrue(PublicationActivityTest.toasts().contains("[请输入内容]"));
		String text = "评论" + System.nanoTime();
		((EditText) comments.findViewById(R.id.replyquestion)).setText(text);
		comments.findViewById(R.id.send).performClick();
		PublicationActivityTest.waitFor(() -> rows(comments).contains("[" + text + "]"));
		assertTrue(PublicationActivityTest.toasts().contains("[评论成功]"));
		// A successful comment clears the input box.
		assertEquals("", ((EditText) comments.findViewById(R.id.replyquestion)).getText().toString());

		// a tap on the comment makes the next one a reply to it
		ListView list = comments.findViewById(R.id.reply_listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (Start.texts(rows.getView(i, null, list)).contains(text)) {
				// i + 1 skips the list's header; tapping the comment makes the next send a reply.
				list.performItemClick(null, i + 1, i + 1);
			}
		}
		String reply = "回复" + System.nanoTime();
		((EditText) comments.findViewById(R.id.replyquestion)).setText(reply);
		comments.findViewById(R.id.send).performClick();
		// The reply is shown with an @-name prefix.
		PublicationActivityTest.waitFor(() -> rows(comments).contains("[@李四:" + reply + "]"));

		// The same intent starts a new screen, which loads the list again.
		Activity reopened = Start.start(open);
		PublicationActivityTest.waitFor(() -> rows(reopened).contains("[" + text + "]"));
		String after = rows(reopened);
		// a reply is listed just above the comment it answers
		assertTrue(after, after.indexOf("[@李四:" + reply + "]") < after.indexOf("[" + text + "]"));
		// Splitting with -1 keeps the trailing empty piece on both sides, so exactly two rows were
		// added: the comment and the reply.
		assertEquals(before.split("\n", -1).length + 2, after.split("\n", -1).length);
	}

	/** The texts of the comment list's rows, one line a row. */
	private static String rows(Activity comments) {
		ListView list = comments.findViewById(R.id.reply_listview);
		// The adapter is set only after loading, so before that there are no rows.
		if (list.getAdapter() == null) {
			return "";
		}
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			sb.append(Start.texts(rows.getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}
}
