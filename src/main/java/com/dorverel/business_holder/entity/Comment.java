/*
 * One review as the server sends it: reviewer name, text, price, an overall score, three item
 * scores and three level values, all strings with getters only. Because it is Serializable, a list
 * of these can be stored through AppContext.storeObject or put in an Intent.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/**
 * 一条评论，字段名与服务器JSON的键相同
 */
public class Comment implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String content;
	private String price;
	private String score;
	private String score_item1;
	private String score_item2;
	private String score_item3;
	private String score_level1;
	private String score_level2;
	private String score_level3;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getPrice() {
		return price;
	}

	public String getScore() {
		return score;
	}

	public String getScore_item1() {
		return score_item1;
	}

	public String getScore_item2() {
		return score_item2;
	}

	public String getScore_item3() {
		return score_item3;
	}

	public String getScore_level1() {
		return score_level1;
	}

	public String getScore_level2() {
		return score_level2;
	}

	public String getScore_level3() {
		return score_level3;
	}
}
