/*
 * Helpers for app-wide data. storeObject and getObject round-trip any Serializable through Java
 * serialization and Base64 text under one SharedPreferences key, and getAppVersionName reads the
 * installed package's version name. Failures are logged and come back as null or an empty name,
 * never as an exception.
 */
package com.dorverel.business_holder.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.dorverel.business_holder.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用上下文：缓存对象、版本信息
 */
public class AppContext {

	private static final String TAG = AppContext.class.getSimpleName();

	/** 把可序列化的对象以Base64文本存入SharedPreferences */
	public static void storeObject(SharedPreferences prefs, String key, Serializable object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// commit() writes synchronously. An IOException while serializing skips the write, so
			// any earlier value under the key stays.
			prefs.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (IOException e) {
			Logger.e(TAG, "storeObject exception " + e);
		}
	}

	/** 取出storeObject存的对象，没有时返回null */
	public static Object getObject(SharedPreferences prefs, String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			return ois.readObject();
		} catch (Exception e) {
			Logger.e(TAG, "getObject exception " + e);
			return null;
		}
	}

	/** AndroidManifest.xml中的versionName */
	public String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
