/*
 * Logs in through the app's start screen and checks what the login leaves in the Application. A
 * parent lands on the parent main screen with user type 3, a name and a session. A wrong password
 * returns no screen, shows the portal's message as a tip, and sets no session.
 */
package com.garvavia.everyone.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in through LoginActivity, from the app's start, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void parentLogsInToTheParentsMainScreenWithTheSession() throws Exception {
		// Start.login returns the main screen that the login opened, and null when none was
		// opened.
		assertEquals(MainParentsActivity.class, Start.login("zhangbaba", "123456").getClass());
		Application application = (Application) RuntimeEnvironment.getApplication();
		assertEquals(3, application.getUserType());
		assertEquals("张爸爸", application.getUsername());
		assertNotNull(application.getSessionid());
		assertNotNull(application.getAuth());
	}

	@Test
	public void wrongPasswordShowsThePortalsMessageAndStays() throws Exception {
		assertNull(Start.login("zhangsan", "wrong"));
		assertEquals("[密码错误]", Start.toast());
		// A refused login leaves no session behind.
		assertNull(((Application) RuntimeEnvironment.getApplication()).getSessionid());
	}
}
