/*
 * Hands out one shared Gson instance with default settings.
 */
package com.dorverel.business_holder.util;

import com.google.gson.Gson;

public class GsonUtils {

	private static final Gson gson = new Gson();

	public static Gson getInstance() {
		return gson;
	}
}
