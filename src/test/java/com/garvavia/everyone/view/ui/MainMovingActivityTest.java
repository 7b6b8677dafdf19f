/*
 * Drives the "moving" tab end to end with Robolectric: the feed and its paging by pull-up and
 * footer, switching feeds from the title popup, the picture banner and its stopping, likes,
 * deleting, opening a picture, and the side menu for each user type. The helpers work in row
 * indexes and add 1 for the list's header. They scroll, drag and idle the main looper, and wait on
 * Start.waitFor wherever a reply arrives asynchronously. Success and failure are read from toasts,
 * so each feed call resets them first.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.Start.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garvavia.everyone.Start.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.bean.AttachmentBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.view.adapter.CopyOfMovingContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** The "moving" tab, from login, against the stand-in portal: the feed, its pages, feeds, banner, likes, deleting, pictures, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMovingActivityTest {

	/** Logs in and opens the "moving" tab, waiting for its first page. */
	static MainMovingActivity feed(String name) throws Exception {
		// Clears earlier toasts so that a tip from a previous login cannot satisfy a later toast
		// check.
		ShadowToast.reset();
		MainMovingActivity feed = (MainMovingActivity) Start.tab(Start.login(name, "123456"), "moving");
		waitFor(() -> rows(feed) > 0);
		return feed;
	}

	static ListView list(Activity feed) {
		return (ListView) feed.findViewById(R.id.moving_content_list);
	}

	/** The rows of the feed, without the list's header and footer. */
	static int rows(Activity feed) {
		// The adapter count includes one header and one footer. For example, a first page of 20
		// posts gives a count of 22.
		return list(feed).getAdapter().getCount() - 2;
	}

	static MovingBean bean(Activity feed, int i) {
		// Adapter position 0 is the header, so row i sits at position i + 1.
		return (MovingBean) list(feed).getItemAtPosition(i + 1);
	}

	/** Scrolls row i to the top and returns the view the list shows for it. */
	static View row(Activity feed, int i) {
		// setSelection brings the row to the top. Idling lays the list out again, so child 0 is
		// then the view for row i.
		list(feed).setSelection(i + 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list(feed).getChildAt(0);
	}

	/** Pulls the list down from its top, and waits until its rows are new ones. */
	static void refresh(Activity feed) throws Exception {
		// The first bean is remembered by identity: the wait ends only when a different object
		// heads the list, which means the list was rebuilt from a new reply.
		MovingBean before = bean(feed, 0);
		ListView list = list(feed);
		list.setSelection(0);
		// A drag from y 20 to y 400 at the top of the list is the pull-down gesture.
		Start.drag(list, 20, 400);
		waitFor(() -> rows(feed) > 0 && bean(feed, 0) != before);
		assertNotEquals(before, bean(feed, 0));
	}

	/** Pulls the list up from its last row as a finger does, the row taking the touch as it goes down. */
	static void pullUp(Activity feed) {
		ListView list = list(feed);
		// Position rows(feed) is the last row, counting the header at 0.
		list.setSelection(rows(feed));
		shadowOf(Looper.getMainLooper()).idle();
		// the last row ends 20 px above the list's bottom, with the footer under it
		list.setSelectionFromTop(rows(feed), list.getHeight() - 20 - list.getChildAt(0).getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		// The drag starts 30 px above the bottom, inside that last row, and moves 90 px up.
		Start.drag(list, list.getHeight() - 30, list.getHeight() - 120);
	}

	/** Taps the list's footer ("查看更多"). */
	static void loadMore(Activity feed) {
		ListView list = list(feed);
		// The footer is the adapter's last position. A new view for it is built and clicked, so
		// the footer need not be on screen.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/**
	 * Returns the first row whose poster has the given display name, or -1 when no loaded row has
	 * one.
	 */
	static int find(Activity feed, String name) {
		for (int i = 0; i < rows(feed); i++) {
			if (bean(feed, i).getUsername().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void feedShowsThePortalsFirstPageThenLoadsTheNextUntilTheLast() throws Exception {
		MainMovingActivity feed = feed("zhangsan");
		assertEquals(20, rows(feed));
		pullUp(feed);
		// The page count after pulling up is not fixed, only that it grew past the first 20.
		waitFor(() -> rows(feed) > 20);
		int all = rows(feed);
		assertTrue(all > 20);
		// the oldest dynamic is last: avatar, name, time, text with its emoticon, like and comment counts
		View oldest = row(feed, all - 1);
		assertEquals("[王老师][2026-12-01 08:10:00][欢迎大家来到三年级2班的班级空间！[em1]][3][0]", Start.texts(oldest));
		Spanned text = (Spanned) ((TextView) oldest.findViewById(R.id.moving_content_item_content)).getText();
		// The emoticon code in the text is drawn as exactly one ImageSpan.
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		ImageView avatar = (ImageView) oldest.findViewById(R.id.moving_content_item_avatar);
		// A drawable created from a resource reports that resource's id. -1 means a loaded image
		// has replaced the placeholder.
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
		assertEquals(-1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// 王老师's art lesson has four pictures: three in the first line, one in the second
		View art = row(feed, all - 8);
		assertEquals(View.VISIBLE, art.findViewById(R.id.img21).getVisibility());
		assertEquals(View.GONE, art.findViewById(R.id.img22).getVisibility());

		loadMore(feed);
		// Tapping the footer past the last page gives a tip and adds no rows.
		waitFor(() -> toast().contains("没有更多"));
		assertEquals("[没有更多了]", toast());
		assertEquals(all, rows(feed));
	}

	@Test
	public void aFeedSwitchReplacesTheRowsAndSchoolNewsOpensTheNotices() throws Exception {
		MainMovingActivity feed = feed("zhangsan");
		TextView title = (TextView) feed.findViewById(R.id.moving_title);
		// Pairs of the feed title to pick and the only poster that feed may show. The loop steps
		// by 2 over them.
		String[] picks = { "我的动态", "张三", "老师动态", "王老师" };
		for (int p = 0; p < picks.length; p += 2) {
			title.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.moving_popup_list);
			String offered = "";
			for (int k = 0; k < popup.getAdapter().getCount(); k++) {
				offered += popup.getAdapter().getItem(k) + " ";
			}
			// The popup offers the same five feeds on every opening.
			assertEquals("全部动态 我的动态 老师动态 班级动态 学校动态 ", offered);
			// The first pass picks popup position 1 and the second pass picks position 2, matching
			// the titles in picks.
			popup.performItemClick(null, p == 0 ? 1 : 2, 0);
			String owner = picks[p + 1];
			// The wait ends when the first row comes from the expected poster. The loop below then
			// requires every row to come from that poster.
			waitFor(() -> rows(feed) > 0 && bean(feed, 0).getUsername().equals(owner));
			assertEquals(picks[p], title.getText().toString());
			for (int i = 0; i < rows(feed); i++) {
				assertEquals(owner, bean(feed, i).getUsername());
			}
		}
		title.performClick();
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.moving_popup_list);
		// Position 4 opens the notices screen instead of switching the feed, so the title keeps
		// the last feed chosen.
		popup.performItemClick(null, 4, 0);
		assertEquals(AnnouncementActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
		assertEquals("老师动态", title.getText().toString());
	}

	@Test
	public void theBannerShowsThePortalsPicturesAndAdvancesWithItsDot() throws Exception {
		MainMovingActivity feed = feed("lisi");
		ViewPager pager = (ViewPager) feed.findViewById(R.id.vp);
		waitFor(() -> pager.getAdapter() != null);
		int[] dots = { R.id.d_0, R.id.d_1, R.id.d_2, R.id.d_3 };
		// Four dots exist. Only three are shown, and the fourth stays hidden.
		assertEquals(View.GONE, feed.findViewById(dots[3]).getVisibility());
		int shown = pager.getCurrentItem();
		ImageView picture = (ImageView) pager.getChildAt(0);
		// The banner shows a placeholder until the picture arrives. The wait ends at a bitmap 240
		// px wide, the width of the picture the portal serves.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 240);
		assertEquals(240, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// The banner must move forward on its own, without any touch.
		waitFor(() -> pager.getCurrentItem() != shown);
		assertTrue(pager.getCurrentItem() > shown);
		for (int d = 0; d < 3; d++) {
			View dot = feed.findViewById(dots[d]);
			assertEquals(View.VISIBLE, dot.getVisibility());
			// The dot matching the current page modulo 3 has the yjd background, and the others
			// have wjd. For example, page 4 marks dot 1.
			assertEquals(d == pager.getCurrentItem() % 3 ? R.drawable.yjd : R.drawable.wjd, shadowOf(dot.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void theBannerStopsWhenTheFeedIsDestroyed() throws Exception {
		// Built through a controller so that the test can destroy the screen itself.
		ActivityController<MainMovingActivity> feed = Robolectric.buildActivity(MainMovingActivity.class,
				Start.tabIntent(Start.login("lisi", "123456"), "moving")).setup();
		ViewPager pager = (ViewPager) feed.get().findViewById(R.id.vp);
		int shown = pager.getCurrentItem();
		// Start.waitFor returns whether the condition came true, so a banner that never moves
		// fails here.
		assertTrue(waitFor(() -> pager.getCurrentItem() != shown));
		feed.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		int last = pager.getCurrentItem();
		// Real time passes and the looper is drained again. If the banner were still running it
		// would have moved by now.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last, pager.getCurrentItem());
	}

	/** CopyOfMovingContentAdapter, which no screen uses: four pictures show in both rows. */
	@Test
	public void fourPicturesShowInBothRowsOfTheCopyAdapter() {
		// Four empty attachments are enough to decide how many picture slots a row shows.
		MovingBean post = new MovingBean();
		List<AttachmentBean> pictures = new ArrayList<AttachmentBean>();
		for (int i = 0; i < 4; i++) {
			pictures.add(new AttachmentBean());
		}
		post.setList(pictures);
		View row = new CopyOfMovingContentAdapter(RuntimeEnvironment.getApplication(), List.of(post)).getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.Linear_1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img13).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img21).getVisibility());
	}

	@Test
	public void aLikeAndAnUnlikeShowAtOnceAndSurviveARefresh() throws Exception {
		MainMovingActivity feed = feed("wanglaoshi");
		int i = 0;
		// Finds the first post the teacher has not liked. If all were liked, the index would run
		// past the loaded rows.
		while (bean(feed, i).isPraise()) {
			i++;
		}
		int tid = bean(feed, i).getTid();
		int likes = Integer.parseInt(bean(feed, i).getParisenum());
		View row = row(feed, i);
		row.findViewById(R.id.moving_content_item_praise).performClick();
		// The count and the like and unlike buttons change before the portal replies.
		assertLiked(row, true, likes + 1);
		// The test waits for the portal's confirmation before refreshing, so that the reloaded
		// list reflects it.
		waitFor(() -> toast().equals("[赞成功]"));
		refresh(feed);
		// The refreshed list still has the same post at index i, which is what lets the row be
		// looked up again by index.
		assertEquals(tid, bean(feed, i).getTid());
		// The refresh rebuilt the views, so the row is fetched again.
		row = row(feed, i);
		assertLiked(row, true, likes + 1);

		row.findViewById(R.id.moving_content_item_remove_praise).performClick();
		assertLiked(row, false, likes);
		waitFor(() -> toast().equals("[取消赞成功]"));
		refresh(feed);
		assertLiked(row(feed, i), false, likes);
	}

	/**
	 * The like count must match, and only one of the like and unlike buttons may be visible.
	 */
	static void assertLiked(View row, boolean liked, int likes) {
		assertEquals(String.valueOf(likes), ((TextView) row.findViewById(R.id.tv_praise_number)).getText().toString());
		assertEquals(liked ? View.VISIBLE : View.GONE, row.findViewById(R.id.moving_content_item_remove_praise).getVisibility());
		assertEquals(liked ? View.GONE : View.VISIBLE, row.findViewById(R.id.moving_content_item_praise).getVisibility());
	}

	@Test
	public void aDeletedDynamicLeavesTheListAndDoesNotComeBack() throws Exception {
		MainMovingActivity feed = feed("lisi");
		// Deleting is done on a post by the logged-in user, found by display name.
		int i = find(feed, "李四");
		int tid = bean(feed, i).getTid();
		int before = rows(feed);
		// A long press on the row opens the confirmation dialog, and its positive button deletes.
		row(feed, i).findViewById(R.id.linelay).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row leaves the list at once, before the portal's reply arrives.
		assertEquals(before - 1, rows(feed));
		waitFor(() -> toast().equals("[删除成功]"));
		assertEquals("[删除成功]", toast());
		// After a refresh no row may carry the deleted post's tid, which shows the portal removed
		// it.
		refresh(feed);
		for (int r = 0; r < rows(feed); r++) {
			assertNotEquals(tid, bean(feed, r).getTid());
		}
	}

	@Test
	public void aPictureOpensTheLargeViewAndBackReturns() throws Exception {
		MainMovingActivity feed = feed("zhangsan");
		int i = 0;
		// Finds the first post with pictures. If no loaded post has any, the loop runs past the
		// rows.
		while (bean(feed, i).getList().isEmpty()) {
			i++;
		}
		// The large screen must receive the first picture's large path as its "imgpath" extra.
		String url = bean(feed, i).getList().get(0).getLargepath();
		row(feed, i).findViewById(R.id.img11).performClick();
		Intent opened = shadowOf(feed).getNextStartedActivity();
		assertEquals(MainMoving_LargeImgActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(url, opened.getStringExtra("imgpath"));
		Activity large = Start.start(opened);
		// The large screen's content root holds the ImageView as its first child.
		ImageView picture = (ImageView) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);
		assertEquals(120, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// Back finishes only the large view, and the feed under it stays.
		large.onBackPressed();
		assertTrue(large.isFinishing());
		assertFalse(feed.isFinishing());
	}

	@Test
	public void eachMenuEntryOpensItsScreenForEachUserType() throws Exception {
		// For each user, the screens the menu entries open, in menu order. Where an entry gives a
		// tip instead of a screen, the tip is listed in brackets.
		String[][] cases = {
				{ "zhangsan", "RecommendActivity StudentCalendarActivity SignInActivity OnlineQaActivity0 OnlineQaActivity1 OnlineQaActivity2 OnlineQaActivity"
						+ " MaintLeaveMsgActivity LeaveMsgPublishActivity MainPersonalActivity" },
				{ "wanglaoshi", "TearcherRecommendActivity CalendarActivity MyPointsActivity OnlineQaActivity0 OnlineQaActivity1 OnlineQaActivity2 OnlineQaActivity3"
						+ " WeiKeActivity MainPersonalActivity" },
				{ "zhangbaba", "FamilyRecommendActivity FamilyCalendarActivity AnnouncementActivity OnlineQaActivity0 OnlineQaActivity1 OnlineQaActivity2 OnlineQaActivity"
						+ " [对不起，你不是老师] MainPersonalActivity" } };
		for (String[] c : cases) {
			MainMovingActivity feed = feed(c[0]);
			// The moving_more button opens the sliding menu.
			feed.findViewById(R.id.moving_more).performClick();
			assertTrue(feed.getSlidingMenu().isMenuShowing());
			ExpandableListView menu = (ExpandableListView) feed.findViewById(R.id.iphone_tree_view);
			StringBuilder opened = new StringBuilder();
			for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
				// Toasts are cleared per group, so a tip recorded for an entry comes from that
				// entry's own click.
				ShadowToast.reset();
				// A click on a group header expands it. A group with no children opens its screen
				// directly, and that is recorded below.
				menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
				for (int k = 0; k < menu.getExpandableListAdapter().getChildrenCount(g); k++) {
					menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, k)), 0);
					opened.append(screen(feed));
				}
				if (menu.getExpandableListAdapter().getChildrenCount(g) == 0) {
					opened.append(screen(feed));
				}
			}
			// Each entry is appended with a leading space, and trim removes the first one.
			assertEquals(c[1], opened.toString().trim());
		}
	}

	/** The screen the last click started (class and "position"), which it opens, or the tip it gave. */
	static String screen(Activity feed) throws Exception {
		// When the click started no screen, the entry is recorded as the tip it showed.
		Intent next = shadowOf(feed).getNextStartedActivity();
		if (next == null) {
			return " " + toast();
		}
		// Each click must start no more than one screen.
		assertNull(shadowOf(feed).getNextStartedActivity());
		// The regex keeps the text after the last dot, and any "position" extra is appended. For
		// example, OnlineQaActivity with position 0 becomes OnlineQaActivity0.
		return " " + next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.hasExtra("position") ? next.getIntExtra("position", -1) : "");
	}
}
