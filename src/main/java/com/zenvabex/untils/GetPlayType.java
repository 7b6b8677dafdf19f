/*
 * Opens RtspActivity with play_url_one as its 'url' extra. The stored 'configofvideo' value is
 * read, but like channelName and play_url_two it does not change which activity starts. The
 * context must be able to start activities, as an Activity can.
 */
package com.zenvabex.untils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenvabex.playdemo.RtspActivity;

public class GetPlayType {
	
	public static void togetpalytypes(int channelName,String play_url_one,String play_url_two,Context context)
	{
		SharedPreferences sharedPrefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
		int palytype = sharedPrefs.getInt("configofvideo", 0);
		Intent  intent;
		
		intent = new Intent(context, RtspActivity.class);
		intent.putExtra("url", play_url_one);
		context.startActivity(intent);
	}

}
