/*
 * Runs queued uploads of publication drafts in the background and reports their outcome on screen.
 * Each start with an intent stores the auth and session extras and launches a thread. That thread
 * takes the first TaskInfo in the shared static allTask list and zips its files next to its data
 * XML, or reuses an existing zip. It then asks the server for a resume breakpoint through
 * SendRequestManager and POSTs the file from that offset. Outcomes reach the UI as handler
 * messages (0 when the archive is ready, 4 after the server confirms completion, 2 on failure),
 * and the handler finds PublicationActivity through the static allActivity registry to show a
 * dialog and tips or close it.
 */
package com.garvavia.everyone.data.https;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.util.TaskInfo;
import com.garvavia.everyone.view.ui.CommonActivity;
import com.garvavia.everyone.view.ui.PublicationActivity;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.weike.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainService extends Service implements Runnable {

	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();// 存放所有的活动对象，通过名字查到相应的对象

	private static String auth;
	private static String sessionid;// 服务器端sessionid
	public static List<TaskInfo> allTask = new ArrayList<TaskInfo>();

	public static String serverAddress;// 服务器地址

	private Application application;

	/**
	 * Returns the last registered activity whose fully qualified class name contains name
	 * anywhere, or null if none does; the loop never breaks, so a later match replaces an earlier
	 * one.
	 */
	public static Activity getActivityByName(String name) {
		Activity getac = null;
		for (Activity ac : allActivity) {
			if (ac.getClass().getName().indexOf(name) >= 0) {
				getac = ac;
			}
		}
		return getac;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound, so it is driven only through start
		// intents handled in onStart.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) {// 被系统重启时没有 intent，任务也已不在
			return;
		}
		auth = intent.getStringExtra("auth");// 用户秘钥
		sessionid = intent.getStringExtra("sessionid");// 用户服务器session值
		MainService.isrun = true;// 把线程开关打开
		// Base address for SendRequestManager requests; the file body itself goes to a separately
		// built URL with function=UpLoadFile in doTask.
		MainService.serverAddress = "https://upload.example:8068/service/plugsRenRenDB.do?ac=adddongtai&function";
		Log.d("service", "service is started");
		System.out.println("#======== service 开始启动 =========#");
		// 地址和session都有了再开上传线程
		Thread t = new Thread(this);
		// Each start launches a new thread, and each thread handles only the task at index 0 of
		// allTask once.
		t.start();
	}

	public static boolean isrun = true;// 线程开关

	public static void newTask(TaskInfo taskInfo) {
		System.out.println("#======== service 开始添加任务,allTask.size()=" + MainService.allTask.size() + " =========#");

	}

	@Override
	public void run() {
		// Declared outside the try so the catch can still remove the task that failed.
		TaskInfo lastTask = null;
		try {

			System.out.println("#=============== 线程开始 ================#");
			// An empty allTask makes get(0) throw; the catch then removes null, which leaves the
			// list as is, and shows the failure tip.
			lastTask = MainService.allTask.get(0);
			doTask(lastTask);
		} catch (Exception e) {
			e.printStackTrace();
			// Removing the failed task keeps the next thread's get(0) from picking it again.
			MainService.allTask.remove(lastTask);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Created when the service is constructed, so its messages are handled on that thread's
	 * looper, where the dialog and tips can touch the UI.
	 */
	private Handler handler = new Handler() {
		// Set in case 0 and dismissed in cases 4 and 2, so these cases share one dialog across
		// messages.
		private LoadingDialog dialog;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by doTask once the archive exists and before any network request.
			case 0:
				System.out.println("------------------------------------开始上传啦");
				System.out.println("------------------------------------开始上传啦");
				System.out.println("------------------------------------开始上传啦");
				System.out.println("------------------------------------开始上传啦");

				Activity activity = getActivityByName("PublicationActivity");
				PublicationActivity Activity_yinyon = (PublicationActivity) activity;
				dialog = new LoadingDialog(Activity_yinyon, "正在上传，请稍后...");
				dialog.show();

				break;
			// Message 4 is sent only after message 0 from the same thread to this handler, so case
			// 0 has already set dialog when it is dismissed here.
			case 4:
				System.out.println("------------------------------------上传成功啦");
				System.out.println("------------------------------------上传成功啦");
				System.out.println("------------------------------------上传成功啦");
				System.out.println("------------------------------------上传成功啦");

				Activity activity4 = getActivityByName("PublicationActivity");
				PublicationActivity Activity_yinyong = (PublicationActivity) activity4;

				isrun = false;// 把线程开关关闭

				dialog.dismiss();
				showTips(R.drawable.tips_smile, "发表说说成功");

				Activity_yinyong.finish();

				break;
			// The null check is needed because failure can be reported before case 0 ran, for
			// example when allTask is empty.
			case 2:
				System.out.println("------------------------------------上传失败");
				if (dialog != null) {
					dialog.dismiss();
				}
				showTips(R.drawable.tips_error, "发表说说失败");

				break;
			}
		}
	};

	private String statue;

	@SuppressLint({ "NewApi", "UseValueOf" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void doTask(TaskInfo task) throws Exception {
		File file;
		if (task != null) {
			File xmlfile = new File(task.getDataXmlPath());
			File xmlfile_copy = new File(task.getDataXmlPath_copy());
			// Directory of the data XML: "/sdcard/draft/data.xml" gives "/sdcard/draft"; the zip
			// is built or looked up there.
			String path = xmlfile.getPath().substring(0, xmlfile.getPath().lastIndexOf("/"));

			// An existing archive with the task name is sent as is without repackaging.
			File rarFile = new File(path + "/" + task.getTask_name() + ".zip");
			if (rarFile.exists()) {
				file = rarFile;
			} else {

				// 获取打包文件列表一个Arraylist
				ArrayList filePathList = CommonActivity.getCaoGaoMsg(xmlfile).getList();
				// The copy of the data XML travels in the archive along with the files listed in
				// the draft.
				filePathList.add(xmlfile_copy.getPath());
				file = FileUtil.packageFile(task.getTask_name(), path, filePathList);
			}
			// 打包
			if (file.exists()) {
				task.setTask_path(file.getPath());
				// Stored as a string; the completeness test after the loop converts it back to an
				// int.
				task.setTask_length("" + file.length());
				Message fileOver = handler.obtainMessage();
				fileOver.what = 0;
				fileOver.obj = task;
				if (handler != null) {
					handler.sendMessage(fileOver);
				}

				// A null sessionid leaves cookie null and no cookie header is set; otherwise
				// sessionid "abc" and auth "k" give "JSESSIONID=abc;jchome_auth=k".
				String cookie = sessionid;
				if (sessionid != null) {
					cookie = "JSESSIONID=" + sessionid + ";jchome_auth=" + auth;
				}
				// 发送请求，获取断点
				ServerMsgInfo smInfo = SendRequestManager.sendUpRequest(MainService.serverAddress, file.getName(),
						file.length(), "RequestUp", cookie);
				// A null reply counts as failure; otherwise the breakpoint string must parse as an
				// int, or the catch below reports failure.
				if (smInfo != null) {
					try { // 上传文件
						// 上传之前获取到的服务器文件对象的断点
						int backPoints = Integer.parseInt(smInfo.getBreakpoints());
						// Name and total length travel in the query string; the body is raw file
						// bytes from the breakpoint on.
						String actionUrl = "https://upload.example:8068/service/plugsRenRenDB.do?ac=adddongtai&function=UpLoadFile&filename="
								+ file.getName() + "&filelength=" + file.length();
						URL url = new URL(actionUrl);
						HttpURLConnection con = (HttpURLConnection) url.openConnection();
						if (sessionid != null) {
							con.setRequestProperty("cookie", cookie);
						}
						/* 允许Input、Output，不使用Cache */
						con.setDoInput(true);
						con.setDoOutput(true);
						con.setUseCaches(true);
						/* 设置传送的method=POST */
						con.setRequestMethod("POST");
						con.setUseCaches(false);
						con.setInstanceFollowRedirects(true);
						con.setRequestProperty("Content-Type", //
								"multipart/form-data;boundary=" + file.length());
						// Chunked streaming sends the body in 1024-byte chunks without buffering
						// it first, and must be set before connect.
						con.setChunkedStreamingMode(1024);
						con.connect();
						OutputStream ds = con.getOutputStream();
						// 获取文件流，跳过断点开始位置
						FileInputStream fStream = new FileInputStream(file);

						// Starts reading at the server's breakpoint: with breakpoint 2048 on a
						// 5000-byte file, 2952 bytes remain to send.
						fStream.skip(backPoints);

						// 设置每次写入
						int bufferSize = 1024;
						int length = -1;
						// 从文件读取数据到缓冲区
						byte[] buffer = new byte[bufferSize];
						// 将文件流写到服务器(读一块，写一块)
						int upload_size = backPoints;// 已上传大小，从断点开始
						int count = 0;

						// Removing the task from allTask elsewhere ends the loop at the next
						// chunk, as does reaching end of file.
						while (MainService.allTask.indexOf(task) > -1 && ((length = fStream.read(buffer)) != -1)) {
							System.out.println("###########----------文件大小" + count);
							count += 1;
							// Status 1 pauses: taskstop is marked 1 and the loop stops before
							// writing this chunk.
							if (task.getTaskStatus() == 1) {
								task.setTaskstop(1);
								break;
							}

							ds.write(buffer, 0, length);
							ds.flush();
							upload_size += length;
							// Cumulative bytes including the breakpoint, so the task reports
							// overall progress, not just this session's.
							task.setLength(upload_size);

						}
						System.out.println("--------------------------总共大小" + count);
						// With a 5000-byte file and breakpoint 2048, sending all 2952 bytes gives
						// 5000 and takes the completion branch; pausing after one more chunk gives
						// 3072 and takes the else branch.
						if (upload_size >= new Integer(task.getTask_length()).intValue()) {

							/* close streams */
							fStream.close();

							// 读取返回信息
							InputStream is = con.getInputStream();
							StringBuffer buff = new StringBuffer();

							while (true) {
								int ch = is.read();
								if (ch == -1) {
									break;
								}
								buff.append((char) ch);
							}
							ds.close();
							// Each byte was appended as a char with the same code, so encoding
							// back as ISO-8859-1 restores the raw bytes, which are then decoded as
							// UTF-8.
							String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");
							System.out.println("上传后返回的  xml 信息为：");
							System.out.println(XMLMessage);

							try {
								// The completion reply is read as JSON; a parse error is only
								// logged.
								JSONObject jo = new JSONObject(XMLMessage);
								statue = jo.getString("success");

							} catch (Exception e) {
								e.printStackTrace();
							}

							// Only a "success" of "1" leads to the UpFileOver request, and only
							// its Success "1" leads to message 4.
							if ("1".equals(statue)) {
								// 发送更改文件信息请求
								ServerMsgInfo smInfothree = SendRequestManager.sendUpRequest(MainService.serverAddress,
										file.getName(), file.length(), "UpFileOver", cookie);
								if (smInfothree != null) {
									if ("1".equals(smInfothree.getSuccess())) {

										Message overmsg = handler.obtainMessage();
										overmsg.what = 4;
										if (handler != null) {
											handler.sendMessage(overmsg);
										} else {
											// 设置约定终止上传标示
											task.setTaskstop(0);
										}
									} else {
										handler.sendEmptyMessage(2);
									}

								} else {
									handler.sendEmptyMessage(2);
								}

							} else {
								handler.sendEmptyMessage(2);
							}
						} else {

							/* close streams */
							fStream.close();

							// 读取返回Xml信息
							InputStream is = con.getInputStream();
							StringBuffer buff = new StringBuffer();

							while (true) {
								int ch = is.read();
								if (ch == -1) {
									break;
								}
								buff.append((char) ch);
							}
							ds.close();
							String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");
							System.out.println("上传后返回的  xml 信息为：");
							System.out.println(XMLMessage);
							// 进行信息解析

							String success = "";
							String rultmsg = "";
							try {
								SAXParserFactory saxf = SAXParserFactory.newInstance();
								SAXParser sp = saxf.newSAXParser();
								XMLReader xmlreader = sp.getXMLReader();
								// 不解析外部实体
								xmlreader.setEntityResolver(new EntityResolver() {
									@Override
									public InputSource resolveEntity(String publicId, String systemId) {
										return new InputSource(new StringReader(""));
									}
								});
								UploadHandler uploadHandler = new UploadHandler();
								xmlreader.setContentHandler(uploadHandler);
								InputSource inputSource = new InputSource(new ByteArrayInputStream(XMLMessage.getBytes()));
								xmlreader.parse(inputSource);
								// UploadHandler's list holds the success flag at index 0 and the
								// result message at index 1; a list of one item makes get(1)
								// throw, which is caught below.
								List arrayList = uploadHandler.getValue();
								if (arrayList != null && arrayList.size() > 0) {
									success = (String) arrayList.get(0);
									rultmsg = (String) arrayList.get(1);
								}
								System.out.println("success : " + success);
								System.out.println("rultmsg : " + rultmsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Only a paused task (taskstop 1) whose partial upload the server
							// confirmed gets its flag cleared.
							if ("1".equals(success) && "true".equals(rultmsg) && task.getTaskstop() == 1) {

								// 设置约定终止上传标示
								task.setTaskstop(0);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}

				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}

		// Reached on every normal exit, including a null task, a paused upload and reported
		// failures, so the next thread's get(0) moves on.
		MainService.allTask.remove(task);

	}

	/**
	 * Created on the first showTips call and reused by later ones.
	 */
	private LoadingToast toast;

	/**
	 * The first call builds the toast on PublicationActivity; later calls reuse it and, below Ice
	 * Cream Sandwich, cancel the previous one before showing again.
	 */
	private void showTips(int iconResId, String text) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {

			Activity activity = getActivityByName("PublicationActivity");
			PublicationActivity Activity_yinyon = (PublicationActivity) activity;
			toast = LoadingToast.makeText_2(Activity_yinyon, //
					text, Toast.LENGTH_SHORT);
		}

		// Icon and text are set after show, so a reused toast shows the current message.
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}

	public static void exitApp() {
	}

}
