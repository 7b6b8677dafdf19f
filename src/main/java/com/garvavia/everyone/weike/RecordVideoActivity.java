/*
 * Lets a user compose a micro-lesson (a title, a description, one grade, one subject, videos and a
 * cover image), then either package it for upload or keep it as a draft. On creation it may load
 * an existing item from the "editBean" extra into the form and the video rows. It also starts a
 * background request whose grade and subject reply goes to a main-thread handler, which builds the
 * tappable grade and subject options. Two bottom pop-ups launch the gallery, the camera or the
 * recorder, and onActivityResult either adds videos to videoDatas and list or sets the cover on
 * every row. Sending checks the fields and free storage, writes the package through CommonUtil and
 * returns viewId 2; saving appends a record to the "Draft" preferences and returns viewId 1.
 */
package com.garvavia.everyone.weike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.GradesBean;
import com.garvavia.everyone.data.bean.Grades_SubjectsBean;
import com.garvavia.everyone.data.bean.SubjectsBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Inject_subject_grade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RecordVideoActivity extends Activity implements OnClickListener, Inject_subject_grade {

	private Application application;
	private String sessionId;
	private String auth;


	/**
	 * Item being edited, read from the "editBean" extra; it is null for a new item, and then list
	 * stays empty.
	 */
	private RSSBean bean;
	private Bundle bundle;

	private ImageButton back;
	private ImageButton save;
	private TextView title;
	private ImageButton send;
	private EditText className;
	private EditText classWrite;
	private ImageButton videoRecordBtn;
	private ImageButton imgRecordBtn;
	private ListView videoList;
	private String listValue = "";
	private String listPath = "";
	private String imageReName = "";
	private String caoGaoPath = "";
	/**
	 * Paths of the chosen videos, kept alongside videoDatas; sendData rebuilds it from the rows
	 * before packaging.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private VideoRecordListAdapter adpater;
	/**
	 * One row per video shown in videoList; the adapter is given this same list, so changes appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<WeiKeBean> videoDatas = new ArrayList<WeiKeBean>();
	private WeiKeBean weiKeBean;
	private PopupWindow videoPop;
	private PopupWindow imgPop;
	/**
	 * File path handed to the camera for a photo; it is read back when request 1 returns.
	 */
	private String photoCapture;
	private LinearLayout gradeLayout;
	private LinearLayout subjectLayout;
	/**
	 * Latest grade and subject reply; it is replaced by inject_subject_grade and read by the
	 * handler.
	 */
	private Grades_SubjectsBean subjectsBean;
	private AccessFactory factory;
	private List<GradesBean> gradesBeans;
	private List<SubjectsBean> subjectsBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_video);

		Intent intent = getIntent();
		bundle = intent.getExtras();

		if (bundle != null) {
			bean = (RSSBean) bundle.get("editBean");
			if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
				Log.d("长度为", "" + bean.getList().size());
				// Drops entries equal to a single space, the same placeholder saveData writes for
				// empty parts.
				for (int i = 0; i < bean.getList().size(); i++) {
					if (bean.getList().get(i).equals(" ")) {
						bean.getList().remove(i);
					}
				}
				// list is replaced only when something remains, so for a new item it stays the
				// empty list and findView adds no rows.
				if (bean.getList() != null && !bean.getList().isEmpty()) {
					list = bean.getList();
				}
			}

		}
		application = (Application) getApplication();
		// The activity is passed as the Inject_subject_grade callback for the grade and subject
		// request.
		factory = new AccessFactory(this, this);
		sessionId = application.getSessionid();
		auth = application.getAuth();
		findView();
		// 组织接口网址；请求在findView清空subjectsBean之后才发，先到的应答不会被清掉
		String reqUrl = UrlConfig.PRE_WEIKE;
		new GetDataAsyncTasksk().execute(reqUrl);
	}

	private void findView() {

		// Fresh, empty beans and lists, so getValue and the handler have non-null values before
		// any reply arrives.
		subjectsBean = new Grades_SubjectsBean();
		gradesBeans = new ArrayList<GradesBean>();
		subjectsBeans = new ArrayList<SubjectsBean>();

		gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
		subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("微课");
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(this);
		send = (ImageButton) findViewById(R.id.top_sure);
		send.setOnClickListener(this);
		send.setVisibility(View.VISIBLE);
		save = (ImageButton) findViewById(R.id.top_sure_save);
		save.setOnClickListener(this);
		save.setVisibility(View.VISIBLE);
		
		className = (EditText) findViewById(R.id.et_class_name);
		classWrite = (EditText) findViewById(R.id.et_video_write);

		if (bean != null) {
			// A blank or single-space title or description is treated as unset, since getValue
			// turns empty fields into a single space.
			if (bean.getTitle() != null && !bean.getTitle().equals("") && !bean.getTitle().equals(" ")) {
				className.setText(bean.getTitle());
			}
			if (bean.getContent() != null && !bean.getContent().equals("") && !bean.getContent().equals(" ")) {
				classWrite.setText(bean.getContent());
			}
		}

		videoRecordBtn = (ImageButton) findViewById(R.id.video_record_btn);
		videoRecordBtn.setOnClickListener(this);
		imgRecordBtn = (ImageButton) findViewById(R.id.img_record_btn);
		imgRecordBtn.setOnClickListener(this);

		videoList = (ListView) findViewById(R.id.video_list);
		// A non-empty list means an existing item is being edited. Each of its paths becomes a
		// row, flagged as edit, and it reuses the saved cover.
		for (String path : list) {
			// bean is non-null here, because list is only replaced from bean in onCreate and
			// otherwise starts empty.
			weiKeBean = new WeiKeBean();
			weiKeBean.setImgPath(bean.getImgPath());
			weiKeBean.setName(path);
			weiKeBean.setEdit(true);
			videoDatas.add(weiKeBean);
		}
		adpater = new VideoRecordListAdapter(this, videoDatas);
		videoList.setAdapter(adpater);

		// Both pop-ups are built once here; onClick and onKeyDown assume they exist.
		initVideoPop();
		initImgPop();
	}

	/**
	 * TextViews for the grade options, in reply order; each one's tag is its index as a string.
	 */
	private List<TextView> grades = new ArrayList<TextView>();
	/**
	 * Selection state per grade, keyed by the index string such as "0" or "1"; at most one value
	 * is true after any click.
	 */
	private Map<String, Boolean> isGradeChecked = new HashMap<String, Boolean>();
	private List<TextView> subjects = new ArrayList<TextView>();
	/**
	 * Same as isGradeChecked, for subjects.
	 */
	private Map<String, Boolean> isChecked = new HashMap<String, Boolean>();

	/**
	 * Created during construction on the main thread, so messages run there. The grade and subject
	 * views are built here rather than in inject_subject_grade, which may be called from the
	 * background thread of GetDataAsyncTasksk. Messages are handled only after onCreate returns,
	 * and the task starts after findView, so gradeLayout and subjectLayout are set by then.
	 */
	private Handler handler = new Handler() {

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				// The grade and subject lists are swapped for the reply's, so getValue's indexes
				// match the options built next.
				gradesBeans = subjectsBean.getGrades();
				Log.d("gradeBeans", gradesBeans.toString());
				subjectsBeans = subjectsBean.getSubjects();
				addView(RecordVideoActivity.this, gradeLayout, gradesBeans);
				addSubjectView(RecordVideoActivity.this, subjectLayout, subjectsBeans);
				break;
			// Message 2 comes from a reply with loadCode 2 and changes nothing.
			case 2:
				break;
			}
		}

	};

	/**
	 * Adds one tappable TextView per grade and starts each as unchecked; a null or empty list adds
	 * nothing.
	 */
	private void addView(Context context, LinearLayout linearLayout, List<GradesBean> gradeBean) {
		if (gradeBean == null || gradeBean.isEmpty()) {
			return;
		}
		for (int i = 0; i < gradeBean.size(); i++) {
			isGradeChecked.put(i + "", false);
			TextView tv = addView(context, gradeBean.get(i).getGradename());
			grades.add(tv);
			tv.setTag(i + "");
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single choice: with three grades, tapping "1" turns it orange and true and
					// sets "0" and "2" to false and black; tapping "1" again clears it, leaving no
					// grade chosen.
					if (!isGradeChecked.get(v.getTag())) {
						isGradeChecked.put((String) v.getTag(), true);
						((TextView) v).setTextColor(0xfff58220);

						// Putting new values for existing keys while iterating keySet does not
						// change the map's structure, so the iterator stays valid.
						Iterator<String> it = isGradeChecked.keySet().iterator();

						while (it.hasNext()) {
							String key = it.next();
							if (!((String) v.getTag()).equals(key)) {
								isGradeChecked.put(key, false);
							}
						}
						for (int i = 0; i < grades.size(); i++) {
							if (((String) grades.get(i).getTag()).equals((String) v.getTag())) {
								Log.d("grades.get(i).getTag()", grades.get(i).getTag() + "");
							} else {
								grades.get(i).setTextColor(Color.BLACK);
							}
						}

					} else {
						isGradeChecked.put((String) v.getTag(), false);
						((TextView) v).setTextColor(Color.BLACK);
					}
				}
			});
			linearLayout.addView(tv);
		}
	}

	/**
	 * Mirrors the grade version with its own isChecked map and subjects list, so a grade and a
	 * subject are chosen independently.
	 */
	private void addSubjectView(Context context, LinearLayout linearLayout, List<SubjectsBean> subjectsBeans) {
		if (subjectsBeans == null || subjectsBeans.isEmpty()) {
			return;
		}
		for (int i = 0; i < subjectsBeans.size(); i++) {
			isChecked.put(i + "", false);
			TextView tv = addView(context, subjectsBeans.get(i).getName());
			subjects.add(tv);
			tv.setTag(i + "");
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same single-choice toggle as the grade options.
					if (!isChecked.get(v.getTag())) {
						isChecked.put((String) v.getTag(), true);
						((TextView) v).setTextColor(0xfff58220);

						Iterator<String> it = isChecked.keySet().iterator();

						while (it.hasNext()) {
							String key = it.next();
							if (!((String) v.getTag()).equals(key)) {
								isChecked.put(key, false);
							}
						}
						for (int i = 0; i < subjects.size(); i++) {
							if (((String) subjects.get(i).getTag()).equals((String) v.getTag())) {
								Log.d("subjects.get(i).getTag()", subjects.get(i).getTag() + "");
							} else {
								subjects.get(i).setTextColor(Color.BLACK);
							}
						}

					} else {
						isChecked.put((String) v.getTag(), false);
						((TextView) v).setTextColor(Color.BLACK);
					}
				}
			});
			linearLayout.addView(tv);
		}
	}

	/**
	 * Builds one option label with wrap-content size, 15-pixel side padding and 20sp text; the
	 * caller sets its tag, listener and parent.
	 */
	public TextView addView(Context context, String text) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setPadding(15, 0, 15, 0);
		tv.setLayoutParams(layoutParams);
		tv.setText(text);
		tv.setTextSize(20);
		return tv;
	}

	/**
	 * The buttons of this pop-up share ids with the picture pop-up, so onClick tells them apart by
	 * which pop-up is showing.
	 */
	private void initVideoPop() {
		View popWindow = getLayoutInflater().inflate(R.layout.video_pop, null);
		videoPop = new PopupWindow();
		TextView selectGallery = (TextView) popWindow.findViewById(R.id.select_video_gallery);
		selectGallery.setText("相册视频");
		selectGallery.setOnClickListener(this);
		TextView selectCapture = (TextView) popWindow.findViewById(R.id.select_video_capture);
		selectCapture.setText("拍摄视频");
		selectCapture.setOnClickListener(this);
		TextView selectCancel = (TextView) popWindow.findViewById(R.id.select_video_cancel);
		selectCancel.setOnClickListener(this);

		videoPop.setContentView(popWindow);
		// The pop-up is not focusable, so key events still reach the activity, where onKeyDown
		// closes it.
		videoPop.setFocusable(false);
		videoPop.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Fixed height of 400 pixels across the full width.
		videoPop.setHeight(400);
		videoPop.setBackgroundDrawable(null);
		videoPop.setOutsideTouchable(true);

	}

	/**
	 * Same layout as the video pop-up, relabelled for pictures.
	 */
	private void initImgPop() {
		View popWindow = getLayoutInflater().inflate(R.layout.video_pop, null);
		imgPop = new PopupWindow();
		TextView selectGallery = (TextView) popWindow.findViewById(R.id.select_video_gallery);
		selectGallery.setText("相册图片");
		selectGallery.setOnClickListener(this);
		TextView selectCapture = (TextView) popWindow.findViewById(R.id.select_video_capture);
		selectCapture.setText("拍摄图片");
		selectCapture.setOnClickListener(this);
		TextView selectCancel = (TextView) popWindow.findViewById(R.id.select_video_cancel);
		selectCancel.setOnClickListener(this);

		imgPop.setContentView(popWindow);
		imgPop.setFocusable(false);
		imgPop.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		imgPop.setHeight(400);
		imgPop.setBackgroundDrawable(null);
		imgPop.setOutsideTouchable(true);

	}

	/**
	 * Toggles the video pop-up: a second tap on the button closes it; otherwise it opens at the
	 * bottom of the button's parent.
	 */
	private void showPop(View v) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		int heightPixels = outMetrics.heightPixels;
		if (videoPop.isShowing()) {
			videoPop.dismiss();
		} else {
			videoPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Same toggle for the picture pop-up.
	 */
	private void showImgPop(View v) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		int heightPixels = outMetrics.heightPixels;
		if (imgPop.isShowing()) {
			imgPop.dismiss();
		} else {
			imgPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Request 5 is a gallery pick of either kind, 1 is a camera photo, and 3 is a recording from
	 * CameraTranscribeTest.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && data != null) {
			Uri originalUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the content Uri to a file path through the media DATA column; the managed
			// cursor is tied to the activity's lifecycle.
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String imagePath = cursor.getString(column_index);
			if (imagePath == null) {// 没有本地文件的条目加不进来
				return;
			}
			Log.d("imagePath", imagePath);
			// Only paths ending in .jpg or .png count as pictures; every other path is added as a
			// video row and to list.
			if (!imagePath.endsWith(".jpg") && !imagePath.endsWith(".png")) {// 视频
				weiKeBean = new WeiKeBean();
				weiKeBean.setName(imagePath);
				videoDatas.add(weiKeBean);
				list.add(imagePath);
			} else {
				// A picture becomes the cover of every row; with no rows yet it is dropped.
				if (videoDatas.size() > 0) {
					for (int i = 0; i < videoDatas.size(); i++) {
						videoDatas.get(i).setImgPath(imagePath);
					}
				}
			}
		}

		if (requestCode == 1) {
			// photoCapture was set just before the camera was launched; the file exists only if a
			// photo was saved there.
			File f = new File(photoCapture);
			if (f.exists() && videoDatas.size() > 0) {
				for (int i = 0; i < videoDatas.size(); i++) {
					videoDatas.get(i).setImgPath(photoCapture);
				}
			}
		}

		if (requestCode == 3) {
			weiKeBean = new WeiKeBean();
			if (data != null) {
				// The recorder reports its file under "VideoPath", and the file is copied into the
				// Video folder under a fresh UUID name ending in .mp4.
				String moveVideoFileName = data.getStringExtra("VideoPath");
				String newPath = null;

				String VID_SAVE_NAME = getUUID() + ".mp4"; // 为视频起名字：

				newPath = getFlVideoPath() + "/" + VID_SAVE_NAME;
				// 为保存的文件起名字
				// File外部文件存储

				boolean copycond = copyFile(moveVideoFileName, newPath);// 调用文件拷贝的函数
				// 删除源文件（只在拷贝成功后，拷贝失败时录像留在原处）：
				boolean delcond = copycond && FileUtil.delFile1(moveVideoFileName);

				// The row is added only when the copy succeeded, the source was deleted and the
				// new file exists.
				if (copycond == true && delcond == true) {
					File vFile = new File(newPath);
					Uri localvideoUri = Uri.fromFile(vFile);
					// Asks the media scanner to index the new file so it shows up in gallery
					// queries.
					Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localvideoUri);
					// 发送广播通知更新数据库
					this.sendBroadcast(localIntent);
					if (vFile.exists()) {
						list.add(newPath);
						weiKeBean.setName(newPath);
						videoDatas.add(weiKeBean);

					} else {
						System.out.println("该文件不存在");
					}

				}
			}
		}
		// Runs for every result (a gallery item with no file returns above, changing nothing),
		// including cancelled ones, so the list always reflects videoDatas.
		adpater.notifyDataSetChanged();
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */

	static boolean copyfilestate;

	/**
	 * Streams the file in 1 KB chunks and returns true once every byte is written; any exception
	 * returns false.
	 */
	public static boolean copyFile(String oldPath, String newPath) {

		try {
			int byteread = 0;
			File oldfile = new File(oldPath);

			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];

				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				copyfilestate = true;
				return true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			copyfilestate = false;
			return false;
		}
		return copyfilestate;

	}

	/**
	 * A random UUID has 36 characters with hyphens at offsets 8, 13, 18 and 23; joining the five
	 * pieces between them gives 32 hex digits, so 123e4567-e89b-12d3-a456-426614174000 becomes
	 * 123e4567e89b12d3a456426614174000.
	 */
	public static String getUUID() {

		String s = UUID.randomUUID().toString();

		// 去掉“-”符号

		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);

	}

	/**
	 * Returns the Photo folder on external storage and creates it if needed; camera photos are
	 * named inside it.
	 */
	public String getFolderPath() {
		String path = Environment.getExternalStorageDirectory() + "/weike/Photo/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// 返回的路径末尾不带/
		return filePath.getPath();

	}

	/**
	 * Same for the Video folder, where recordings are copied.
	 */
	public String getFlVideoPath() {
		String path = Environment.getExternalStorageDirectory() + "/weike/Video/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// 返回的路径末尾不带/
		return filePath.getPath();

	}

	/**
	 * Returns {grade id, title, description, subject id}; sendData's checks by index follow this
	 * order.
	 */
	public String[] getValue() {
		String className = this.className.getText().toString();
		String classWrite = this.classWrite.getText().toString();
		String classId = "";

		// The map holds at most one true value, so the loop yields the chosen grade's id, or ""
		// when no grade is chosen.
		Iterator<String> grade = isGradeChecked.keySet().iterator();

		while (grade.hasNext()) {
			String key = grade.next();
			if (isGradeChecked.get(key)) {
				// The key is the option's index, which also indexes gradesBeans because both came
				// from the same reply.
				classId = String.valueOf(gradesBeans.get(Integer.parseInt(key)).getGradeid());

			}
		}

		String classSubject = "";
		Iterator<String> subjects = isChecked.keySet().iterator();

		while (subjects.hasNext()) {
			String key = subjects.next();
			if (isChecked.get(key)) {
				classSubject = String.valueOf(subjectsBeans.get(Integer.parseInt(key)).getId());
			}
		}

		// Empty text becomes a single space, which sendData's trim check still rejects and
		// saveData stores as it is.
		if ((classWrite == null) || (classWrite.equals(" ")) || (classWrite.equals(""))) {
			classWrite = " ";
		}
		if ((className == null) || (className.equals(" ")) || (className.equals(""))) {
			className = " ";
		}
		Log.d("classID", classId);
		String[] result = new String[] { classId, className, classWrite, classSubject };
		return result;
	}

	/**
	 * Shows a message with two buttons; both only close the dialog.
	 */
	public void alert(String edit) {
		AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
		dialog2.setTitle(edit);
		dialog2.setIcon(android.R.drawable.ic_dialog_info);
		dialog2.setNeutralButton("确定", null);
		dialog2.setNegativeButton("取消", null);
		dialog2.show();
	}

	/**
	 * 获取到可用空间大小
	 * 
	 * @return long 类型
	 */
	@SuppressWarnings("deprecation")
	public long getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long  blockCount = stat.getBlockCount();
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free space in whole MB, found as available blocks times block size: 262144 blocks of
		// 4096 bytes gives 1024.
		return availableBlocks * blockSize / 1024 / 1024;// 获取到可用空间大小M

	}

	/**
	 * Validates the form, checks free space, writes the package and returns to the caller; any
	 * failed check shows a message and leaves the activity open.
	 */
	private void sendData() {
		String fields[] = getValue();
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			Log.d("showGrade", field);
			// A field that is null or blank after trimming stops the send with the message for its
			// index.
			if (field == null || "".equals(field.trim())) {
				if (i == 0) {
					alert("请选择对应年级");
					return;
				}
				if (i == 1) {
					alert("知识点不能为空");
					return;
				}
				if (i == 2) {
					alert("描述不能为空");
					return;
				}
				if (i == 3) {
					alert("请选择对应科目");
					return;
				}
			}

		}

		// Only the first row's cover is checked, since a chosen picture is set on every row.
		if (videoDatas.size() > 0
				&& (videoDatas.get(0).getImgPath() == null || videoDatas.get(0).getImgPath() == "")) {
			alert("请选择对应视频的预览图");
			return;
		}
		if (videoDatas.size() > 0) {
			// The rows are what is sent: a deleted row's video is left out.
			list.clear();
			for (WeiKeBean video : videoDatas) {
				list.add(video.getName());
			}
			// Sums the sizes of the .3gp and .mp4 entries in bytes, then converts the total to
			// whole MB: files of 300 MB and 250 MB give 550, which is compared with
			// getAvailaleSize.
			int SDSize = 0;
			for (int i = 0; i < list.size(); i++) {
				String path = list.get(i);
				if (path.endsWith(".3gp") || path.endsWith(".mp4")) {
					File file = new File(path);
					int fileLength = (int) file.length();
					SDSize = SDSize + fileLength;
				}
			}
			SDSize = (SDSize / 1024) / 1024;
			if (SDSize > getAvailaleSize()) {
				Toast.makeText(getApplicationContext(), "剩余空间不足，打包失败", Toast.LENGTH_LONG).show();
				return;
			}

			// Read again so the packaged values match the ones just checked.
			String[] value = getValue();
			File sdFile = Environment.getExternalStorageDirectory();
			String xmlPath = sdFile.getAbsolutePath() + "/weike/uploading/";
			// Writes the package twice, first with "" and then with "copy" as the first argument;
			// only the first call's returned path goes into the result.
			String dataXmlPath = CommonUtil.addCaoGao("", xmlPath, value[0], value[1], value[2],
					videoDatas.get(0).getImgPath(), value[3], list);
			CommonUtil.addCaoGao("copy", xmlPath, value[0], value[1], value[2], videoDatas.get(0).getImgPath(), value[3],
					list);
			if (caoGaoPath != null && !"".equals(caoGaoPath)) {
				File delFile = new File(caoGaoPath);
				delFile.delete();
			}
			// A local bean, separate from the edited bean field, that carries the sent values back
			// to the caller.
			RSSBean bean = new RSSBean();
			bean.setGrade(value[0]);
			bean.setTitle(value[1]);
			bean.setContent(value[2]);
			bean.setSubject(value[3]);
			bean.setList(list);
			bean.setDataXmlPath(dataXmlPath);
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			// viewId 2 tells the caller the item was sent; saveData uses 1.
			intent.putExtra("viewId", 2);
			setResult(RESULT_OK, intent);
			finish();
			
		} else {
			alert("请选择你要发送的视频");
			return;
		}
	}

	/**
	 * Stores the form as a draft without any validation, so empty fields are kept as placeholders,
	 * then returns viewId 1.
	 */
	public void saveData() {
		SharedPreferences draft = getSharedPreferences("Draft", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = draft.edit();
		// The draft record is the four getValue fields, each followed by ";", then the cover path
		// or " " followed by ";", then each video's path followed by ",". With no
		// videos, the last part is " ;".
		StringBuffer sb = new StringBuffer();
		String[] value = getValue();

		for (int i = 0; i < value.length; i++) {
			String data = value[i];
			if (data == null || "".equals(data)) {
				sb.append(" ").append(";");
			} else {
				sb.append(data).append(";");
			}
		}

		// The first row's cover path goes in, or a placeholder space when it is unset or there are
		// no rows.
		if (videoDatas.size() > 0 && videoDatas != null) {
			if (videoDatas.get(0).getImgPath() == null || videoDatas.get(0).getImgPath() == "") {
				sb.append(" ").append(";");
			} else {
				sb.append(videoDatas.get(0).getImgPath()).append(";");
			}

		} else {
			sb.append(" ").append(";");
		}
		if (videoDatas.size() > 0 && videoDatas != null) {
			for (int i = 0; i < videoDatas.size(); i++) {
				sb.append(videoDatas.get(i).getName()).append(",");
			}

		} else {
			sb.append(" ").append(";");
		}

		// taskDraft lists the draft names, each followed by ";", so after drafts a and b it reads
		// "a;b;"; each record is stored under its own name.
		String taskDraftName = draft.getString("taskDraft", "");
		Log.d("draftMSG", sb.toString());
		String name = CommonUtil.getUUID();

		if (taskDraftName == null || taskDraftName.equals("")) {
			editor.putString("taskDraft", name + ";");
		} else {
			editor.putString("taskDraft", taskDraftName + name + ";");
		}

		editor.putString(name, sb.toString());
		// commit writes synchronously, so the draft is stored before finish.
		editor.commit();
		Intent intent = new Intent();
		intent.putExtra("viewId", 1);
		setResult(RESULT_OK, intent);
		finish();

		
	}

	@Override
	public void onClick(View v) {
		// Dispatches taps from the top bar buttons, both record buttons and the pop-up buttons
		// shared by both pop-ups, by view id.
		switch (v.getId()) {
		case R.id.top_back:
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
			dialog2.setTitle("是否放弃编辑");
			dialog2.setIcon(android.R.drawable.ic_dialog_info);
			// Only confirming leaves without saving; cancel keeps the form open.
			dialog2.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog2.setNegativeButton("取消", null);
			dialog2.show();
			break;
		case R.id.video_record_btn:
			// Only one pop-up is open at a time.
			if (imgPop.isShowing()) {
				imgPop.dismiss();
			}
			showPop(videoRecordBtn);
			break;
		case R.id.img_record_btn:
			if (videoPop.isShowing()) {
				videoPop.dismiss();
			}
			showImgPop(imgRecordBtn);
			break;
		case R.id.top_sure:
			// Dismissing a pop-up that is not showing has no effect, so both are closed before
			// leaving.
			videoPop.dismiss();
			imgPop.dismiss();
			sendData();
			break;
		case R.id.top_sure_save:
			videoPop.dismiss();
			imgPop.dismiss();
			saveData();
			break;
		case R.id.select_video_gallery:
			// The picker uses request 5 for both kinds; onActivityResult separates them by file
			// extension.
			if (videoPop.isShowing()) {// 选择相册视频
				Uri localUri = Uri.fromFile(new File(""));
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				this.sendBroadcast(localIntent);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				startActivityForResult(intent, 5);
			} else if (imgPop.isShowing()) {
				Uri localUri = Uri.fromFile(new File(""));
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				this.sendBroadcast(localIntent);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 5);
			}
			// Both pop-ups are closed only after the checks above, because those checks need the
			// pop-up still showing.
			videoPop.dismiss();
			imgPop.dismiss();
			break;
		case R.id.select_video_capture:
			if (videoPop.isShowing()) {// 选择拍摄视频
				Intent i = new Intent(RecordVideoActivity.this, CameraTranscribeTest.class);
				startActivityForResult(i, 3);
			} else if (imgPop.isShowing()) {
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo path is chosen before launch so that request 1 can find the file.
				photoCapture = this.getFolderPath() + "/" + getUUID() + ".jpg"; // 为照片起名字：
				// 为保存的文件起名字
				// File外部文件存储
				File f = new File(photoCapture);
				Uri u = Uri.fromFile(f);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(openCameraIntent, 1);

			}
			videoPop.dismiss();
			imgPop.dismiss();
			break;
		case R.id.select_video_cancel:
			videoPop.dismiss();
			imgPop.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first closes an open pop-up; the key is still passed on to the default handling.
		if (videoPop.isShowing() || imgPop.isShowing()) {
			videoPop.dismiss();
			imgPop.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only starts the grade and subject request off the main thread; it returns null and has no
	 * onPostExecute.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			factory.getWeikeSubjectAndGrade(((String) arg0[0]), 0, sessionId, auth, 0);

			return null;
		}
	}

	@Override
	public void inject_subject_grade(Context content, Grades_SubjectsBean grades_SubjectsBean, int ret, int loadCode) {
		// Only loadCode 1 carries data, and it is stored before the message is sent so the handler
		// reads the new reply; loadCode 2 posts a message the handler ignores, and other codes do
		// nothing.
		if (loadCode == 1) {
			{
				subjectsBean = grades_SubjectsBean;
				handler.sendEmptyMessage(1);
			}
		} else if (loadCode == 2) {
			handler.sendEmptyMessage(2);
		}

	}
}
