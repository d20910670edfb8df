/*
 * Static wrappers over Android's Log that prefix each message with its tag and suppress verbose,
 * debug, info, warning and the three-argument error output when DEBUG is false.
 */
package com.dorverel.business_holder.util;

import android.util.Log;

public class Logger {
	public static final boolean DEBUG = true;
	
	public static void v(String tag, String msg) {
		if(!DEBUG)
			return;
		Log.v(tag, tag + " " + msg);
	}
	
	public static void d(String tag, String msg) {
		if(!DEBUG)
			return;
		Log.d(tag, tag + " " + msg);
	}
	
	public static void i(String tag, String msg) {
		if(!DEBUG)
			return;
		Log.i(tag, tag + " " + msg);
	}
	
	public static void w(String tag, String msg) {
		if(!DEBUG)
			return;
		Log.w(tag, tag + " " + msg);
	}
	
	/**
	 * Unlike the other methods, this two-argument form ignores DEBUG and passes msg without the
	 * tag prefix.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if(!DEBUG)
			return;		
		Log.e(tag, tag + " " + msg, tr);
	}

}
