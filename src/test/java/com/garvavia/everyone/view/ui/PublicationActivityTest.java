/*
 * Tests the publish screen end to end with Robolectric. The steps are picking pictures from the
 * gallery and the camera, entering emoticons, sending through MainService, and checking that the
 * post shows in the feed. The send path hands work from the screen to MainService through a
 * started service intent and the static MainService.allTask queue. Tests inspect or alter that
 * queued task before starting the service themselves. Two content providers registered at the
 * MediaStore authority answer the media queries and the camera's file lookup. The feed, publish
 * screen and toasts are reached through the shared helpers at the end of the class.
 */
package com.garvavia.everyone.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.garvavia.everyone.data.bean.RSSBean;
import com.garvavia.everyone.data.https.MainService;
import com.garvavia.everyone.data.util.CommonUtil;
import com.garvavia.everyone.data.util.TaskInfo;
import com.garvavia.everyone.weike.FileUtil;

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

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Publishing a dynamic with text, emoticons and pictures from the feed, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class PublicationActivityTest {

	@Test
	public void postWithTextAndTwoPicturesReachesThePortalOnceAndShowsInTheFeed() throws Exception {
		Activity publication = publication("lisi");
		// nanoTime makes the text unique, so the feed check finds only this post. [em3] is an
		// emoticon tag carried in the text.
		String text = "春游" + System.nanoTime() + "[em3]";
		((EditText) publication.findViewById(R.id.publication_et_content)).setText(text);

		// the picture popup: cancel closes it
		publication.findViewById(R.id.publication_ib_add).performClick();
		// The picture popup is read from the screen's imgPop field. The same window is reused for
		// each later tap on the add button.
		PopupWindow pop = ReflectionHelpers.getField(publication, "imgPop");
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.select_video_cancel).performClick();
		assertFalse(pop.isShowing());

		// the gallery: two pictures marked, one unmarked again
		picture(publication, "g1.png");
		picture(publication, "g2.png");
		publication.findViewById(R.id.publication_ib_add).performClick();
		pop.getContentView().findViewById(R.id.select_video_gallery).performClick();
		Intent pick = shadowOf(publication).getNextStartedActivityForResult().intent;
		Activity talk = Start.start(pick);
		GridView grid = talk.findViewById(R.id.publication_talk_gridview);
		grid.performItemClick(null, 0, 0);
		// Tapping cell 1 twice marks it and then unmarks it. Only cell 0 stays marked, and child 1
		// of each cell shows the mark.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(1).getVisibility());
		assertEquals(View.GONE, ((ViewGroup) grid.getAdapter().getView(1, null, grid)).getChildAt(1).getVisibility());
		talk.findViewById(R.id.yellow_top_determine).performClick();
		assertTrue(talk.isFinishing());
		// The picker's result is delivered by hand with code 100 and no data. That adds the one
		// marked picture, which the later count of 1 confirms.
		shadowOf(publication).receiveResult(pick, 100, null);

		// the camera: backing out adds nothing; it writes the photo where it is asked to
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		publication.findViewById(R.id.publication_ib_add).performClick();
		pop.getContentView().findViewById(R.id.select_video_capture).performClick();
		// A cancelled capture must leave the picture grid at its one gallery picture.
		shadowOf(publication).receiveResult(shadowOf(publication).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((GridView) publication.findViewById(R.id.grid_img)).getAdapter().getCount());
		publication.findViewById(R.id.publication_ib_add).performClick();
		pop.getContentView().findViewById(R.id.select_video_capture).performClick();
		Intent camera = shadowOf(publication).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written to the path the intent names as its output. A RESULT_OK then adds
		// it, giving 2 pictures.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		shadowOf(publication).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((GridView) publication.findViewById(R.id.grid_img)).getAdapter().getCount());

		send(publication, null);
		ListView list = feedTab("lisi").findViewById(R.id.moving_content_list);
		// Position 0 of the feed list is the header, so position 1 is the newest post.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(Start.texts(row), Start.texts(row).startsWith("[李四]"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img12).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.img13).getVisibility());
		String feed = rows(list);
		// indexOf equal to lastIndexOf means the text occurs at most once, so the post was not
		// published twice. The next line checks it occurs at all.
		assertEquals(feed, feed.indexOf(text), feed.lastIndexOf(text));
		assertTrue(feed, feed.contains(text));
	}

	@Test
	public void uploadResumesFromTheOffsetThePortalHolds() throws Exception {
		Activity publication = publication("zhangsan");
		String text = "续传" + System.nanoTime();
		((EditText) publication.findViewById(R.id.publication_et_content)).setText(text);
		Application app = (Application) publication.getApplication();
		send(publication, task -> {
			// an earlier, broken-off upload left the package and its first half at the portal
			String dir = new File(task.getDataXmlPath()).getParent();
			// The package is rebuilt from the draft's own file list plus its copy. It is zipped
			// the same way the upload packs it, so its length matches what the service will send.
			ArrayList<String> files = CommonActivity.getCaoGaoMsg(new File(task.getDataXmlPath())).getList();
			files.add(task.getDataXmlPath_copy());
			byte[] zip = Files.readAllBytes(FileUtil.packageFile(task.getTask_name(), dir, files).toPath());
			HttpURLConnection con = (HttpURLConnection) new URL("https://upload.example:8068/service/plugsRenRenDB.do?ac=adddongtai"
					+ "&function=UpLoadFile&filename=" + task.getTask_name() + ".zip&filelength=" + zip.length).openConnection();
			con.setRequestProperty("cookie", "JSESSIONID=" + app.getSessionid() + ";jchome_auth=" + app.getAuth());
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + zip.length);
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				// Only the first half is written, for example 500 bytes of a 1001-byte zip.
				out.write(zip, 0, zip.length / 2);
			}
			assertEquals(200, con.getResponseCode());
		});
		ListView list = feedTab("zhangsan").findViewById(R.id.moving_content_list);
		String row = Start.texts(list.getAdapter().getView(1, null, list));
		assertTrue(row, row.startsWith("[张三]") && row.contains("[" + text + "]"));
	}

	@Test
	public void aPostThatCannotBeSentClosesTheDialogAndSaysSoAndTheNextPostIsSent() throws Exception {
		// the system restarts the service without the intent it was started with: nothing to upload
		Robolectric.buildService(MainService.class).create().get().onStartCommand(null, 0, 1);
		// the session has expired: the portal gives no offset to upload from
		failedPost(service -> service.putExtra("sessionid", "expired").putExtra("auth", "expired"));
		// the draft is gone before the upload starts
		failedPost(service -> new File(MainService.allTask.get(0).getDataXmlPath()).delete());
		// neither failed post stays queued: the next one is sent
		Activity publication = publication("zhangbaba");
		((EditText) publication.findViewById(R.id.publication_et_content)).setText("再发" + System.nanoTime());
		// send asserts exactly one queued task. It passes only if both failed posts left the
		// queue.
		send(publication, null);
	}

	/**
	 * Gets the service intent before the service starts, to change its extras or the queued task's
	 * files.
	 */
	interface Breakage {
		void before(Intent service) throws Exception;
	}

	/** A post sent, with the service started after breakage; the screen stays, its dialog closed, with the tip. */
	private static void failedPost(Breakage breakage) throws Exception {
		Activity publication = publication("zhangbaba");
		((EditText) publication.findViewById(R.id.publication_et_content)).setText("发不出" + System.nanoTime());
		ShadowToast.reset();
		publication.findViewById(R.id.yellow_top_determine).performClick();
		// The screen's tap only records the service start, so the test captures the intent to run
		// it itself.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		breakage.before(service);
		Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
		waitFor(() -> toasts().contains("[发表说说失败]"));
		// The dialog shown during sending must be closed after the failure, and its class name is
		// used as the message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.getClass().getName(), dialog.isShowing());
		assertFalse(publication.isFinishing());
		// Waiting for the queue to empty keeps a failed task from being counted by the next send.
		waitFor(MainService.allTask::isEmpty);
	}

	@Test
	public void emoticonDeleteKeyRemovesAWholeTagAndOtherCellsInsert() throws Exception {
		Activity publication = publication("zhangsan");
		EditText edit = publication.findViewById(R.id.publication_et_content);
		edit.setText("ab");
		edit.setSelection(2);
		publication.findViewById(R.id.publication_ib_phiz).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// a swipe to the second page: the pager reports its scroll to the screen's listener
		ViewPager.OnPageChangeListener swipe = ReflectionHelpers.getField(publication, "pageChangeListener");
		swipe.onPageScrolled(1, 0, 0);
		List<View> pages = ReflectionHelpers.getField(publication, "iconView");
		GridView page = pages.get(1).findViewById(R.id.griad_icon);
		// Cell 0 of the second emoticon page inserts its tag at the cursor, which is at the end
		// after "ab".
		page.performItemClick(null, 0, 0);
		assertEquals("ab[em21]", edit.getText().toString());
		// Cell 20 is the delete key. The first tap removes the whole tag, "ab[em21]" becoming
		// "ab". The next removes one character, leaving "a".
		page.performItemClick(null, 20, 20);
		assertEquals("ab", edit.getText().toString());
		page.performItemClick(null, 20, 20);
		assertEquals("a", edit.getText().toString());
		// at the start there is nothing to delete; spaces are deleted as the characters they are
		edit.setSelection(0);
		page.performItemClick(null, 20, 20);
		assertEquals("a", edit.getText().toString());
		edit.setText("a  ");
		edit.setSelection(3);
		// From "a  " with the cursor at 3, only the last space is removed.
		page.performItemClick(null, 20, 20);
		assertEquals("a ", edit.getText().toString());
	}

	@Test
	public void thePictureListClosesItsMediaStoreQuery() throws Exception {
		// The picture list queries the media store through MediaQuery, which keeps the cursor it
		// returns so its closing can be checked.
		Robolectric.setupContentProvider(MediaQuery.class, MediaStore.AUTHORITY);
		Start.start(new Intent(RuntimeEnvironment.getApplication(), PublicationTalkImgActivity.class));
		assertTrue(MediaQuery.cursor.isClosed());
	}

	/** A media store with no pictures that keeps the cursor it hands out. */
	public static class MediaQuery extends MediaScanner {
		/**
		 * Holds the cursor from the most recent query. It is static because the provider instance
		 * is created by Robolectric.
		 */
		static Cursor cursor;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// An empty cursor with the requested columns gives the screen no pictures.
			return cursor = new MatrixCursor(projection);
		}
	}

	@Test
	public void draftsReadBackWithEachValueWhole() throws Exception {
		String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/drafts/";
		// the copy of a draft with a picture and a video keeps their file names
		String copy = CommonUtil.addCaoGao("copy", dir, "dd", "11", "33", "正文", Arrays.asList("/sdcard/a.jpg", "/sdcard/v.mp4"));
		assertEquals("[a.jpg, v.mp4]", CommonActivity.getCaoGaoMsg(new File(copy)).getList().toString());
		// an indented draft, a path with an entity in it
		File indented = new File(dir, "indented.xml");
		Files.write(indented.toPath(), ("<Mobile>\n  <body>\n    <title>春游</title>\n    <pics>\n"
				+ "      <path>/sdcard/a&amp;b.jpg</path>\n    </pics>\n  </body>\n</Mobile>\n").getBytes("UTF-8"));
		RSSBean bean = CommonActivity.getCaoGaoMsg(indented);
		assertEquals("春游", bean.getTitle());
		assertEquals("[/sdcard/a&b.jpg]", bean.getList().toString());
	}

	/** The device's media scanner as far as a camera intent with a file to write needs it: the file's own uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The requested path comes in as arg and goes back as a file uri under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded, so the resolver will route calls to it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Runs on the single queued task after the screen has queued it and before the service starts.
	 */
	interface Interruption {
		void before(TaskInfo task) throws Exception;
	}

	/** Taps send, then does the system's part: starts MainService with the intent the screen sent; waits for the screen to close. */
	private static void send(Activity publication, Interruption interruption) throws Exception {
		ShadowToast.reset();
		publication.findViewById(R.id.yellow_top_determine).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Exactly one task must be queued, the one just tapped. A leftover from an earlier post
		// would break the count.
		assertEquals(MainService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, MainService.allTask.size());
		if (interruption != null) {
			interruption.before(MainService.allTask.get(0));
		}
		// The captured intent is replayed into a real MainService instance. This is the step the
		// system would take.
		Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
		// The screen closes on success, and the success toast must be among those shown.
		waitFor(publication::isFinishing);
		assertTrue(toasts(), toasts().contains("[发表说说成功]"));
	}

	/** The texts of the toasts shown. */
	static String toasts() {
		StringBuilder sb = new StringBuilder();
		// Each toast's texts come from its view, so custom toast layouts are included.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			sb.append(Start.texts(toast.getView()));
		}
		return sb.toString();
	}

	/** A picture saved to the device's gallery. */
	private static void picture(Activity activity, String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting into the media store gives the picture a row whose DATA column names its file.
		// The file is then written there so the picker can load it.
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		// The parent folders may not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), name.getBytes());
	}

	private static Activity publication(String name) throws Exception {
		Activity feed = feedTab(name);
		feed.findViewById(R.id.moving_publish).performClick();
		return Start.start(shadowOf(feed).getNextStartedActivity());
	}

	/** The texts of the feed's rows. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Position 0 and the last position are the header and the footer, so only posts are
		// joined, one per line.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			sb.append(Start.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** Logs in and opens the feed (the first tab), waiting for its rows. */
	static Activity feedTab(String name) throws Exception {
		ShadowToast.reset();
		Activity login = Start.login(name, "123456");
		// a late toast of an earlier screen may end Start's wait before the reply
		waitFor(() -> login != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The main screen is either what the login returned or the activity it started afterwards.
		Activity main = login != null ? login : Start.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(((TabActivity) main).getTabHost()), "tabSpecs");
		Activity feed = Start.start(((ShadowTabHost.ShadowTabSpec) Shadow.extract(specs.get(0))).getContentAsIntent());
		ListView list = feed.findViewById(R.id.moving_content_list);
		// More than 2 means at least one post besides the header and the footer.
		waitFor(() -> list.getAdapter().getCount() > 2);
		return feed;
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// The result of Start.waitFor is asserted, so a condition never met fails the test here.
		assertTrue(Start.waitFor(condition));
	}
}
