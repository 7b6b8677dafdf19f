/*
 * Drives the question-and-answer screen opened from group 3 of the feed's sliding menu. The static
 * helpers chain together: feed logs in and starts the first tab, menu opens one child entry, tab
 * and waitFor advance the paused main looper, and page, loadMore and refresh wait on the shown
 * list's rows. The main looper only runs when these helpers idle it. Every step that reaches the
 * portal or animates the pager must therefore be followed by waitFor or tab, or nothing changes.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 在线问答 from the sliding menu of the feed, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class OnlineQaActivityTest {

	/** Logs in and returns the feed (the "moving" tab). */
	static Activity feed(String name) throws Exception {
		TabActivity main = (TabActivity) Start.login(name, "123456");
		// The shadow keeps the added tab specs in its tabSpecs field, read here by reflection.
		// Spec 0 is the moving tab.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
		ShadowTabHost.ShadowTabSpec moving = Shadow.extract(specs.get(0));
		// Starting the content intent as its own activity gives a full Activity whose views the
		// tests can query.
		return Start.start(moving.getContentAsIntent());
	}

	/** Taps 在线问答's child entry of the feed's sliding menu and returns the screen it opens. */
	static Activity menu(Activity feed, int child) throws Exception {
		ExpandableListView tree = (ExpandableListView) feed.findViewById(R.id.iphone_tree_view);
		// Expanding group 3 first makes its children flat list rows, so the packed child position
		// maps to a row that can be clicked.
		tree.expandGroup(3);
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, child)), child);
		// The click only records the intent on the shadow, and Start.start launches it.
		return Start.start(shadowOf(feed).getNextStartedActivity());
	}

	/** Lets the portal answer and the screen's clock run (the pager's scroll) until done, at most 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s. The real sleep lets background threads
		// answering the portal request run. idleFor moves the paused looper's clock on, so posted
		// callbacks and delayed tasks execute.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// This final idle runs whatever the last answer posted before the caller asserts. It also
		// runs when the loop stopped at its limit: no failure is raised here, and the caller's
		// assertions catch a timeout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a tab and runs the pager's scroll to its end, frame by frame as the screen would. */
	static void tab(Activity qa, int id) {
		qa.findViewById(id).performClick();
		ViewPager pager = (ViewPager) qa.findViewById(R.id.question_vPager);
		// With nothing drawn, the pager's scroller only advances when computeScroll is called. 60
		// frames of 16 ms give it about 960 ms of clock to settle on the tapped page.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	/** The list of the page shown, once it has rows. */
	static ListView page(Activity qa) throws InterruptedException {
		ViewPager pager = (ViewPager) qa.findViewById(R.id.question_vPager);
		// A one-element array carries the list out of the lambda, which may only capture
		// effectively final locals.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			// The fragment's view is null until the pager has created it, so the condition simply
			// retries.
			View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
			list[0] = view == null ? null : (ListView) view.findViewById(R.id.attention_frament_listview);
			// Waiting for at least one row skips the moment between the view existing and the
			// first answer filling it.
			return list[0] != null && rows(list[0]).size() > 0;
		});
		return list[0];
	}

	/** Taps the footer's 查看更多 and waits for the rows to change or the toast. */
	static void loadMore(ListView list) throws InterruptedException {
		// When no rows are added, the count stays the same, and only the toast can end the wait.
		// Resetting the toasts first stops an older toast from ending it at once.
		int before = rows(list).size();
		ShadowToast.reset();
		// The last adapter position is the footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list).size() != before || ShadowToast.getLatestToast() != null);
	}

	/** Scrolls to the top, pulls the list down and waits for the rows to change. */
	static void refresh(ListView list) throws InterruptedException {
		int before = rows(list).size();
		// The list is put at its top and laid out first, so that the drag from y 20 to 420 pulls
		// from the top edge.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		Start.drag(list, 20, 420);
		// Requiring a non-empty list as well keeps a brief empty state during reloading from
		// ending the wait.
		waitFor(() -> rows(list).size() != before && rows(list).size() > 0);
	}

	static String date(long seconds) {
		// The portal's times are in seconds, so they are multiplied by 1000 for Date. The result
		// is formatted in the default time zone, the way the screens show them.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	@Test
	public void menuEntriesOpenTheirPagesAndTabsAndSwipesSwitchThem() throws Exception {
		Activity feed = feed("wanglaoshi");
		// Children 0 to 3 each open the pager on the page with the same index.
		for (int child = 0; child < 4; child++) {
			Activity qa = menu(feed, child);
			assertEquals(child, ((ViewPager) qa.findViewById(R.id.question_vPager)).getCurrentItem());
		}
		Activity qa = menu(feed, 0);
		ViewPager pager = (ViewPager) qa.findViewById(R.id.question_vPager);
		tab(qa, R.id.question_answered);
		assertEquals(2, pager.getCurrentItem());
		// A swipe, simulated by setCurrentItem, must move the radio group too, so the tab buttons
		// and the pager stay in step both ways.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) qa.findViewById(R.id.question_mention)).isChecked());
	}

	@Test
	public void myQuestionsLoadPageAfterPageAndEndAtTheLastOne() throws Exception {
		ListView list = page(menu(feed("lisi"), 1));
		// Page one holds 20 questions. This account's second page adds 2, giving 22.
		assertEquals(20, rows(list).size());
		loadMore(list);
		List<String> shown = rows(list);
		assertEquals(22, shown.size());
		assertTrue(shown.get(21).startsWith("[两位数乘法怎么验算？]"));
		// A third tap finds nothing more: the count stays at 22 and the end toast shows.
		loadMore(list);
		assertEquals(22, rows(list).size());
		assertEquals("[没有更多了]", Start.toast());
	}

	@Test
	public void listsStartAgainAtPageOneOnRefreshAndWhenShownAgain() throws Exception {
		Activity feed = feed("wanglaoshi");
		Activity qa = menu(feed, 2);
		ListView list = page(qa);
		List<String> first = rows(list);
		assertEquals(20, first.size());
		loadMore(list);
		assertEquals(22, rows(list).size());
		// A pull-down refresh drops the loaded second page and returns to the 20 rows of page one.
		refresh(list);
		assertEquals(20, rows(list).size());
		loadMore(list);
		assertEquals(22, rows(list).size());
		// back from a question, 我的回答 shows page 1 again
		list.performItemClick(null, 1, 0);
		Instrumentation screens = new Instrumentation();
		screens.callActivityOnPause(qa);
		screens.callActivityOnResume(qa);
		// The reload replaces the 22 rows, and the result must equal page one exactly as first
		// shown.
		waitFor(() -> rows(list).size() != 22);
		assertEquals(first, rows(list));
		// 全部问题 opened again after its page 2 was loaded shows page 1
		ListView all = page(menu(feed, 0));
		List<String> allFirst = rows(all);
		loadMore(all);
		// A fresh page(menu(feed, 0)) must match page one, not the 22 rows left by loadMore.
		assertEquals(allFirst, rows(page(menu(feed, 0))));
	}

	@Test
	public void askedQuestionShowsInAllQuestionsAndMine() throws Exception {
		Activity qa = menu(feed("zhangsan"), 3);
		tab(qa, R.id.question_quest);
		// nanoTime makes the title unique, so questions asked in earlier runs cannot satisfy the
		// checks.
		String title = "分数怎么约分 " + System.nanoTime();
		EditText titleText = (EditText) qa.findViewById(R.id.text_onlineputques_tiwen);
		titleText.setText(title);
		((EditText) qa.findViewById(R.id.text_online_putques_buchong)).setText("十二分之八 & 约分后是多少？");
		ShadowToast.reset();
		qa.findViewById(R.id.submint).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("[问题提交成功]", Start.toast());
		// A successful submit clears the title field.
		assertEquals("", titleText.getText().toString());
		tab(qa, R.id.question_areask);
		ListView all = page(qa);
		// The new question is awaited as the first row of all questions, then of my questions.
		// Each row's texts start with the title and the supplement in brackets.
		waitFor(() -> rows(all).get(0).startsWith("[" + title + "]"));
		assertTrue(rows(all).get(0), rows(all).get(0).startsWith("[" + title + "][十二分之八 & 约分后是多少？]"));
		tab(qa, R.id.question_mention);
		ListView mine = page(qa);
		waitFor(() -> rows(mine).get(0).startsWith("[" + title + "]"));
		assertTrue(rows(mine).get(0), rows(mine).get(0).startsWith("[" + title + "][十二分之八 & 约分后是多少？]"));
	}

	@Test
	public void questionDetailShowsTheQuestionAndItsRepliesWithDates() throws Exception {
		ListView list = page(menu(feed("lisi"), 1));
		list.performItemClick(null, 1, 0);
		Activity detail = Start.start(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		ListView answers = (ListView) detail.findViewById(R.id.answer_list);
		waitFor(() -> answers.getAdapter() != null);
		// The detail's title, content and last-reply time are joined as bracketed texts, with the
		// time formatted by date from seconds.
		assertEquals("[标点符号][引号里的句号放在哪里？][" + date(1764943200) + "]", Start.texts(detail.findViewById(R.id.tv_question_value))
				+ Start.texts(detail.findViewById(R.id.tv_question_content_value)) + Start.texts(detail.findViewById(R.id.tv_question_lastdate)));
		assertEquals("[王老师][" + date(1764945000) + "][这个问题课上再讲一遍，先看课本例题。]", rows(answers).get(0));
	}

	@Test
	public void replyShowsUnderTheQuestionAndInMyAnswers() throws Exception {
		Activity qa = menu(feed("zhangbaba"), 0);
		ListView all = page(qa);
		String row = rows(all).get(0);
		all.performItemClick(null, 1, 0);
		Intent open = shadowOf(qa).getNextStartedActivity();
		Activity reply = Start.start(open);
		// The question's time travels to the reply screen as a string of seconds. The same
		// formatted value must appear both on that screen and in the list row that was tapped.
		String time = open.getExtras().getString("question_time");
		assertEquals(date(Long.parseLong(time)), ((TextView) reply.findViewById(R.id.moving_content_item_time)).getText().toString());
		assertTrue(row.contains("[" + date(Long.parseLong(time)) + "]"));
		ListView replies = (ListView) reply.findViewById(R.id.reply_listview);
		waitFor(() -> replies.getAdapter() != null);
		// The new reply is expected at index before, just after the existing replies.
		int before = rows(replies).size();
		((EditText) reply.findViewById(R.id.replyquestion)).setText("先找分子分母的最大公因数");
		ShadowToast.reset();
		reply.findViewById(R.id.send).performClick();
		waitFor(() -> rows(replies).size() > before);
		assertEquals("[回答成功]", Start.toast());
		String mine = rows(replies).get(before);
		// Only the first 10 characters of the formatted current time, the day part, are compared.
		// A reply stamped a minute later therefore still matches.
		assertTrue(mine, mine.startsWith("[张爸爸][" + date(System.currentTimeMillis() / 1000).substring(0, 10)));
		assertTrue(mine.endsWith("[先找分子分母的最大公因数]"));

		tab(qa, R.id.question_answered);
		String answered = rows(page(qa)).get(0);
		String title = open.getExtras().getString("question_title");
		assertTrue(answered.startsWith("[" + title + "]"));
		// The answered tab's first row ends with the reply count, one more than before this reply.
		assertTrue(answered.endsWith("[" + (before + 1) + "]"));
	}
}
