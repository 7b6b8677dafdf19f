package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonPassWordActivityTest {

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		assertEquals("[密码修改成功,请退出后重新登录]", change(personal("zhangbaba", "123456"), "123456", "abc&789 +", "abc&789 +"));
		backAtLogin();
		assertNull(Start.login("zhangbaba", "123456"));
		Activity personal = personal("zhangbaba", "abc&789 +");
		// back to the seeded password, for the other tests
		assertEquals("[密码修改成功,请退出后重新登录]", change(personal, "abc&789 +", "123456", "123456"));
		backAtLogin();
	}

	/** The portal's answers: a wrong old password, new ones that differ, a session already logged out. A rejected change keeps the user logged in. */
	@Test
	public void portalChecks() throws Exception {
		Activity personal = personal("lisi", "123456");
		assertEquals("[旧密码不合法]", change(personal, "654321", "abc789", "abc789"));
		assertEquals("[新密码不一致]", change(personal, "123456", "abc789", "abc788"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		personal.findViewById(R.id.top_sure).performClick();
		backAtLogin();
		assertEquals("[没有登录]", change(personal, "123456", "abc789", "abc789"));
	}

	/** The screen's own tips for an empty field; nothing is sent. */
	@Test
	public void emptyFields() throws Exception {
		Activity personal = personal("lisi", "123456");
		assertEquals("[旧密码不能为空。]", change(personal, "", "abc789", "abc789"));
		assertEquals("[新密码为空。]", change(personal, "123456", "", "abc789"));
		assertEquals("[请确认新密码。]", change(personal, "123456", "abc789", ""));
	}

	private static Activity personal(String name, String password) throws Exception {
		return Start.tab(Start.login(name, password), "personal");
	}

	/** The screen logs out after a try, and the login screen opens. */
	private static void backAtLogin() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}

	/** Fills in the password screen from the personal centre, confirms, and returns the tip. */
	private static String change(Activity personal, String old, String new1, String new2) throws Exception {
		personal.findViewById(R.id.password_layout).performClick();
		Activity screen = Start.start(shadowOf(personal).getNextStartedActivity());
		((TextView) screen.findViewById(R.id.oldPassword)).setText(old);
		((TextView) screen.findViewById(R.id.newpassword)).setText(new1);
		((TextView) screen.findViewById(R.id.newpassword1)).setText(new2);
		ShadowToast.reset();
		screen.findViewById(R.id.querenall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.getLatestToast() == null) {
			// sent: the screen closes on the portal's answer
			waitFor(screen::isFinishing);
		}
		return Start.toast();
	}
}
