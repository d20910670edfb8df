/*
 * Reads and writes location, city and Wi-Fi settings in a SharedPreferences store under fixed
 * keys. Getters take the SharedPreferences and fall back to a default when a key is missing. Store
 * methods take an Editor from the caller, put one or two values, commit synchronously and throw
 * AppException when the commit reports failure.
 */
package com.dorverel.business_holder.app;

import android.content.SharedPreferences;

import com.dorverel.business_holder.entity.City;
import com.dorverel.business_holder.exception.AppException;

/**
 * 封装SharedPreferences存储的方法
 */
public class Preferences {

	public static final String PREFS_NAME = "com.lashou.movies";
	
	public static final String PREFERENCE_BUSINESS_OBJ = "buiness_data";
	
	/* 纬度 */
	private static final String PREFERENCE_LATITUDE = "latitude";
	
	/* 经度 */
	private static final String PREFERENCE_LONGITUDE = "longitude";
	
	/* 附近界面纬度 */
	private static final String PREFERENCE_NEARBY_LATITUDE = "nearby_latitude";
	
	/* 附近界面经度 */
	private static final String PREFERENCE_NEARBY_LONGITUDE = "nearby_longitude";
	
	/* 城市id */
	private static final String PREFERENCE_CITY_ID = "city_id";
	
	/* 城市name */
	private static final String PREFERENCE_CITY_NAME = "city_name";
	
	private static final String PREFERENCE_WIFI = "wifi";
	
	public static String getLatitude(SharedPreferences prefs) {
		// Coordinates are kept as strings, so a missing value comes back as the text "0" rather
		// than as a number.
		return prefs.getString(PREFERENCE_LATITUDE, "0");
	}

	public static void storeLatitude(SharedPreferences.Editor editor,String latitude)
			throws AppException {
		editor.putString(PREFERENCE_LATITUDE, latitude);
		// commit writes every pending change on the given editor, including any the caller added
		// earlier, and returns false if the write fails.
		if (editor.commit() == false) {
			throw new AppException("store info failed!");
		}
	}

	public static String getLongitude(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_LONGITUDE, "0");
	}

	public static void storeLongitude(SharedPreferences.Editor editor,String longitude)
			throws AppException {
		editor.putString(PREFERENCE_LONGITUDE, longitude);
		if (editor.commit() == false) {
			throw new AppException("store info failed!");
		}
	}
	
	public static String getNearByLatitude(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_NEARBY_LATITUDE, "0");
	}
	
	public static void setStoreWIFI(SharedPreferences.Editor editor,Boolean booleanWifi)
			throws AppException {
		editor.putBoolean(PREFERENCE_WIFI, booleanWifi);
		if (editor.commit() == false) {
			throw new AppException("store info failed!");
		}
	}
	
	public static boolean getStoreWIFI(SharedPreferences prefs){
		// Returns false when the Wi-Fi flag was never stored.
		return prefs.getBoolean(PREFERENCE_WIFI, false);
	}

	public static void storeNearByLatitude(SharedPreferences.Editor editor,String latitude)
			throws AppException {
		editor.putString(PREFERENCE_NEARBY_LATITUDE, latitude);
		if (editor.commit() == false) {
			throw new AppException("store info failed!");
		}
	}

	public static String getNearByLongitude(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_NEARBY_LONGITUDE, "0");
	}

	public static void storeNearByLongitude(SharedPreferences.Editor editor,String longitude)
			throws AppException {
		editor.putString(PREFERENCE_NEARBY_LONGITUDE, longitude);
		if (editor.commit() == false) {
			throw new AppException("store info failed!");
		}
	}
	
	public static String getCityId(SharedPreferences prefs) {
		// With no stored city, this getter and getCityName return a fixed default id and name.
		return prefs.getString(PREFERENCE_CITY_ID, "2419");
	}
	
	public static String getCityName(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_CITY_NAME, "北京");
	}
	

	public static void storeDredgeCity(SharedPreferences.Editor editor,City city)
			throws AppException {
		// A null city writes and commits nothing, so the stored id and name stay as they were.
		// Otherwise both values are put before a single commit, so they are written together.
		if(city!=null){
			editor.putString(PREFERENCE_CITY_ID, city.getCity_id());
			editor.putString(PREFERENCE_CITY_NAME, city.getCity_name());
			if (editor.commit() == false) {
				throw new AppException("store info failed!");
			}
		}
	}

}
