/*
 * Holds four text fields describing one city, with equality and hashing based on all four fields.
 * Setters store values unchanged, and nothing here validates or trims them. Two cities with the
 * same city_id but a different city_name or pinyin are therefore not equal.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

public class City implements BaseEntity, Serializable{
	private static final long serialVersionUID = 1L;
	private String city_name;
	private String pname;
	private String city_id;
	private String pinyin;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public String toString() {
		return "City [city_name=" + city_name + ", pname=" + pname + ", city_id=" + city_id + ", pinyin=" + pinyin + "]";
	}

	@Override
	public int hashCode() {
		// Example: with all four fields null each step only multiplies by 31, giving 31, 961,
		// 29791 and finally 923521. Any non-null field adds its String hash at its step, so the
		// field order here fixes the result.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((city_id == null) ? 0 : city_id.hashCode());
		result = prime * result + ((city_name == null) ? 0 : city_name.hashCode());
		result = prime * result + ((pinyin == null) ? 0 : pinyin.hashCode());
		result = prime * result + ((pname == null) ? 0 : pname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass check means a subclass instance is never equal to a City.
		if (getClass() != obj.getClass())
			return false;
		City other = (City) obj;
		if (city_id == null) {
			if (other.city_id != null)
				return false;
		} else if (!city_id.equals(other.city_id))
			return false;
		if (city_name == null) {
			if (other.city_name != null)
				return false;
		} else if (!city_name.equals(other.city_name))
			return false;
		if (pinyin == null) {
			if (other.pinyin != null)
				return false;
		} else if (!pinyin.equals(other.pinyin))
			return false;
		if (pname == null) {
			if (other.pname != null)
				return false;
		} else if (!pname.equals(other.pname))
			return false;
		return true;
	}
}
