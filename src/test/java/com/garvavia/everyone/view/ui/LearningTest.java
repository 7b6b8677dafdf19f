package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.Start.toast;
import static com.garvavia.everyone.Start.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.https.HttpUtils;
import com.garvavia.everyone.view.adapter.FragmentMainAdapter;
import com.garvavia.everyone.view.widget.XListView;
import com.zenvabex.playdemo.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The learning centre and the recommendations, from login, against the stand-in portal's seed. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {
	static final String VIDEO = "https://portal.example:8068/files/lesson.mp4";

	/** Starts the screen of the main screen's tab with the given tag, as the TabHost would. */
	/** Lets the requests the screens still run end within this test, so that none shows its tip in the next. */
	@After
	public void settle() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The list of the pager's page i, once its rows have come. */
	static XListView page(FragmentActivity screen, int i) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.learning_vPager);
		Fragment fragment = ((FragmentMainAdapter) pager.getAdapter()).getItem(i);
		final XListView list = (XListView) fragment.getView().findViewById(R.id.attention_frament_listview);
		// a page shown again loads again: the requests run one after another, so its rows count once a later one has run
		final FutureTask<Object> after = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		waitFor(() -> after.isDone() && list.getAdapter().getCount() > 2);
		return list;
	}

	/** Scrolls to the end and taps "查看更多", as a user asks for the next page. */
	static void more(XListView list) throws Exception {
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		row(list, "查看更多").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The row of the list that shows the given text. */
	static View row(XListView list, String text) {
		for (int top = 0; top < list.getCount(); top++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Start.texts(list.getChildAt(i)).contains("[" + text + "]")) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(top + 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		throw new AssertionError(text + " not in " + Start.texts(list));
	}

	/** Opens the side menu's "学习" > "学习推荐" of the main screen's first tab; returns the screen it opens. */
	static FragmentActivity menuRecommend(Activity main) throws Exception {
		Activity moving = tab(main, "moving");
		ExpandableListView menu = (ExpandableListView) moving.findViewById(R.id.iphone_tree_view);
		menu.expandGroup(0);
		menu.performItemClick(null, 1, 0);
		return (FragmentActivity) Start.start(shadowOf(moving).getNextStartedActivity());
	}

	/** Taps the play button of the row's first lesson; returns the intent it starts. */
	static Intent play(Activity screen, View row) {
		row.findViewById(R.id.attention_frament_list_item_oper).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static void startsWith(String prefix, String text) {
		assertEquals(prefix, text.substring(0, Math.min(prefix.length(), text.length())));
	}

	@Test
	public void studentsLearningCentreShowsCoursesPageByPageAndPlays() throws Exception {
		FragmentActivity centre = (FragmentActivity) tab(Start.login("zhangsan", "123456"), "learning");
		assertEquals("[学习中心][我的课程][我的收藏]", Start.texts(centre.findViewById(R.id.top_title)) + Start.texts(centre.findViewById(R.id.learning_radioGroup)));
		XListView courses = page(centre, 0);
		startsWith("[语文第1单元][收藏][第1课时][王老师][2014-09-01 10:00:00][播放][第2课时]", Start.texts(courses));
		Intent play = play(centre, row(courses, "语文第1单元"));
		assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(VIDEO, play.getStringExtra("path"));

		// 21 courses: page 2's last one follows the 20 shown, and past it there is no more
		more(courses);
		waitFor(() -> Start.texts(courses).contains("[语文第6单元]"));
		assertEquals(23, courses.getAdapter().getCount()); // with the header and "查看更多"
		more(courses);
		assertEquals("[没有更多数据了]", toast());
	}

	@Test
	public void collectingFromMyCoursesAndCancellingInMyCollection() throws Exception {
		Activity main = Start.login("zhangsan", "123456");
		FragmentActivity centre = (FragmentActivity) tab(main, "learning");
		XListView courses = page(centre, 0);
		View course = row(courses, "数学第1单元");
		course.findViewById(R.id.cancelcollection).performClick();
		waitFor(() -> toast().equals("[收藏成功]"));
		assertEquals("[收藏成功]", toast());
		course.findViewById(R.id.cancelcollection).performClick();
		waitFor(() -> toast().equals("[该课程已经被收藏过]"));
		assertEquals("[该课程已经被收藏过]", toast());

		// the collection page loads again when shown: the seeded course and the one just collected
		centre.findViewById(R.id.learning_collect).performClick();
		XListView collection = page(centre, 1);
		waitFor(() -> collection.getAdapter().getCount() == 4);
		assertTrue(Start.texts(row(collection, "英语第1单元")).contains("[第1课时][王老师][2014-09-03][播放]"));
		View collected = row(collection, "数学第1单元");
		Intent play = play(centre, collected);
		assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(VIDEO, play.getStringExtra("path"));
		collected.findViewById(R.id.cancelcollection).performClick();
		waitFor(() -> toast().equals("[取消收藏成功]"));
		assertEquals(3, collection.getAdapter().getCount());
		assertFalse(Start.texts(collection).contains("数学第1单元"));
		// and the portal has taken it out
		FragmentActivity again = (FragmentActivity) tab(main, "learning");
		assertEquals(3, page(again, 1).getAdapter().getCount());
	}

	@Test
	public void studentsRecommendationsFromTeachersAndTheSystem() throws Exception {
		FragmentActivity recommend = menuRecommend(Start.login("zhangsan", "123456"));
		assertEquals("[学习推荐]", Start.texts(recommend.findViewById(R.id.top_title)));
		// the lesson 王老师 recommended to 张三 in the seed
		XListView teachers = page(recommend, 0);
		startsWith("[语文第2单元][第1课时][授课教师：][王老师][2014-09-05][播放]", Start.texts(teachers));
		assertEquals(VIDEO, play(recommend, row(teachers, "语文第2单元")).getStringExtra("path"));

		// the most clicked courses first, 22 in two pages
		recommend.findViewById(R.id.learning_collect).performClick();
		XListView popular = page(recommend, 1);
		startsWith("[语文第4单元][第1课时][授课教师：][王老师][2014-09-13][播放][语文第2单元]", Start.texts(popular));
		assertEquals(VIDEO, play(recommend, row(popular, "语文第4单元")).getStringExtra("path"));
		more(popular);
		waitFor(() -> popular.getAdapter().getCount() == 24);
		assertEquals(24, popular.getAdapter().getCount()); // page 2's two after the 20 shown
		assertTrue(Start.texts(popular).contains("[科学第4单元][第1课时][授课教师：][王老师][2014-09-16][播放][科学第2单元][第1课时][授课教师：][王老师][2014-09-08][播放]"));
		row(popular, "语文第6单元");
		more(popular);
		assertEquals("[没有更多数据了]", toast());
	}

	@Test
	public void teachersRecommendationsLoadTheNextPageAfterTheFirst() throws Exception {
		// 杨丽娟 recommends the first lesson of courses 1 to 21 to 孔俊杰
		Start.login("teacher245", "123456");
		Application app = (Application) RuntimeEnvironment.getApplication();
		for (int course = 1; course <= 21; course++) {
			HttpUtils.postByHttpURLConnection("https://school.example:8068/ezm/plugsRenRenDB.do?ac=recommend2student&studentids=155&fileid=" + course + "1", app.getSessionid(), app.getAuth());
		}
		FragmentActivity recommend = menuRecommend(Start.login("student155", "123456"));
		XListView teachers = page(recommend, 0);
		assertEquals(22, teachers.getAdapter().getCount());
		more(teachers);
		waitFor(() -> teachers.getAdapter().getCount() == 23);
		assertEquals(23, teachers.getAdapter().getCount()); // page 2's one after the 20 shown
		assertTrue(Start.texts(teachers).contains("[语文第6单元][第1课时][授课教师：][杨丽娟][2014-09-21][播放]"));
	}

	@Test
	public void parentSeesTheChildsLearningRecordAndTeachersRecommendations() throws Exception {
		FragmentActivity recommend = menuRecommend(Start.login("zhangbaba", "123456"));
		XListView record = page(recommend, 0);
		assertEquals("[语文第1单元][上次学习：][2014-10-08 19:30:00][主讲：][王老师][进度：][2/3]", Start.texts(record.getChildAt(1)));
		assertEquals("[数学第1单元][上次学习：][2014-10-09 18:00:00][主讲：][王老师][进度：][1/3]", Start.texts(record.getChildAt(2)));

		recommend.findViewById(R.id.learning_collect).performClick();
		XListView teachers = page(recommend, 1);
		assertTrue(Start.texts(teachers).contains("[语文第2单元][第1课时][授课教师：][王老师][2014-09-05][播放]"));
	}
}
