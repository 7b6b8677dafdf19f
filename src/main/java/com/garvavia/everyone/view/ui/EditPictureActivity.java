/*
 * Screen for changing the avatar. It shows the current avatar from the url extra and lets the user
 * pick a gallery image or take a camera photo. The chosen file is then uploaded on a background
 * thread. That thread posts the new picture path, or null, to a handler on the main thread. The
 * handler stores the path in the Application, displays it and shows a toast with the outcome.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.config.Urls;
import com.garvavia.everyone.data.util.HandPictuerService;
import com.garvavia.everyone.view.util.ImageLoader;

import org.json.JSONObject;

import java.io.File;

/**
 * 修改头像：从相册选一张或拍一张，上传后换成新头像
 */
public class EditPictureActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which source returned.
	 */
	private static final int GALLERY = 1;
	private static final int CAMERA = 2;
	private ImageView avatar;
	private File photo;
	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// null means the upload threw an exception or the reply's status was not 1.
			if (msg.obj == null) {
				Toast.makeText(EditPictureActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
				return;
			}
			((Application) getApplicationContext()).setImgpath((String) msg.obj);
			new ImageLoader(EditPictureActivity.this).DisplayImage((String) msg.obj, avatar);
			Toast.makeText(EditPictureActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_picture);
		((TextView) findViewById(R.id.top_title)).setText("修改头像");
		avatar = (ImageView) findViewById(R.id.edit_picture_avatar);
		new ImageLoader(this).DisplayImage(getIntent().getStringExtra("url"), avatar);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.edit_picture_gallery).setOnClickListener(this);
		findViewById(R.id.edit_picture_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_picture_gallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
			break;
		case R.id.edit_picture_camera:
			// The camera writes the full picture into this file, so the camera's result path is
			// taken from photo rather than from the result intent.
			photo = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, CAMERA);
			break;
		default:
			// top_back is the only other view registered here, so this branch closes the screen.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// For the camera, this is the file set in onClick. The gallery branch below replaces it
		// with the picked image's path.
		String path = photo == null ? null : photo.getPath();
		if (requestCode == GALLERY) {
			// Resolves the picker's content URI to a file path through the DATA column of the
			// first row.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			path = cursor.getString(0);
			cursor.close();
		}
		upload(path);
	}

	/** 上传图片，成功后把新头像地址交给handler */
	private void upload(final String path) {
		new Thread() {
			public void run() {
				String picturepath = null;
				try {
					JSONObject reply = new JSONObject(HandPictuerService.UpHandPic(path, Urls.UPHEADPIC, EditPictureActivity.this));
					// Only status 1 counts as success. Any other status, an unparsable reply or an
					// exception leaves picturepath null.
					if (reply.optInt("status") == 1) {
						picturepath = reply.getString("picturepath");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block whatever its outcome, so every upload ends in exactly
				// one message and one toast.
				handler.obtainMessage(0, picturepath).sendToTarget();
			}
		}.start();
	}
}
