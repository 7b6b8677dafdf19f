/*
 * Stores play type 2 under 'configofvideo' in the 'video' preferences and hands the 'path' extra
 * to GetPlayType as the stream address. It then finishes at once, so no screen of its own remains.
 */
package com.zenvabex.playdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenvabex.untils.GetPlayType;

public class TestActivity extends Activity {
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("video",Context.MODE_PRIVATE);
		preferences.edit().putInt("configofvideo", 2).commit();
		Intent intent = getIntent();
		mPath = intent.getStringExtra("path");

		GetPlayType.togetpalytypes(1, mPath, null, TestActivity.this);
		
		finish();
	}
}
