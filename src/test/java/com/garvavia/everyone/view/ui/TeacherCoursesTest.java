package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.LearningTest.menuRecommend;
import static com.garvavia.everyone.view.ui.LearningTest.more;
import static com.garvavia.everyone.view.ui.LearningTest.page;
import static com.garvavia.everyone.view.ui.LearningTest.row;
import static com.garvavia.everyone.view.ui.LearningTest.startsWith;
import static com.garvavia.everyone.Start.tab;
import static com.garvavia.everyone.view.ui.LearningTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.view.widget.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The teacher's prepared and recommended courses, and recommending a lesson to students. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCoursesTest {

	@After
	public void settle() throws Exception {
		new LearningTest().settle();
	}

	/** The lesson view of the row whose texts hold the lesson's title. */
	static View lesson(View row, String title) {
		ViewGroup lessons = (ViewGroup) row.findViewById(R.id.keshi_parent);
		for (int i = 0; i < lessons.getChildCount(); i++) {
			if (Start.texts(lessons.getChildAt(i)).contains("[" + title + "]")) {
				return lessons.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not in " + Start.texts(row));
	}

	/** Checks the student in the picker's list. */
	static void pick(FragmentActivity picker, String name) throws Exception {
		final XListView students = (XListView) picker.findViewById(R.id.attention_frament_listview);
		waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 2);
		((ViewGroup) row(students, name)).getChildAt(1).performClick();
	}

	/** Opens the picker the button starts, picks the students and taps the tick; returns the tip shown. */
	static String recommend(Activity screen, View button, String... names) throws Exception {
		button.performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		FragmentActivity picker = (FragmentActivity) Start.start(intent);
		for (String name : names) {
			pick(picker, name);
		}
		picker.findViewById(R.id.top_sure).performClick();
		waitFor(() -> picker.isFinishing());
		assertTrue(picker.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void teacherRecommendsAPreparedLessonToOneStudentThenToSeveral() throws Exception {
		FragmentActivity courses = (FragmentActivity) tab(Start.login("wanglaoshi", "123456"), "learning");
		assertEquals("[学习推荐][已备课程][推荐课程]", Start.texts(courses.findViewById(R.id.top_title)) + Start.texts(courses.findViewById(R.id.learning_radioGroup)));
		XListView prepared = page(courses, 0);
		startsWith("[语文][第1课时][三年级][2014-09-01][推荐][第2课时]", Start.texts(prepared));
		// one student: 张三
		assertEquals("课程推荐成功", recommend(courses, lesson(row(prepared, "语文"), "第3课时").findViewById(R.id.attention_frament_list_item_oper), "张三"));

		// 22 courses: page 2's two follow the 20 shown
		more(prepared);
		waitFor(() -> prepared.getAdapter().getCount() == 24);
		assertEquals(24, prepared.getAdapter().getCount());

		courses.findViewById(R.id.learning_collect).performClick();
		XListView recommended = page(courses, 1);
		waitFor(() -> recommended.getAdapter().getCount() == 5);
		View sent = row(recommended, "2014-09-01");
		assertEquals("[三年级][语文][2014-09-01][继续推荐]", Start.texts(sent));
		// 张三 is still picked from the last time and shows so: the tap unpicks him, and the
		// lesson goes to 李四 and 白雨轩 alone
		View seeded = row(recommended, "2014-09-06");
		assertEquals("课程推荐成功", recommend(courses, seeded.findViewById(R.id.attention_frament_list_item_oper), "张三", "李四", "白雨轩"));
		String bai = Start.rows(page(menuRecommend(Start.login("student104", "123456")), 0)).toString();
		assertTrue(bai, bai.contains("[2014-09-06][播放]"));
		String zhang = Start.rows(page(menuRecommend(Start.login("zhangsan", "123456")), 0)).toString();
		assertTrue(zhang, zhang.contains("[2014-09-01][播放]") && !zhang.contains("2014-09-06"));
	}
}
