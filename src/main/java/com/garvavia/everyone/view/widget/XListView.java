/*
 * A ListView with a pull-down header and a 'more' footer, both TextViews added in the constructor
 * at zero height. At the top of the list, touch moves grow the header by a fraction of the finger
 * movement; on release a header taller than threshold sets refreshing and calls onRefresh,
 * otherwise it collapses. Swiping up past threshold with the last row visible, or tapping the
 * footer, calls onLoadMore, guarded by loading. The owner must call stopRefresh to collapse the
 * header and re-enable pulling.
 */
package com.garvavia.everyone.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView，头部始终占第0项
 */
public class XListView extends ListView {
	private TextView header, footer;
	private IXListViewListener listener;
	/**
	 * loadEnable starts false, so the footer has zero height and load-more does nothing until
	 * setPullLoadEnable(true).
	 */
	private boolean refreshEnable = true, loadEnable, refreshing, loading;
	private String time = "刚刚";
	private float lastY, downY;
	private int headerHeight;
	/**
	 * 60 dp in pixels, e.g. 120 px at density 2; used both as the release height that starts a
	 * refresh and as the upward swipe distance that loads more.
	 */
	private final int threshold = (int) (60 * getResources().getDisplayMetrics().density);

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		setHeight(header, 0);
		// Added as not selectable, so tapping the header fires no item click.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 点击总能加载：列表加载完一页后不调用stopLoadMore
				loading = false;
				startLoadMore();
			}
		});
		setHeight(footer, 0);
		addFooterView(footer, null, false);
	}

	private void setHeight(View v, int h) {
		v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h));
	}

	private void setHeaderHeight(int h) {
		// Clamped at 0 so an upward drag cannot give a negative height; the label is rebuilt on
		// every call from refreshing, the new height and time.
		headerHeight = Math.max(h, 0);
		setHeight(header, headerHeight);
		header.setText((refreshing ? "正在刷新..." : headerHeight > threshold ? "松开刷新数据" : "下拉刷新") + "\n最近更新: " + time);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		loading = false;
		footer.setText("查看更多");
		setHeight(footer, enable ? LayoutParams.WRAP_CONTENT : 0);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Only resets the footer when a load was in progress, so extra calls do nothing.
		if (loading) {
			loading = false;
			footer.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		this.time = time;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * While loading is true, further swipes and taps do not call onLoadMore again.
	 */
	private void startLoadMore() {
		if (loadEnable && !loading) {
			loading = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	// 按下落在行上时，行会接走ACTION_DOWN，列表只在这里看得到按下的位置
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = downY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured in raw screen y against the previous event, so list scrolling does
			// not change it.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部往下拉：拉高头部
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// The header grows by dy / 1.8: a 90 px drag adds 50 px. The condition also holds
				// while headerHeight > 0, so moving back up shrinks the header.
				setHeaderHeight(headerHeight + (int) (dy / 1.8f));
				// Keeps the header at the top while it grows.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and any other action end the pull.
			if (refreshEnable && !refreshing && headerHeight > 0) {
				if (headerHeight > threshold) {
					refreshing = true;
					// While refreshing, the header rests at threshold height until stopRefresh.
					setHeaderHeight(threshold);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// 底部可见时往上拉：加载更多
			if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getRawY() > threshold
					&& getLastVisiblePosition() == getCount() - 1) {
				// Needs an up event that has risen more than threshold since the down: with
				// threshold 120, down at 800 and up at 650 is a 150 px rise and triggers.
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
