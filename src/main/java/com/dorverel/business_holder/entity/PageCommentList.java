/*
 * Extends CommentList with a Score and a Business. Equality and hashing build on the inherited
 * versions: hashCode starts from super.hashCode(), and equals returns false at once when
 * super.equals does. The two fields here are compared only after that.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

public class PageCommentList extends CommentList implements BaseEntity, Serializable{
	private static final long serialVersionUID = 1L;
	private Score pingfen;

	private Business mcht;
	
	public Score getPingfen() {
		return pingfen;
	}

	public void setPingfen(Score pingfen) {
		this.pingfen = pingfen;
	}

	public Business getMcht() {
		return mcht;
	}

	public void setMcht(Business mcht) {
		this.mcht = mcht;
	}
	
	/**
	 * Lists only the two fields declared here, so inherited state does not appear in the text.
	 */
	@Override
	public String toString() {
		return "PageCommentList [pingfen=" + pingfen + ", mcht=" + mcht + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((mcht == null) ? 0 : mcht.hashCode());
		result = prime * result + ((pingfen == null) ? 0 : pingfen.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// When the inherited comparison fails, the two fields below are not examined.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		PageCommentList other = (PageCommentList) obj;
		if (mcht == null) {
			if (other.mcht != null)
				return false;
		} else if (!mcht.equals(other.mcht))
			return false;
		if (pingfen == null) {
			if (other.pingfen != null)
				return false;
		} else if (!pingfen.equals(other.pingfen))
			return false;
		return true;
	}	
}
