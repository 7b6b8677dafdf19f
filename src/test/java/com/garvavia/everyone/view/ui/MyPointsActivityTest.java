/*
 * Opens the points screen from the logged-in feed's menu and checks its title, name and credit,
 * then pages through the credit log. The list holds a header and a footer around the data rows, so
 * data starts at adapter position 1 and the footer sits at the last position. Tapping the footer
 * loads the next page. A tap when nothing is left only shows a toast and keeps the count.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.menu;
import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's points from the menu: the credit log, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

	@Test
	public void creditLogIsShownPageByPage() throws Exception {
		Activity moving = Start.tab(Start.login("wanglaoshi", "123456"), "moving");
		Activity points = Start.start(menu(moving, 2));
		assertEquals("[我的积分]", Start.texts(points.findViewById(R.id.top_title)));
		assertEquals("[王老师]", Start.texts(points.findViewById(R.id.name)));
		assertEquals("[300]", Start.texts(points.findViewById(R.id.credit)));
		ListView list = (ListView) points.findViewById(R.id.mypoint_listview);
		// the header and the footer of the list come on top of the rows
		waitFor(() -> list.getAdapter().getCount() == 22);
		// Position 0 is the header, so position 1 is the newest credit entry.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("[王老师]", Start.texts(first.findViewById(R.id.point_name)));
		assertEquals("[2026-12-16 08:30:00]", Start.texts(first.findViewById(R.id.point_time)));
		assertEquals("[5]", Start.texts(first.findViewById(R.id.point_money)));

		footer(list).performClick();
		// Any count above 22 means the second page has arrived.
		waitFor(() -> list.getAdapter().getCount() > 22);
		// The last position is the footer, so getCount() - 2 is the oldest entry loaded so far.
		View last = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
		assertEquals("[2026-12-06 08:09:00]", Start.texts(last.findViewById(R.id.point_time)));
		// The count is kept so the last tap can be shown to add nothing.
		int shown = list.getAdapter().getCount();
		footer(list).performClick();
		assertEquals("[没有更多数据了]", Start.toast());
		assertTrue(shown == list.getAdapter().getCount());
	}

	/**
	 * When a ListView has a header and a footer, its adapter returns the footer view itself at the
	 * last position. Clicking that view therefore runs the screen's own load-more listener.
	 */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}
}
