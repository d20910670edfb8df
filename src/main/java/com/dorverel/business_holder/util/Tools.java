/*
 * Static helpers that turn a distance in metres into a metre or kilometre label, test whether text
 * parses as JSON with Gson, report whether any network is connected, and decide from a stored
 * preference plus NetworkUtil whether images may be shown. ToastUtils relies on the network check
 * here.
 */
package com.dorverel.business_holder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class Tools {
	 private static final String TAG = Tools.class.getSimpleName();
	 
	
	public static String formatDistance(String m) {
		String mEnd = "米";
        String kmEnd = "千米";
        try {
            double mDou = Double.parseDouble(m);
            // Values under 1000, including negatives, keep their original text plus the metre
            // suffix, so "850.5" gives "850.5米".
            if (mDou < 1000) {
                return m + mEnd;
            }
            // Example: "2500" becomes 2.5, giving "2.5千米", and "1250" gives "1.2千米" (one decimal,
            // cut). Anything above 10 km collapses to ">10千米".
            mDou = mDou / 1000;
            String re = String.valueOf(mDou);
            if(mDou > 10){
            	return ">10" + kmEnd;
            }else{
            	// At exactly 10 km, "10.0" has length 4 and mDou is not below 10, so two
            	// characters are kept and the result is "10千米".
            	if(re.length() > 3){
            		re = re.substring(0, mDou < 10 ? 3 : 2);
            	}
            }
            return re + kmEnd;
        } catch (NumberFormatException e) {
        }
        // Unparsable input ends up here and keeps its text with the metre suffix.
        return m + mEnd;
    }
	
	
	public static boolean isJsonFormat(String jsonContent) {
        JsonParser parser = new JsonParser();
        try {
            parser.parse(jsonContent);
        } catch (JsonParseException e) {
            Logger.i(TAG, "bad json: " + jsonContent);
            return false;
        }
        return true;
    }
	
	
	// 本机是否有网络
	  public static boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// Any connected network counts here, not only the active one that NetworkUtil
				// checks.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			return false;
		}
	  
	// 我们的软件是否能显示图片
		  public static boolean isShouldShowImage(Context context) {
			  SharedPreferences setting_prefs = PreferenceManager.getDefaultSharedPreferences(context);
				boolean wifi_show_picture = setting_prefs.getBoolean(
						"image_show_state", false);
		
				// The preference works as a Wi-Fi-only switch: if it is unset or false, images
				// always show; if it is true, they show only when NetworkUtil reports WIFI.
				if (!wifi_show_picture) {
					return true;
				} else {
					int nType = NetworkUtil.getNetworkType(context);
					if (nType == NetworkUtil.WIFI) {
						return true;
					}
				}
				return false;
			}
	  
}
