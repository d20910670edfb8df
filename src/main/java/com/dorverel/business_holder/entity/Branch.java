/*
 * Holds one branch's fields as strings named after the JSON keys. It is Serializable so it can
 * ride in an Intent extra, which is how BranchTest reads it back from a tapped list row.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/**
 * 一个分店，字段名与服务器JSON的键相同
 */
public class Branch implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String full_name;
	private String contactor_mobile;
	private String address;
	private String score;

	public String getId() {
		return id;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getContactor_mobile() {
		return contactor_mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getScore() {
		return score;
	}
}
