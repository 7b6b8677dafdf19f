/*
 * Grid adapter for photos. Each cell is a FrameLayout holding a centre-cropped thumbnail decoded
 * from the PicBean's file path. On top of it sits a mark in the top-right corner, visible only
 * when the bean is selected. setList swaps only the list reference, and the grid picks up the
 * change after notifyDataSetChanged.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.PicBean;

import java.util.List;

/**
 * 相册图片格子：缩略图，选中的图片右上角打勾
 */
public class PublicTalkGridAdapter extends BaseAdapter {
	private Context context;
	private List<PicBean> list;

	public PublicTalkGridAdapter(Context context, List<PicBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<PicBean> list) {
		this.list = list;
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
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(context);
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail is 100 dp tall, converted to pixels with the screen density, so
			// density 2.0 gives 200 px.
			int height = (int) (100 * context.getResources().getDisplayMetrics().density);
			cell.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
			ImageView mark = new ImageView(context);
			mark.setImageResource(R.drawable.talkimg_selected);
			cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		PicBean bean = list.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 8 decodes at one eighth of the width and height, which is 1/64 of the
		// pixels. A 4000x3000 photo comes out at about 500x375.
		options.inSampleSize = 8;
		((ImageView) cell.getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(bean.getPath(), options));
		// Child 1 is the mark added above. Hiding it with GONE means a reused cell never keeps an
		// old mark.
		cell.getChildAt(1).setVisibility(bean.isSelects() ? View.VISIBLE : View.GONE);
		return cell;
	}
}
