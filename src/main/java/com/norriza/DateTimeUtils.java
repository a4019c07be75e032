/*
 * Formats an epoch-millisecond time with a caller-supplied SimpleDateFormat pattern in the default
 * locale, returning null when the pattern is null or empty.
 */
package com.norriza;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	
	public static String formatDate(long currentTimeInMillis, String format){
		SimpleDateFormat dateFormat = null;
		String dateTime = null; 
		if(format!= null && format.length() > 0){
			dateFormat = new SimpleDateFormat(format,Locale.getDefault());
		}
		else{
			return null;
		}
		
		dateTime = dateFormat.format(new Date(currentTimeInMillis));
		return dateTime;
		
	}
}
