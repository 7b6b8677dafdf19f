/*
 * Lists WeiKeBeans as local video files. Each row decodes the bean's image path at reduced size to
 * use as a thumbnail, shows the name and size of the file at the path given by getName, and has a
 * delete button. The adapter stores the list it is given without copying it, so deleting a row
 * also removes that entry from the caller's list.
 */
package com.garvavia.everyone.weike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class VideoRecordListAdapter extends BaseAdapter {

	private Context context;
	private List<WeiKeBean> list;

	public VideoRecordListAdapter(Context context, List<WeiKeBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Removes the item at the given index and refreshes the list; an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	private void delItem(int position) {
		if (list.size() >= 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns Integer 0 when the list is empty.
		return list.size() > 0 ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return list.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holer = null;
		// Rows are reused through the ViewHolder in the tag, so every field that is not set below
		// keeps what the reused row showed before.
		if (convertView == null) {
			holer = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_context_item, parent, false);
			holer.videoImg = (ImageView) convertView
					.findViewById(R.id.video_img);
			holer.videoName = (TextView) convertView
					.findViewById(R.id.video_name);
			holer.videoLength = (TextView) convertView
					.findViewById(R.id.video_length);
			holer.videoDel = (ImageButton) convertView
					.findViewById(R.id.video_del);
			convertView.setTag(holer);
		} else {
			holer = (ViewHolder) convertView.getTag();
		}
		String pathString = list.get(position).getName();
		// A null name skips the image, name and size, so that row keeps its previous content.
		if (pathString != null) {
			if (list.get(position).getImgPath() != null) {
				try {
					InputStream inputStream = new FileInputStream(new File(list
							.get(position).getImgPath()));

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					opts.inSampleSize = 4;
					// In effect the image is decoded at sample size 4, a quarter of its width and
					// height, so 1280x720 becomes 320x180.
					opts.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream,
							null, opts);
					holer.videoImg.setImageBitmap(bitmap);
					inputStream.close();
				} catch (Exception e) {
				}
			}
			File file = new File(pathString);
			holer.videoName.setText(file.getName());
			// Integer division rounds down, so 1500 bytes shows as "1 KB", and a missing file
			// shows "0 KB".
			holer.videoLength.setText("Size: " + file.length() / 1024 + " KB"
					+ "\t");
		}
		// The position is captured each time the row is bound, so delete removes the item that row
		// shows at that moment.
		final int item = position;
		holer.videoDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delItem(item);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView videoImg;
		TextView videoName;
		TextView videoLength;
		ImageButton videoDel;
	}
}
