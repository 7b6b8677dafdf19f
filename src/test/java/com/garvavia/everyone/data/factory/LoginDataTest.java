/*
 * Checks login and logout at the data layer by driving AccessFactory directly and capturing what
 * its callbacks deliver in the fields below. login and logout each build a fresh AccessFactory
 * with a callback that stores the delivered bean and then return that field. The tests cover a
 * successful login whose session is then ended, a refused password, an unreachable port, and the
 * request's form, which is caught by a local HttpServer.
 */
package com.garvavia.everyone.data.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.StatusBean;
import com.garvavia.everyone.data.interfaces.Afflux_StatuBean;
import com.garvavia.everyone.data.interfaces.ChangingPassWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Login and logout through the data layer, against the stand-in portal that `mvn test` starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginDataTest {
	/**
	 * A login address with two %s slots, filled in order with the user name and then the password.
	 */
	static final String LOGIN = "https://portal.example:8068/ezm/plugsRenRenDB.do?ac=login&username=%s&password=%s";

	/**
	 * Written only by the callbacks. JUnit makes a new instance for each test, so these fields
	 * start out empty in every test.
	 */
	StatusBean bean;
	int loadcode;
	LogoutBean logout;

	/**
	 * The bean is read from the field as soon as getLoginJson returns, so a test only sees a
	 * result that the callback delivered before then. The callback also stores its position
	 * argument in loadcode: the tests expect 1 when the portal answered and 2 when it could not be
	 * reached.
	 */
	StatusBean login(String url) {
		new AccessFactory(RuntimeEnvironment.getApplication(), new Afflux_StatuBean() {
			public void Afflux(Context context, StatusBean b, int flag, int position) {
				bean = b;
				loadcode = position;
			}
		}).getLoginJson(url, 1, null, null);
		return bean;
	}

	/**
	 * Only the Logout callback is recorded. The password-change callback that the interface also
	 * requires does nothing here.
	 */
	LogoutBean logout(String sessionId, String auth) {
		new AccessFactory(RuntimeEnvironment.getApplication(), new ChangingPassWord() {
			public void Logout(Context context, LogoutBean b, List<LogoutBean> list, int index) {
				logout = b;
			}
			public void changingpassword(Context context, ChangePassResult result) {
			}
		}).getLogOut("https://server.example:8068/ezm/plugsRenRenDB.do?ac=logout", 1, sessionId, auth);
		return logout;
	}

	@Test
	public void seededUserLogsInAndTheSessionCarriesTheLogout() {
		StatusBean b = login(String.format(LOGIN, "wanglaoshi", "123456"));
		assertEquals(1, loadcode);
		assertEquals(1, b.getStatusValue());
		assertEquals(2, b.getUsertype());
		assertEquals("王老师", b.getUsername());
		assertNotNull(b.getSessionid());
		assertNotNull(b.getAuth());

		// Without a session the logout is refused ("0"). With the login's session it succeeds
		// ("1"). A second logout with that same session is refused, which shows that the first one
		// ended it.
		assertEquals("0", logout(null, null).getStatus());
		assertEquals("1", logout(b.getSessionid(), b.getAuth()).getStatus());
		assertEquals("0", logout(b.getSessionid(), b.getAuth()).getStatus());
	}

	@Test
	public void wrongPasswordIsRefusedWithThePortalsMessage() {
		StatusBean b = login(String.format(LOGIN, "zhangsan", "wrong"));
		assertEquals(1, loadcode);
		assertEquals(0, b.getStatusValue());
		assertEquals("密码错误", b.getMessage());
	}

	@Test
	public void unreachablePortalGivesTheFailureTheLoginScreenHandles() {
		// Same path as LOGIN but port 8069, where the tests expect nothing to answer, so the
		// callback reports code 2 with a status of 0.
		StatusBean b = login("https://portal.example:8069/ezm/plugsRenRenDB.do?ac=login&username=zhangsan&password=123456");
		assertEquals(2, loadcode);
		assertEquals(0, b.getStatusValue());
	}

	/** The user name and password go in the request's body, not in its address, which servers log. */
	@Test
	public void credentialsGoInTheBodyNotTheAddress() throws Exception {
		List<String> seen = new ArrayList<>();
		// Port 0 lets the system pick a free port, which the login address then reads back. The
		// handler records the path plus the body, and answers 200 with -1, meaning no response
		// body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		login("http://127.0.0.1:" + server.getAddress().getPort() + String.format("/ezm/plugsRenRenDB.do?ac=login&username=%s&password=%s", "zhangsan", "123456"));
		server.stop(0);
		// The path has lost its query and the body holds it, so the user name and password
		// travelled only in the body.
		assertEquals("[/ezm/plugsRenRenDB.do ac=login&username=zhangsan&password=123456]", seen.toString());
	}
}
