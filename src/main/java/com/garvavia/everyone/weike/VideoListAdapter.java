/*
 * Lists WeiKeBean items, building a new row on every getView call. In mode 0 a row shows the cover
 * loaded through ImageLoader, the text, and one tap target per video URL that starts TestActivity
 * with that URL. In mode 1 a tap on the row reopens the draft in RecordVideoActivity. Its delete
 * button removes the draft from the Draft preferences and the list. Its send button writes upload
 * XML under weike/uploading, deletes the draft and passes it to the FragmentListener. Both draft
 * paths go through toRSSBean.
 */
package com.garvavia.everyone.weike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.everyone.data.interfaces.FragmentListener;
import com.garvavia.everyone.view.util.ImageLoader;
import com.zenvabex.playdemo.TestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表。mode 0 服务器上的微课：封面、名称、年级科目、发表时间，点视频播放；
 * mode 1 草稿：点一行再编辑，可发送或删除
 */
public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<WeiKeBean> list;
	private int mode;
	private FragmentListener listener;
	private ImageLoader loader;

	/**
	 * mode fixes the row layout for the adapter's life; listener stays null here, and only the
	 * four-argument constructor sets the listener that send uses.
	 */
	public VideoListAdapter(Context context, List<WeiKeBean> list, int mode) {
		this.context = context;
		this.list = list;
		this.mode = mode;
		loader = new ImageLoader(context);
	}

	public VideoListAdapter(Context context, List<WeiKeBean> list, int mode, FragmentListener listener) {
		this(context, list, mode);
		this.listener = listener;
	}

	/**
	 * mode 0 首次加载、1 刷新替换原来的数据，2 加载更多接在后面
	 */
	public void addData(List<WeiKeBean> data, int mode) {
		// This mode is the kind of load, not the row mode: with 10 rows, 5 new items give 15 under
		// mode 2 and 5 under any other mode. notifyDataSetChanged is not called here.
		if (mode != 2) {
			list.clear();
		}
		list.addAll(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WeiKeBean bean = list.get(position);
		// convertView is never reused, so every row's cover and listeners belong to this position.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(20, 15, 20, 15);
		TextView text = new TextView(context);
		text.setText(bean.getName() + "\n" + bean.getGrade() + " " + bean.getSubject() + "   "
				+ (mode == 0 ? bean.getPubTime() : bean.getContent()));
		if (mode == 0) {
			ImageView cover = new ImageView(context);
			cover.setLayoutParams(new LinearLayout.LayoutParams(320, 180));
			loader.DisplayImage(bean.getImgPath(), cover);
			row.addView(cover);
			row.addView(text);
			// A null video list gives no play targets.
			List<String> urls = bean.getVideoUrl() == null ? new ArrayList<String>() : bean.getVideoUrl();
			for (int i = 0; i < urls.size(); i++) {
				final String url = urls.get(i);
				TextView play = new TextView(context);
				play.setText("播放第" + (i + 1) + "段");
				play.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The tapped URL travels as the "path" extra.
						context.startActivity(new Intent(context, TestActivity.class).putExtra("path", url));
					}
				});
				row.addView(play);
			}
			return row;
		}
		row.addView(text);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 回到 WeiKeActivity 的 110，保存或发送照常
				Intent intent = new Intent(context, RecordVideoActivity.class);
				// The draft goes as a Serializable RSSBean under "editBean".
				intent.putExtra("editBean", toRSSBean(bean));
				((Activity) context).startActivityForResult(intent, 110);
			}
		});
		LinearLayout buttons = new LinearLayout(context);
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RSSBean rssBean = toRSSBean(bean);
				String xmlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weike/uploading/";
				// Writes the XML under a new UUID name and keeps its full path in the bean, or an
				// empty string if the write failed.
				rssBean.setDataXmlPath(CommonUtil.addCaoGao("", xmlPath, bean.getGrade(), bean.getName(),
						bean.getContent(), bean.getImgPath(), bean.getSubject(), rssBean.getList()));
				// Has to follow the call above: copy mode reuses the UUID that call stored and
				// writes the -copy.xml beside it with bare file names.
				CommonUtil.addCaoGao("copy", xmlPath, bean.getGrade(), bean.getName(), bean.getContent(),
						bean.getImgPath(), bean.getSubject(), rssBean.getList());
				// The draft leaves Draft and the list before the bean goes to the listener, so
				// this row disappears from the draft page.
				delete(bean);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", rssBean);
				listener.onFragmentClickListener(bundle);
			}
		});
		Button del = new Button(context);
		del.setText("删除");
		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delete(bean);
			}
		});
		buttons.addView(send);
		buttons.addView(del);
		row.addView(buttons);
		return row;
	}

	// 草稿的内容，视频只要路径（" " 是空的记号）
	private RSSBean toRSSBean(WeiKeBean bean) {
		RSSBean rssBean = new RSSBean();
		rssBean.setGrade(bean.getGrade());
		rssBean.setTitle(bean.getName());
		rssBean.setContent(bean.getContent());
		rssBean.setSubject(bean.getSubject());
		rssBean.setImgPath(bean.getImgPath());
		ArrayList<String> videos = new ArrayList<String>();
		if (bean.getVideoUrl() != null) {
			for (String video : bean.getVideoUrl()) {
				// Single-space entries are dropped, so ["a.mp4", " "] gives ["a.mp4"].
				if (!" ".equals(video)) {
					videos.add(video);
				}
			}
		}
		rssBean.setList(videos);
		return rssBean;
	}

	// 从草稿箱（"Draft" 的 taskDraft 和它的记录）和列表中去掉
	private void delete(WeiKeBean bean) {
		SharedPreferences draft = context.getSharedPreferences("Draft", Context.MODE_PRIVATE);
		// taskDraft is a ';'-separated list of names. The leading ';' makes every name, the first
		// included, look like ';name;': 'a;b;c;' with b removed becomes ';a;c;', and substring(1)
		// gives 'a;c;'. This holds when every name, the last too, is followed by ';'.
		String names = (";" + draft.getString("taskDraft", "")).replace(";" + bean.getWeikeDraftName() + ";", ";");
		// The entry keyed by the draft's own name is removed in the same commit.
		draft.edit().putString("taskDraft", names.substring(1)).remove(bean.getWeikeDraftName()).commit();
		list.remove(bean);
		// Redraws the list right away so the removed row goes.
		notifyDataSetChanged();
	}
}
