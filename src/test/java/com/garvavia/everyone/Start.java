package com.garvavia.everyone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start of the program under Robolectric, doing the host's part: it starts the manifest's
 * launcher activity, types the user name and password given as -Dname and -Dpassword, taps login,
 * and prints the activity that opens and the texts it shows (each tab's too), or the tip when
 * login fails. The README gives the command; the stand-in portal must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity opened = login(System.getProperty("name", ""), System.getProperty("password", ""));
		if (opened == null) {
			System.out.println("tip: " + toast());
			return;
		}
		System.out.println("opened: " + opened.getClass().getName());
		if (opened instanceof TabActivity) {
			// Robolectric's TabHost only records the tabs: the host starts each tab's screen here
			List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(((TabActivity) opened).getTabHost()), "tabSpecs");
			for (TabHost.TabSpec spec : specs) {
				ShadowTabHost.ShadowTabSpec tab = Shadow.extract(spec);
				Activity screen = start(tab.getContentAsIntent());
				System.out.println("tab " + tab.getIndicatorLabel() + ": " + screen.getClass().getName() + " "
						+ texts(screen.getWindow().getDecorView()));
			}
		} else {
			System.out.println(texts(opened.getWindow().getDecorView()));
		}
	}

	/** Starts the launcher activity, logs in, and returns the activity that opens, or null when none does. */
	public static Activity login(String name, String password) throws Exception {
		// the device's clock: Robolectric's starts in 1970
		SystemClock.setCurrentTimeMillis(Clock.systemUTC().millis());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity login = start(launch);
		((EditText) login.findViewById(R.id.login_et_name)).setText(name);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
		login.findViewById(R.id.login_btn_reg).performClick();
		// the "正在登录" dialog closes when the portal's answer is handled (a stray toast from an
		// earlier screen's background work does not end the wait)
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	/** Runs the main looper until done holds, ten seconds at the most; says whether it holds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** The texts of the latest toast, or "" while none has shown. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
	}

	/** The texts of the list's rows, without its header and footer. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Drags a finger over the list from fromY to toY in ten moves, and lifts it. */
	public static void drag(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** The intent of the main screen's tab tag, the screen the tab host starts. */
	public static Intent tabIntent(Activity main, String tag) {
		return Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(((TabActivity) main).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Starts the screen of the main screen's tab tag, as the tab host does. */
	public static Activity tab(Activity main, String tag) throws Exception {
		return start(tabIntent(main, tag));
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The texts of the visible text views under view. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			return text.isEmpty() ? "" : "[" + text + "]";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
