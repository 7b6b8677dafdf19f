/*
 * Lists the device's images from the external MediaStore in a grid and lets the user toggle them
 * on and off. Selected beans are kept in pathList in the order they were tapped. Confirm appends
 * them to the application's shared path list, sets result code 100 and closes with a slide-down
 * animation. Cancel closes without changing that list.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.PicBean;
import com.garvavia.everyone.view.adapter.PublicTalkGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublicationTalkImgActivity extends Activity {
	private GridView gridView;//图片列表
	/**
	 * Holds the same PicBean objects as list, so a deselected bean is found by reference.
	 */
	private List<PicBean> pathList;//选中图片集合
	private List<PicBean> list;//路径集合
	private Application application;//application
	private ImageButton cancal;//取消
	private TextView title;//标题
	private ImageButton determine;//确定
	private PublicTalkGridAdapter adapter;//图片适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publication_talk);
		pathList = new ArrayList<PicBean>();
		list = new ArrayList<PicBean>();
		application = (Application) getApplicationContext();
		// Must run before findView, so the adapter gets an already filled list when the grid is
		// first drawn.
		addImg();
		findView();
	}

	private void findView() {
		cancal = (ImageButton) findViewById(R.id.yellow_top_cancal);
		cancal.setOnClickListener(canClickListener);
		title = (TextView) findViewById(R.id.yellow_top_title);
		title.setText("最近图片");
		determine = (ImageButton) findViewById(R.id.yellow_top_determine);
		determine.setOnClickListener(detemineClickListener);
		gridView = (GridView) findViewById(R.id.publication_talk_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter= new PublicTalkGridAdapter(this,list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Flips the bean's selects flag, then redraws the grid so the adapter can show the new
			// state.
			PicBean loadImageBeen=list.get(position);
			boolean wasSelected=loadImageBeen.isSelects();
			if(wasSelected==false){
				loadImageBeen.setSelects(true);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}else{
				loadImageBeen.setSelects(false);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
			
			boolean selected=loadImageBeen.isSelects();
			
			// A bean is added only when its flag flips from false to true, so pathList holds it at
			// most once. Deselecting removes the entry that is that same object.
			if(selected==true){
					pathList.add(loadImageBeen);
			
			}else{
				for(int i =0; i<pathList.size();i++){
					PicBean picked=pathList.get(i);
					if(loadImageBeen==picked){
						pathList.remove(i);
					}
				}
			}
		}
	};

	private View.OnClickListener canClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			// An enter animation of 0 means the screen underneath appears with no animation.
			overridePendingTransition(0, R.anim.push_down_out);
		}
	};

	private View.OnClickListener detemineClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// addAll appends to whatever the shared list already holds instead of replacing it.
			// 100 is the result code the caller can check.
			application.getPathList().addAll(pathList);
			setResult(100);
			finish();
			overridePendingTransition(0, R.anim.push_down_out);
		}
	};

	/**
	 * 添加图片路径到集合
	 */
	private void addImg() {
		final String[] media_info = new String[] {
				MediaStore.Images.ImageColumns.TITLE,
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATA };

		// No selection and no sort order, so rows come in the provider's default order.
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media_info, null,null, null);
		// A null cursor or zero rows leaves list empty, and the grid shows nothing.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String[] titlles = new String[cursor.getCount()];
			int[] id = new int[cursor.getCount()];
			String[] display_name = new String[cursor.getCount()];
			String[] paths = new String[cursor.getCount()];
			// Walks each row by count and moves to the next at the end. Rows whose DATA file is
			// missing or zero bytes are skipped, so with 3 rows and one deleted file the grid gets
			// 2 beans.
			for (int i = 0; i < cursor.getCount(); i++) {
				titlles[i] = cursor.getString(0);
				id[i] = cursor.getInt(1);
				display_name[i] = cursor.getString(2);
				paths[i] = cursor.getString(3);
				String path = paths[i];
				File file = new File(path);
				if (file.exists()) {// 判断文件是否存在
					if (file.length() > 0) {// 判断文件大小是否为0
						PicBean bean=new PicBean();
						bean.setPath(path);
						bean.setSelects(false);
						list.add(bean);
					}
				}
				cursor.moveToNext();
			}
		}
		// The cursor is closed whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
	}
}
