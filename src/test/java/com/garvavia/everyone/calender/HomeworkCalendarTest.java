/*
 * Robolectric tests that log in through the app's start screen using Start, reach a calendar
 * either from a main-screen tab or from the sliding menu, pick days by calling the CalendarView's
 * listener directly, and read the day's list rows as bracketed text. Homework a teacher assigns is
 * read back after logging in as a student of the chosen class. The private helpers at the end
 * share the login, tab, menu, pick and wait steps. Each wait asserts that its condition came true
 * within Start.waitFor's limit, so a slow reply fails the test instead of letting it read old
 * screens.
 */
package com.garvavia.everyone.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.view.ui.HomeWorkDetailActivity;
import com.garvavia.everyone.view.ui.MainMovingActivity;
import com.garvavia.everyone.view.ui.SubmitHomeworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The homework calendars of students, parents and teachers, and assigning homework, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkCalendarTest {

	@Test
	public void studentPicksADayAndOpensItsHomework() throws Exception {
		// Students have a calendar tab; shown inside a tab, the screen hides its back button.
		Activity calendar = tab(login("zhangsan"), StudentCalendarActivity.class);
		assertEquals(View.INVISIBLE, calendar.findViewById(R.id.top_back).getVisibility());
		// The month is 0-based as CalendarView reports it, so 4 shows as 05 in the row texts.
		pick(calendar, 2014, 4, 13);
		// Row texts are the visible TextViews in order, each wrapped in brackets by Start.texts.
		assertEquals("[2014-05-13 语文：背诵课文][背诵《静夜思》并默写][日期：][2014-05-13][老师：][王老师]", rows(calendar));
		ListView list = calendar.findViewById(R.id.calendar_list);
		// Clicks the first homework row; a null view is enough since only the item click listener
		// is wanted.
		list.performItemClick(null, 0, 0);
		// Robolectric only records the requested activity, so the detail screen is started by hand
		// from that intent.
		Activity detail = Start.start(shadowOf(calendar).getNextStartedActivity());
		assertEquals(HomeWorkDetailActivity.class, detail.getClass());
		assertEquals("[作业详情][语文：背诵课文][王老师][2014-05-13][2014-05-13][背诵《静夜思》并默写]",
				Start.texts(detail.getWindow().getDecorView()));

		// A day without homework empties the list and says so in a toast.
		pick(calendar, 2014, 4, 14);
		assertEquals("", rows(calendar));
		assertTrue(ShadowToast.showedToast("2014-05-14没有作业"));
	}

	@Test
	public void parentFindsTheChildsHomework() throws Exception {
		// This account's menu calendar is FamilyCalendarActivity, which lists the child's
		// homework.
		Activity calendar = menu(login("zhangbaba"));
		assertEquals(FamilyCalendarActivity.class, calendar.getClass());
		pick(calendar, 2014, 4, 13);
		assertEquals("[2014-05-13 语文：背诵课文][背诵《静夜思》并默写][日期：][2014-05-13][老师：][王老师]", rows(calendar));
	}

	@Test
	public void teacherAssignsHomeworkThatTheClassFindsOnThatDay() throws Exception {
		// Month 5 is June; the success toast repeats the day passed on as "today".
		Activity submit = assign(2026, 5, 1, "三年级2班");
		assertTrue(ShadowToast.showedToast("2026-06-01作业提交成功"));
		// A successful submit finishes the submit screen.
		assertTrue(submit.isFinishing());

		// A student of the chosen class then finds the homework on that day.
		Activity calendar = tab(login("lisi"), StudentCalendarActivity.class);
		pick(calendar, 2026, 5, 1);
		assertEquals("[2026-06-01 数学：口算练习][第12页1-20题][日期：][2026-06-01][老师：][王老师]", rows(calendar));
	}

	@Test
	public void thePickedDayGoesToTheHomeworkScreen() throws Exception {
		// The teacher's calendar passes the picked day on through top_sure instead of listing
		// homework.
		Activity calendar = menu(login("wanglaoshi"));
		pick(calendar, 2026, 0, 5);
		calendar.findViewById(R.id.top_sure).performClick();
		Intent next = shadowOf(calendar).getNextStartedActivity();
		// The day goes zero-padded as yyyy-MM-dd, so month 0 day 5 gives -01-05.
		assertEquals("2026-01-05", next.getStringExtra("today"));
		// The next screen's title is the day followed by 作业.
		assertEquals("[2026-01-05作业]", Start.texts(Start.start(next).findViewById(R.id.top_title)));
	}

	@Test
	public void eachEmptyFieldGivesItsTip() throws Exception {
		login("wanglaoshi");
		// Opened directly with a "today" extra, as the calendar would open it.
		Activity submit = submitScreen("2026-06-04");
		// Fields are checked in the order title, subject, content, classes; each step fills one
		// more field and expects the next tip.
		submit.findViewById(R.id.submit).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) submit.findViewById(R.id.title)).setText("口算练习");
		submit.findViewById(R.id.submit).performClick();
		assertEquals("科目不能为空", ShadowToast.getTextOfLatestToast());
		// Position 1 of the subject pop-up, the same subject assign picks.
		subject(submit, 1);
		submit.findViewById(R.id.submit).performClick();
		assertEquals("作业内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) submit.findViewById(R.id.content)).setText("第12页");
		submit.findViewById(R.id.submit).performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneOrSeveralClassesGetTheHomework() throws Exception {
		// Two days: one assigned to a single class, one to two classes.
		assign(2026, 5, 2, "三年级1班");
		assign(2026, 5, 3, "三年级1班", "三年级2班");
		// This student gets both days, so belongs to the class that was given both.
		Activity calendar = tab(login("student103"), StudentCalendarActivity.class);
		pick(calendar, 2026, 5, 2);
		// startsWith, so any further homework listed on that day after the first row does not
		// matter.
		assertTrue(rows(calendar).startsWith("[2026-06-02 数学：口算练习]"));
		pick(calendar, 2026, 5, 3);
		assertTrue(rows(calendar).startsWith("[2026-06-03 数学：口算练习]"));
		// This student gets only the day given to both classes.
		calendar = tab(login("zhangsan"), StudentCalendarActivity.class);
		pick(calendar, 2026, 5, 2);
		assertEquals("", rows(calendar));
		pick(calendar, 2026, 5, 3);
		assertTrue(rows(calendar).startsWith("[2026-06-03 数学：口算练习]"));
	}

	@Test
	public void aReusedClassRowShowsItsOwnClassesTick() throws Exception {
		login("wanglaoshi");
		// Rows are built through the adapter directly, with no laid-out list.
		ListView grades = submitScreen("2026-06-06").findViewById(R.id.listview_grade);
		View row = grades.getAdapter().getView(0, null, grades);
		// Ticks the first class.
		row.findViewById(R.id.checkBox1).performClick();
		// Passing the ticked row back as convertView for the second class makes the adapter reuse
		// it; the tick has to follow the class, not the recycled view.
		row = grades.getAdapter().getView(1, row, grades);
		assertFalse(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
		// Binding the same view to the first class again must show its tick, so checks are kept
		// per class.
		row = grades.getAdapter().getView(0, row, grades);
		assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void aFailedSubmitIsSaidAndTheButtonWorksAgain() throws Exception {
		login("wanglaoshi");
		SubmitHomeworkActivity submit = (SubmitHomeworkActivity) submitScreen("2026-06-05");
		// Starts with the button unclickable so the failure path can be seen making it clickable
		// again.
		submit.findViewById(R.id.submit).setClickable(false);
		Application application = (Application) RuntimeEnvironment.getApplication();
		// A request with the activity as its callback, expected to fail and give the timeout tip
		// checked below.
		new AccessFactory(submit, submit).getGrade_subjects("https://school.example:1/ezm/plugsRenRenDB.do?ac=makehomework",
				2, application.getSessionid(), application.getAuth(), 0);
		// Runs the queued main-thread work so the failure's toast and button change happen before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络超时，请返回上一页重试", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.findViewById(R.id.submit).isClickable());
	}

	/** The teacher assigns 数学 homework for the day to the classes from the calendar in the menu; returns the submit screen. */
	private static Activity assign(int year, int month, int day, String... classes) throws Exception {
		// The menu calendar is CalendarActivity only for a teacher account; the assert catches a
		// wrong account.
		Activity calendar = menu(login("wanglaoshi"));
		assertEquals(CalendarActivity.class, calendar.getClass());
		pick(calendar, year, month, day);
		calendar.findViewById(R.id.top_sure).performClick();
		Activity submit = Start.start(shadowOf(calendar).getNextStartedActivity());
		// The class list's adapter appears only once the subjects and classes have loaded, so
		// fields are filled after this wait.
		waitFor(() -> ((ListView) submit.findViewById(R.id.listview_grade)).getAdapter() != null);
		((TextView) submit.findViewById(R.id.title)).setText("口算练习");
		subject(submit, 1);
		((TextView) submit.findViewById(R.id.content)).setText("第12页1-20题");
		ListView grades = submit.findViewById(R.id.listview_grade);
		// Each row is built with a null convertView and ticked when its class name is one of
		// classes.
		for (int i = 0; i < grades.getAdapter().getCount(); i++) {
			View row = grades.getAdapter().getView(i, null, grades);
			if (List.of(classes).contains(((TextView) row.findViewById(R.id.classname)).getText().toString())) {
				row.findViewById(R.id.checkBox1).performClick();
			}
		}
		submit.findViewById(R.id.submit).performClick();
		// The success toast is built from the screen's "today" extra, so this wait covers the
		// whole submit round trip.
		waitFor(() -> ShadowToast.showedToast(submit.getIntent().getStringExtra("today") + "作业提交成功"));
		return submit;
	}

	/** SubmitHomeworkActivity as the teacher's calendar opens it, once its subjects and classes are in. */
	private static Activity submitScreen(String today) throws Exception {
		// today takes the yyyy-MM-dd form the calendar sends.
		Activity submit = Start.start(new Intent(RuntimeEnvironment.getApplication(), SubmitHomeworkActivity.class).putExtra("today", today));
		waitFor(() -> ((ListView) submit.findViewById(R.id.listview_grade)).getAdapter() != null);
		return submit;
	}

	/** Taps the subject field and picks the subject at the position in its pop-up. */
	private static void subject(Activity submit, int position) {
		submit.findViewById(R.id.subject).performClick();
		// The subject field opens a PopupWindow whose content is a ListView; Robolectric keeps the
		// latest one.
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.performItemClick(null, position, position);
	}

	/** Logs the user in (password 123456) from the app's start; the main screen that opens. */
	private static Activity login(String name) throws Exception {
		// Clears earlier toasts so checks such as showedToast see only what follows this login.
		ShadowToast.reset();
		Activity main = Start.login(name, "123456");
		// a late toast of an earlier screen (MainMovingActivity's) may end Start's wait before the reply
		waitFor(() -> main != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// When Start.login returned null, the main screen comes from the application's next
		// started activity.
		return main != null ? main : Start.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Starts the main screen's tab that shows the given screen. */
	private static Activity tab(Activity main, Class<?> screen) throws Exception {
		// The tab specs are read from the shadow's private tabSpecs field; each spec's content
		// intent names its screen class.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(((TabActivity) main).getTabHost()), "tabSpecs");
		for (TabHost.TabSpec spec : specs) {
			Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			// Matches on the class name, so tab labels and order do not matter.
			if (intent.getComponent().getClassName().equals(screen.getName())) {
				return Start.start(intent);
			}
		}
		throw new AssertionError("no tab shows " + screen);
	}

	/** Opens the calendar item (group 1) of the sliding menu of the main screen's "moving" tab. */
	private static Activity menu(Activity main) throws Exception {
		// The sliding menu lives in the tab that shows MainMovingActivity.
		Activity moving = tab(main, MainMovingActivity.class);
		((ExpandableListView) moving.findViewById(R.id.iphone_tree_view)).performItemClick(null, 1, 1);
		// The menu item only asks for the calendar, so it is started by hand from the recorded
		// intent.
		return Start.start(shadowOf(moving).getNextStartedActivity());
	}

	/** Taps a day (month from 0) on the calendar, as CalendarView reports it, and waits for that day's list. */
	private static void pick(Activity calendar, int year, int month, int day) throws Exception {
		ListView list = calendar.findViewById(R.id.calendar_list);
		// The list needs an adapter before the pick so that a change can be seen.
		waitFor(() -> list.getAdapter() != null);
		ListAdapter before = list.getAdapter();
		CalendarView view = calendar.findViewById(R.id.calendar_view);
		// The listener is read by reflection from the view's delegate and called as a tap would
		// call it.
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
				ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
		listener.onSelectedDayChange(view, year, month, day);
		// The screen sets a new adapter for each day, so a different adapter marks the new day's
		// list.
		waitFor(() -> list.getAdapter() != before);
	}

	/** The texts of the calendar's rows. */
	private static String rows(Activity calendar) {
		ListView list = calendar.findViewById(R.id.calendar_list);
		StringBuilder sb = new StringBuilder();
		// Rows are built with a null convertView, so every row is read, not only the laid-out
		// ones.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Start.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Turns a timed-out wait into a failed assertion instead of going on with stale screens.
		assertTrue(Start.waitFor(done));
	}
}
