/*
 * Lists a user's upload tasks, lets the user pause or resume them with a tap and delete them with
 * a long press, and keeps the rows in step with the upload service. Tasks are stored in
 * SharedPreferences: an index file holds dataNum and the slots data1..dataN, and each slot names a
 * per-task preferences file keyed by the task's UUID. onCreate may first add a new task from an
 * incoming RSSBean, then rebuilds list from the index and passes tasks that need uploading to
 * init, which puts them in the static WeikeUploadService.allTask. Progress and outcomes arrive as
 * broadcasts, and their what code decides how list, the adapter and the stored task_statu change.
 */
package com.garvavia.everyone.weike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUpManageActivity extends Activity {

	private ImageButton back;
	private TextView title;
	private Application application;
	private UploadManagerReceiver upmanageReceiver;
	/**
	 * Bean received under the extra "bean"; only its data xml path is used, to create a new task.
	 */
	private RSSBean xmlMsgBean;
	/**
	 * Adapter over list; every change below passes the same list back to it and notifies it so the
	 * rows redraw.
	 */
	public FileUpAdapter adapter;
	/**
	 * In-memory rows in the same order as the ListView positions that the click handlers use; the
	 * receiver finds rows by task_name instead.
	 */
	private List<TaskInfo> list;
	private ListView listView;
	/**
	 * Index preferences that hold dataNum and the data<i> slots.
	 */
	private SharedPreferences MyPreferences;
	/**
	 * Name of the index preferences file. It must be set before addTasks runs or the index is
	 * read, since both open the file by this name.
	 */
	private String PREFERENCES_NAME;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileup);
		application = (Application) getApplicationContext();
		list = new ArrayList<TaskInfo>();
		SharedPreferences configuration = getSharedPreferences("JWZT_Configuration", MODE_PRIVATE);
		userName = configuration.getString("user_name", "");
		// The index file is named after the user, as the send page names it, so each user sees
		// only their own tasks.
		PREFERENCES_NAME = application.getUsername();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The new task is written to preferences before the index is read below, so it shows
			// up in the list on this same pass.
			xmlMsgBean = (RSSBean) bundle.get("bean");
			if (xmlMsgBean != null) {
				// This UUID becomes both the task_name and the name of the task's own preferences
				// file.
				String FileID = CommonUtil.getUUID();
				String dataXmlPath = xmlMsgBean.getDataXmlPath();
				addTasks(FileID, null, dataXmlPath);
			}
		}
		WeikeUploadService.serverAddress = "https://weike.example:8068/app/plugsRenRenDB.do?ac=weike";
		MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		String data = MyPreferences.getString("dataNum", "");
		// An empty or missing dataNum means no task has been stored yet, so the list starts empty.
		if (data != null && !"".equals(data)) {
			int num = Integer.parseInt(data);
			// Slots are numbered from 1: a dataNum of "3" reads data1, data2 and data3.
			for (int i = 1; i < num + 1; i++) {
				String uuidName = MyPreferences.getString("data" + i, "");
				// A slot removed on completion reads as empty and is skipped.
				if (uuidName != null && !"".equals(uuidName)) {
					SharedPreferences preferences = getSharedPreferences(uuidName, MODE_PRIVATE);
					String task_name = preferences.getString("task_name", "");
					String task_path = preferences.getString("task_path", "");
					String task_length = preferences.getString("task_length", "");
					String task_upsize = preferences.getString("task_upsize", "");
					boolean task_isok = preferences.getBoolean("task_isok", false);
					String dataXmlPath = preferences.getString("data_xml_path", "");
					int task_statu = preferences.getInt("task_statu", 0);
					// A per-task file cleared by the long-press delete reads task_name as "" and
					// is dropped here, even though its slot stays in the index.
					if (!"".equals(task_name) && !"".equals(dataXmlPath)) {
						// The row title comes from parsing the xml draft; a null result drops the
						// task.
						RSSBean bean = CommonUtil.getCaoGaoMsg(new File(dataXmlPath));
						if (bean != null) {
							TaskInfo taskInfo = new TaskInfo();
							taskInfo.setTask_title(bean.getTitle());
							taskInfo.setTask_name(task_name);
							taskInfo.setTask_path(task_path);
							taskInfo.setDataXmlPath(dataXmlPath);
							taskInfo.setTask_length(task_length);
							taskInfo.setTask_upsize(task_upsize);
							taskInfo.setTask_isok(task_isok);
							taskInfo.setTask_statu(task_statu);
							// Recording the slot key lets the completion case in the receiver
							// remove exactly this entry from the index.
							taskInfo.setDataNum("data" + i);
							int statu = taskInfo.getTask_statu();
							// Statuses 1 to 4 are kept as stored and are not queued. Any other
							// value, such as the 0 written by addTasks, is shown as -1 and handed
							// to init so that the service starts it.
							if(statu != 1 
									&& statu != 2 
									&& statu != 3 
									&& statu != 4){
								taskInfo.setTask_statu(-1);
								// isreat compares titles, so when two tasks share a title only the
								// first gets a row, but init still queues each of them.
								if(!isreat(taskInfo)){
									list.add(taskInfo);
								}
								init(taskInfo);
							}else{
								if(!isreat(taskInfo)){
									list.add(taskInfo);
								}
							}

						}
					}
				}
			}
		}
		// findView builds the adapter over list, so list has to be filled first.
		findView();
		upmanageReceiver = new UploadManagerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvavia.cn.main.UploadManagerReceiver");
		// From API 33 on, a receiver registered at runtime must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within the app. onDestroy
		// unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(upmanageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(upmanageReceiver, filter);
		}
	}

	/**
	 * Wires the header and the list handlers. A tap changes the status: 1 becomes 2, while 2 (only
	 * when getTaskstop is 0) and 4 become 1; other statuses are ignored. Each change updates the
	 * row, the service queue and the stored task_statu together.
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("爆料");
		listView = (ListView) findViewById(R.id.lv);
		adapter = new FileUpAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which equals the index into list because the adapter
				// shows list in order.
				TaskInfo taskInfos = list.get(arg2);
				switch (taskInfos.getTask_statu()){
					case 1:
						taskInfos.setTask_statu(2);
						list.set(arg2, taskInfos);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						// 判断进度条名字和列表项名字相同的项
						for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
							TaskInfo taskInList = WeikeUploadService.allTask.get(i);
							if (taskInList.getTask_name().equals(taskInfos.getTask_name())) {
								taskInList.setTaskStatus(1);
							}
						}
						// Each per-task preferences file is named by task_name, the UUID created
						// in onCreate.
						SharedPreferences preferences = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.remove("task_statu");
						editor.putInt("task_statu", 2);
						editor.commit();
						break;
					case 2:
						// A status-2 row is resumed only when getTaskstop returns 0; otherwise the
						// tap does nothing.
						if(taskInfos.getTaskstop() == 0){
							taskInfos.setTask_statu(1);
							list.set(arg2, taskInfos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							// 判断列表中有无此项任务
							if (WeikeUploadService.allTask.indexOf(taskInfos) <= -1) {
								taskInfos.setTaskStatus(0);
								init(taskInfos);
							}
							SharedPreferences preferences1 = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor1 = preferences1.edit();
							editor1.remove("task_statu");
							editor1.putInt("task_statu", 1);
							editor1.commit();
						}
						break;
					case 4:
						taskInfos.setTask_statu(1);
						list.set(arg2, taskInfos);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						// 判断列表中有无此项任务
						if (WeikeUploadService.allTask.indexOf(taskInfos) <= -1) {
							taskInfos.setTaskStatus(0);
							init(taskInfos);
						}
						SharedPreferences preferences2 = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
						SharedPreferences.Editor editor2 = preferences2.edit();
						editor2.remove("task_statu");
						editor2.putInt("task_statu", 1);
						editor2.commit();
						break;
					default:
						break;
				}
			}
		});
		// A long press offers two choices; choice 0 deletes the task and choice 1 just closes the
		// dialog.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View arg1, final int arg2, long arg3) {
				new AlertDialog.Builder(FileUpManageActivity.this).setTitle("操作选项")
						.setItems(new CharSequence[] { "删除", "取消" }, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											// arg2 is final so the dialog callback can read it;
											// the row is fetched when the choice is made, not when
											// the dialog opens.
											TaskInfo taskInfo = list.get(arg2);
											WeikeUploadService.allTask.remove(taskInfo);
											WeikeUploadService.stopTimer();
											String dataXmlPath = taskInfo.getDataXmlPath();
											File xmlFile = new File(dataXmlPath);
											// For example, ".../uploading/a.xml" gives
											// ".../uploading/a-copy.xml", and the third delete
											// targets ".../caogao/a.xml".
											String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
											if (xmlFile.exists()) {
												FileUtil.delFile1(dataXmlPath);
												FileUtil.delFile1(copyFile);
												FileUtil.delFile1(dataXmlPath.replace("uploading","caogao"));
											} else {
												System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
											}
											// Clearing the per-task file while leaving its index
											// slot makes that slot point at an empty file, which
											// onCreate then skips.
											SharedPreferences preferences = getSharedPreferences(taskInfo.getTask_name(), MODE_PRIVATE);  
						                    SharedPreferences.Editor ed = preferences.edit();  
						                    ed.clear();  
						                    ed.commit();
											list.remove(arg2);
											adapter.notifyDataSetChanged();
											// task_path is the archive path that the service
											// reports in broadcast 0; for a task that never
											// started it is the "" written by addTasks.
											File file = new File(taskInfo.getTask_path());
											file.delete();
											System.out.println("删除 rar 包:" + file.exists());
											Toast.makeText(
													FileUpManageActivity.this.getApplicationContext(), "已删除",Toast.LENGTH_SHORT).show();
											break;
										default:
											break;
										}
									}
								}).show();
				return true;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the activity with the same slide-right animation as the header back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends uuid as the next index slot and writes the task's default values. A dataNum of "2"
	 * becomes "3" and data3 is set to uuid; an empty dataNum becomes "1" with data1. Both branches
	 * write the same defaults: status 0, lengths "0", an empty path and isok false.
	 */
	private void addTasks(String uuid, File zipfile, String dataXmlPath) {
		SharedPreferences MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		String data = MyPreferences.getString("dataNum", "");
		if (data != null && !"".equals(data)) {
			int num = Integer.parseInt(data);
			editor.remove("dataNum");
			editor.putString("dataNum", num + 1 + "");
			editor.putString("data" + (num + 1), uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			ed.putString("task_length", "0");
			ed.putString("task_upsize", "0");
			ed.putString("task_path", "");
			ed.putString("data_xml_path", dataXmlPath);
			ed.putBoolean("task_isok", false);
			ed.putInt("task_statu", 0);
			ed.commit();
		} else {
			editor.putString("dataNum", 1 + "");
			editor.putString("data1", uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			ed.putString("task_length", "0");
			ed.putString("task_upsize", "0");
			ed.putString("task_path", "");
			ed.putString("data_xml_path", dataXmlPath);
			ed.putBoolean("task_isok", false);
			ed.putInt("task_statu", 0);
			ed.commit();
		}
	}

	/**
	 * Queues the task in WeikeUploadService and starts the service.
	 * */
	public void init(TaskInfo taskInfo) {
		// Duplicates are found by task_name, so allTask holds at most one entry per UUID added
		// here; when the queue is empty the task is added without scanning.
		if (WeikeUploadService.allTask.size() > 0) {
			boolean exists = false;
			for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
				TaskInfo info = WeikeUploadService.allTask.get(i);
				if (info.getTask_name().equals(taskInfo.getTask_name())) {
					exists = true;
				}
			}
			if (!exists) {
				WeikeUploadService.allTask.add(taskInfo);
			}
		} else {
			WeikeUploadService.allTask.add(taskInfo);
		}
		// The service is started on every call, whether or not the task was already queued, with
		// the session id and auth from Application.
		Intent intent = new Intent();
		intent.setClass(this, WeikeUploadService.class);
		intent.putExtra("sessionId", application.getSessionid());
		intent.putExtra("auth", application.getAuth());
		startService(intent);
	}
	
	/**
	 * Each broadcast carries a what code and a TaskInfo under "info", and rows are matched by
	 * task_name. Code 0 records the archive path and length and sets status 1; 1 updates progress;
	 * 2, 3 and 6 drop the task from allTask and set status 4; 4 completes and erases the task; 5
	 * sets isok in memory.
	 */
	private class UploadManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing what extra defaults to 0.
			int what = intent.getIntExtra("what", 0);
			switch (what) {
			case 0:
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					TaskInfo taskInfo = (TaskInfo) bundle.get("info");
					String uuid = taskInfo.getTask_name();
					SharedPreferences preferences1 = getSharedPreferences(uuid, MODE_PRIVATE);
					SharedPreferences.Editor ed = preferences1.edit();
					// The path and length are stored before the row loop, so they are kept even
					// when no row matches.
					ed.putString("task_path", taskInfo.getTask_path());
					ed.putString("task_length", taskInfo.getTask_length() + "");
					ed.commit();
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							infos.setTask_length(taskInfo.getTask_length());
							infos.setTask_path(taskInfo.getTask_path());
							infos.setTask_statu(1);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor2 = preferences.edit();
							editor2.remove("task_statu");
							editor2.putInt("task_statu", 1);
							editor2.commit();
						}
					}					
				}
				break;
			case 1:
				Bundle bundle1 = intent.getExtras();
				if (bundle1 != null) {
					TaskInfo taskInfo = (TaskInfo) bundle1.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							infos.setTask_length(taskInfo.getTask_length());
							infos.setTask_upsize(taskInfo.getTask_upsize());
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences reSizePre = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor1 = reSizePre.edit();
							// Only task_upsize is stored; the new length stays in memory.
							editor1.remove("task_upsize");
							editor1.putString("task_upsize", taskInfo.getTask_upsize());
							editor1.commit();
						}
					}
				}
				break;
			case 2:
				Bundle bundle2 = intent.getExtras();
				if (bundle2 != null) {
					TaskInfo taskInfo = (TaskInfo) bundle2.get("info");
					// Matching entries leave the service queue, so a later tap on the status-4 row
					// queues the task again through init.
					for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
						TaskInfo taskInList = WeikeUploadService.allTask.get(i);
						if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
							WeikeUploadService.allTask.remove(taskInList);
							WeikeUploadService.stopTimer();
						}
					}
					for (int i = 0; i < list.size(); i++) {
						TaskInfo errorinfo = list.get(i);
						if (errorinfo.getTask_name().equals(taskInfo.getTask_name())) {
							errorinfo.setTask_statu(4);
							list.set(i, errorinfo);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(errorinfo.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("task_statu");
							editor.putInt("task_statu", 4);
							editor.remove("task_upsize");
							// The upload size is saved together with status 4, so a reload shows
							// how far the upload got.
							editor.putString("task_upsize", taskInfo.getTask_upsize());
							editor.commit();
						}
					}
				}
				break;
			case 3:
				Bundle bundlea = intent.getExtras();
				if (bundlea != null) {
					TaskInfo taskInfo = (TaskInfo) bundlea.get("info");
					for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
						TaskInfo taskInList = WeikeUploadService.allTask.get(i);
						if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
							WeikeUploadService.allTask.remove(taskInList);
							WeikeUploadService.stopTimer();
						}
					}
					for (int i = 0; i < list.size(); i++) {
						TaskInfo info = list.get(i);
						if (info.getTask_name().equals(taskInfo.getTask_name())) {
							info.setTask_statu(4);
							list.set(i, info);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							// The file is opened by the broadcast task's name, which equals the
							// row's name because the two just matched.
							SharedPreferences preferences = getSharedPreferences(taskInfo.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("task_statu");
							editor.putInt("task_statu", 4);
							editor.remove("task_upsize");
							editor.putString("task_upsize", taskInfo.getTask_upsize());
							editor.commit();
						}
					}
				}
				break;
			case 4:
				Bundle bundle_four = intent.getExtras();
				if (bundle_four != null) {
					TaskInfo taskInfo = (TaskInfo) bundle_four.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo info = list.get(i);
						if (info.getTask_name().equals(taskInfo.getTask_name())) {
							info.setTask_upsize(taskInfo.getTask_upsize());
							info.setTask_statu(3);
							info.setTask_isok(true);
							list.set(i, info);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferencesthree = getSharedPreferences(info.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editorthree = preferencesthree.edit();
							editorthree.remove("task_statu");
							editorthree.putInt("task_statu", 3);
							editorthree.remove("task_upsize");
							editorthree.putString("task_upsize", taskInfo.getTask_upsize());
							editorthree.remove("task_isok");
							editorthree.putBoolean("task_isok", true);
							
							editorthree.commit();
							
							// On completion the steps run in this order: persist status 3, delete
							// the archive at task_path, clear the task's own preferences, delete
							// the xml files, then remove the task's slot from the index. dataNum
							// is lowered by one only when that slot is the last: for "data3"
							// with dataNum "3" it becomes "2". A slot lower down stays empty and
							// is skipped, so no stored task falls outside data1..data<dataNum>.
							File fileALL = new File(info.getTask_path());
						    fileALL.delete();
						    
						    editorthree.clear();
						    editorthree.commit();
						    String dataXmlPath = info.getDataXmlPath();
						    File xmlFile = new File(dataXmlPath);
						    String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
						    if(xmlFile.exists()){
						    	FileUtil.delFile1(dataXmlPath);
						    	FileUtil.delFile1(copyFile);
						    	FileUtil.delFile1(dataXmlPath.replace("uploading","caogao"));
						    }else{
						    	System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
						    }
						    SharedPreferences prefer = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
							String dataNum = prefer.getString("dataNum", "");
							// Integer.parseInt needs dataNum to be numeric; addTasks always writes
							// it as a number string.
							int num = Integer.parseInt(dataNum);
							
							SharedPreferences.Editor editor21 = prefer.edit();
							editor21.remove(info.getDataNum());
							if (("data" + num).equals(info.getDataNum())) {
								editor21.remove("dataNum");
								editor21.putString("dataNum", (num-1)+"");
							}
							editor21.commit();
							
							// The finished task is removed by object from both allTask and list,
							// and the adapter is then notified.
							WeikeUploadService.allTask.remove(taskInfo);
							list.remove(info);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							Toast.makeText(FileUpManageActivity.this.getApplicationContext(), info.getTask_title() + ",上传完成!", Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			case 5:
				Bundle bundle5 = intent.getExtras();
				if (bundle5 != null) {
					TaskInfo taskInfo = (TaskInfo) bundle5.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							// isok is not stored here, so a reload reads the stored task_isok
							// instead.
							infos.setTask_isok(true);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 6:
				Bundle bundle6 = intent.getExtras();
				if (bundle6 != null) {
					TaskInfo taskInfo = (TaskInfo) bundle6.get("info");
					for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
						TaskInfo taskInList = WeikeUploadService.allTask.get(i);
						if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
							WeikeUploadService.allTask.remove(taskInList);
							WeikeUploadService.stopTimer();
						}
					}
					for (int i = 0; i < list.size(); i++) {
						TaskInfo info = list.get(i);
						if (info.getTask_name().equals(taskInfo.getTask_name())) {
							info.setTask_statu(4);
							list.set(i, info);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(info.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("task_statu");
							editor.putInt("task_statu", 4);
							editor.remove("task_upsize");
							editor.putString("task_upsize", taskInfo.getTask_upsize());
							editor.commit();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back button listener
	 * */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	/**
	 * Returns true as soon as a row has the same task title as been, and false when none does or
	 * list is empty.
	 */
	private boolean isreat(TaskInfo been){
		boolean isreat = false;
		for (int i = 0; i < list.size(); i++) {
			if(been.getTask_title().equals(list.get(i).getTask_title())){
				isreat = true;
				return isreat;
			}
		}
		return isreat;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(upmanageReceiver);
		super.onDestroy();
	}

}
