/*
 * Lets the user tick sign-in items with four check boxes, write a message with optional emoticons
 * from a paged popup grid, and submit both to a sign-in endpoint. Ticking or unticking a box adds
 * or removes a fixed tag in the static signlist. The confirm button joins the tags, URL-encodes
 * tags and message, and starts GetDataAsyncTasksk, which passes the URL, session id and auth from
 * Application to AccessFactory. AccessFactory gets this activity as its GetSingIn callback, and
 * getSignjieguo turns the result into a handler message that shows a tip and closes the page on
 * success. The emoticon popup is built on first use and only toggled after that.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.GetSingIn;
import com.garvavia.everyone.view.adapter.PhizGridViewAdapter;
import com.garvavia.everyone.view.adapter.PhizViewPageAdapter;
import com.garvavia.everyone.view.widget.EmoticonsEditText;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
*    <p>标题: 签到页面</p> 
*    <p>功能: 选择签到项并填写内容，提交到签到接口</p> 
 */
public class SignInActivity extends Activity implements GetSingIn {

	private ViewPager viewPager;
	private PhizViewPageAdapter pageAdapter;
	/**
	 * Resource ids looked up for the names em1 to em105, in that order; fillViewPage slices them
	 * into pages.
	 */
	private List<Integer> icons;
	/**
	 * One inflated grid page per 20 emoticons, handed to PhizViewPageAdapter as the pager's pages.
	 */
	private List<View> iconView;
	private List<Integer> temp;
	private View view;
	private PopupWindow popupWindow;
	private ImageButton cancal, determine, atIb, phiz;
	private EmoticonsEditText editText;
	private CheckBox ck1, ck2, ck3, ck4;
	private Application application;
	/**
	 * Static, so it outlives the activity; onCreate clears it so a new instance does not inherit
	 * tags. Tags are joined in the order the boxes were ticked.
	 */
	public static List<String> signlist = new ArrayList<String>();

