/*
 * Wraps one page of reviews. Equality and hash depend only on the list and delegate to
 * List.equals. Comment keeps Object's equals, so two pages match only when they hold the same
 * Comment instances in order. A null list matches only another null list.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页评论
 */
public class CommentList implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private List<Comment> list;

	public List<Comment> getList() {
		return list;
	}

	@Override
	public int hashCode() {
		return 31 + ((list == null) ? 0 : list.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CommentList other = (CommentList) obj;
		return list == null ? other.list == null : list.equals(other.list);
	}
}
