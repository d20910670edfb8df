/*
 * Emptiness check that treats null like an empty string; a string of spaces counts as non-empty.
 */
package com.dorverel.business_holder.util;

public class StringUtils {

	/** null或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
