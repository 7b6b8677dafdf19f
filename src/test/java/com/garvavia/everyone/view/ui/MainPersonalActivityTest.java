/*
 * Drives the personal-centre screen under Robolectric. Each test logs in through Start, opens the
 * screen as a tab or from the feed's sliding menu, taps its rows, then polls the main looper until
 * the expected dialog, toast, started intent or drawable appears. The update tests seed the shadow
 * PackageManager so the downloaded archive reports the installed package and signatures, and they
 * read the activity's mPb progress dialog directly. versionComparison skips the network: it sets
 * versionInfo by hand and sends message 1 to the activity's handler. checkWithoutPortal points
 * HTTPS at an unreachable local proxy to force the failure path, and it clears those properties in
 * finally so later requests work again.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.Start.tabIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.bean.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The personal centre: what it shows, logging out, the update check and changing the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MainPersonalActivityTest {

	@Test
	public void personalTabShowsTheStudentsCentreWithRankAndAvatar() throws Exception {
		// Start.tab logs in and opens the "personal" tab, so every value asserted below comes from
		// that login's data.
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		// Expected strings follow Start.texts' bracketed form: one bracket pair per text found
		// under the view.
		assertEquals("[个人中心]", Start.texts(personal.findViewById(R.id.top_title)));
		assertEquals("[张三]", Start.texts(personal.findViewById(R.id.name_personal)));
		assertEquals("[阳光实验小学]", Start.texts(personal.findViewById(R.id.school_personal)));
		assertEquals("[三年级2班]", Start.texts(personal.findViewById(R.id.class_personal)));
		assertEquals("[120]", Start.texts(personal.findViewById(R.id.credit_personal)));
		// The balance is shown with two decimals, so 15.5 appears as "15.50".
		assertEquals("[15.50]", Start.texts(personal.findViewById(R.id.balance_personal)));
		ImageView rank = (ImageView) personal.findViewById(R.id.iv_personal_rank);
		// getCreatedFromResId tells which drawable resource the rank image was built from, here
		// rank12 for this account.
		assertEquals(R.drawable.rank12, shadowOf(rank.getDrawable()).getCreatedFromResId());
		ImageView avatar = (ImageView) personal.findViewById(R.id.img_ava);
		// The avatar arrives asynchronously; the test only needs a bitmap to end up in the view.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void menuEntryShowsTheTeachersCentreWithoutClass() throws Exception {
		Activity moving = Start.tab(Start.login("wanglaoshi", "123456"), "moving");
		// Group 5 of the sliding menu starts the personal screen on its own, outside the tab host.
		Activity personal = Start.start(menu(moving, 5));
		assertEquals("[王老师]", Start.texts(personal.findViewById(R.id.name_personal)));
		// For this account the class field holds no text at all, so Start.texts returns an empty
		// string, not "[]".
		assertEquals("", Start.texts(personal.findViewById(R.id.class_personal)));
		assertEquals("[300]", Start.texts(personal.findViewById(R.id.credit_personal)));
		// Opened from the menu rather than as a tab, the screen shows its back button.
		assertEquals(View.VISIBLE, personal.findViewById(R.id.top_back).getVisibility());
		assertEquals(R.drawable.rank30, shadowOf(((ImageView) personal.findViewById(R.id.iv_personal_rank)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void logoutReturnsToLoginAndThePortalForgetsTheSession() throws Exception {
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		// On this screen top_sure is the logout button.
		personal.findViewById(R.id.top_sure).performClick();
		// Logout finishes the screen before starting the login activity, so the next started
		// intent is checked only after that.
		waitFor(personal::isFinishing);
		Intent next = shadowOf(personal).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// the old session no longer names a user: feedback sent with it is turned away
		personal.findViewById(R.id.opinion_layout).performClick();
		Activity opinion = Start.start(shadowOf(personal).getNextStartedActivity());
		((TextView) opinion.findViewById(R.id.person_opinion_content)).setText("还在吗");
		opinion.findViewById(R.id.person_opinion_submit).performClick();
		waitFor(opinion::isFinishing);
		// Submitting finishes the feedback screen; the toast shows the request was refused for
		// lack of a logged-in user.
		assertEquals("[没有登录]", Start.toast());
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		// The download path needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		// the platform's view of the APK the download writes: this app, signed as the installed one
		File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		PackageManager pm = personal.getPackageManager();
		Signature[] signed = { new Signature("0a0b0c") };
		// The installed package gets the same signature that the archive below reports.
		shadowOf(pm).getInternalMutablePackageInfo(personal.getPackageName()).signatures = signed;
		PackageInfo archive = new PackageInfo();
		archive.packageName = personal.getPackageName();
		archive.signatures = signed;
		// Archive info is keyed by the APK's path, so any check of the downloaded file sees this
		// package with matching signatures.
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		personal.findViewById(R.id.version_layout).performClick();
		// A loading dialog shows first; the update dialog is recognised by its dectv description
		// view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dectv) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("[签到送积分，修改头像更方便]", Start.texts(update.getWindow().findViewById(R.id.dectv)));
		// The grade button in the update dialog starts the download.
		update.getWindow().findViewById(R.id.grade).performClick();
		// mPb is read after the tap that starts the download, and its hiding marks the download's
		// end.
		ProgressDialog progress = ((MainPersonalActivity) personal).mPb;
		waitFor(() -> !progress.isShowing());
		Intent install = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The file holds 3200 bytes. Max and progress both equal that, so the bar was sized from
		// the full length and reached it.
		assertEquals(3200, apk.length());
		assertEquals(3200, progress.getMax());
		assertEquals(3200, progress.getProgress());
	}

	/** The portal's version against the manifest's 1.0.0: a greater major, minor or third part offers the update. */
	@Test
	public void versionComparison() throws Exception {
		// Against 1.0.0: "2.0" wins on the major part, "1.1" on the minor and "1.0.1" on the
		// third.
		assertTrue(offersUpdate("2.0"));
		assertTrue(offersUpdate("1.1"));
		assertTrue(offersUpdate("1.0.1"));
		// An equal version offers nothing.
		assertTrue(!offersUpdate("1.0.0"));
		// an older major is older whatever its minor and third part
		assertTrue(!offersUpdate("0.5"));
		assertTrue(!offersUpdate("0.0.1"));
		// The last call leaves the "already latest" alert as the newest dialog, and this checks
		// its message.
		assertEquals("当前版本已是最新版本!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A check that gets no answer says so: its dialog closes, the row takes a tap again, and an earlier answer is not shown again. */
	@Test
	public void aFailedVersionCheckClosesItsDialogAndTheRowWorksAgain() throws Exception {
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		View row = personal.findViewById(R.id.version_layout);
		// The first check fails: its loading dialog must be closed and the row clickable again.
		Dialog loading = checkWithoutPortal(row);
		assertTrue(!loading.isShowing() && row.isClickable());
		row.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dectv) != null);
		// A check that reaches the portal shows the update dialog, which is cancelled so it does
		// not linger.
		ShadowDialog.getLatestDialog().cancel();
		loading = checkWithoutPortal(row);
		assertTrue(!loading.isShowing() && row.isClickable());
		// After a second failure the newest dialog is still the loading one, so the failure did
		// not bring back the earlier answer's dialog.
		assertEquals(loading, ShadowDialog.getLatestDialog());
	}

	/** Taps the version row while requests go to a proxy that is not there; returns its "正在检测" dialog once the failure is told. */
	private static Dialog checkWithoutPortal(View row) throws Exception {
		// Java's HTTPS connections read these properties; with a proxy at loopback port 9 the
		// request cannot get through.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		try {
			ShadowToast.reset();
			row.performClick();
			// Taken right after the tap, before any result, so this is the loading dialog.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> Start.toast().equals("[网络出现异常,无法检测版本号]"));
			// Idling runs the work posted with the failure, such as closing the dialog, so the
			// caller sees the final state.
			shadowOf(Looper.getMainLooper()).idle();
			return loading;
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	/** Without storage to download to, the progress closes and the failure is told. */
	@Test
	public void anUpdateWithoutStorageClosesItsProgress() throws Exception {
		// With storage unmounted the download cannot write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		personal.findViewById(R.id.version_layout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dectv) != null);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.grade).performClick();
		ProgressDialog progress = ((MainPersonalActivity) personal).mPb;
		waitFor(() -> !progress.isShowing());
		// After the progress hides, the failure appears as an alert, not a toast.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "更新版本版本失败!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	private static boolean offersUpdate(String version) {
		// A fresh activity on each call, set up through resume with no login intent.
		MainPersonalActivity personal = Robolectric.buildActivity(MainPersonalActivity.class).setup().get();
		// versionInfo is set directly, so the handler compares this version without a request; the
		// description fills the dialog text.
		personal.versionInfo = new VersionInfo();
		personal.versionInfo.setVersionName(version);
		personal.versionInfo.setDescription("说明");
		// The reset makes the newest dialog the one produced by message 1.
		ShadowDialog.reset();
		personal.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the update dialog has a dectv view; the "already latest" alert does not, so this
		// returns false.
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.dectv) != null;
	}

	@Test
	public void pickedPictureBecomesTheAvatarOnBothScreens() throws Exception {
		// tabIntent only builds the intent, so the controller can drive the screen's lifecycle
		// later.
		Intent tab = tabIntent(Start.login("lisi", "123456"), "personal");
		ActivityController<MainPersonalActivity> controller = Robolectric.buildActivity(MainPersonalActivity.class, tab).setup();
		MainPersonalActivity personal = controller.get();
		// The handset row opens the avatar-editing screen.
		personal.findViewById(R.id.handset_layout).performClick();
		Activity edit = Start.start(shadowOf(personal).getNextStartedActivity());
		edit.findViewById(R.id.edit_picture_gallery).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the gallery hands back a 7x5 picture of the media store
		ContentValues media = new ContentValues();
		media.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// A media-store row is inserted and its DATA path looked up, so a real 7x5 PNG can be
		// written where the picked Uri points.
		Uri picked = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
		Cursor stored = edit.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		stored.moveToFirst();
		File picture = new File(stored.getString(0));
		stored.close();
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Hands the pick result back as the gallery would, with the media Uri as data.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String uploaded = ((Application) RuntimeEnvironment.getApplication()).getImgpath();
		// The application's image path changed from the account's earlier avatar, so the upload
		// produced a new path.
		assertNotEquals("https://portal.example:8068/files/avatar102.png", uploaded);
		ImageView shown = (ImageView) edit.findViewById(R.id.edit_picture_avatar);
		// A width of 7 shows the editing screen displays the picked picture itself.
		waitFor(() -> width(shown.getDrawable()) == 7);

		edit.finish();
		// Cycling the personal screen through stop and restart makes it show the avatar again.
		controller.pause().stop().restart().start().resume();
		ImageView avatar = (ImageView) personal.findViewById(R.id.img_ava);
		waitFor(() -> width(avatar.getDrawable()) == 7);
		// the portal keeps it: the next login names it
		Start.login("lisi", "123456");
		// A fresh login reports the same path, so the change was kept beyond this session.
		assertEquals(uploaded, ((Application) RuntimeEnvironment.getApplication()).getImgpath());
	}

	private static int width(Drawable drawable) {
		// -1 stands for no bitmap yet, so the waits that compare with 7 keep polling.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	/** Taps the sliding menu's group on the feed screen and returns the intent it starts. */
	static Intent menu(Activity moving, int group) {
		ExpandableListView tree = (ExpandableListView) moving.findViewById(R.id.iphone_tree_view);
		// The group index is passed as both position and id.
		tree.performItemClick(null, group, group);
		return shadowOf(moving).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Start.waitFor returns false on timeout; assertTrue turns that into a test failure.
		assertTrue(Start.waitFor(condition));
	}
}
