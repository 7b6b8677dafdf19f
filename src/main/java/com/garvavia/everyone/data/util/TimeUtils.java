/*
 * Turns a space-separated time text into a 上午/下午 label: the part after the first space is split on
 * ':' and its hour picks the label, so 'x 14:05' gives '下午 2:05', while hours up to 12 keep their
 * number under 上午.
 */
package com.garvavia.everyone.data.util;

import android.util.Log;

/**
 * @description 时间工具类
 *
 */
public class TimeUtils {
	public static String parseTimeString(String time)
	{
		// Input without a space, or without ':' after it, throws ArrayIndexOutOfBoundsException; a
		// non-numeric hour throws NumberFormatException.
		String[] times = time.split(" ");
		Log.d("times[1]", times[1]+"");
		String[] temp = times[1].split(":");
		Log.d("temp[1]", temp[0]+"");
		String date = "";
		if(Integer.parseInt(temp[0]) <= 12)
		{
			date = "上午 "+temp[0]+":"+temp[1];
		}else
		{
			int tempTime = Integer.parseInt(temp[0]);
			date = "下午 "+(tempTime-12)+":"+temp[1];
		}
		return date;
	}
}
