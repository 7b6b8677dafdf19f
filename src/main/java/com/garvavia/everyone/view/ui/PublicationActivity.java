/*
 * A compose screen for a post: the user types text with emoticons, attaches pictures from a
 * gallery screen or the camera, and on confirm the post becomes an upload task handed to
 * MainService. The picture list shuju backs the thumbnail grid and supplies the paths sent. The
 * main-thread handler rebuilds the grid when pictures arrive (codes 0 and 1), and for any other
 * code it clears the screen and finishes. sendData passes the values to CommonUtil.addCaoGao
 * twice, registers the returned paths as a task in SharedPreferences, reads that task back into a
 * TaskInfo, then starts MainService and queues the task. The emoticon popup is built on the first
 * tap and only toggled after that.
 */
package com.garvavia.everyone.view.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.IWeiboActivity;
import com.garvavia.everyone.data.bean.PicBean;
import com.garvavia.everyone.data.bean.RSSBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.https.MainService;
import com.garvavia.everyone.data.interfaces.Updateones;
import com.garvavia.everyone.data.util.CommonUtil;
import com.garvavia.everyone.data.util.TaskInfo;
import com.garvavia.everyone.view.adapter.PhizGridViewAdapter;
import com.garvavia.everyone.view.adapter.PhizViewPageAdapter;
import com.garvavia.everyone.view.widget.EmoticonsEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 发帖界面
 */
@SuppressLint("ClickableViewAccessibility")
public class PublicationActivity extends Activity implements IWeiboActivity,Updateones,OnClickListener{
	private ImageButton cancal,determine,atIb,phiz,addImg;
	private EmoticonsEditText editText;
	private Application applications;     //全局Application
	private AccessFactory accessFactory;//数据访问工厂
	private SharedPreferences MyPreferences;//本地化工具
	/**
	 * Last picture bean made by the handler for a camera shot.
	 */
	private PicBean bean;
	private GridView gv_img;
	/**
	 * Pictures attached to the post, in grid order. The gallery result swaps this for whatever
	 * applications.getPathList() returns.
	 */
	private List<PicBean> shuju;
	private MyAdapter adapter;
	/**
	 * Output file chosen when the camera intent is built. The handler reads it back after request
	 * 120 returns.
	 */
	private String photoCapture;
	private ScheduledExecutorService single;
	//----------中英文表情------------------
    private PopupWindow popupWindow;
	/**
	 * Drawable ids for em1 to em105, in order, filled by initIcon.
	 */
	private List<Integer> icons; //图标
	private List<View> iconView; //表情页
	/**
	 * The cells of the page being built in fillViewPage, 20 emoticons plus the delete key.
	 */
	private List<Integer> temp;
	private ViewPager viewPager;
    private TextView selectGallery, selectCapture, selectCancel;
	private View view;
	private PhizViewPageAdapter pageAdapter;
	/**
	 * Emoticon page last reported by onPageScrolled. It marks which dot to clear, and it also sets
	 * the page offset for the emoticon lookup.
	 */
	private int oldPositon = 0;
    private PopupWindow imgPop;
    
	private RSSBean draftBean;
	private String auth,sessionid;
	
