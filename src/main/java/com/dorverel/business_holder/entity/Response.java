/*
 * Server reply holder. This class sets status but never reads it; data can hold any BaseEntity.
 */
package com.dorverel.business_holder.entity;

/**
 * 服务器返回：状态和数据
 */
public class Response implements BaseEntity {
	private String status;
	private BaseEntity data;

	public void setStatus(String status) {
		this.status = status;
	}

	public BaseEntity getData() {
		return data;
	}

	public void setData(BaseEntity data) {
		this.data = data;
	}
}
