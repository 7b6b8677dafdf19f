package com.garvavia.everyone.view.ui.fragment;

import static com.garvavia.everyone.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.view.ui.ContactsActivity;
import com.garvavia.everyone.view.widget.SideBar;
import com.garvavia.everyone.view.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The tabs of the contacts picker against the portal: letter groups and the side bar's jump, a search, the next page; the
 * parents' and teachers' tabs page and search as the students' tab does.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsStudentFragmentTest {

	FragmentActivity contacts;
	XListView list;

	/** Logs in, opens the picker and its students tab, and waits for the first page. */
	void openStudents() throws Exception {
		open(R.id.contacts_student, 2);
	}

	/** Logs in and opens the picker (once a test), shows the tab of button, page page, and waits for its first page. */
	void open(int button, int page) throws Exception {
		if (contacts == null) {
			Start.login("lisi", "123456");
			contacts = (FragmentActivity) Start.start(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
		}
		contacts.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View view = contacts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contacts_vPager + ":" + page).getView();
		list = (XListView) view.findViewById(R.id.attention_frament_listview);
		waitFor(() -> rows().size() > 0);
	}

	/** Types name into the shown tab's search box and taps search. */
	void search(String name) {
		View page = (View) list.getParent().getParent();
		((EditText) page.findViewById(R.id.contacts_frament_ed_search)).setText(name);
		page.findViewById(R.id.contacts_frament_btn_search).performClick();
	}

	/** The list's footer, 查看更多 or 正在加载... */
	View footer() {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** The contacts the list shows, without its header and footer. */
	List<PhoneDateBean> rows() {
		List<PhoneDateBean> rows = new ArrayList<PhoneDateBean>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof PhoneDateBean) {
				rows.add((PhoneDateBean) adapter.getItem(i));
			}
		}
		return rows;
	}

	@Test
	public void rowsGroupByLetterAndTheSideBarJumpsToTheLettersFirstRow() throws Exception {
		openStudents();
		List<PhoneDateBean> rows = rows();
		assertEquals(50, rows.size());
		HashSet<String> letters = new HashSet<String>();
		for (int i = 0; i < rows.size(); i++) {
			String letter = rows.get(i).getSortLetters();
			assertTrue(i == 0 || rows.get(i - 1).getSortLetters().compareTo(letter) <= 0);
			View header = ((ViewGroup) list.getAdapter().getView(i + 1, null, list)).getChildAt(0);
			assertEquals(letters.add(letter), header.getVisibility() == View.VISIBLE);
		}
		assertTrue(letters.size() > 10);
		int firstW = -1;
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (rows.get(i).getSortLetters().equals("W")) {
				firstW = i;
			}
		}
		SideBar sideBar = (SideBar) ((View) list.getParent().getParent()).findViewById(R.id.sidrbar);
		sideBar.layout(0, 0, 30, 270);
		// W is the 23rd of the bar's 27 letters
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 225, 0));
		assertSame(rows.get(firstW), list.getItemAtPosition(list.getSelectedItemPosition()));
	}

	@Test
	public void theSideBarBeforeTheFirstPageLeavesTheListAsItIs() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.start(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
		for (Fragment fragment : new Fragment[] { new ContactsParentsFragment(), new ContactsTeacherFragment(), new ContactsStudentFragment() }) {
			// the fragment's first request is out, and its reply waits for the main looper, which does not run here
			activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
			activity.getSupportFragmentManager().executePendingTransactions();
			XListView fresh = (XListView) fragment.getView().findViewById(R.id.attention_frament_listview);
			SideBar sideBar = (SideBar) fragment.getView().findViewById(R.id.sidrbar);
			sideBar.layout(0, 0, 30, 270);
			sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 225, 0));
			assertNull(fresh.getAdapter());
		}
	}

	@Test
	public void searchShowsThePortalsMatches() throws Exception {
		openStudents();
		search("赵");
		// the search's rows take the first page's place when the handler runs: wait until the count drops below a page
		waitFor(() -> list.getAdapter().getCount() - 2 > 0 && list.getAdapter().getCount() - 2 < 50);
		assertTrue(rows().size() > 0);
		for (PhoneDateBean row : rows()) {
			assertTrue(row.getName(), row.getName().contains("赵"));
		}
	}

	@Test
	public void loadMoreAsksForTheNextPageThenSaysThereIsNoMore() throws Exception {
		loadMoreTwice(R.id.contacts_parents, 0, 53);
		loadMoreTwice(R.id.contacts_teacher, 1, 53);
		loadMoreTwice(R.id.contacts_student, 2, 62);
	}

	/** Loads the tab's second and last page: the list changes only when the page's message is handled, loading stops, each contact shows once; then 没有更多了. */
	void loadMoreTwice(int button, int page, int total) throws Exception {
		open(button, page);
		ShadowToast.reset();
		footer().performClick();
		// the reply has come once a message waits for the main looper; the list view's rows must not have changed under it
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		assertEquals(50, rows().size());
		waitFor(() -> rows().size() > 50);
		assertEquals("[查看更多]", Start.texts(footer()));
		HashSet<String> uids = new HashSet<String>();
		for (PhoneDateBean row : rows()) {
			uids.add(row.getNumber());
		}
		assertEquals(total, uids.size());
		assertEquals(total, rows().size());
		footer().performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("[没有更多了]", Start.toast());
		assertEquals(total, rows().size());
	}

	@Test
	public void loadMoreAfterASearchKeepsTheSearchAndStops() throws Exception {
		searchThenLoadMore(R.id.contacts_parents, 0);
		searchThenLoadMore(R.id.contacts_teacher, 1);
		searchThenLoadMore(R.id.contacts_student, 2);
	}

	/** A search's next page holds matches only, and loading stops after it; with no match, loading stops at once. */
	void searchThenLoadMore(int button, int page) throws Exception {
		open(button, page);
		search("赵");
		waitFor(() -> rows().size() < 50);
		// as if more than a page had matched: no part of a name is shared by 51 of the seed's contacts
		for (PhoneDateBean row : rows()) {
			row.setTotalPageNum(2);
		}
		footer().performClick();
		waitFor(() -> Start.texts(footer()).equals("[查看更多]"));
		assertEquals("[查看更多]", Start.texts(footer()));
		assertTrue(rows().size() > 0);
		for (PhoneDateBean row : rows()) {
			assertTrue(row.getName(), row.getName().contains("赵"));
		}
		search("无此人");
		waitFor(() -> rows().isEmpty());
		footer().performClick();
		assertEquals("[查看更多]", Start.texts(footer()));
	}
}
