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

import java.util.List;

/** Login and logout through the data layer, against the stand-in portal that `mvn test` starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginDataTest {
	static final String LOGIN = "http://portal.example:8068/ezm/plugsRenRenDB.do?ac=login&username=%s&password=%s";

	StatusBean bean;
	int loadcode;
	LogoutBean logout;

	StatusBean login(String url) {
		new AccessFactory(RuntimeEnvironment.getApplication(), new Afflux_StatuBean() {
			public void Afflux(Context context, StatusBean b, int flag, int position) {
				bean = b;
				loadcode = position;
			}
		}).getLoginJson(url, 1, null, null);
		return bean;
	}

	LogoutBean logout(String sessionId, String auth) {
		new AccessFactory(RuntimeEnvironment.getApplication(), new ChangingPassWord() {
			public void Logout(Context context, LogoutBean b, List<LogoutBean> list, int index) {
				logout = b;
			}
			public void changingpassword(Context context, ChangePassResult result) {
			}
		}).getLogOut("http://server.example:8068/ezm/plugsRenRenDB.do?ac=logout", 1, sessionId, auth);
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
		StatusBean b = login("http://portal.example:8069/ezm/plugsRenRenDB.do?ac=login&username=zhangsan&password=123456");
		assertEquals(2, loadcode);
		assertEquals(0, b.getStatusValue());
	}
}