	/**
	 * 更新列表数据
	 */
	 private Handler handler = new Handler()
	    { 
		  @SuppressWarnings("deprecation")
		@Override
	      public void handleMessage(Message msg) 
	      { 
	        // The message code picks the action: 0 shows the current list, 1 appends the camera
	        // photo first, and any other code clears and closes.
	        switch (msg.what) 
	        { 
	        // Sent after the gallery screen returns. The grid gets a new adapter over the list
	        // that shuju now points to.
	        case 0: 
	        	 if(shuju != null){
	 				adapter = new MyAdapter(PublicationActivity.this, shuju);
	 				gv_img.setAdapter(adapter);
	 				adapter.notifyDataSetChanged();
	 				adapter.notifyDataSetInvalidated();
	 			}
	          break; 
	        case 1: 
	        	// The bean carries photoCapture, set when the camera intent was built, so this
	        	// case relies on that click having come first.
	        	bean = new PicBean();
	        	bean.setPath(photoCapture);
	        	if(bean != null){
	        		shuju.add(bean);
	        	}
	        	if(shuju != null){
		 				adapter = new MyAdapter(PublicationActivity.this, shuju);
		 				gv_img.setAdapter(adapter);
		 				adapter.notifyDataSetChanged();
		 			    adapter.notifyDataSetInvalidated();
	        	}
	          break;
	        default: 
	        	// Any other code clears the text and the picture list, refreshes the grid, and
	        	// closes the screen.
	        	editText.setText("");
	         	if(shuju != null){
	     	    	shuju.clear();
	     	    }
	         	if(adapter !=null){
	         		adapter.notifyDataSetChanged();
	         	}
	         	PublicationActivity.this.finish();
	          break; 
	        } 
	      } 
	    };
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publication);
		icons = new ArrayList<Integer>();
		iconView = new ArrayList<View>();
		// The picture list held on the application is cleared here, so a gallery return shows
		// nothing left over from an earlier visit to this screen.
		applications = (Application) getApplicationContext();
		applications.setStatue(false);
		accessFactory= new AccessFactory(this, this);
		applications.getPathList().clear();
		shuju = new ArrayList<PicBean>();
		// findView must follow the setContentView above, because it looks its views up in that
		// layout.
		findView();
		initIcon();
	}
	
	private void findView(){
		cancal = (ImageButton) findViewById(R.id.yellow_top_cancal);
		cancal.setOnClickListener(canClickListener);
		determine = (ImageButton) findViewById(R.id.yellow_top_determine);
		determine.setOnClickListener(detemineClickListener);
		atIb = (ImageButton) findViewById(R.id.publication_ib_at);
		atIb.setOnClickListener(atClickListener);
		// The @ button is wired but hidden, so it never gets a tap while this line stands.
		atIb.setVisibility(View.GONE);
		phiz = (ImageButton) findViewById(R.id.publication_ib_phiz);
		phiz.setOnClickListener(phizClickListener);
		editText = (EmoticonsEditText) findViewById(R.id.publication_et_content);
		addImg = (ImageButton) findViewById(R.id.publication_ib_add);
		addImg.setOnClickListener(addImgClickListener);
		gv_img = (GridView) findViewById(R.id.grid_img);
		// The picture-source popup is built once here and only shown or dismissed afterwards.
		initImgPop();
	}
	
	private void initIcon() {
		// i runs from 1 to 105. getIdentifier returns 0 when no drawable has that name, so a
		// missing emN still takes a slot as 0.
		for (int i = 1; i < 106; i++) {
			int key = getResources().getIdentifier("em" + i, "drawable", getPackageName());
			icons.add(key);
		}
	}
	
	/**
	 * 返回大图是，修改gallery的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted, so backing out of the gallery still refreshes the grid from
		// the application's list.
		if(requestCode == 100){//返回大图
			shuju = applications.getPathList();
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		if(requestCode == 120 && resultCode == RESULT_OK){
			// Only a photo taken counts: backing out of the camera writes no file. The handler
			// adds photoCapture, the path chosen when the camera intent was built.
			handler.sendEmptyMessage(1);
		}
	}
	
	/*
	 * 实例化获取图片popup
	 */
	@SuppressLint("InflateParams") 
	private void initImgPop() {
		View popWindow = this.getLayoutInflater().inflate(R.layout.video_pop, null);
        imgPop = new PopupWindow();
        
        selectGallery = (TextView) popWindow.findViewById(R.id.select_video_gallery);
        selectGallery.setText("相册图片");
        selectGallery.setOnClickListener(this);
        selectCapture = (TextView) popWindow.findViewById(R.id.select_video_capture);
        selectCapture.setText("拍摄图片");
        selectCapture.setOnClickListener(this);
        selectCancel  = (TextView) popWindow.findViewById(R.id.select_video_cancel);
        selectCancel.setOnClickListener(this);
        
        imgPop.setContentView(popWindow);
        // The popup takes no focus, so the edit text keeps the keyboard while it shows.
        imgPop.setFocusable(false);
        imgPop.setWidth(LayoutParams.MATCH_PARENT);
        // A fixed height of 400 pixels, whatever the screen size.
        imgPop.setHeight(400);
        imgPop.setBackgroundDrawable(null);
        imgPop.setOutsideTouchable(true);
     }
	
	/**
	 * 返回按钮监听
	 */
	private OnClickListener canClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaves without saving anything. The typed text and pictures are dropped.
			PublicationActivity.this.finish();
		}
	};
	/**
	 * 确定按钮 监听
	 */
	private OnClickListener detemineClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sendData();
		}
	};
	
	/**
	 * @功能 选中@按钮
	 */
	private OnClickListener atClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The only action is a transition call; no other screen is started.
			PublicationActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_zreo_out);
		}
	};
	
	/**
	 * @功能 popupwindow表情
	 */
	private OnClickListener phizClickListener =  new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getPopupWindow();
		}
	};
	
	/**
	 * @功能 添加图片
	 */
	private OnClickListener addImgClickListener =  new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Drawn at the bottom centre of the window that holds the add button.
			imgPop.showAtLocation((View) PublicationActivity.this.findViewById(R.id.publication_ib_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
		}
	};
	
	/**
	 * 以下是popupwindow中的东西
	 */
	/**
	 * popupwindow
	 */
	public void getPopupWindow() {
			// Toggles the emoticon popup. The first call builds it; later calls hide it, or show
			// it again 50 pixels above the bottom.
			if (null != popupWindow) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					popupWindow.showAtLocation((View) findViewById(R.id.layout),Gravity.BOTTOM, 0,50);
				}
			}else{
				showWindow();//显示popupwindow
			}

	}

	/**
	 * 显示popupwindow
	 */
	private void showWindow() {
		WindowManager wm =	(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The pager gets a quarter of the display height, e.g. 1920 → 480 pixels.
		int h = wm.getDefaultDisplay().getHeight() / 4;
		view = LinearLayout.inflate(this, R.layout.publication_viewpage_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		layoutParams.height = h;
		viewPager.setLayoutParams(layoutParams);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so the platform lets touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation((View) findViewById(R.id.layout),Gravity.BOTTOM, 0, 0);
		// Pages are filled after the popup is shown. This runs once, because showWindow is reached
		// only while popupWindow is null.
		fillViewPage();
	}

	/**
	 * 表情前边的小点点
	 */
	private List<View> dots = new ArrayList<View>();
	@SuppressLint("InflateParams") 
	private void fillViewPage() {
		// Five dot views, one per pager page.
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.dot0));
		dots.add(view.findViewById(R.id.dot1));
		dots.add(view.findViewById(R.id.dot2));
		dots.add(view.findViewById(R.id.dot3));
		dots.add(view.findViewById(R.id.dot4));
		if (icons.size() > 0) {
			int i = 0;
			// Integer division: 105 icons / 20 = 5 pages, which hold em1 to em100. The last five
			// ids are never placed.
			int num = icons.size() / 20;
			for (int j = 0; j < num; j++) {
				View gridview_layout = LinearLayout.inflate(this, R.layout.publication_gridview_layout, null);
				temp = new ArrayList<Integer>();
				for (int k = 0; k < 20; k++) {
					temp.add(icons.get(i));
					i++;
				}
				// The delete key is appended as the 21st cell, at position 20.
				temp.add(R.drawable.phiz_delete);
				PhizGridViewAdapter gridViewAdapter = new PhizGridViewAdapter(this, temp);
				GridView gridView = (GridView) gridview_layout.findViewById(R.id.griad_icon);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setAdapter(gridViewAdapter);
				gridView.setOnItemClickListener(phizItemClickListener);
				// Pages accumulate in iconView, which onCreate creates once.
				iconView.add(gridview_layout);
			}
			pageAdapter = new PhizViewPageAdapter(iconView);
			viewPager.setAdapter(pageAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}
	//每页表情上GridView的点击事件  
		private OnItemClickListener phizItemClickListener = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id){
				// The delete key is cell 20 of every page.
				if(position == 20){
					int index = editText.getSelectionStart();//获取光标所在位置     
					String content = editText.getText().toString();// 不去空格, 光标位置按整段文字算
					// Nothing is deleted when the text is empty or the cursor sits at the start.
					if(!TextUtils.isEmpty(content) && index > 0){
						String content1 = content.substring(0, index);// 截取光标左边的字符串    
						String content2 = content.substring(index, content.length());// 截取光标右边的字符串   
						// ss is the character just left of the cursor.
						String ss = content.substring(index-1, index);
						// emIndex is the last "[em" left of the cursor. emIndex1 is the last "]"
						// before the character at the cursor.
						int emIndex = content1.lastIndexOf("[em");
						int emIndex1 = content1.substring(0, content1.length()-1).lastIndexOf("]");
						String str = null;
						// A "]" at the cursor with a "[em" opened after the previous "]" deletes
						// the whole token. Example: "hi[em5]" with the cursor at 7 gives emIndex 2
						// and emIndex1 -1, leaving "hi" with the cursor at 2.
						if("]".equals(ss) && (emIndex > emIndex1 && emIndex != -1)){
				            str= content1.substring(0, emIndex);
				            editText.setText(str +content2);
				            CharSequence info = editText.getText();

				            if(info instanceof Spannable){

				                Spannable spanText = (Spannable)info;

				                Selection.setSelection(spanText, emIndex);

				            }
						}else{
				            // Otherwise one character left of the cursor is removed, and the
				            // cursor moves back one.
				            str= content1.substring(0, index-1);
				            editText.setText(str +content2);
				            CharSequence info = editText.getText();

				            if(info instanceof Spannable){

				                Spannable spanText = (Spannable)info;

				                Selection.setSelection(spanText, index-1);

				            }	
						}
					}
				}else{
					// The emoticon text is looked up by absolute cell number, page*20+position.
					// For example, page 2, cell 3 reads entry 43.
					String icon1 = Application.mEmoticons_Zem.get(oldPositon*20+position);  
					// An empty or missing entry inserts nothing.
					if(!TextUtils.isEmpty(icon1)){
						int index = editText.getSelectionStart();  
						Editable ed = editText.getText();  
						// insert changes the Editable in place. setText then rebuilds the text, so
						// the cursor is placed again by hand after it.
						CharSequence name = ed.insert(index, icon1);
						editText.setText(name); 
						CharSequence info = editText.getText();
						//如果是Spannable的实例
						if(info instanceof Spannable){
							Spannable spanText = (Spannable)info;
							// The cursor moves past the inserted text. For example, 6 characters
							// inserted at cursor 4 leave it at 10.
							Selection.setSelection(spanText, index+icon1.length()); 
						} 
					}
				}
			}
		};

	/**
	 * ViewPager监听小点变化
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		//页面选中后
		public void onPageSelected(int position) {
		}
		//页面滚动时   
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Fires repeatedly while dragging, with the left-hand page as position. The old dot is
			// cleared before the new one is lit, and this also changes the page offset used by
			// emoticon taps.
			dots.get(oldPositon).setBackgroundResource(R.drawable.ic_focus);
			dots.get(position).setBackgroundResource(R.drawable.ic_focus_select);
			oldPositon = position;
		}
        //页面状态改变  
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	/**
	 * 发送数据
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void sendData() {
		String[] val = getValue();
		// getValue returns fixed title, type and author, so in practice only the text at index 3
		// can fail. Index 2 is never checked. The text is trimmed, so whitespace alone counts as
		// empty.
		for (int i = 0; i < val.length; i++) {
			String item = val[i];
			if(item == null || "".equals(item)){
    			if(i == 0){
    				alert("标题不能为空");
    				return;
    			}else if(i ==1){
    				alert("栏目不能为空");
    				return;
    			}else if(i == 3){
    				alert("正文不能为空");
    				return;
    			}
    		}
		}
		// Upload paths are taken from the grid list, so pictures removed in the grid are left out.
		ArrayList<String> lists = new ArrayList<String>();
		if(shuju != null){
			for(int j=0;j<shuju.size();j++){
				lists.add(shuju.get(j).getPath());
			}
		}
		String[] value = getValue();
		File sdFile = Environment.getExternalStorageDirectory(); 
		// Target folder under external storage handed to both addCaoGao calls.
		String path = sdFile.getAbsolutePath()+"/jwzt_jiaoyu/uploading/";
		String result = CommonUtil.addCaoGao("",path, value[0], value[1], value[2], value[3], lists);
		// The second call passes "copy" as the first argument. Its returned string becomes the
		// copy XML path of the task.
		String copyresult_xml = CommonUtil.addCaoGao("copy",path, value[0], value[1], value[2], value[3], lists);//xml拷贝信息
		
		draftBean = new RSSBean();
		draftBean.setTitle(value[0]);
		draftBean.setType(value[1]);
		draftBean.setAuthor(value[2]);
		draftBean.setContent(value[3]);
		draftBean.setList(lists);
		draftBean.setDataXmlPath(result);
		draftBean.setDataXmlPath_copy(copyresult_xml);
		
		String FileID = CommonUtil.getUUID();
		String dataXmlPath = draftBean.getDataXmlPath();
		String dataXmlPath_copy = draftBean.getDataXmlPath_copy();
		System.out.println("=============== 开始 添加任务 =============== ");
		System.out.println("xml路径==== " + dataXmlPath);
		// Registers the task under a new id before it is read back below.
		addTasks(FileID, dataXmlPath_copy, dataXmlPath);
		
		//		从偏好设置中 找到最新添加的任务 并开始上传
		String PREFERENCES_NAME = "JWZT_Tasks";
		MyPreferences = getSharedPreferences(PREFERENCES_NAME,MODE_PRIVATE);
		// dataNum now points at the task addTasks just appended, so "data"+num resolves to FileID.
		String data = MyPreferences.getString("dataNum", "");
		if(data != null && !"".equals(data)){
			int num = Integer.parseInt(data);
			String uuidName = MyPreferences.getString("data"+num, "");
			if(uuidName != null && !"".equals(uuidName)){
				SharedPreferences preferences = getSharedPreferences(uuidName, MODE_PRIVATE);
				String task_name = preferences.getString("task_name", "");// 名称
				String task_path = preferences.getString("task_path", "");// 存放路径
				String task_length = preferences.getString("task_length", "");// 总大小
				String task_upsize = preferences.getString("task_upsize", ""); // 已上传大小
				boolean task_isok = preferences.getBoolean("task_isok", false);// 是否完成上传
				String dataXmlPath1 = preferences.getString("data_xml_path", "");// 本地xml存放路径
				String dataXmlPath2 = preferences.getString("data_xml_path_copy", "");// 本地xml存放路径copy
				// The task is queued only if the read-back name and XML path are both non-empty.
				if(!"".equals(task_name) && !"".equals(dataXmlPath1)){
					// The post is read back from the stored XML path. A null result stops here,
					// before the service starts.
					RSSBean bean = CommonActivity.getCaoGaoMsg(new File(dataXmlPath1));
					if(bean != null){
						TaskInfo taskInfo = new TaskInfo();
						taskInfo.setTask_title(bean.getTitle());
						taskInfo.setTask_name(task_name);
						taskInfo.setTask_path(task_path);
						taskInfo.setTask_length(task_length);
						taskInfo.setTask_upsize(task_upsize);
						taskInfo.setTask_isok(task_isok);
						taskInfo.setDataXmlPath(dataXmlPath1);
						taskInfo.setDataXmlPath_copy(dataXmlPath2);
						// This activity is added to MainService.allActivity before the service
						// starts.
						MainService.allActivity.add(this);//注册到service
						
						Application application = (Application)getApplicationContext();
			 			auth = application.getAuth();
			 			sessionid = application.getSessionid();
					 	// The application's auth and session id travel to the service as extras.
					 	Intent it = new Intent(getApplicationContext(), MainService.class);
					 	it.putExtra("auth",auth);
					 	it.putExtra("sessionid",sessionid);
					 	getApplicationContext().startService(it);
						init(taskInfo);
					}
				}
			}
		 }
	}
	
	/**
	 * 当窗口关闭时关闭service和其他的线程
	 */
	@Override
	protected void onDestroy() {
		// Stops the upload service whenever this screen is destroyed, and shuts down single if it
		// was set.
		stopService(new Intent(this, MainService.class));
		if(single != null){
			single.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * 当窗口不可见时关闭service
	 */
	@Override
	protected void onStop() {
		// The service stop is requested whenever the screen stops being visible, so opening the
		// gallery or camera also requests it.
		stopService(new Intent(this, MainService.class));
		super.onStop();
	}
	
	public void alert(String message){
		// Both buttons have null listeners, so either one just dismisses the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setNeutralButton("确定", null);
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
	/** 获取sdcard可用空间  */
	public long getAvailaleSize(){ 
		File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath()); 
		long blockCount = stat.getBlockCount(); //Block总数量
		long blockSize = stat.getBlockSize(); //获取块大小，即块内有多少字节
		long availableBlocks = stat.getAvailableBlocks(); //空闲的Block的数量
		// Free megabytes. For example, 100000 free blocks × 4096 bytes = 409600000 bytes, which
		// gives 390 after the two divisions. The product is long, so large cards do not overflow.
		return availableBlocks*blockSize/1024/1024; 
	}
	/**
	 * 获取标题，类型，作者，内容
	 * @return
	 */
	public String[] getValue(){
		// Title, type and author are fixed literals. Only the text comes from the user, trimmed.
		String title ="dd";
		String type = "11";
		String author ="33";
		String text = editText.getText().toString().trim();
		String[] ss = new String[]{title,type,author,text};
		return ss;
	}
	
	  /**
	   * params[0] is the content and params[1] an Integer mode. Mode 2 also reads a file name from
	   * params[2]. Modes 1 and 3 make the same call, other modes do nothing, and the result is
	   * always null.
	   */
	  public class GetDataAsyncTasksk extends AsyncTask<Object,Object,String> {

          @Override
          protected String doInBackground(Object... params) {
        	  int i = (Integer)params[1];
        	  if(i==1){
        		  accessFactory.sendtalsayone(params[0].toString(), applications.getSessionid(), applications.getAuth());
        	  }else if(i==2){
        		  String filename=(String) params[2];
        		  accessFactory.sendtalsaytwo(params[0].toString(),filename, applications.getSessionid(), applications.getAuth());
        	  }else if(i==3){
        		  accessFactory.sendtalsayone(params[0].toString(), applications.getSessionid(), applications.getAuth());
        	  }
        	  
              return null;
          }
	  }

	/**
	 * Callback of the implemented interface. It does nothing here.
	 */
	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Callback of the implemented interface. It does nothing here.
	 */
	@Override
	public void uodatejieguo(Context context, UpdateOne update) {
	}

	/**
	 * 适配器	
	 */
	class MyAdapter extends BaseAdapter{
		/**
		 * The grid's adapters are built over shuju, so changes here also change the list sendData
		 * uploads.
		 */
		private List<PicBean> list_con;
		private Context context;
		public MyAdapter(Context context, List<PicBean> list){
			this.context = context;
			this.list_con = list;
		}
		public void removePic(int index){
			// After a removal the grid refreshes in place; the adapter is not rebuilt.
			if(list_con.size()>=index){
				list_con.remove(index);
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return list_con.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Recycled cells are reused, so the image and delete listener are set again on every
			// call.
			if (convertView != null) {
				view = convertView;
			} else {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.picture_items,parent, false);
			}
			ImageView img = (ImageView) view.findViewById(R.id.publication_ib_add);
			ImageView del = (ImageView) view.findViewById(R.id.publication_delete);
			
			String filapath = list_con.get(position).getPath().trim().toString();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outWidth = 80;
			options.outHeight = 80;
			// The file is decoded at 1/8 of each side, e.g. 4000×3000 → 500×375, to keep
			// thumbnails small.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(filapath, options);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			try {
				// setBackground needs API 16. Errors are printed and the cell is left without a
				// picture.
				img.setBackground(bd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each bind replaces the listener, so a recycled cell deletes its current position.
			final int posit = position;
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removePic(posit);
				}
			});
			return view;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles the three entries of the picture-source popup.
		switch (v.getId()) {
		case R.id.select_video_cancel:
			imgPop.dismiss();
			break;
		case R.id.select_video_gallery://从相册选择图片
			Intent intent=new Intent();   
			intent.setClass(PublicationActivity.this,
					PublicationTalkImgActivity.class);
			// Request 100 matches the gallery branch of onActivityResult.
			startActivityForResult(intent,100);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_zreo_out);
			imgPop.dismiss();
			break;
		case R.id.select_video_capture:    //拍摄图片
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A fresh 32-character name under the photo folder, so a new shot never overwrites an
			// older one.
			photoCapture = getFolderPath() + getUUID() + ".jpg";
			File file = new File(photoCapture);
			Uri imageUri = Uri.fromFile(file);
			// EXTRA_OUTPUT asks the camera to write the full image to this file; the handler later
			// reads it from photoCapture.
			intent1.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent1, 120);
			imgPop.dismiss();
		// The capture case has no break of its own and ends on this one.
		default:
			break;
		}
		
	}
	
	
	/**
	 * The task index lives in the JWZT_Tasks preferences. dataNum is a counter stored as a string,
	 * and "dataN" maps each slot to a task id. Each task's fields go in a preferences file named
	 * after its id.
	 */
	private void addTasks(String uuid,String dataXmlPath_copy,String dataXmlPath){
		
		String PREFERENCES_NAME = "JWZT_Tasks";
		SharedPreferences MyPreferences = getSharedPreferences(PREFERENCES_NAME,MODE_PRIVATE);
		Editor editor = MyPreferences.edit();
		String data = MyPreferences.getString("dataNum", "");
		if(data != null && !"".equals(data)){
			int num = Integer.parseInt(data);
			editor.remove("dataNum");
			// Appends after the last slot. For example, dataNum "3" becomes "4", and data4 = uuid.
			editor.putString("dataNum", (num+1)+"");
			editor.putString("data"+(num+1), uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			ed.putString("task_upsize","0");
			ed.putBoolean("task_isok", false);
			ed.putString("data_xml_path", dataXmlPath);
			ed.putString("data_xml_path_copy", dataXmlPath_copy);
			ed.commit();
		}else{
			// First task: the counter starts at 1.
			editor.putString("dataNum", "1");
			editor.putString("data1", uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			ed.putString("task_upsize","0");
			ed.putBoolean("task_isok", false);
			ed.putString("data_xml_path", dataXmlPath);
			ed.putString("data_xml_path_copy", dataXmlPath_copy);
			ed.commit();
		}
	}
	
	public String getFolderPath() {
        String path = Environment.getExternalStorageDirectory() + "/weike/Photo/";
        File filePath = new File(path);
        // Creates the folder and its parents on first use, so the camera has somewhere to write.
        if (!filePath.exists()) {
             filePath.mkdirs();
        }
		return filePath.getPath() + "/";
   }
	
	/**
	 * 生成去掉横线的uuid
	 * @return
	 */
	public static String getUUID(){
       UUID uuid = java.util.UUID.randomUUID();
       String str=uuid.toString(); 
       // Drops the four dashes at offsets 8, 13, 18 and 23, turning the 36-character UUID text
       // into 32 hex characters.
       String uuidStr=str.substring(0,8)+str.substring(9,13)+str.substring(14,18)+str.substring(19,23)+str.substring(24); 
       return uuidStr;
	} 

	/**
	 * The task is appended to MainService.allTask; the started service uploads it.
	 */
	@Override
	public void init(TaskInfo taskInfo) {
		MainService.allTask.add(taskInfo);
	}
}
