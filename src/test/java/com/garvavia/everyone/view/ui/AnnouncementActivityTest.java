/*
 * Logs in as a parent, opens the notices screen from the main screen's side menu, and waits for
 * its list. It checks that the list holds exactly the two notices of the parent's school. It then
 * taps the second notice and checks the detail screen's title, heading, time and the HTML that its
 * WebView was given.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.menu;
import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school's notices from the parent's menu, and one notice opened. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

	@Test
	public void schoolNoticesOpenInTheDetailScreen() throws Exception {
		Activity moving = Start.tab(Start.login("zhangbaba", "123456"), "moving");
		Activity notices = Start.start(menu(moving, 2));
		ListView list = (ListView) notices.findViewById(R.id.notice_listview);
		// The adapter is set only once the notices have loaded, so the counts below are read after
		// that.
		waitFor(() -> list.getAdapter() != null);
		// the notices of the parent's school only
		assertEquals(2, list.getAdapter().getCount());
		// A row's texts are, in order, the notice's title, its summary and its time.
		assertEquals("[寒假放假通知][1月20日起放寒假][2026-12-15 09:00:00]", Start.texts(list.getAdapter().getView(0, null, list)));
		// Position 1 is the second notice.
		list.performItemClick(null, 1, 1);
		Activity detail = Start.start(shadowOf(notices).getNextStartedActivity());
		assertEquals("[公告详情]", Start.texts(detail.findViewById(R.id.top_title)));
		assertEquals("[冬季运动会]", Start.texts(detail.findViewById(R.id.tv_show_title_detial)));
		assertEquals("[2026-12-10 10:30:00]", Start.texts(detail.findViewById(R.id.tv_show_title_time)));
		// The body is loaded with loadDataWithBaseURL, so the check reads the data of the last
		// such call and only requires the paragraph to appear in it.
		String page = shadowOf((WebView) detail.findViewById(R.id.wv_show_html)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<p>学校定于12月25日上午在操场举行冬季运动会，请同学们穿运动服。</p>"));
	}
}
