/*
 * Classifies the device's active connection into one of three int codes, which Tools compares
 * against to decide whether a Wi-Fi-only image setting allows showing images.
 */
package com.dorverel.business_holder.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static final int NOCONNECTION = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;
	public static int getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A null active network leaves NOCONNECTION; any active type other than Wi-Fi is reported
		// as MOBILE.
		int networkType = NOCONNECTION;
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				networkType = WIFI;
			} else {
				networkType = MOBILE;
			}
		}
		return networkType;
	}
}
