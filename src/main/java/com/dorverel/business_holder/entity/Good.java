/*
 * One group-buy item as a Serializable string record. GoodsPagesTest passes it under the "good"
 * extra and reads goods_id back.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/**
 * 团购商品，字段名与服务器JSON的键相同
 */
public class Good implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String title;
	private String price;
	private String img_1;

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getImg_1() {
		return img_1;
	}
}