	private LoadingToast toast;
	/**
	 * Built with the no-argument constructor, so it runs on the thread that created the activity;
	 * getSignjieguo posts here so the tip and finish run on that thread whatever thread delivers
	 * the result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 表示签到成功
			case 1:
				showTips(R.drawable.tips_success, "签到成功");
				// Only success closes the page; on failure the ticked boxes and typed text stay in
				// place for another try.
				finish();
				break;

			// 表示签到失败
			case 2:
				showTips(R.drawable.tips_error, "签到失败，请重试");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 进行取消签到的点击事件
	 */
	private View.OnClickListener canClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 进行签到的点击事件
	 */
	private View.OnClickListener detemineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String contenxts = editText.getText().toString();
			String singstatue = "";
			// Ticking ck1 and then ck4 gives "学习课程_留言_", trailing underscore included, which
			// becomes the type parameter.
			for (int i = 0; i < signlist.size(); i++) {
				singstatue += signlist.get(i);
			}
			// Both a message and at least one ticked item are required; otherwise only a short
			// toast is shown.
			if (!"".equals(contenxts) && !"".equals(singstatue)) {
				try {
					// Encoding keeps Chinese text and characters such as & or spaces from breaking
					// the query string; if the charset lookup throws, the raw strings are used
					// unchanged.
					contenxts = URLEncoder.encode(contenxts, "UTF-8");
					singstatue = URLEncoder.encode(singstatue, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String path = String
						.format("https://signin.example:8068/ezm/plugsRenRenDB.do?ac=qiandao&msg=%s&type=",
								contenxts);
				path = path + singstatue;
				// The path travels as params[0] and the integer as params[1] of doInBackground.
				new GetDataAsyncTasksk().execute(path, 1);
			} else {
				Toast.makeText(SignInActivity.this, "签到信息不完整", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * 进行@的点击事件，跳转到联系人界面
	 */
	private View.OnClickListener atClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SignInActivity.this, ContactsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_zreo_out);
		}
	};

	/**
	 * 进行表情的点击事件，弹出表情框
	 */
	private View.OnClickListener phizClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getPopupWindow();
		}
	};

	private View.OnClickListener addImgClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SignInActivity.this,
					PublicationTalkImgActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_zreo_out);
		}
	};

	private List<View> dots = new ArrayList<View>();
	private int oldPositon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		application = (Application) getApplicationContext();
		icons = new ArrayList<Integer>();
		iconView = new ArrayList<View>();
		signlist.clear();
		findView();
		initIcon();
	}

	private void findView() {
		cancal = (ImageButton) findViewById(R.id.yellow_top_cancal);
		cancal.setOnClickListener(canClickListener);
		determine = (ImageButton) findViewById(R.id.yellow_top_determine);
		determine.setOnClickListener(detemineClickListener);
		atIb = (ImageButton) findViewById(R.id.publication_ib_at);
		atIb.setOnClickListener(atClickListener);
		// The @ button is hidden, though its listener is still attached.
		atIb.setVisibility(View.GONE);
		phiz = (ImageButton) findViewById(R.id.publication_ib_phiz);
		phiz.setOnClickListener(phizClickListener);
		editText = (EmoticonsEditText) findViewById(R.id.publication_et_content);
		ck1 = (CheckBox) findViewById(R.id.but1);
		ck2 = (CheckBox) findViewById(R.id.but2);
		ck3 = (CheckBox) findViewById(R.id.but3);
		ck4 = (CheckBox) findViewById(R.id.but4);
		// Each box adds its tag when checked and removes it when unchecked; since the callback
		// fires only on a real state change, each tag is in the list at most once.
		ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					signlist.add("学习课程_");
				} else {
					if (signlist.contains("学习课程_")) {
						signlist.remove("学习课程_");
					}
				}
			}
		});
		ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					signlist.add("查看作业_");
				} else {
					if (signlist.contains("查看作业_")) {
						signlist.remove("查看作业_");
					}
				}
			}
		});
		ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					signlist.add("查看动态_");
				} else {
					if (signlist.contains("查看动态_")) {
						signlist.remove("查看动态_");
					}
				}
			}
		});
		ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					signlist.add("留言_");
				} else {
					if (signlist.contains("留言_")) {
						signlist.remove("留言_");
					}
				}
			}
		});
	}

	// 循环遍历表情添加到icons里
	private void initIcon() {
		// Runs i from 1 to 105, giving 105 entries.
		for (int i = 1; i < 106; i++) {
			int resId = getResources().getIdentifier("em" + i, "drawable",
					getPackageName());
			icons.add(resId);
		}
	}

	/**
	 * Shows or hides the popup on each press; the very first press builds it through showWindow,
	 * which shows it at y offset 0, while later reopenings use offset 50.
	 */
	public void getPopupWindow() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation((View) findViewById(R.id.layout),
						Gravity.BOTTOM, 0, 50);
			}
		} else {
			showWindow();
		}
	}

	private void showWindow() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The pager gets a quarter of the screen height, e.g. 1920 pixels gives 480.
		int h = wm.getDefaultDisplay().getHeight();
		h = h / 4;
		view = LinearLayout.inflate(this,
				R.layout.publication_viewpage_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager
				.getLayoutParams();
		layoutParams.height = h;
		viewPager.setLayoutParams(layoutParams);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Setting a background together with focusable lets the popup be dismissed by an outside
		// touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0,
				0);
		// Pages are filled only here, so they are built once per activity.
		fillViewPage();
	}

	private void fillViewPage() {
		dots = new ArrayList<View>();
		// Five indicator dots, one for each of the five pages built below.
		dots.add(view.findViewById(R.id.dot0));
		dots.add(view.findViewById(R.id.dot1));
		dots.add(view.findViewById(R.id.dot2));
		dots.add(view.findViewById(R.id.dot3));
		dots.add(view.findViewById(R.id.dot4));
		if (icons.size() > 0) {
			// Integer division: 105 / 20 = 5 full pages, so k walks indices 0 to 99 and em101 to
			// em105 are not placed. Each page holds 21 cells, the 21st being the delete button.
			int pagesize = icons.size() / 20;
			int k = 0;
			// 每页20个表情，末尾加一个删除按钮
			for (int i = 0; i < pagesize; i++) {
				View gridview_layout = LinearLayout.inflate(this,
						R.layout.publication_gridview_layout, null);
				temp = new ArrayList<Integer>();
				for (int j = 0; j < 20; j++) {
					temp.add(icons.get(k));
					k++;
				}
				temp.add(R.drawable.phiz_delete);
				PhizGridViewAdapter gridViewAdapter = new PhizGridViewAdapter(
						this, temp);
				GridView gridView = (GridView) gridview_layout
						.findViewById(R.id.griad_icon);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setAdapter(gridViewAdapter);
				gridView.setOnItemClickListener(phizItemClickListener);
				iconView.add(gridview_layout);
			}
			pageAdapter = new PhizViewPageAdapter(iconView);
			viewPager.setAdapter(pageAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}

	private AdapterView.OnItemClickListener phizItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {

			// Position 20 is the delete cell appended at the end of every page.
			if (position == 20) {
				// 删除按钮：删除光标前的一个字符或一个完整表情
				int curPosition = editText.getSelectionStart();
				String text = editText.getText().toString();
				if (!TextUtils.isEmpty(text) && curPosition > 0
						&& curPosition <= text.length()) {
					String startText = text.substring(0, curPosition);
					String endText = text.substring(curPosition, text.length());
					String lastChar = text.substring(curPosition - 1, curPosition);
					// A whole emoticon is removed when the character before the cursor is "]" and
					// the last "[em" before the cursor lies after the last earlier "]". For
					// "hi[em12]" with the cursor at 8, emIndex is 2 and "hi[em12" has no "]" (-1),
					// so "[em12]" goes and the cursor lands at 2.
					int emIndex = startText.lastIndexOf("[em");
					String beforeLastChar = startText.substring(0,
							startText.length() - 1);
					int bracketIndex = beforeLastChar.lastIndexOf("]");
					if ("]".equals(lastChar) && emIndex > bracketIndex && emIndex != -1) {
						text = startText.substring(0, emIndex) + endText;
						editText.setText(text);
						Spannable spannable = editText.getText();
						if (spannable instanceof Spannable) {
							Selection.setSelection(spannable, emIndex);
						}
					} else {
						// Otherwise exactly one character before the cursor is removed and the
						// cursor steps back by one.
						text = startText.substring(0, curPosition - 1)
								+ endText;
						editText.setText(text);
						Spannable spannable = editText.getText();
						if (spannable instanceof Spannable) {
							Selection.setSelection(spannable,
									curPosition - 1);
						}
					}
				}
			} else {
				// 如果不是删除按钮，那么就在光标的地方插入相应的表情
				String zem = Application.mEmoticons_Zem.get(oldPositon * 20 + position);
				if (!TextUtils.isEmpty(zem)) {
					int start = editText.getSelectionStart();
					Editable editable = editText.getText().insert(start,
							zem);
					// Resetting the text moves the cursor, so it is put back just after the
					// inserted token.
					editText.setText(editable);
					Editable info = editText.getText();
					if (info instanceof Spannable) {
						Spannable spanText = (Spannable) info;
						Selection.setSelection(spanText,
								start + zem.length());
					}
				}
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Updates the dots and oldPositon while scrolling; arg0 is the leftmost visible page,
			// which is the page index the emoticon click handler uses.
			dots.get(oldPositon).setBackgroundResource(R.drawable.ic_focus);
			dots.get(arg0).setBackgroundResource(R.drawable.ic_focus_select);
			oldPositon = arg0;
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	};

	public class GetDataAsyncTasksk extends
			AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// The request runs off the main thread; the task returns null and the outcome comes
			// back through getSignjieguo instead.
			String str = (String) params[0];
			int flag = (Integer) params[1];
			// The activity is passed both as the Context and as the GetSingIn listener that
			// receives the result.
			AccessFactory FAF = new AccessFactory(SignInActivity.this,
					SignInActivity.this);
			FAF.getsigndata(str, application.getSessionid(),
					application.getAuth());
			return null;
		}
	}

	/**
	 * <p>
	 * 描述: 进行签到信息的提示框
	 * </p>
	 */
	private void showTips(int iconResId, String text) {
		// One LoadingToast is created with the application context and reused; on versions before
		// Ice Cream Sandwich the previous one is cancelled before showing again. Icon and text are
		// set on that same instance after show, so every call displays its own values.
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(),
					text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}

	@Override
	public void getSignjieguo(Context context, UpdateOne update) {
		// A null result or any result other than "ok" is reported as failure (what 2); only "ok"
		// gives what 1.
		Message msg = new Message();
		if (update!=null) {
			if (update.getResult().equals("ok")) {
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} else {
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
}
