/*
 * Shows the user's draft upload tasks in a list and keeps that list in step with
 * WeikeUploadService. Task records live in SharedPreferences: an index file named after the user
 * holds "dataNum" and slots "data1".."dataN", and each slot names a per-task file keyed by the
 * task's UUID. initData first turns any draft passed to setxmlMsgBean into a new slot, then
 * rebuilds taskList from the index, wires the click (pause, resume, retry) and long-click (delete)
 * handlers, and registers the receiver. The receiver applies the service's status broadcasts to
 * taskList, the adapter and the per-task files, while the static WeikeUploadService.allTask is the
 * queue the service reads. Status values used here are 1 uploading, 2 paused, 3 finished, 4 error
 * and -1 for a task just handed to the service.
 */
package com.garvavia.everyone.weike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.view.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendPackageFragment extends Fragment{
	private LinearLayout top;
	private AccessFactory factory;
	private ListView listView;
	private int viewId;
	private String auth;
	private String sessionId;
	private Dialog dialog;
	private List<WeiKeBean> list;
	private int pageNum =1;
	private final int FIRST_LOAD= 0;
	private final int REFRESH = 1;
	private final int LOAD_MORE = 2;
	private XListView caoGaoList;
	private ImageView noInfo;
	/**
	 * Tasks shown in the list view; the adapter is given this same list, and every click and
	 * broadcast handler edits it by position or by task_name.
	 */
	private List<TaskInfo> taskList;
    private SharedPreferences MyPreferences;
    /**
     * Name of the index preferences file, set from the application's username in initData;
     * addTasks and the success branch of the receiver both read it, so initData must run before
     * either.
     */
    private String PREFERENCES_NAME;
    private FileUpAdapter upAdapter;
    private VideoListAdapter adpater;
	private Application application;
    /**
     * Draft waiting to become a new task; initData consumes it and sets it back to null so a
     * second initData does not add the same draft twice.
     */
    private RSSBean xmlMsgBean;
    private UploadManagerReceiver upmanageReceiver;
    private String userName;
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Created here so the list exists before onActivityCreated builds the adapter over it.
    	taskList = new ArrayList<TaskInfo>();
    	 // Cached for the username, session id and auth that initData and init read.
    	 application = (Application) getActivity().getApplication();
    }
    
    /**
     * 
     * @param xmlmsgBean 携带要解析的子稿XML文件的信息
     */
    public void setxmlMsgBean(RSSBean xmlmsgBean){
    	// Must be called before onActivityCreated to be picked up by initData; the argument must
    	// not be null, since its toString is called on the next line.
    	xmlMsgBean = xmlmsgBean;
    	System.out.println("xmlMsgBean-->"+xmlMsgBean.toString());
    }
    
    public RSSBean getXmlMsgBean(){
		return xmlMsgBean;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fileup, container,false);
		listView = (ListView) view.findViewById(R.id.lv);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The adapter is built here because listView only exists after onCreateView has inflated
        // the layout; initData then fills the shared list and refreshes it.
        upAdapter = new FileUpAdapter(getActivity(), taskList);
        listView.setAdapter(upAdapter);
        initData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Rebuilds the task list from preferences and sets up all handlers; it writes the pending
	 * draft into the index first so that the loop below loads it together with the saved tasks.
	 */
	public void initData() {
		
		xmlMsgBean = getXmlMsgBean();
		//这边还要取出保存的用户名
		PREFERENCES_NAME = application.getUsername();
		if(xmlMsgBean!=null){
			System.out.println("xmlMsgBeanININDATA-->"+xmlMsgBean.toString());
			// A fresh UUID names the new task's own preferences file and is stored as its
			// task_name, the key every handler matches on.
			String FileID = CommonUtil.getUUID();
			String dataXmlPath = xmlMsgBean.getDataXmlPath();
			Log.d("dataxmlPath", dataXmlPath+"");
			// The null File argument is not read by addTasks; only the UUID and the draft XML path
			// are stored.
			addTasks(FileID, null, dataXmlPath);//args:String,File,String
			xmlMsgBean = null;//只加一次
		}
        
        MyPreferences = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // dataNum is kept as a string, so it is parsed here; a non-numeric value would make
        // parseInt throw.
        String data = MyPreferences.getString("dataNum", "");//得到保存的任务数量
        if (data != null && !"".equals(data)) {
          int num = Integer.parseInt(data);//任务数量
          // Slots run from 1 to num inclusive, so dataNum "3" reads data1, data2 and data3; slots
          // emptied by finished uploads return "" and are skipped on the next line.
          for (int i = 1; i < num + 1; i++) {//遍历任务数据
            String uuidName = MyPreferences.getString("data" + i, "");//得到保存的任务名
            if (uuidName != null && !"".equals(uuidName)) {
              SharedPreferences preferences = getActivity().getSharedPreferences(uuidName, Context.MODE_PRIVATE);//新建一个SharedPreferences（名字）
              String task_name = preferences.getString("task_name", "");//得到任务名字
              String task_path = preferences.getString("task_path", "");//得到任务压缩文件的路径
              String task_length = preferences.getString("task_length", "");//任务的总文件的长度
              String task_upsize = preferences.getString("task_upsize", "");//已上传的大小
              boolean task_isok = preferences.getBoolean("task_isok", false);
              String dataXmlPath = preferences.getString("data_xml_path", "");//得到数据xml的路径
              int task_statu = preferences.getInt("task_statu", 0);//文件上传的状态
              // A task whose file has no name or no draft XML path, such as a file emptied by
              // delete or by the success handler, is not listed.
              if (!"".equals(task_name) && !"".equals(dataXmlPath)) {
            	  //解析草稿XML文件信息
            	    RSSBean bean = CommonUtil.getCaoGaoMsg(new File(dataXmlPath));
            	   
            	   // If the draft XML cannot be parsed into a bean, the task is left out of the
            	   // list even though its index slot remains.
            	   if(bean!=null){
            		   //添加一个任务对象
            		   TaskInfo taskInfo = new TaskInfo();
            		   taskInfo.setTask_title(bean.getTitle());
					   taskInfo.setTask_name(task_name);
					   taskInfo.setTask_path(task_path);
					   taskInfo.setDataXmlPath(dataXmlPath);
					   taskInfo.setTask_length(task_length);
					   taskInfo.setTask_upsize(task_upsize);
					   taskInfo.setTask_isok(task_isok);
					   taskInfo.setTask_statu(task_statu);
					   // Remembers the slot key, for example "data2", so the success handler can
					   // remove exactly this entry from the index.
					   taskInfo.setDataNum("data" + i);//任务在索引里的位置
					   //任务对象有了,区分一下信息放到任务list里 
					   int statu = taskInfo.getTask_statu();
					   
					   //1 上传中  2暂停 3上传完成   4 任务异常
					   /*
					    * 如果是上传中,暂停，停止,上传完成这三个状态,直接放到集合里.如果是其他状态初始化后再放到集合里
					    */
					   if (statu == 1 || statu == 2 || statu == 3|| statu ==4) {
						   // isreat compares titles, so when two saved tasks share a draft title
						   // only the first one read is listed.
						   if (!isreat(taskInfo)) {//判断集合中有没有这个对象
							   taskList.add(taskInfo);
						   }
    					} else {
						   // Any other stored status, including the 0 that addTasks writes, is
						   // shown as -1 and the task is queued in the service through init; tasks
						   // with statuses 1 to 4 are only listed, not queued.
						   taskInfo.setTask_statu(-1);//状态改为初始时的-1
						   if (!isreat(taskInfo)) {
								taskList.add(taskInfo);
						   }
						   //将每条任务放到全局allTask里
						   init(taskInfo);
					   }
            	   }
				}
            }
          }
        }
        System.out.println("-----------------------------------------------------------------------------");
        upAdapter.setList(taskList);
        upAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position indexes taskList directly, which works because the adapter shows this
				// same list in the same order.
				TaskInfo taskInfos = taskList.get(position);
				// Only statuses 1, 2 and 4 react to a click; a finished task (3) or a freshly
				// queued one (-1) has no case and is ignored.
				switch (taskInfos.getTask_statu()) {
				case 1: {//停止当前正在上传的任务
					// Pausing shows 2 in the list, sets the service-side taskStatus of the
					// matching queued entry to 1, and persists 2 so a later initData lists the
					// task as paused without queueing it again.
					taskInfos.setTask_statu(2);
					taskList.set(position, taskInfos);//position是当前任务在集合里的位置
					upAdapter.setList(taskList);
					upAdapter.notifyDataSetChanged();
					for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {//将WeikeUploadService里对应的任务置为停止
						TaskInfo taskInList = WeikeUploadService.allTask.get(i);
						if (taskInList.getTask_name().equals(taskInfos.getTask_name())) {
							taskInList.setTaskStatus(1);
						}
					}
					SharedPreferences pre = getActivity().getSharedPreferences(taskInfos.getTask_name(), Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = pre.edit();
					ed.remove("task_statu");//修改任务的状态数据
					ed.putInt("task_statu", 2);
					ed.commit();
					break;
				}
				case 2: //重新开始该任务
					// Resuming happens only when getTaskstop() returns 0; any other value leaves
					// the paused task untouched.
					if (taskInfos.getTaskstop() == 0) {
						taskInfos.setTask_statu(1);
						taskList.set(position, taskInfos);
						upAdapter.setList(taskList);
						upAdapter.notifyDataSetChanged();
						// indexOf relies on TaskInfo equality; when the task is not in the service
						// queue its service flag is reset to 0 and init queues it and starts the
						// service.
						if (WeikeUploadService.allTask.indexOf(taskInfos) <= -1) {//不存在,重新初始化
							taskInfos.setTaskStatus(0);
							init(taskInfos);
						}
						SharedPreferences pre = getActivity().getSharedPreferences(taskInfos.getTask_name(), Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = pre.edit();
						ed.remove("task_statu");//修改新任务状态
						ed.putInt("task_statu", 1);
						ed.commit();
					}
					break;
					//上传异常
				case 4: {
					// Retrying an errored task follows the same steps as resume, but without the
					// getTaskstop check.
					taskInfos.setTask_statu(1);
					taskList.set(position, taskInfos);
					upAdapter.setList(taskList);
					upAdapter.notifyDataSetChanged();
					if (WeikeUploadService.allTask.indexOf(taskInfos) <= -1) {
						taskInfos.setTaskStatus(0);
						init(taskInfos);
					}
					SharedPreferences pre = getActivity().getSharedPreferences(taskInfos.getTask_name(), Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = pre.edit();
					ed.remove("task_statu");
					ed.putInt("task_statu", 1);
					ed.commit();
					break;
				}
				}
			}
        });
        
        /**
         *  长按编辑按钮
         */
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		        // Item 0 deletes the task; item 1 falls to the default case and does nothing.
		        new AlertDialog.Builder(getActivity())
		                .setTitle("操作选项")
		                .setItems(new CharSequence[] {"删除", "取消" }, new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {
			                    switch (which) {
			                    case 0:
			                      TaskInfo taskInfo = taskList.get(position);
			                      /**
			                       * 1.删除list
			                       * 2.删除缓存
			                       */
			                      WeikeUploadService.allTask.remove(taskInfo);
			                      WeikeUploadService.stopTimer();
						          String dataXmlPath = taskInfo.getDataXmlPath();
						          File xmlFile = new File(dataXmlPath);
						          // For a path like "/sd/uploading/a.xml" this gives
						          // "/sd/uploading/a-copy.xml", and the replace below gives
						          // "/sd/caogao/a.xml"; those two extra files are deleted only
						          // when the main XML still exists.
						          String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
						          if(xmlFile.exists()){
			            		   //删除草稿xml文件
									FileUtil.delFile1(dataXmlPath);
									FileUtil.delFile1(copyFile);
									FileUtil.delFile1(dataXmlPath.replace("uploading", "caogao"));//同时删除草稿箱里的压缩包
								  }else{
									  System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
								  }
						          
			                      SharedPreferences MyPreferences = getActivity().getSharedPreferences(taskInfo.getTask_name(), Context.MODE_PRIVATE);
			                      SharedPreferences.Editor ed = MyPreferences.edit();
			                      // Clearing the task's file leaves its index slot in place, but
			                      // the slot then points to a file with no task_name, so initData
			                      // skips it.
			                      ed.clear();//删除这条记录
			                      ed.commit();
			                      // The entry is removed by position from the shared list and the
			                      // adapter is refreshed from it.
			                      taskList.remove(position);//删除适配器中的数据
			                      upAdapter.notifyDataSetChanged();
			                      File file = new File(taskInfo.getTask_path());
			                      file.delete();//文件删除掉
			                      System.out.println("删除 rar 包:"+file.exists());
			                      Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT).show();
			                      break;
			                    default:
			                      break;
			                    }
		                  }
                })
                .show();
				// Returning true consumes the long press so the item click handler does not also
				// fire.
				return true;
			}
        });
        
        if (upmanageReceiver != null) {// 页面重建时先注销上一次的接收器，否则每条广播都被处理两次
            getActivity().unregisterReceiver(upmanageReceiver);
        }
        upmanageReceiver = new UploadManagerReceiver();//更新列表状态的接收器
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this action reach the receiver.
        filter.addAction("com.garvavia.cn.main.UploadManagerReceiver");
        getActivity().registerReceiver(upmanageReceiver, filter);
	}
	
	
	
	
    /**
     * Appends one task to the index and creates its per-task file; with dataNum "2" the index
     * becomes dataNum "3" and data3=uuid, and with no dataNum it starts at "1" and data1; both
     * branches write the same defaults.
     */
    private void addTasks(String uuid, File zipfile,String dataXmlPath) {
        SharedPreferences MyPreferences = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MyPreferences.edit();
        String data = MyPreferences.getString("dataNum", "");
        if (data != null && !"".equals(data)) {
          int num = Integer.parseInt(data);
          editor.remove("dataNum");
          editor.putString("dataNum", "" + (num + 1));
          editor.putString("data" + (num + 1), uuid);
          editor.commit();
          SharedPreferences preferences = getActivity().getSharedPreferences(uuid, Context.MODE_PRIVATE);
          SharedPreferences.Editor ed = preferences.edit();
          ed.putString("task_name", uuid);
          ed.putString("task_length", "0");
          ed.putString("task_upsize", "0");
          ed.putString("task_path", "");
          ed.putString("data_xml_path", dataXmlPath);
          ed.putBoolean("task_isok", false);
          // Status 0 is what makes initData give the task status -1 and queue it in the service.
          ed.putInt("task_statu", 0);
          ed.commit();
        } else {
          editor.putString("dataNum", "1");
          editor.putString("data1", uuid);
          editor.commit();
          SharedPreferences preferences = getActivity().getSharedPreferences(uuid, Context.MODE_PRIVATE);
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
     * 如果 上传草稿任务集合中没有改任务,加进去,然后启动上传服务
     * @param info
     */
    public void init(TaskInfo info) {
        // Adds the task to the service queue unless an entry with the same task_name is already
        // there, then starts the service with the session id and auth; the service is started on
        // every call, including when the task was already queued.
        if (WeikeUploadService.allTask.size() > 0) {
            boolean exists = false;
            for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
              TaskInfo turnInfo = WeikeUploadService.allTask.get(i);
              if (turnInfo.getTask_name().equals(info.getTask_name())) {
            	  exists = true;
            	  break;
              }
            }
            if (!exists) {
            	  WeikeUploadService.allTask.add(info);
            }
        } else {
        	  WeikeUploadService.allTask.add(info);
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), WeikeUploadService.class);
        intent.putExtra("sessionId", application.getSessionid());
        intent.putExtra("auth", application.getAuth());
        getActivity().startService(intent);
    }
    
    /**
     * 判断list是否已经存在指定项
     * 
     * @param been
     * @return 已存在同标题的任务时为true
     */
    private boolean isreat(TaskInfo been) {
      // Linear scan over taskList by title, stopping at the first match; an empty list returns
      // false.
      boolean isCreate = false;
      for (int i = 0; i < taskList.size(); i++) {
        TaskInfo mybean = taskList.get(i);
        if (been.getTask_title().equals(mybean.getTask_title())) {
          isCreate = true;
          break;
        }
      }
      return isCreate;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    @Override
    public void onDestroy() {
    	// Unregisters the receiver that initData registered on the same activity.
    	getActivity().unregisterReceiver(upmanageReceiver);
    	super.onDestroy();
    }

	/**
	 * Handles the service's broadcasts; the int extra "what" picks the case and the TaskInfo under
	 * "info" is matched against taskList and allTask by task_name.
	 */
	private class UploadManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		        // A broadcast without "what" defaults to 0 and is handled as the start of an
		        // upload.
		        int what = intent.getIntExtra("what", 0);
			Bundle bundle;
		        switch (what) {
		        case 0://开始建立连接
		          bundle = intent.getExtras();
		          if (bundle != null) {
			            // Saves the file path and total length reported by the service to the
			            // task's file, then marks the listed task as uploading and persists status
			            // 1.
			            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
			            String uuid = taskInfo.getTask_name();
			            SharedPreferences preferences = getActivity().getSharedPreferences(uuid, Context.MODE_PRIVATE);//此任务的SharedPreferences
			            SharedPreferences.Editor ed = preferences.edit();
			            ed.putString("task_path", taskInfo.getTask_path());
			            ed.putString("task_length", taskInfo.getTask_length() + "");
			            ed.commit();
			            for (int i = 0; i < taskList.size(); i++) {//任务列表中有即将要上传的稿件（当前状态是上传中）
			              TaskInfo infos = taskList.get(i);
			              if (taskInfo.getTask_name().equals(infos.getTask_name())) {
			                infos.setTask_length(taskInfo.getTask_length());
			                infos.setTask_path(taskInfo.getTask_path());
			                infos.setTask_statu(1);// 开始上传
			                taskList.set(i, infos);
			                upAdapter.setList(taskList);
			                upAdapter.notifyDataSetChanged();
			                SharedPreferences MyPreferences = getActivity().getSharedPreferences(infos.getTask_name(), Context.MODE_PRIVATE);
			                SharedPreferences.Editor editor = MyPreferences.edit();
			                editor.remove("task_statu");
			                editor.putInt("task_statu", 1);
			                editor.commit();
			              }
			            }
		          }
		          break;
		        case 1:// 改变进度服务
		          // Progress updates copy length and uploaded size into the list, but only
		          // task_upsize is persisted; the status is left as it is.
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo infos = taskList.get(i);
		              if (taskInfo.getTask_name().equals(infos.getTask_name())) {
		                infos.setTask_length(taskInfo.getTask_length());
		                infos.setTask_upsize(taskInfo.getTask_upsize());
		                taskList.set(i, infos);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		                SharedPreferences MyPreferences = getActivity().getSharedPreferences(infos.getTask_name(), Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = MyPreferences.edit();
		                editor.remove("task_upsize");
		                editor.putString("task_upsize", taskInfo.getTask_upsize());
		                editor.commit();
		              }
		            }
		          }
		          break;
		        // Cases 2, 3 and 6 take the same steps: drop the task from the service queue, mark
		        // it 4 in the list, and persist status 4 together with the size uploaded so far.
		        case 2://暂停，断网
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            // Each matching queue entry is removed and stopTimer is called once per match.
		            for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
		              TaskInfo taskInList = WeikeUploadService.allTask.get(i);
		              if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
		                WeikeUploadService.allTask.remove(taskInList);// 先从TASK中移除任务
		                WeikeUploadService.stopTimer();
		              }
		            }
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo errorinfo = taskList.get(i);
		              if (errorinfo.getTask_name().equals(taskInfo.getTask_name())) {
		                errorinfo.setTask_statu(4);// 将进行中的设为出错
		                taskList.set(i, errorinfo);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		                SharedPreferences MyPreferences = getActivity().getSharedPreferences(errorinfo.getTask_name(), Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = MyPreferences.edit();
		                editor.remove("task_statu");
		                editor.putInt("task_statu", 4);
		                editor.remove("task_upsize");
		                // The saved upload size is what initData later reads back into task_upsize
		                // for this task.
		                editor.putString("task_upsize", taskInfo.getTask_upsize());
		                editor.commit();
		              }
		            }
		          }
		          break;
		        case 3://异常问题
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
		              TaskInfo taskInList = WeikeUploadService.allTask.get(i);
		              if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
		                WeikeUploadService.allTask.remove(taskInList);// 先从TASK中移除任务
		                WeikeUploadService.stopTimer();
		              }
		            }
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo errorinfo = taskList.get(i);
		              if (errorinfo.getTask_name().equals(taskInfo.getTask_name())) {
		                errorinfo.setTask_statu(4);// 将进行中的设为出错
		                taskList.set(i, errorinfo);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		                SharedPreferences MyPreferences = getActivity().getSharedPreferences(taskInfo.getTask_name(), Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = MyPreferences.edit();
		                editor.remove("task_statu");
		                editor.putInt("task_statu", 4);
		                editor.remove("task_upsize");
		                editor.putString("task_upsize", taskInfo.getTask_upsize());
		                editor.commit();
		              }
		            }
		          }
		          break;
		        // On success the task is marked 3 and persisted, then its copied archive is
		        // deleted and its file is emptied by clear, so nothing in it survives a later
		        // initData.
		        case 4://上传成功
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo info = taskList.get(i);
		              if (info.getTask_name().equals(taskInfo.getTask_name())) {
		                info.setTask_upsize(taskInfo.getTask_upsize());
		                info.setTask_statu(3);
		                info.setTask_isok(true);// 上传成功
		                taskList.set(i, info);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		                SharedPreferences MyPreferences = getActivity().getSharedPreferences(info.getTask_name(), Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = MyPreferences.edit();
		                editor.remove("task_statu");
		                editor.putInt("task_statu", 3);
		                editor.remove("task_upsize");
		                editor.putString("task_upsize", taskInfo.getTask_upsize());
		                editor.remove("task_isok");
		                editor.putBoolean("task_isok", true);
		                editor.commit();
		                //删除之前复制的文件
		                File rarFile = new File(info.getTask_path());
		                rarFile.delete();
		                //删除缓存的任务信息
		                editor.clear();
		                editor.commit();
		                
		                //删除上传的xml和复制的xml文件
			            String dataXmlPath = info.getDataXmlPath();
				        File xmlFile = new File(dataXmlPath);
				        String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
				        if(xmlFile.exists()){
	            		   //删除草稿xml文件
							FileUtil.delFile1(dataXmlPath);
							FileUtil.delFile1(copyFile);
							FileUtil.delFile1(dataXmlPath.replace("uploading", "caogao"));//同时删除草稿箱里的压缩包
						  }else{
							  System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
						  }
				        
		            	//去掉任务的位置，是最后一个位置时任务数量减一（中间空出的位置加载时跳过）
		            	SharedPreferences praf = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		            	String yuanshi = praf.getString("dataNum", "");
		            	// The index must still hold a numeric dataNum here, as written by
		            	// addTasks; an empty value would make parseInt throw.
		            	int num =  Integer.parseInt(yuanshi);
			            SharedPreferences.Editor ed = praf.edit();
			            ed.remove(info.getDataNum());
			            if (("data" + num).equals(info.getDataNum())) {
			                ed.remove("dataNum");
			                ed.putString("dataNum", (num-1) + "");
			            }
						ed.commit();
		                
		              
		              // Removal by equality from the service queue, and by object from the shared
		              // list, so the finished task disappears from both.
		              WeikeUploadService.allTask.remove(taskInfo);// 先从TASK中移除任务
		        	  taskList.remove(info);//列表移除该任务
		              upAdapter.setList(taskList);
		              upAdapter.notifyDataSetChanged();
		              Toast.makeText(getActivity(), info.getTask_title()+",上传完成!", Toast.LENGTH_LONG).show();
		              }
		            }
		          }
		          break;
		        case 5:/* 这个信息改变的时候就不置空了,因为这个状态改变的时候还没有改变文件列表任务的 加载状态 (上传中) */
		          // Sets isok only in the list and does not write it to the task's file or change
		          // the status.
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo infos = taskList.get(i);
		              if (taskInfo.getTask_name().equals(infos.getTask_name())) {
		                infos.setTask_isok(true);
		                taskList.set(i, infos);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		              }
		            }
		          }
		          break;
		        case 6:
		          // Handled the same way as cases 2 and 3: dropped from the service queue and
		          // marked as errored.
		          bundle = intent.getExtras();
		          if (bundle != null) {
		            TaskInfo taskInfo = (TaskInfo) bundle.get("info");
		            for (int i = 0; i < WeikeUploadService.allTask.size(); i++) {
		              TaskInfo taskInList = WeikeUploadService.allTask.get(i);
		              if (taskInList.getTask_name().equals(taskInfo.getTask_name())) {
		                WeikeUploadService.allTask.remove(taskInList);// 先从TASK中移除任务
		                WeikeUploadService.stopTimer();
		              }
		            }
		            for (int i = 0; i < taskList.size(); i++) {
		              TaskInfo errorinfo = taskList.get(i);
		              if (errorinfo.getTask_name().equals(taskInfo.getTask_name())) {
		                errorinfo.setTask_statu(4);// 将进行中的设为出错
		                taskList.set(i, errorinfo);
		                upAdapter.setList(taskList);
		                upAdapter.notifyDataSetChanged();
		                SharedPreferences MyPreferences = getActivity().getSharedPreferences(errorinfo.getTask_name(), Context.MODE_PRIVATE);
			            SharedPreferences.Editor editor = MyPreferences.edit();
			            editor.remove("task_statu");
		                editor.putInt("task_statu", 4);
		                editor.remove("task_upsize");
		                // Persists the upload size reported with the broadcast, as the other error
		                // cases do.
		                editor.putString("task_upsize", taskInfo.getTask_upsize());
		                editor.commit();
		              }
		            }
		          }
		          break;
		        }
		}
	}
}
