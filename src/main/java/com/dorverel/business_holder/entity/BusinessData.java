/*
 * Holds one merchant detail result: a status string, one Business, lists of Branch, Image and Good
 * objects (five Good lists in all), and four CommentList groups. The class stores whatever it is
 * given and does no parsing or checking of its own. Its setters keep the references passed in, so
 * later changes to a list made by the caller show through this object. equals and hashCode cover
 * all thirteen fields, so two instances match only when every field matches. Serialization
 * succeeds only if the nested types and the list implementations are themselves serializable.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessData implements BaseEntity, Serializable{
			/**
			 * Fixed at 1L; changing it makes instances serialized before the change fail to
			 * deserialize.
			 */
			private static final long serialVersionUID = 1L;
			private String status;
			private Business mcht;
			/**
			 * Any of the list fields may be null or empty; nothing here replaces null with an
			 * empty list, so callers must check before iterating.
			 */
			private List<Branch> all_mcht;
			private List<Image> imgs;
			private List<Good> nearby_goods;

			private List<Good> zz_tuan;
			private List<Good> jj_tuan;
			private List<Good> wq_tuan;
			private List<Good> zb_tuan;

			private CommentList comment;
			private CommentList comment_1;
			private CommentList comment_2;
			private CommentList comment_3;

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public Business getMcht() {
				return mcht;
			}

			public void setMcht(Business mcht) {
				this.mcht = mcht;
			}

			public List<Branch> getAll_mcht() {
				return all_mcht;
			}

			public void setAll_mcht(List<Branch> all_mcht) {
				this.all_mcht = all_mcht;
			}

			public List<Image> getImgs() {
				return imgs;
			}

			public void setImgs(List<Image> imgs) {
				this.imgs = imgs;
			}

			public List<Good> getNearby_goods() {
				return nearby_goods;
			}

			public void setNearby_goods(List<Good> nearby_goods) {
				this.nearby_goods = nearby_goods;
			}

			public List<Good> getZz_tuan() {
				return zz_tuan;
			}

			public void setZz_tuan(List<Good> zz_tuan) {
				this.zz_tuan = zz_tuan;
			}

			public List<Good> getJj_tuan() {
				return jj_tuan;
			}

			public void setJj_tuan(List<Good> jj_tuan) {
				this.jj_tuan = jj_tuan;
			}

			public List<Good> getWq_tuan() {
				return wq_tuan;
			}

			public void setWq_tuan(List<Good> wq_tuan) {
				this.wq_tuan = wq_tuan;
			}

			public List<Good> getZb_tuan() {
				return zb_tuan;
			}

			public void setZb_tuan(List<Good> zb_tuan) {
				this.zb_tuan = zb_tuan;
			}

			public CommentList getComment() {
				return comment;
			}

			public void setComment(CommentList comment) {
				this.comment = comment;
			}

			public CommentList getComment_1() {
				return comment_1;
			}

			public void setComment_1(CommentList comment_1) {
				this.comment_1 = comment_1;
			}

			public CommentList getComment_2() {
				return comment_2;
			}

			public void setComment_2(CommentList comment_2) {
				this.comment_2 = comment_2;
			}

			public CommentList getComment_3() {
				return comment_3;
			}

			public void setComment_3(CommentList comment_3) {
				this.comment_3 = comment_3;
			}

			@Override
			public int hashCode() {
				// Folds the fields in name order as result = 31 * result + fieldHash, with a null
				// field adding 0. Because list hashes depend on their elements, changing a stored
				// list after this object is put in a hash-based collection changes its hash and
				// can make it unfindable there. The int arithmetic may overflow, which is harmless
				// here.
				final int prime = 31;
				int result = 1;
				result = prime * result + ((all_mcht == null) ? 0 : all_mcht.hashCode());
				result = prime * result + ((comment == null) ? 0 : comment.hashCode());
				result = prime * result + ((comment_1 == null) ? 0 : comment_1.hashCode());
				result = prime * result + ((comment_2 == null) ? 0 : comment_2.hashCode());
				result = prime * result + ((comment_3 == null) ? 0 : comment_3.hashCode());
				result = prime * result + ((imgs == null) ? 0 : imgs.hashCode());
				result = prime * result + ((jj_tuan == null) ? 0 : jj_tuan.hashCode());
				result = prime * result + ((mcht == null) ? 0 : mcht.hashCode());
				result = prime * result + ((nearby_goods == null) ? 0 : nearby_goods.hashCode());
				result = prime * result + ((status == null) ? 0 : status.hashCode());
				result = prime * result + ((wq_tuan == null) ? 0 : wq_tuan.hashCode());
				result = prime * result + ((zb_tuan == null) ? 0 : zb_tuan.hashCode());
				result = prime * result + ((zz_tuan == null) ? 0 : zz_tuan.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				// Same reference is equal without comparing any fields.
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				// Uses getClass rather than instanceof, so an instance of any subclass never
				// equals a plain BusinessData.
				if (getClass() != obj.getClass())
					return false;
				BusinessData other = (BusinessData) obj;
				// Each field follows the same pattern: both null counts as equal, one null does
				// not, otherwise the field's own equals decides. The first mismatch returns false.
				// Lists compare element by element in order, so the same items in another order
				// are not equal.
				if (all_mcht == null) {
					if (other.all_mcht != null)
						return false;
				} else if (!all_mcht.equals(other.all_mcht))
					return false;
				if (comment == null) {
					if (other.comment != null)
						return false;
				} else if (!comment.equals(other.comment))
					return false;
				if (comment_1 == null) {
					if (other.comment_1 != null)
						return false;
				} else if (!comment_1.equals(other.comment_1))
					return false;
				if (comment_2 == null) {
					if (other.comment_2 != null)
						return false;
				} else if (!comment_2.equals(other.comment_2))
					return false;
				if (comment_3 == null) {
					if (other.comment_3 != null)
						return false;
				} else if (!comment_3.equals(other.comment_3))
					return false;
				if (imgs == null) {
					if (other.imgs != null)
						return false;
				} else if (!imgs.equals(other.imgs))
					return false;
				if (jj_tuan == null) {
					if (other.jj_tuan != null)
						return false;
				} else if (!jj_tuan.equals(other.jj_tuan))
					return false;
				if (mcht == null) {
					if (other.mcht != null)
						return false;
				} else if (!mcht.equals(other.mcht))
					return false;
				if (nearby_goods == null) {
					if (other.nearby_goods != null)
						return false;
				} else if (!nearby_goods.equals(other.nearby_goods))
					return false;
				if (status == null) {
					if (other.status != null)
						return false;
				} else if (!status.equals(other.status))
					return false;
				if (wq_tuan == null) {
					if (other.wq_tuan != null)
						return false;
				} else if (!wq_tuan.equals(other.wq_tuan))
					return false;
				if (zb_tuan == null) {
					if (other.zb_tuan != null)
						return false;
				} else if (!zb_tuan.equals(other.zb_tuan))
					return false;
				if (zz_tuan == null) {
					if (other.zz_tuan != null)
						return false;
				} else if (!zz_tuan.equals(other.zz_tuan))
					return false;
				return true;
			}

			@Override
			public String toString() {
				// Builds the text from every field, calling toString on the nested objects and
				// lists, so the result can be long.
				return "BusinessData [status=" + status + ", mcht=" + mcht + ", all_mcht=" + all_mcht + ", imgs=" + imgs + ", nearby_goods=" + nearby_goods + ", zz_tuan="
						+ zz_tuan + ", jj_tuan=" + jj_tuan + ", wq_tuan=" + wq_tuan + ", zb_tuan=" + zb_tuan + ", comment=" + comment + ", comment_1=" + comment_1
						+ ", comment_2=" + comment_2 + ", comment_3=" + comment_3 + "]";
			}
}
