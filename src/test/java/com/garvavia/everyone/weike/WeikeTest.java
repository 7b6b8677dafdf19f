/*
 * Drives the micro-lesson screens end to end under Robolectric: each test logs in through Start,
 * opens WeiKeActivity from the tab host and acts as the user through clicks, drags and popup
 * choices. Nothing runs the app's services or returns results on its own, so the helpers do it:
 * giveResult hands the composer's result back in lifecycle order, runService and runUploads start
 * each queued WeikeUploadService intent, and the Gallery provider and a driven
 * CameraTranscribeTest supply videos and covers. The static weikeController,
 * WeikeUploadService.allTask and Gallery.path are shared between helpers and tests, so compose
 * must run before giveResult and Gallery.path is set before each pick. Pages load and uploads
 * progress asynchronously, so assertions poll through waitFor.
 */
package com.garvavia.everyone.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;
import com.zenvabex.playdemo.RtspActivity;
import com.zenvabex.playdemo.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Micro-lessons, from the teacher's "attention" tab (WeiKeActivity) against the stand-in portal:
 * the published page, composing, drafts, uploading and the upload manager. The test does the
 * host's part: it runs the services the app starts, hands activity results back, and stands in
 * for the gallery (a content provider) and the camera app.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeTest {

	@Test
	public void publishedPageShowsTheLessonsPageByPageAndPlaysAVideo() throws Exception {
		WeiKeActivity weike = openWeike();
		final ListView list = (ListView) page(weike, VideoEditFragment.class).getView().findViewById(R.id.video_list);
		// The first page holds ten lessons; rows() leaves out the XListView header and footer.
		waitFor(() -> rows(list) == 10);
		String first = Start.texts(row(list, 0));
		// The first row's texts must show a title, a newline, a grade of 三年级 or 四年级 with a
		// subject, a timestamp, and then the [播放第1段] play label.
		assertTrue(first, first.matches("(?s).*\\[.+\\n(三年级|四年级) (语文|数学|英语)   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]\\[播放第1段\\].*"));
		// load more: the footer under the last row
		final int total = Integer.parseInt(((WeiKeBean) list.getItemAtPosition(1)).getTotalNum());
		// The last adapter position is the footer: ten rows plus header and footer give a count of
		// 12, so position 11 is clicked.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The second page is appended to the first, capped by the total the portal reports: a
		// total of 14 gives 14 rows, a total of 35 gives 20.
		waitFor(() -> rows(list) == Math.min(total, 20));
		// refresh: pull down from the top gives page 1 again
		Start.drag(list, 20, 600);
		// A pull down from the top replaces both pages with the first page only.
		waitFor(() -> rows(list) == 10);
		// a video plays
		TextView play = (TextView) ((ViewGroup) row(list, 0)).getChildAt(2);
		String url = ((WeiKeBean) list.getItemAtPosition(1)).getVideoUrl().get(0);
		play.performClick();
		// Playing goes through TestActivity, which in turn starts RtspActivity; both starts are
		// replayed with Start.start.
		Intent test = shadowOf(weike).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
		Activity player = Start.start(shadowOf(Start.start(test)).getNextStartedActivity());
		assertEquals(RtspActivity.class, player.getClass());
		ShadowVideoView video = Shadow.extract(player.findViewById(R.id.rtsp_player));
		// The player's path is the lesson's first video URL with an auth query appended.
		assertTrue(video.getVideoPath(), video.getVideoPath().startsWith(url + "?auth="));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void composingRecordsPicksAndSendsOnlyTheKeptVideos() throws Exception {
		WeiKeActivity weike = openWeike();
		RecordVideoActivity record = compose(weike, "认识钟表", "看钟面");
		// storage that can't take a recording: the camera says so (no crash) and backs out
		File ext = Environment.getExternalStorageDirectory();
		// A regular file at JWZT/Video keeps a directory from being made there; it is deleted
		// again so later recordings can proceed.
		File jwzt = new File(ext, "JWZT/Video");
		jwzt.getParentFile().mkdirs();
		assertTrue(jwzt.createNewFile());
		CameraTranscribeTest failed = Robolectric.buildActivity(CameraTranscribeTest.class).setup().get();
		failed.findViewById(R.id.start).performClick();
		// The failure shows the 提示信息 dialog rather than throwing.
		assertEquals("提示信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		failed.onBackPressed();
		assertTrue(jwzt.delete());
		// a recording that can't be copied into weike/Video stays where it was and is not listed
		File weikeVideo = new File(ext, "weike/Video");
		// The same trick on weike/Video makes the copy impossible, so the recorded file must still
		// exist afterwards.
		weikeVideo.getParentFile().mkdirs();
		assertTrue(weikeVideo.createNewFile());
		assertTrue(new File(recordVideo(record)).exists());
		assertTrue(weikeVideo.delete());
		// a gallery item with no file of its own adds nothing
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		popupChoice(record, R.id.video_record_btn, R.id.select_video_gallery);
		// The request intent is taken from the composer's queue so the result matches what it
		// asked for.
		shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/video/1")));
		// Zero rows here also shows the recording whose copy failed was not listed.
		assertEquals(0, ((ListView) record.findViewById(R.id.video_list)).getAdapter().getCount());
		// One recording and one gallery pick give two rows; the cover does not add a row.
		String recorded = recordVideo(record);
		String picked = pickVideo(record, 1000);
		takeCover(record);
		ListView rows = (ListView) record.findViewById(R.id.video_list);
		assertEquals(2, rows.getAdapter().getCount());
		// binding a row with a cover leaves no file open
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 200; i++) {
			rows.getAdapter().getView(0, null, rows);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 100);
		// a row's delete takes its video out of the lesson
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.video_del).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		// a blank title is refused
		EditText title = (EditText) record.findViewById(R.id.et_class_name);
		// A title of only a space counts as blank.
		title.setText(" ");
		record.findViewById(R.id.top_sure).performClick();
		assertEquals("知识点不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		title.setText("认识钟表");
		record.findViewById(R.id.top_sure).performClick();
		Intent result = shadowOf(record).getResultIntent();
		// viewId 2 names the upload page, which the pager later shows as item 2.
		assertEquals(2, result.getIntExtra("viewId", 0));
		RSSBean sent = (RSSBean) result.getSerializableExtra("bean");
		assertEquals(1, sent.getList().size());
		// The kept recording is sent from its copy under weike/Video, and its original path no
		// longer exists.
		assertTrue(sent.getList().get(0).startsWith(Environment.getExternalStorageDirectory() + "/weike/Video/"));
		assertFalse(new File(recorded).exists());
		// The draft XML written for the send reads back with the same title and video list,
		// without the deleted pick.
		RSSBean draft = CommonUtil.getCaoGaoMsg(new File(sent.getDataXmlPath()));
		assertEquals("认识钟表", draft.getTitle());
		assertEquals(sent.getList(), draft.getList());
		assertFalse(draft.getList().contains(picked));
		// sending queues it on the upload page
		giveResult(weike, record);
		ListView tasks = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		assertEquals(2, ((android.support.v4.view.ViewPager) weike.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(1, tasks.getAdapter().getCount());
		// Start.texts renders a row's texts in brackets, so a task row begins with its title and a
		// newline.
		assertTrue(Start.texts(tasks.getAdapter().getView(0, null, tasks)).startsWith("[认识钟表\n"));
		runUploads(weike, tasks);
	}

	@Test
	public void draftsAreListedOpenAgainWithTheirVideosAndAreSentOrDeleted() throws Exception {
		WeiKeActivity weike = openWeike();
		ListView drafts = (ListView) page(weike, PluashFragment.class).getView().findViewById(R.id.video_list);
		// Drafts stored earlier may already be listed, so counts are taken relative to before.
		int before = rows(drafts);
		for (String title : new String[] { "草稿一", "草稿二" }) {
			RecordVideoActivity record = compose(weike, title, "描述");
			String a = pickVideo(record, 100);
			String b = pickVideo(record, 100);
			// top_sure_save saves instead of sending; the pager then shows item 1, the drafts
			// page.
			record.findViewById(R.id.top_sure_save).performClick();
			giveResult(weike, record);
			// The drafts page is looked up again after each hand-over, since the page can be set
			// up anew.
			drafts = (ListView) page(weike, PluashFragment.class).getView().findViewById(R.id.video_list);
			assertEquals(1, ((android.support.v4.view.ViewPager) weike.findViewById(R.id.viewpager)).getCurrentItem());
			// the draft keeps its video paths
			WeiKeBean saved = (WeiKeBean) drafts.getItemAtPosition(rows(drafts));
			assertEquals(title, saved.getName());
			assertEquals(java.util.Arrays.asList(a, b), saved.getVideoUrl());
		}
		assertEquals(before + 2, rows(drafts));
		// opens again in the composer with its videos
		row(drafts, before).performClick();
		Intent edit = shadowOf(weike).getNextStartedActivityForResult().intent;
		RecordVideoActivity again = (RecordVideoActivity) Start.start(edit);
		assertEquals("草稿一", ((EditText) again.findViewById(R.id.et_class_name)).getText().toString());
		ListView videos = (ListView) again.findViewById(R.id.video_list);
		assertEquals(2, videos.getAdapter().getCount());
		// deleted
		clickButton(row(drafts, before), "删除");
		assertEquals(before + 1, rows(drafts));
		// sent: it leaves the drafts and is queued on the upload page
		clickButton(row(drafts, before), "发送");
		assertEquals(before, rows(drafts));
		assertEquals(2, ((android.support.v4.view.ViewPager) weike.findViewById(R.id.viewpager)).getCurrentItem());
		ListView tasks = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		// The sent draft is queued last on the upload page.
		assertTrue(Start.texts(tasks.getAdapter().getView(tasks.getAdapter().getCount() - 1, null, tasks)).startsWith("[草稿二\n"));
		runUploads(weike, tasks);
		// a draft with no videos lists none (not a blank path), as does a stored one whose empty
		// video field is the last
		SharedPreferences store = weike.getSharedPreferences("Draft", 0);
		// Appending "old;" to the taskDraft key list adds a stored entry under key old, whose
		// ';'-separated value has blank fields around the name 旧草稿.
		store.edit().putString("taskDraft", store.getString("taskDraft", "") + "old;")
				.putString("old", " ;旧草稿;描述; ; ;").commit();
		RecordVideoActivity empty = compose(weike, "无视频草稿", "描述");
		empty.findViewById(R.id.top_sure_save).performClick();
		giveResult(weike, empty);
		drafts = (ListView) page(weike, PluashFragment.class).getView().findViewById(R.id.video_list);
		// The old entry comes just before the new draft: position rows-1 is 旧草稿 and position rows
		// is 无视频草稿, both with a null video list.
		assertEquals("旧草稿", ((WeiKeBean) drafts.getItemAtPosition(rows(drafts) - 1)).getName());
		assertNull(((WeiKeBean) drafts.getItemAtPosition(rows(drafts) - 1)).getVideoUrl());
		assertEquals("无视频草稿", ((WeiKeBean) drafts.getItemAtPosition(rows(drafts))).getName());
		assertNull(((WeiKeBean) drafts.getItemAtPosition(rows(drafts))).getVideoUrl());
	}

	@Test
	public void aParentsCountdownStandsStillWhileTheScreenIsStoppedAndGoesOnAfter() throws Exception {
		Activity main = Start.login("zhangbaba", "123456");
		// The parent login opens the same tab, whose screen shows a countdown in tv_count.
		ActivityController<WeiKeActivity> parent = Robolectric.buildActivity(WeiKeActivity.class, Start.tabIntent(main, "attention")).setup();
		TextView count = (TextView) parent.get().findViewById(R.id.tv_count);
		parent.pause().stop();
		// Idling after the stop lets any tick already posted run before the shown text is read.
		idle();
		String shown = count.getText().toString();
		// 2.5 s pass with the looper drained on both sides; a running countdown would change the
		// text in that time.
		Thread.sleep(2500);
		idle();
		assertEquals(shown, count.getText().toString());
		parent.restart().resume();
		// After restart and resume the text must change within waitFor's 60 s.
		waitFor(() -> !shown.equals(count.getText().toString()));
		parent.pause().stop();
	}

	@Test
	public void anIndentedDraftReadsBackWithEachValueWhole() throws Exception {
		File indented = new File(RuntimeEnvironment.getApplication().getCacheDir(), "indented.xml");
		// The file is indented with newlines and spaces and escapes & as &amp;; each value must
		// read back trimmed and unescaped, and the two video elements become one list in order.
		java.nio.file.Files.write(indented.toPath(), ("<Mobile>\n  <title>认识钟表</title>\n  <grade>三年级</grade>\n"
				+ "  <video>/sdcard/a&amp;b.mp4</video>\n  <video>/sdcard/c.mp4</video>\n</Mobile>\n").getBytes("UTF-8"));
		RSSBean draft = CommonUtil.getCaoGaoMsg(indented);
		assertEquals("认识钟表", draft.getTitle());
		assertEquals("[/sdcard/a&b.mp4, /sdcard/c.mp4]", draft.getList().toString());
	}

	@Test
	public void aSentLessonIsUploadedOncePausesResumesFromTheOffsetAndShowsOnThePublishedPage() throws Exception {
		WeiKeActivity weike = openWeike();
		RecordVideoActivity record = compose(weike, "大文件微课", "暂停再继续");
		// the device has room to pack it (Robolectric's storage reports none)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// 32 << 20 bytes is 32 MiB, large enough for the upload to be caught part way.
		pickVideo(record, 32 << 20);
		takeCover(record);
		record.findViewById(R.id.top_sure).performClick();
		giveResult(weike, record);
		// the page is set up again (as on every hand-over): the lesson is still one task
		((SectionsPagerAdapter) ((android.support.v4.view.ViewPager) weike.findViewById(R.id.viewpager)).getAdapter()).notifyDataSetChanged();
		idle();
		final ListView tasks = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		assertEquals(1, tasks.getAdapter().getCount());
		assertEquals(1, WeikeUploadService.allTask.size());
		final TaskInfo task = (TaskInfo) tasks.getAdapter().getItem(0);
		// the upload starts; pause it part way (a tap on an uploading row)
		runService(weike);
		// Spins up to 60 s until the uploaded size moves past 0, without idling the main looper,
		// so only work off that looper can move it.
		for (long end = System.currentTimeMillis() + 60000; Long.parseLong(task.getTask_upsize()) == 0 && System.currentTimeMillis() < end;) {
			Thread.onSpinWait();
		}
		idle();
		// Status 1 marks an upload in progress; a tap on a row in that state pauses it.
		assertEquals(1, task.getTask_statu());
		tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
		// Pausing takes the task out of WeikeUploadService.allTask, which is how the wait detects
		// it.
		waitFor(() -> WeikeUploadService.allTask.isEmpty());
		idle();
		long paused = Long.parseLong(task.getTask_upsize());
		long length = Long.parseLong(task.getTask_length());
		// The paused offset must lie strictly between 0 and the length, for example 8 MiB of 32
		// MiB.
		assertTrue(paused + " of " + length, paused > 0 && paused < length);
		assertEquals(0, task.getTaskstop());
		assertTrue(Start.texts(tasks.getAdapter().getView(0, null, tasks)).contains("暂停"));
		// resume (a second tap): the portal gives the offset it holds, the rest follows
		tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
		runUploads(weike, tasks);
		// the published page (its tab) lists it first, once
		((android.support.v4.view.ViewPager) weike.findViewById(R.id.viewpager)).setCurrentItem(0);
		idle();
		ListView list = (ListView) page(weike, VideoEditFragment.class).getView().findViewById(R.id.video_list);
		Start.drag(list, 20, 600);
		waitFor(() -> Start.texts(row(list, 0)).startsWith("[大文件微课\n"));
		int copies = 0;
		// Counts rows whose text starts with the title; exactly one shows the lesson was published
		// once despite the pause and resume.
		for (int i = 0; i < rows(list); i++) {
			copies += Start.texts(row(list, i)).startsWith("[大文件微课\n") ? 1 : 0;
		}
		assertEquals(1, copies);
		WeiKeBean lesson = (WeiKeBean) list.getItemAtPosition(1);
		assertEquals("三年级", lesson.getGrade());
		assertEquals("数学", lesson.getSubject());
		assertEquals(1, lesson.getVideoUrl().size());
	}

	@Test
	public void uploadManagerTakesTheBeanListsTheUsersTasksAndShowsTheirProgress() throws Exception {
		WeiKeActivity weike = openWeike();
		RecordVideoActivity record = compose(weike, "管理器里的微课", "从爆料页上传");
		pickVideo(record, 5000);
		takeCover(record);
		record.findViewById(R.id.top_sure).performClick();
		// The bean is taken from the composer's result without handing it to the weike screen, so
		// only FileUpManageActivity queues it.
		RSSBean bean = (RSSBean) shadowOf(record).getResultIntent().getSerializableExtra("bean");
		FileUpManageActivity manager = Robolectric.buildActivity(FileUpManageActivity.class,
				new Intent(weike, FileUpManageActivity.class).putExtra("bean", bean)).setup().get();
		idle();
		ListView tasks = (ListView) manager.findViewById(R.id.lv);
		int count = tasks.getAdapter().getCount();
		// The new task is the last row and shows 等待上传 before any service runs.
		assertTrue(Start.texts(tasks.getAdapter().getView(count - 1, null, tasks)).startsWith("[管理器里的微课\n等待上传"));
		runService(manager);
		waitFor(() -> WeikeUploadService.allTask.isEmpty());
		idle();
		// The finished task leaves the manager's list.
		assertEquals(count - 1, tasks.getAdapter().getCount());
		// back on the weike screen, its lesson is published
		weikeController.restart().resume();
		ListView list = (ListView) page(weike, VideoEditFragment.class).getView().findViewById(R.id.video_list);
		Start.drag(list, 20, 600);
		waitFor(() -> Start.texts(row(list, 0)).startsWith("[管理器里的微课\n"));
	}

	@Test
	public void whenOneOfTwoStoredLessonsIsUploadedTheNextVisitListsTheOtherAndANewOneBeside() throws Exception {
		WeiKeActivity weike = openWeike();
		sendLesson(weike, "先发的微课");
		sendLesson(weike, "后发的微课");
		ListView tasks = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		assertEquals(2, tasks.getAdapter().getCount());
		// the page set up again at each hand-over listens once
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.garvavia.cn.main.UploadManagerReceiver")).size());
		// the system runs one of the services asked for: the first lesson is uploaded
		Robolectric.buildService(WeikeUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		waitFor(() -> tasks.getAdapter().getCount() == 1);
		// the next visit
		weikeController.pause().stop();
		weike = openWeike();
		sendLesson(weike, "再发的微课");
		ListView again = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		assertEquals(2, again.getAdapter().getCount());
		assertTrue(Start.texts(again.getAdapter().getView(0, null, again)).startsWith("[后发的微课\n"));
		assertTrue(Start.texts(again.getAdapter().getView(1, null, again)).startsWith("[再发的微课\n"));
		// runUploads also starts the intent still queued from the first visit.
		runUploads(weike, again);
	}

	@Test
	public void theUploadManagerListsTheOtherStoredLessonAfterOneIsUploaded() throws Exception {
		WeiKeActivity weike = openWeike();
		ActivityController<FileUpManageActivity> manager = null;
		// Each round builds a manager for that round's bean and destroys the one before, so at
		// most one manager is alive.
		for (String title : new String[] { "管理器先传", "管理器后传" }) {
			RecordVideoActivity record = compose(weike, title, "两个任务");
			pickVideo(record, 1000);
			takeCover(record);
			record.findViewById(R.id.top_sure).performClick();
			weikeController.restart().resume();
			if (manager != null) {
				manager.pause().stop().destroy();
			}
			manager = Robolectric.buildActivity(FileUpManageActivity.class, new Intent(weike, FileUpManageActivity.class)
					.putExtra("bean", shadowOf(record).getResultIntent().getSerializableExtra("bean"))).setup();
		}
		ListView tasks = (ListView) manager.get().findViewById(R.id.lv);
		int count = tasks.getAdapter().getCount();
		// the system runs one of the services asked for: the first lesson is uploaded
		Robolectric.buildService(WeikeUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		waitFor(() -> tasks.getAdapter().getCount() == count - 1);
		manager.pause().stop().destroy();
		// A manager started without a bean must still list the remaining stored task, with 管理器后传
		// last.
		ListView again = (ListView) Robolectric.buildActivity(FileUpManageActivity.class).setup().get().findViewById(R.id.lv);
		assertEquals(count - 1, again.getAdapter().getCount());
		assertTrue(Start.texts(again.getAdapter().getView(count - 2, null, again)).startsWith("[管理器后传\n"));
		// runService drains the intents still queued, finishing the second lesson.
		runService(weike);
		waitFor(() -> WeikeUploadService.allTask.isEmpty());
	}

	@Test
	public void aLessonWhoseDraftIsGoneShowsUploadFailedAndLeavesTheQueue() throws Exception {
		// the system restarts the service without the intent it was started with: nothing to upload
		Robolectric.buildService(WeikeUploadService.class).create().get().onStartCommand(null, 0, 1);
		WeiKeActivity weike = openWeike();
		sendLesson(weike, "草稿没了");
		ListView tasks = (ListView) page(weike, SendPackageFragment.class).getView().findViewById(R.id.lv);
		// Deleting the draft XML leaves the task with nothing to read.
		assertTrue(new File(((TaskInfo) tasks.getAdapter().getItem(0)).getDataXmlPath()).delete());
		runService(weike);
		// The row stays and shows 上传失败 while allTask empties.
		waitFor(() -> Start.texts(tasks.getAdapter().getView(0, null, tasks)).startsWith("[草稿没了\n上传失败"));
		assertTrue(WeikeUploadService.allTask.isEmpty());
	}

	// ---- the user's steps and the host's part

	/** Composes a lesson with a video and a cover and sends it to the upload page. */
	static void sendLesson(WeiKeActivity weike, String title) throws Exception {
		RecordVideoActivity record = compose(weike, title, "描述");
		pickVideo(record, 1000);
		takeCover(record);
		record.findViewById(R.id.top_sure).performClick();
		giveResult(weike, record);
	}

	/** The weike screen's lifecycle: it stops while the composer is open and restarts with its result. */
	static ActivityController<WeiKeActivity> weikeController;

	/** Logs the teacher in and opens the "attention" tab (WeiKeActivity), with its first page loaded. */
	static WeiKeActivity openWeike() throws Exception {
		TabActivity main = (TabActivity) Start.login("wanglaoshi", "123456");
		// The login result is a TabActivity; its shadow keeps the tab specs in a private tabSpecs
		// field, read here by reflection.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
		for (TabHost.TabSpec spec : specs) {
			if ("attention".equals(spec.getTag())) {
				ShadowTabHost.ShadowTabSpec tab = Shadow.extract(spec);
				// The tab's content intent builds the screen as the tab host would; the controller
				// is kept so compose and giveResult can drive its lifecycle.
				weikeController = Robolectric.buildActivity(WeiKeActivity.class, tab.getContentAsIntent()).setup();
				WeiKeActivity weike = weikeController.get();
				ListView list = (ListView) page(weike, VideoEditFragment.class).getView().findViewById(R.id.video_list);
				waitFor(() -> rows(list) > 0);
				return weike;
			}
		}
		// No attention tab after login fails the test.
		throw new AssertionError("no attention tab");
	}

	/** Taps the "+" (top_sure), opens the composer, picks 三年级 and 数学 and types the texts. */
	static RecordVideoActivity compose(WeiKeActivity weike, String title, String text) throws Exception {
		weike.findViewById(R.id.top_sure).performClick();
		ShadowActivity.IntentForResult started = shadowOf(weike).getNextStartedActivityForResult();
		// The composer is opened for result with request code 110.
		assertEquals(110, started.requestCode);
		RecordVideoActivity record = (RecordVideoActivity) Start.start(started.intent);
		// The weike screen is paused and stopped while the composer is in front; giveResult
		// restarts it.
		weikeController.pause().stop();
		ViewGroup grades = (ViewGroup) record.findViewById(R.id.grade_layout);
		// The grade buttons are filled in asynchronously, so the wait comes before clickText.
		waitFor(() -> grades.getChildCount() > 0);
		clickText(grades, "三年级");
		clickText((ViewGroup) record.findViewById(R.id.subject_layout), "数学");
		((EditText) record.findViewById(R.id.et_class_name)).setText(title);
		((EditText) record.findViewById(R.id.et_video_write)).setText(text);
		return record;
	}

	/**
	 * 拍摄视频: CameraTranscribeTest under the camera's shadow, with a bitrate of 800K set, start and
	 * stop; returns the file it wrote.
	 */
	static String recordVideo(RecordVideoActivity record) throws Exception {
		popupChoice(record, R.id.video_record_btn, R.id.select_video_capture);
		ShadowActivity.IntentForResult started = shadowOf(record).getNextStartedActivityForResult();
		// The camera screen reads videoCode from its preferences; 800K must reach the recorder as
		// 800 * 1024 = 819200.
		record.getSharedPreferences(CameraTranscribeTest.PREFERENCES_NAME, 0).edit().putString("videoCode", "800K").commit();
		CameraTranscribeTest camera = Robolectric.buildActivity(CameraTranscribeTest.class, started.intent).setup().get();
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surface);
		// surfaceCreated is called on every registered callback so the camera screen sees a ready
		// surface before recording.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The start button toggles: the first click starts recording, the second stops and
		// finishes with VideoPath in the result.
		camera.findViewById(R.id.start).performClick();
		assertEquals(800 * 1024, shadowOf((MediaRecorder) ReflectionHelpers.getField(camera, "mediaRecorder")).getVideoEncodingBitRate());
		camera.findViewById(R.id.start).performClick();
		Intent result = shadowOf(camera).getResultIntent();
		String path = result.getStringExtra("VideoPath");
		assertTrue(new File(path).exists());
		// The camera's result goes back to the composer under the intent it was started with.
		shadowOf(record).receiveResult(started.intent, Activity.RESULT_OK, result);
		return path;
	}

	/** 相册视频: the gallery hands back a video of the device (a file of the given size). */
	static String pickVideo(RecordVideoActivity record, int size) throws Exception {
		// System.nanoTime keeps each picked file name distinct within a test.
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/v" + System.nanoTime() + ".mp4");
		video.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		new Random().nextBytes(bytes);
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(bytes);
		}
		Gallery.path = video.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		popupChoice(record, R.id.video_record_btn, R.id.select_video_gallery);
		ShadowActivity.IntentForResult started = shadowOf(record).getNextStartedActivityForResult();
		assertEquals("video/*", started.intent.getType());
		shadowOf(record).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/video/1")));
		return video.getPath();
	}

	/** 相册图片: the cover is a picture of the device. */
	static void takeCover(RecordVideoActivity record) throws Exception {
		File cover = new File(Environment.getExternalStorageDirectory(), "DCIM/c" + System.nanoTime() + ".png");
		cover.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		Gallery.path = cover.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		popupChoice(record, R.id.img_record_btn, R.id.select_video_gallery);
		ShadowActivity.IntentForResult started = shadowOf(record).getNextStartedActivityForResult();
		assertEquals("image/*", started.intent.getType());
		shadowOf(record).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
	}

	static void popupChoice(Activity activity, int button, int choice) {
		activity.findViewById(button).performClick();
		// The latest popup window of the application is the chooser the button just showed.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(choice).performClick();
	}

	/** The composer's result goes back to WeiKeActivity, as when it finishes. */
	static void giveResult(WeiKeActivity weike, RecordVideoActivity record) {
		// The composer must have finished; its result code and intent are read from its shadow.
		assertTrue(record.isFinishing());
		Intent started = new Intent(weike, RecordVideoActivity.class);
		// restart comes before the result and resume after it, the order in which a returning
		// activity receives onActivityResult.
		weikeController.restart();
		shadowOf(weike).receiveResult(started, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		weikeController.resume();
		// Idling lets the result's handling run before the caller reads the pages.
		idle();
	}

	/** Starts the services the app asked for, as the system would. */
	static void runService(Activity activity) {
		Intent service;
		// Drains every queued start request; each must be for WeikeUploadService and gets its own
		// service instance through create and startCommand(0, 1).
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			assertEquals(WeikeUploadService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(WeikeUploadService.class, service).create().startCommand(0, 1);
		}
	}

	/** Runs the queued uploads to their end: every row leaves the list. */
	static void runUploads(Activity activity, ListView tasks) throws Exception {
		runService(activity);
		waitFor(() -> {
			// Requests made during the wait are started on the next poll, so the loop ends only
			// when allTask and the list are both empty.
			runService(activity);
			return WeikeUploadService.allTask.isEmpty() && tasks.getAdapter().getCount() == 0;
		});
	}

	/** The pager's page of the given type. */
	static Fragment page(FragmentActivity activity, Class<? extends Fragment> type) {
		android.support.v4.view.PagerAdapter pages = ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
		// Returns the first pager item of the type through SectionsPagerAdapter.getItem, and fails
		// if none matches.
		for (int i = 0; i < pages.getCount(); i++) {
			if (type.isInstance(((SectionsPagerAdapter) pages).getItem(i))) {
				return ((SectionsPagerAdapter) pages).getItem(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The rows of an XListView (its header and footer left out). */
	static int rows(ListView list) {
		// A null adapter gives 0; otherwise the header and footer are the 2 subtracted, so 12
		// positions are 10 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	static View row(ListView list, int i) {
		// i + 1 skips the header, so row(list, 0) is position 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static void clickText(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			// Every child is cast to TextView; the first whose text equals the argument is
			// clicked.
			if (((TextView) parent.getChildAt(i)).getText().toString().equals(text)) {
				parent.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static void clickButton(View row, String text) {
		// The row's second child holds its buttons; idling after the click lets the list update
		// before the caller counts rows.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
				buttons.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 2400 rounds with a 25 ms sleep give the 60 s limit; the looper is idled before each
		// check so posted work runs first.
		for (int i = 0; i < 2400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("waited 60 s in vain");
	}

	/** The device's gallery: it answers with the file last put there. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared across tests and set by pickVideo and takeCover before each registration; null
		 * makes the single row's DATA null.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The query ignores its URI and arguments and returns one row with only the DATA
			// column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			// Every URI reports video/mp4, covers included.
			return "video/mp4";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
