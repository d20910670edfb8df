/*
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration: the served versions lack the
 * displayImage overload the app calls, so the loader is replaced whole. Holds the context whose
 * cache folder keeps pictures on disc.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

public class ImageLoaderConfiguration {

	final Context context;

	private ImageLoaderConfiguration(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration(context);
	}
}
