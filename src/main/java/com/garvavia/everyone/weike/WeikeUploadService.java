/*
 * Uploads queued drafts to a server in a background thread and reports each stage to the rest of
 * the app through sticky broadcasts. Each start command stores the session values and spawns a
 * MyThread. The thread takes the first entry of the shared static allTask list and zips the
 * draft's files if no zip exists yet. It then asks the server for a resume offset, streams the
 * rest of the zip and confirms completion. Progress and outcome travel as Message codes to
 * handler, which turns each into a broadcast carrying the TaskInfo and the code, while one static
 * Timer posts progress once a second during the transfer.
 */
package com.garvavia.everyone.weike;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garvavia.everyone.data.https.ServerMsgInfo;
import com.garvavia.everyone.data.https.SendRequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WeikeUploadService extends Service {

	public static String serverAddress;
	private String sessionId;
	private String auth;
	/**
	 * Nothing in this class adds to this list; a worker only handles index 0 and removes it when
	 * done, and an upload keeps sending only while its task stays in the list.
	 */
	public static List<TaskInfo> allTask = new ArrayList<TaskInfo>();
	public static boolean isrun = true;
	/**
	 * Shared by every upload; stopTimer cancels and nulls both because a cancelled Timer or
	 * TimerTask cannot be scheduled again, so the loop then builds fresh ones.
	 */
	private static Timer timer = null;
	private static TimerTask timerTask = null;
	private String statue;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound and works only through start commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		if (intent == null) { // 被系统重启时没有 intent，任务也已不在
			return;
		}
		// Stored per instance and used as the cookie on the streamed POST and in each
		// SendRequestManager call; a later start overwrites them.
		sessionId = intent.getStringExtra("sessionId");
		auth = intent.getStringExtra("auth");

		addTask();
	}

	/**
	 * Created on the thread that creates the service, so broadcasts go out from there and not from
	 * the upload thread. Every case sends the same sticky broadcast, differing only in the what
	 * extra, so a receiver registered later still gets the latest state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // 初始化
				Intent intent = new Intent();
				intent.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", (TaskInfo) msg.obj);
				intent.putExtras(bundle);
				intent.putExtra("what", 0);
				sendStickyBroadcast(intent);
			}
				break;
			case 1: { // 正在上传
				Intent intentone = new Intent();
				intentone.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundleone = new Bundle();
				bundleone.putSerializable("info", (TaskInfo) msg.obj);
				intentone.putExtras(bundleone);
				intentone.putExtra("what", 1);
				sendStickyBroadcast(intentone);
			}
				break;
			case 2: { // 网络异常

				Intent intenttwo = new Intent();
				intenttwo.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundletwo = new Bundle();
				bundletwo.putSerializable("info", (TaskInfo) msg.obj);
				intenttwo.putExtras(bundletwo);
				intenttwo.putExtra("what", 2);
				sendStickyBroadcast(intenttwo);
			}

				break;
			case 3: { // 生成文件失败
				Intent intentthree = new Intent();
				intentthree.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundlethree = new Bundle();
				bundlethree.putSerializable("info", (TaskInfo) msg.obj);
				intentthree.putExtras(bundlethree);
				intentthree.putExtra("what", 3);
				sendStickyBroadcast(intentthree);
			}
				break;
			case 4: { // 上传完成
				Intent intentfour = new Intent();
				intentfour.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundlefour = new Bundle();
				bundlefour.putSerializable("info", (TaskInfo) msg.obj);
				intentfour.putExtras(bundlefour);
				intentfour.putExtra("what", 4);
				sendStickyBroadcast(intentfour);
			}
				break;

			case 6: { // 上传失败
				Intent intentsix = new Intent();
				intentsix.setAction("com.garvavia.cn.main.UploadManagerReceiver");
				Bundle bundlesix = new Bundle();
				bundlesix.putSerializable("info", (TaskInfo) msg.obj);
				intentsix.putExtras(bundlesix);
				intentsix.putExtra("what", 6);
				sendStickyBroadcast(intentsix);
			}
				break;

			}
		}

	};

	/**
	 * 2 means the progress task is not scheduled and 3 that it is; the upload loop schedules only
	 * on 2, so it schedules once until stopTimer resets this to 2.
	 */
	private static int timerState = 2;

	private void addTask() {
		// Each start spawns a worker; since workers lock allTask, a second one waits until the
		// first finishes and then takes whatever is first in the list, or does nothing if the list
		// is empty.
		new MyThread().start();
	}

	/**
	 * 停止进度定时器
	 */
	public static void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timerState = 2;

	}

	public class MyThread extends Thread {

		@Override
		public void run() {
			// The lock is held for the whole doTask call, network transfer included, so uploads
			// run one at a time and other code synchronizing on allTask blocks meanwhile.
			synchronized (allTask) {
				if (allTask.size() > 0) {
					TaskInfo task = allTask.get(0);
					try {
						doTask(task);
					} catch (Exception e1) {
						// Any exception doTask throws here, such as substring failing on an xml
						// path with no slash, is reported as code 3 whatever its cause.
						e1.printStackTrace();
						allTask.remove(task);
						Message msgFileFail = handler.obtainMessage();
						msgFileFail.what = 3;
						msgFileFail.obj = task;
						if (handler != null) {
							handler.sendMessage(msgFileFail);
						}
						stopTimer();
					}
				}

			}
			super.run();
		}

		public void doTask(final TaskInfo task) throws Exception {
			// A null task still broadcasts code 3, with a null info extra.
			if (task == null) { // 发生错误
				Message msgFileFail = handler.obtainMessage();
				msgFileFail.what = 3;
				msgFileFail.obj = task;
				if (handler != null) {
					handler.sendMessage(msgFileFail);
				}
				stopTimer();

			} else { // 任务存在
				File xmlfile = new File(task.getDataXmlPath());
				// For /sdcard/d/draft.xml and task name demo this gives /sdcard/d, so the zip is
				// /sdcard/d/demo.zip.
				String path = xmlfile.getPath().substring(0, xmlfile.getPath().lastIndexOf("/"));
				File file = new File(path + "/" + task.getTask_name() + ".zip");
				// An existing zip is reused without rebuilding, so the server's resume offset
				// refers to the same bytes.
				if (file.exists()) {

				} else {
					RSSBean bean = CommonUtil.getCaoGaoMsg(xmlfile);
					ArrayList<String> filePathList = bean.getList();
					// draft.xml becomes draft-copy.xml; that path and the image path are added to
					// the bean's list before packing.
					File copyFile = new File(xmlfile.getPath().replace(".xml", "-copy.xml"));
					filePathList.add(bean.getImgPath());
					filePathList.add(copyFile.getPath());
					file = FileUtil.packageFile(task.getTask_name(), path, filePathList);
				}
				if (file.exists()) {
					// Stored as a string and parsed back after the loop to decide whether the
					// whole file went out.
					task.setTask_length(file.length() + "");
					task.setTask_path(file.getPath());
					Message msgInit = handler.obtainMessage();
					msgInit.what = 0;
					msgInit.obj = task;
					if (handler != null) {
						handler.sendMessage(msgInit);
					}

					serverAddress = "https://upload-server.example:8068/ezm/plugsRenRenDB.do?ac=weikeSubmit&function=RequestUp&filename=" + file.getName() + "&filelength=" + file.length();

					// The first request announces name and size; its breakpoints field is the byte
					// offset the server already holds.
					ServerMsgInfo smInfo = SendRequestManager.sendUpRequest(serverAddress, null, sessionId, auth);

					if (smInfo == null) { // 请求失败
						allTask.remove(task);
						Message msgNet = handler.obtainMessage();
						msgNet.what = 2;
						msgNet.obj = task;
						if (handler != null) {
							handler.sendMessage(msgNet);
						}
						return;
					} else {
						try {
							// A non-numeric breakpoints value throws here and is reported as code
							// 2 by the catch below.
							int backPoints = Integer.parseInt(smInfo.getBreakpoints());
							serverAddress = "https://upload-server.example:8068/ezm/plugsRenRenDB.do?ac=weikeSubmit&function=UpLoadFile&filename=" + file.getName() + "&filelength=" + file.length();

							String actionUrl = serverAddress;

							HttpURLConnection con = (HttpURLConnection) new URL(actionUrl).openConnection();
							if (sessionId != null) {
								String cookie = "JSESSIONID=" + sessionId + ";jchome_auth=" + auth;
								con.setRequestProperty("cookie", cookie);
							}

							con.setDoInput(true);
							con.setDoOutput(true);
							con.setUseCaches(false);
							con.setRequestMethod("POST");

							// USE_CHUNKED_ENCODING
							con.setInstanceFollowRedirects(true);
							con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + file.length());
							// Chunked mode with 1024-byte chunks streams the body instead of
							// buffering the whole zip to compute a Content-Length.
							con.setChunkedStreamingMode(1024);
							con.connect();
							OutputStream ds = con.getOutputStream();

							FileInputStream fStream = new FileInputStream(file);
							// Skips bytes the server already has; for a 5000-byte zip and
							// breakpoint 2048, reads return 2048 then 904 bytes and uploadedSize
							// goes 2048, 4096, 5000.
							fStream.skip(backPoints);
							byte[] buffer = new byte[2048];
							int length = -1;

							int uploadedSize = backPoints;
							// Removing the task from allTask ends the loop early, as does a read
							// of -1 at end of file.
							while (allTask.indexOf(task) > -1) {
								if ((length = fStream.read(buffer)) == -1) {
									break;
								}

								// Status 1 pauses: the chunk just read is not written, and
								// taskstop 1 records the pause.
								if (task.getTaskStatus() == 1) {
									task.setTaskstop(1);
									break;
								} else {
									ds.write(buffer, 0, length);
								}
								ds.flush();
								uploadedSize += length;
								task.setTask_upsize(uploadedSize + "");
								// Timer and task are built on the first chunk and reused; each
								// progress message carries the same TaskInfo whose upsize this
								// loop keeps updating.
								if (timer == null) {
									timer = new Timer();
								}
								if (timerTask == null) {
									timerTask = new TimerTask() {
										public void run() {
											Message msg = new Message();
											msg.what = 1;
											msg.obj = task;
											if (handler != null) {
												handler.sendMessage(msg);
											}
										}
									};
								}
								if (timerState == 2) {
									if (timer != null && timerTask != null) {
										// First progress broadcast comes 500 ms after the first
										// chunk, then every 1000 ms until stopTimer.
										timer.schedule(timerTask, 500, 1000);

									}
									timerState = 3;
								}

							}

							// Reaching the stored length means the whole zip went out; anything
							// less means a pause or removal stopped the loop.
							if (uploadedSize >= new Integer(task.getTask_length())) {

								fStream.close();
								stopTimer();
								InputStream is = con.getInputStream();
								StringBuffer buff = new StringBuffer();
								int ch;
								while ((ch = is.read()) != -1) {
									buff.append((char) ch);
								}

								ds.close();
								// Each byte was appended as a char from 0 to 255, so encoding back
								// as ISO-8859-1 restores the raw bytes, which are then decoded as
								// UTF-8.
								String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");

								System.out.println("上传后返回的  xml 信息为：");
								System.out.println(XMLMessage);

								try {
									JSONObject jo = new JSONObject(XMLMessage);
									statue = jo.getString("success");

								} catch (Exception e) {
									e.printStackTrace();
								}

								if ("1".equals(statue)) {// 上传成功

									// The third request tells the server the file is complete and
									// passes the zip name; its success field picks code 4 or 6,
									// and a null reply gives code 2.
									serverAddress = "https://upload-server.example:8068/ezm/plugsRenRenDB.do?ac=weikeSubmit&function=UpFileOver&filename=" + file.getName() + "&filelength=" + file.length();

									ServerMsgInfo sendUpRequest = SendRequestManager.sendUpRequest(serverAddress, task.getTask_name() + ".zip", sessionId, auth);
									if (sendUpRequest != null) {
										// 是否保存微课视频成功
										if ("1".equals(sendUpRequest.getSuccess())) {
											Message msgOver = handler.obtainMessage();
											msgOver.what = 4;
											msgOver.obj = task;
											if (handler != null) {
												handler.sendMessage(msgOver);
											}
										} else {
											stopTimer();
											Message msgFail = handler.obtainMessage();
											msgFail.what = 6;
											msgFail.obj = task;
											if (handler != null) {
												handler.sendMessage(msgFail);
											}
										}
									} else {
										Message msgNet = handler.obtainMessage();
										msgNet.what = 2;
										msgNet.obj = task;
										if (handler != null) {
											handler.sendMessage(msgNet);
										}
									}

								} else {
									stopTimer();
									// A paused task gets no failure broadcast.
									if (task.getTaskStatus() == 1) {

									} else {
										Message msgFail = handler.obtainMessage();
										msgFail.what = 6;
										msgFail.obj = task;
										if (handler != null) {
											handler.sendMessage(msgFail);
										}

									}
								}

							} else {
								// Partial upload: the reply is still read, and if it reports
								// success 1 with rultmsg true, the pause flag goes back to 0.
								fStream.close();
								stopTimer();
								InputStream is = con.getInputStream();
								StringBuffer buff = new StringBuffer();
								int ch;
								while ((ch = is.read()) != -1) {
									buff.append((char) ch);
								}

								ds.close();
								String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");
								System.out.println("上传后返回的  xml 信息为：");
								System.out.println(XMLMessage);

								String success = "";
								String rultmsg = "";
								try {
									success = new JSONObject(XMLMessage).optString("success");
									rultmsg = new JSONObject(XMLMessage).optString("rultmsg");
									System.out.println("success : " + success);
									System.out.println("rultmsg : " + rultmsg);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if ("1".equals(success) && "true".equals(rultmsg)) {
									if (task.getTaskstop() == 1) {
										task.setTaskstop(0);
									}

								}

							}
						} catch (Exception e) {
							// Network or parse failures during the transfer report code 2 and stop
							// the timer; the task is still removed at the end of doTask.
							e.printStackTrace();
							Message msgErr = handler.obtainMessage();
							msgErr.what = 2;
							msgErr.obj = task;
							if (handler != null) {
								handler.sendMessage(msgErr);
							}
							stopTimer();
						}

					}
				} else { // 发生错误
					Message msgFileFail = handler.obtainMessage();
					msgFileFail.what = 3;
					msgFileFail.obj = task;
					if (handler != null) {
						handler.sendMessage(msgFileFail);
					}
					stopTimer();

				}
			}
			// Reached on every path but the null-reply return, which removes the task itself;
			// removing a null task changes nothing.
			allTask.remove(task);
		}
	}

}
