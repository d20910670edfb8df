/*
 * Marker interface whose constant holds the time in milliseconds, as text, when the interface is
 * first initialized.
 */
package com.dorverel.business_holder.entity;

public interface BaseEntity {
	public static final String webTime = System.currentTimeMillis() + "";
}
