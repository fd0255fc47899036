/*
 * Formats an epoch time in milliseconds as yyyy/MM/dd HH:mm:ss text, using the default time zone
 * and locale through Calendar and SimpleDateFormat.
 */
package com.calnenia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtil {
	
	public static String formatMillis(int timeInterval){
		 Calendar cal = Calendar.getInstance();
    	 cal.setTimeInMillis(timeInterval);
    	 SimpleDateFormat formatter= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
    	 String str=formatter.format(cal.getTime());
    	 return  str;
	}
}
