/*
 * Serializable holder of one merchant picture's URL string.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/**
 * 商家图片，字段名与服务器JSON的键相同
 */
public class Image implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
