/*
 * Drives the recorded-class screens under Robolectric against the portal: the parent's learning
 * tab grid, the teacher's RecordBoastActivity room list with its start and end buttons, and the
 * RTSP player. The helpers form one path: recording() builds the control and waits for rows,
 * start() ticks a room, taps start and opens the screen it launches, back() replays the return
 * lifecycle and waits for a fresh adapter, and end() taps end and reads which rooms still record.
 * rooms(), first() and named() read and filter the list's name-to-state pairs. Every wait goes
 * through waitFor, which idles the main looper so the portal's posted replies get handled.
 */
package com.garvavia.everyone.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.zenvabex.playdemo.RtspActivity;
import com.zenvabex.playdemo.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Recorded classes: the parent's rooms, the teacher's recording control, and the player, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClassesTest {
	/**
	 * The player test appends "1.mp4", so the expected address is this prefix followed by that
	 * file name.
	 */
	static final String ROOMS = "https://portal.example:8068/files/room";

	@Test
	public void parentsLearningTabShowsTheRoomsAndACellPlaysItsAddress() throws Exception {
		Activity main = Start.login("zhangbaba", "123456");
		// The shadow TabHost keeps its specs in a private field, so they are read by reflection;
		// index 1 is the learning tab, whose content is an intent.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(((MainParentsActivity) main).getTabHost()), "tabSpecs");
		Intent learning = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(specs.get(1))).getContentAsIntent();
		final Activity rooms = Start.start(learning);
		final GridView grid = (GridView) rooms.findViewById(R.id.gridview2);
		// The rooms arrive asynchronously, so the grid has no children until the reply has been
		// handled on the main looper.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 0;
			}
		});
		assertEquals("[301教室][302教室][303教室]", Start.texts(grid));
		assertPlays(rooms, grid, "303教室");
	}

	@Test
	public void theTeacherStartsACheckedRoomWhoseCellPlaysAndEndsTheRecordings() throws Exception {
		Start.login("wanglaoshi", "123456");
		ActivityController<RecordBoastActivity> control = recording();
		// An empty state means the room is not recording, so this picks the first idle room.
		String room = first(rooms(control.get()), "");
		Activity list = start(control, room);
		assertPlays(list, (GridView) list.findViewById(R.id.gridview2), room);
		assertEquals("录制中", rooms(back(control)).get(room));
		assertEquals("", end(control));
	}

	@Test
	public void eachStartStartsTheCheckedRoomsNotRecordingAndListsThemWithTheRecordingOnes() throws Exception {
		Start.login("wanglaoshi", "123456");
		ActivityController<RecordBoastActivity> control = recording();
		Map<String, String> before = rooms(control.get());
		String checked = first(before, "");
		Activity list = start(control, checked);
		// The list shows the rooms already recording, in list order, followed by the room just
		// checked.
		assertEquals(named(before, "录制中") + "[" + checked + "]", Start.texts(list.findViewById(R.id.gridview2)));
		Map<String, String> after = rooms(back(control));
		// Marks the checked room as recording, so the whole map can be compared in one assertion.
		before.put(checked, "录制中");
		assertEquals(before, after);
		// a start with no other room checked lists the recording ones at once
		control.get().findViewById(R.id.btn_kaishi).performClick();
		list = Start.start(next(control.get()));
		assertEquals(named(after, "录制中"), Start.texts(list.findViewById(R.id.gridview2)));
		back(control);
		end(control);
	}

	@Test
	public void eachEndStopsEveryRecordingRoomAndShowsTheRoomsAgain() throws Exception {
		Start.login("wanglaoshi", "123456");
		ActivityController<RecordBoastActivity> control = recording();
		for (int round = 0; round < 2; round++) {
			// Running two rounds checks that a room can be started again after an end has stopped
			// it.
			start(control, first(rooms(control.get()), ""));
			back(control);
			assertEquals("", end(control));
		}
	}

	@Test
	public void anEndWithARoomCheckedThatIsNotRecordingShowsTheRoomsAgain() throws Exception {
		Start.login("wanglaoshi", "123456");
		ActivityController<RecordBoastActivity> control = recording();
		start(control, first(rooms(control.get()), ""));
		back(control);
		// The room that was just stopped is ticked again, so the end below runs with a room
		// checked that is not recording.
		check(control, first(rooms(control.get()), ""));
		assertEquals("", end(control));
	}

	@Test
	public void thePlayerGetsTheAddressWithTheAuthOpensItAndBackLeavesIt() throws Exception {
		Start.login("zhangsan", "123456");
		RtspActivity player = (RtspActivity) Start.start(shadowOf(Start.start(new Intent(
				RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("path", ROOMS + "1.mp4")))
				.getNextStartedActivity());
		String path = shadowOf((VideoView) player.findViewById(R.id.rtsp_player)).getVideoPath();
		// auth=<4 random digits><time><4 random digits>@<sequence>@md5(<time>AUTH_SALT<sequence>)
		Matcher auth = Pattern.compile(Pattern.quote(ROOMS + "1.mp4?auth=") + "\\d{4}(\\d+)\\d{4}@(1\\.0)@([0-9a-f]{32})").matcher(path);
		assertTrue(path, auth.matches());
		assertEquals(md5(auth.group(1) + "AUTH_SALT" + auth.group(2)), auth.group(3));
		try (InputStream video = new URL(path).openStream()) {
			byte[] head = new byte[8];
			assertEquals(8, video.read(head));
			// In an MP4 file, bytes 4 to 7 of the first box hold its type, and for the opening box
			// that type is "ftyp".
			assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
		}
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key brings up a dialog, and its neutral button is what leaves the player;
		// idling the looper lets the finish go through.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	/** The recording control, as the logged-in teacher opens it (no screen of the app starts it), once its rooms are shown. */
	static ActivityController<RecordBoastActivity> recording() throws Exception {
		// setup() takes the activity through create, start, resume and visible before the rows are
		// awaited.
		final ActivityController<RecordBoastActivity> control = Robolectric.buildActivity(RecordBoastActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) control.get().findViewById(R.id.lubo_listview)).getChildCount() > 0;
			}
		});
		return control;
	}

	/** Checks the room, taps start, and returns the player list it opens once the portal has replied. */
	static Activity start(ActivityController<RecordBoastActivity> control, String room) throws Exception {
		check(control, room);
		control.get().findViewById(R.id.btn_kaishi).performClick();
		return Start.start(next(control.get()));
	}

	/** Ticks the room's check box. */
	static void check(ActivityController<RecordBoastActivity> control, String room) {
		ListView list = (ListView) control.get().findViewById(R.id.lubo_listview);
		// Only rows that are laid out as children get searched, and a room without a child view is
		// not ticked. A click toggles the box, so calling this on a room that is already ticked
		// unticks it.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.lubo_frament_list_item_name)).getText().toString().equals(room)) {
				row.findViewById(R.id.lubocheckBox1).performClick();
			}
		}
	}

	/** Taps end, waits for the list to be reloaded, and returns the rooms it shows recording. */
	static String end(ActivityController<RecordBoastActivity> control) throws Exception {
		control.get().findViewById(R.id.btn_end).performClick();
		waitForReload(control.get());
		return named(rooms(control.get()), "录制中");
	}

	/** Comes back to the recording control from the screen it opened: it reloads its rooms. */
	static RecordBoastActivity back(ActivityController<RecordBoastActivity> control) throws Exception {
		// This is the lifecycle an activity goes through when it comes back to the front after the
		// screen it opened is left.
		control.pause().stop().restart().start().resume();
		waitForReload(control.get());
		return control.get();
	}

	static void waitForReload(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lubo_listview);
		// A reload is recognised by the adapter object being replaced, not by a change in the
		// rows.
		final Object before = list.getAdapter();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before && list.getChildCount() > 0;
			}
		});
	}

	/** Each room row's name and its state text ("录制中" while recording, else ""). */
	static Map<String, String> rooms(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lubo_listview);
		// A LinkedHashMap keeps the rows in display order for first() and named(). A repeated name
		// keeps only the state of its last row.
		Map<String, String> rooms = new LinkedHashMap<String, String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rooms.put(((TextView) row.findViewById(R.id.lubo_frament_list_item_name)).getText().toString(),
					Start.texts(row.findViewById(R.id.lubo_zhuangtai)).replaceAll("[\\[\\]]", ""));
		}
		return rooms;
	}

	/** The first room in the given state. */
	static String first(Map<String, String> rooms, String state) {
		for (Map.Entry<String, String> room : rooms.entrySet()) {
			if (room.getValue().equals(state)) {
				return room.getKey();
			}
		}
		throw new AssertionError("no room in state '" + state + "': " + rooms);
	}

	/** The rooms in the given state, as Start.texts shows names: [a][b]. */
	static String named(Map<String, String> rooms, String state) {
		String names = "";
		for (Map.Entry<String, String> room : rooms.entrySet()) {
			// With {A: 录制中, B: "", C: 录制中} and the state 录制中, the result is "[A][C]".
			names += room.getValue().equals(state) ? "[" + room.getKey() + "]" : "";
		}
		return names;
	}

	/** The next activity the screen starts, waiting for the portal's replies. */
	static Intent next(final Activity screen) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent it found back to this
		// method.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Clicks the room's cell: the video view gets the room's address with the auth. */
	static void assertPlays(Activity screen, GridView cells, String room) throws Exception {
		for (int i = 0; i < cells.getChildCount(); i++) {
			LuBoBean cell = (LuBoBean) cells.getItemAtPosition(i);
			if (cell.getChannel_name().equals(room)) {
				// The child's index is passed as both the position and the id.
				cells.performItemClick(cells.getChildAt(i), i, i);
				assertTrue(videoPath(shadowOf(screen).getNextStartedActivity()).startsWith(cell.getM3U8Addr() + "?auth="));
				return;
			}
		}
		throw new AssertionError("no cell " + room);
	}

	/** Starts TestActivity as the screen asked, then the player it starts, and returns what the video view was handed. */
	static String videoPath(Intent toTestActivity) throws Exception {
		// The grid launches TestActivity, which in turn starts the player, so the player is two
		// activity starts away.
		assertEquals(TestActivity.class.getName(), toTestActivity.getComponent().getClassName());
		Activity player = Start.start(shadowOf(Start.start(toTestActivity)).getNextStartedActivity());
		return shadowOf((VideoView) player.findViewById(R.id.rtsp_player)).getVideoPath();
	}

	static String md5(String s) throws Exception {
		// Signum 1 keeps the digest non-negative, and %032x restores leading zero nibbles that
		// BigInteger drops: a digest beginning 0x0f would otherwise print as 31 characters.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	static void waitFor(Callable<Boolean> shown) throws Exception {
		boolean done = shown.call();
		// The condition is checked at most 201 times, 25 ms apart, which is about five seconds.
		// Each pass idles the main looper so that replies posted from background threads run
		// before the next check.
		for (int i = 0; i < 200 && !done; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			done = shown.call();
		}
		assertTrue(done);
	}
}
