/*
 * Defines two distinct integer codes for single and multi fragment types.
 */
package com.dorverel.business_holder.app;

/**
 * 全局参数的实体类
 * 
 */
public class GlobalParams {
	
	public static final int FRAGMENT_TYPE_SINGLE = 1;
	public static final int FRAGMENT_TYPE_MULTI = 2;
}
