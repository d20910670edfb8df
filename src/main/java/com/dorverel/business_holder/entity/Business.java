/*
 * Record of a merchant's details with getters only. Every value, including coordinates, the
 * overall score, the three item scores and the price, is kept as the string the server sent, so
 * blank or non-numeric text can reach the screens.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/**
 * 商家信息，字段名与服务器JSON的键相同
 */
public class Business implements BaseEntity, Serializable {
	/**
	 * A fixed serialVersionUID keeps copies written by AppContext.storeObject, or passed in
	 * Intents, readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String full_name;
	private String intro;
	private String feature;
	private String contactor_mobile;
	private String address;
	private String latitude;
	private String longitude;
	private String go_lat;
	private String go_lng;
	private String score;
	private String score_item1;
	private String score_item2;
	private String score_item3;
	private String price;

	public String getId() {
		return id;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getIntro() {
		return intro;
	}

	public String getFeature() {
		return feature;
	}

	public String getContactor_mobile() {
		return contactor_mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getGo_lat() {
		return go_lat;
	}

	public String getGo_lng() {
		return go_lng;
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

	public String getPrice() {
		return price;
	}
}
