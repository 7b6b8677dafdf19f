/*
 * Converts between 'hh:mm:ss' clock text, milliseconds and seconds, and trims number text. Each
 * call builds its own SimpleDateFormat, which parses in the default time zone.
 */
package com.zenvabex.untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
	
	public static float strToLong(String str)
    {
		// Stays 0 when the text does not parse; the exception is only printed.
		float time = 0;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("hh:mm:ss");
        try
        {
            Date date1 = simpledateformat.parse(str);
            time = date1.getTime();
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return time;
    }
	
	public static String longToStr(float time)
    {
        Date date1 = new Date((long)time);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("hh:mm:ss");
        String str = simpledateformat.format(date1);
        return str;
    }
	
	public static String getCurTime() {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("hh:mm:ss");
		Date date1 = new Date();
		String str = simpledateformat.format(date1);
		return str;
	}
	
	/**
	 * Keeps one digit after the point without rounding, so 12.389 gives "12.3".
	 */
	public static String getPercent(double data){
		String text = String.valueOf(data);
		int dot = text.indexOf(".");
		return text.substring(0, dot+2);
	}
	
	public static int getTotalSize(String time1,String time2) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("hh:mm:ss");
		Date d1;
		Date d2;
		int interval = 0;
		try {
			d1 = simpledateformat.parse(time1);
			d2 = simpledateformat.parse(time2);
			interval = (int) (d2.getTime()-d1.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    // Returns whole seconds between the two times: '01:01:00' to '01:02:30' is 90000 ms, so
	    // the result is 90. The result is 0 if either time fails to parse and negative if time2 is
	    // earlier.
	    return interval/1000;   

	}
}
