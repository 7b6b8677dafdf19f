package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.menu;
import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the student's menu, with a message and emoticons. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	@Test
	public void signInIsRecordedByThePortalAndRaisesTheCredit() throws Exception {
		Activity moving = Start.tab(Start.login("lisi", "123456"), "moving");
		int credit = Integer.parseInt(((Application) moving.getApplication()).getCredit());
		Activity signIn = Start.start(menu(moving, 2));
		EditText text = (EditText) signIn.findViewById(R.id.publication_et_content);
		text.setText("今天很开心");
		text.setSelection(text.length());
		((CheckBox) signIn.findViewById(R.id.but1)).setChecked(true);
		((CheckBox) signIn.findViewById(R.id.but4)).setChecked(true);
		signIn.findViewById(R.id.publication_ib_phiz).performClick();
		GridView page = page(signIn, 0);
		page.performItemClick(null, 2, 2);
		assertEquals("今天很开心[em3]", text.getText().toString());
		signIn.findViewById(R.id.yellow_top_determine).performClick();
		waitFor(signIn::isFinishing);
		assertEquals("[签到成功]", Start.toast());
		// the portal recorded it: it heads the user's credit log
		Activity points = Start.start(new Intent(signIn, MyPointsActivity.class));
		ListView list = (ListView) points.findViewById(R.id.mypoint_listview);
		waitFor(() -> list.getAdapter().getCount() > 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("[李四]", Start.texts(first.findViewById(R.id.point_name)));
		assertEquals("[签到]", Start.texts(first.findViewById(R.id.point_statue)));
		// a second visit starts with nothing ticked
		Activity again = Start.start(menu(moving, 2));
		((EditText) again.findViewById(R.id.publication_et_content)).setText("又来了");
		again.findViewById(R.id.yellow_top_determine).performClick();
		assertEquals("签到信息不完整", ShadowToast.getTextOfLatestToast());
		// the next login reports the credit with the sign-in's 2 points
		Activity personal = Start.tab(Start.login("lisi", "123456"), "personal");
		assertEquals("[" + (credit + 2) + "]", Start.texts(personal.findViewById(R.id.credit_personal)));
	}

	/** A later page's cells insert that page's emoticons, and its last cell deletes. */
	@Test
	public void emoticonIndexOnALaterPage() throws Exception {
		Activity signIn = Start.start(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
		TextView text = (TextView) signIn.findViewById(R.id.publication_et_content);
		signIn.findViewById(R.id.publication_ib_phiz).performClick();
		GridView page = page(signIn, 2);
		page.performItemClick(null, 3, 3);
		assertEquals("[em44]", text.getText().toString());
		page.performItemClick(null, 20, 20);
		assertEquals("", text.getText().toString());
		// a leading space counts: the character left of the cursor goes
		((EditText) text).setText(" ab");
		((EditText) text).setSelection(2);
		page.performItemClick(null, 20, 20);
		assertEquals(" b", text.getText().toString());
	}

	/** Swipes the emoticon pager page by page to the page and returns its grid. */
	private static GridView page(Activity signIn, int index) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.vp);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < index; i++) {
			pager.beginFakeDrag();
			pager.fakeDragBy(-pager.getWidth());
			pager.endFakeDrag();
			// the next frame's layout brings in the pages next to the new one
			pager.requestLayout();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		int first = signIn.getResources().getIdentifier("em" + (index * 20 + 1), "drawable", signIn.getPackageName());
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.griad_icon);
			if (grid.getAdapter().getItem(0).equals(first)) {
				return grid;
			}
		}
		throw new AssertionError("no page " + index);
	}
}
