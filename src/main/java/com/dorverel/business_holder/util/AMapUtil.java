/*
 * Turns epoch milliseconds into date-time text in the device's default time zone, building a new
 * formatter on each call.
 */
package com.dorverel.business_holder.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AMapUtil {

	/** 毫秒时间转为 yyyy-MM-dd HH:mm:ss */
	public static String convertToTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
