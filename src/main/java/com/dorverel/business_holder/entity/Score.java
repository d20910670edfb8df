/*
 * Holds three score values, each kept as a String and never converted to a number. Setters store
 * the text unchanged. equals and hashCode compare all three fields as text, so numerically equal
 * values written differently, such as "5" and "5.0", make two objects unequal.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

public class Score implements BaseEntity, Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as given; may be null when the source omitted it.
	 */
	private String score_cha;
	private String score_zhong;
	private String score_hao;

	public String getScore_cha() {
		return score_cha;
	}

	public void setScore_cha(String score_cha) {
		this.score_cha = score_cha;
	}
	
	public String getScore_zhong() {
		return score_zhong;
	}

	public void setScore_zhong(String score_zhong) {
		this.score_zhong = score_zhong;
	}

	public String getScore_hao() {
		return score_hao;
	}

	public void setScore_hao(String score_hao) {
		this.score_hao = score_hao;
	}

	@Override
	public int hashCode() {
		// Example: with all three fields null the result is 1 multiplied by 31 three times, 29791.
		// The fields are folded in cha, hao, zhong order, not declaration order; the order affects
		// only the number, not which objects match.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((score_cha == null) ? 0 : score_cha.hashCode());
		result = prime * result + ((score_hao == null) ? 0 : score_hao.hashCode());
		result = prime * result + ((score_zhong == null) ? 0 : score_zhong.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Score other = (Score) obj;
		if (score_cha == null) {
			if (other.score_cha != null)
				return false;
		} else if (!score_cha.equals(other.score_cha))
			return false;
		if (score_hao == null) {
			if (other.score_hao != null)
				return false;
		} else if (!score_hao.equals(other.score_hao))
			return false;
		if (score_zhong == null) {
			if (other.score_zhong != null)
				return false;
		} else if (!score_zhong.equals(other.score_zhong))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order, which differs from the order used in hashCode
		// and equals.
		return "Score [score_cha=" + score_cha + ", score_zhong=" + score_zhong + ", score_hao=" + score_hao + "]";
	}
}
