/*
 * Shows the drafts saved on this device as a list. Each time the fragment starts, onStart reads
 * the "taskDraft" entry from the "Draft" preferences, which is a ';'-separated list of draft keys.
 * It then loads each key's record, parses that record into a WeiKeBean and binds a new adapter.
 * onAttach must run before onStart, because the activity listener it stores is passed to the
 * adapter. onCreateView must also run first, because it finds the list view that onStart fills.
 * Pull-to-refresh and load-more are both switched off, so the list is rebuilt only when the
 * fragment starts.
 */
package com.garvavia.everyone.weike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.interfaces.FragmentListener;
import com.garvavia.everyone.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PluashFragment extends Fragment {

	private SharedPreferences mPreferences;
	private LinearLayout top;
	private VideoListAdapter adpater;
	private Dialog dialog;

	private XListView caoGaoList;

	private ImageView noInfo;

	private Application application;

	private FragmentListener listener;

	private List<WeiKeBean> list;

	private String draftName;

	private SharedPreferences MyPreferences;

	public List<WeiKeBean> getList() {
		return list;
	}

	/**
	 * onStart clears and refills whatever list is set here, so a list passed in is overwritten on
	 * the next start.
	 */
	public void setList(List<WeiKeBean> list) {
		this.list = list;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The hosting activity must implement FragmentListener; otherwise this cast throws
		// ClassCastException during attach.
		listener = (FragmentListener) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is created once and reused; onStart clears it first so that returning to the
		// fragment does not add the same drafts twice.
		list = new ArrayList<WeiKeBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list, container, false);

		findListView(view);

		return view;
	}

	public void findListView(View view) {
		caoGaoList = (XListView) view.findViewById(R.id.video_list);
		noInfo = (ImageView) view.findViewById(R.id.emtyp_view);

		// The empty-state image is hidden here and nothing in this class shows it again, even when
		// there are no drafts.
		noInfo.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		caoGaoList.setPullRefreshEnable(false);
		caoGaoList.setPullLoadEnable(false);

	}

	@Override
	public void onStart() {
		super.onStart();

		list.clear();

		mPreferences = getActivity().getSharedPreferences("Draft",Context.MODE_PRIVATE);
		draftName = mPreferences.getString("taskDraft", "");
		if (!draftName.equals("") && draftName != null && draftName != " ") {
			Log.d("draftName", draftName);

			// For example, "a;b;" gives the keys "a" and "b", because split drops trailing empty
			// strings.
			String[] draftNameArray = draftName.split(";");
			for (int i = 0; i < draftNameArray.length; i++) {
				String draft = draftNameArray[i];

				// Each key names its own preference entry, which holds that draft's record.
				String task = mPreferences.getString(draft, "");

				if (task != null && task != " " && task != "") {
					Log.d("task", task);
					// A record is ';'-separated: grade, name, content, subject, image path, then
					// comma-separated video paths. It must have at least six fields, because
					// indices 0 to 5 are read directly; -1 keeps a trailing empty video field.
					String msgs[] = task.split(";", -1);

					Log.d("MSGSlength", msgs.length + "");
					WeiKeBean bean = new WeiKeBean();

					bean.setGrade(msgs[0]);
					bean.setName(msgs[1]);
					bean.setContent(msgs[2]);
					bean.setSubject(msgs[3]);
					bean.setImgPath(msgs[4]);

					List<String> videos = new ArrayList<String>();
					// A video field "x.mp4,y.mp4" gives two paths, while an empty or single-space
					// field gives a null list rather than an empty one.
					if (!"".equals(msgs[5]) && !" ".equals(msgs[5])) {
						String videoPaths[] = msgs[5].split(",");
						for (int k = 0; k < videoPaths.length; k++) {
							String videoPath = videoPaths[k];
							videos.add(videoPath);
						}
					} else {
						videos = null;
					}
					bean.setVideoUrl(videos);
					// The bean keeps the preference key its record was read from.
					bean.setWeikeDraftName(draft);

					list.add(bean);
				}
			}
		}

		// A fresh adapter is made on every start, with mode 1 and the activity listener;
		// VideoEditFragment builds one with mode 0 and no listener.
		adpater = new VideoListAdapter(getActivity(), list, 1, listener);

		caoGaoList.setAdapter(adpater);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
