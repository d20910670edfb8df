/*
 * Shows short or long toasts from text or string resources, and pairs the network check in Tools
 * with an optional "network unavailable" toast.
 */
package com.dorverel.business_holder.util;

import android.content.Context;
import android.widget.Toast;

import com.dorverel.business_18185.R;

public class ToastUtils {
	private Context mContext;

	public ToastUtils() {
		
	}
	public ToastUtils(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns true when Tools finds no connected network, toasting only if isToast is set, and
	 * false when one is connected; the context argument is used, not the stored one.
	 */
	public boolean isToastNetworkAvailable(Context context, boolean isToast) {
		if (!Tools.isNetworkAvailable(context)) {
			if(isToast) Toast.makeText(context, R.string.network_unavailable_string, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	/**
	 * Same check, but it always toasts when no network is connected.
	 */
	public boolean makeNetworkAvailableToast(Context context) {
		return isToastNetworkAvailable(context, true);
	}
	
	public static void makeToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void makeToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	public static void makeLongToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

}
