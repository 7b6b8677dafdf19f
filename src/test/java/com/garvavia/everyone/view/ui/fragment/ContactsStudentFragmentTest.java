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

/** The students tab of the contacts picker against the portal: letter groups and the side bar's jump, a search, the next page; each tab's side bar before its first page. */
@RunWith(RobolectricTestRunner.class)
public class ContactsStudentFragmentTest {

	XListView list;

	/** Logs in, opens the picker and its students tab, and waits for the first page. */
	void openStudents() throws Exception {
		Start.login("lisi", "123456");
		FragmentActivity contacts = (FragmentActivity) Start.start(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
		contacts.findViewById(R.id.contacts_student).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View view = contacts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contacts_vPager + ":2").getView();
		list = (XListView) view.findViewById(R.id.attention_frament_listview);
		waitFor(() -> rows().size() > 0);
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
		View page = (View) list.getParent().getParent();
		((EditText) page.findViewById(R.id.contacts_frament_ed_search)).setText("赵");
		page.findViewById(R.id.contacts_frament_btn_search).performClick();
		// the portal's reply refills the list on the request's thread: wait on its count alone, which reads no row
		waitFor(() -> list.getAdapter().getCount() - 2 > 0 && list.getAdapter().getCount() - 2 < 50);
		assertTrue(rows().size() > 0);
		for (PhoneDateBean row : rows()) {
			assertTrue(row.getName(), row.getName().contains("赵"));
		}
	}

	@Test
	public void loadMoreAsksForTheNextPageThenSaysThereIsNoMore() throws Exception {
		openStudents();
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> rows().size() > 50);
		HashSet<String> uids = new HashSet<String>();
		for (PhoneDateBean row : rows()) {
			uids.add(row.getNumber());
		}
		assertEquals(62, uids.size());
		assertEquals(62, rows().size());
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("[没有更多了]", Start.toast());
		assertEquals(62, rows().size());
	}
}
