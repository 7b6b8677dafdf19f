/*
 * Checks XListView inside a Robolectric activity holding a two-item ArrayAdapter: data rows sit
 * one position after the header whether or not pull-to-refresh is on, and a drag fires onRefresh
 * or onLoadMore only once the matching pull is enabled. Each listener callback appends a word to
 * calls, so the assertions compare the exact order of callbacks.
 */
package com.garvavia.everyone.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.garvavia.everyone.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The header is list position 0; pulls reach the IXListViewListener. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	XListView list;
	/**
	 * Grows by "refresh " or "more " per callback; starts empty for each test.
	 */
	String calls = "";

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls += "refresh ";
			}

			public void onLoadMore() {
				calls += "more ";
			}
		});
		activity.setContentView(list);
		// Runs pending main-looper work so the list is laid out before any drag.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rowIsPositionPlusOneAlsoWithoutRefresh() {
		list.setPullRefreshEnable(false);
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals("b", list.getItemAtPosition(2));
	}

	@Test
	public void pullDownRefreshesOnlyWhenEnabled() {
		list.setPullRefreshEnable(false);
		// A drag from y 20 down to y 400 is a pull down from the top.
		Start.drag(list, 20, 400);
		assertEquals("", calls);
		list.setPullRefreshEnable(true);
		Start.drag(list, 20, 400);
		assertEquals("refresh ", calls);
	}

	@Test
	public void pullUpLoadsMoreOnlyWhenEnabled() {
		// Pull-up is off after setUp, so a drag from y 300 up to y 20 must call nothing until
		// setPullLoadEnable(true).
		Start.drag(list, 300, 20);
		assertEquals("", calls);
		list.setPullLoadEnable(true);
		Start.drag(list, 300, 20);
		assertEquals("more ", calls);
	}
}
