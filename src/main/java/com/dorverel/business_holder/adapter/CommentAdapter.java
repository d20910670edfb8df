/*
 * Binds a list of Comment entries to list rows showing the commenter's name, an average price with
 * a ￥ sign, the comment text, three score items with their levels, and an overall rating. The
 * constructor takes the initial list, and setDataChange later swaps in a new one and asks the list
 * view to redraw. getView inflates a row only when none is recycled, keeping its child views in a
 * ViewHolder stored as the row's tag.
 */
package com.dorverel.business_holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.entity.Comment;
import com.dorverel.business_holder.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private static final String TAG=CommentAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	private List<Comment> list;
	private ArrayList<Comment> mCommentList;

	
	private boolean isAddMore;
	private int count=10;
	/**
	 * Keeps a reference to the given list, which may be null, in which case getCount reports no
	 * rows.
	 */
	public CommentAdapter(Context context,ArrayList<Comment> commentList,int count) {
		this.mInflater = LayoutInflater.from(context);
		Logger.i(TAG, "CommentAdapter  mCommentList........" + mCommentList);
		this.mCommentList=commentList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mCommentList != null ? mCommentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}
	/**
	 * 增加数据调用里方法
	 * @param commentList
	 */
	public void setDataChange(ArrayList<Comment> commentList){
		Logger.i(TAG,"put in commentList........"+commentList);
		// The new list replaces the old one even when it is null, but a redraw is requested only
		// for a non-null list.
		mCommentList =commentList;
		if(mCommentList !=null){
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.mCommentUser = (TextView) convertView.findViewById(R.id.tv_comment_user);
			holder.mCommentAveragePrice = (TextView) convertView.findViewById(R.id.tv_comment_average_price);
			holder.mCommentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.mScoreLevelA = (TextView) convertView.findViewById(R.id.tv_score_level_a);
			holder.mScoreLevelB = (TextView) convertView.findViewById(R.id.tv_score_level_b);
			holder.mScoreLevelC = (TextView) convertView.findViewById(R.id.tv_score_level_c);
			holder.mServiceTitleScore = (TextView) convertView.findViewById(R.id.tv_service_title_score);
			holder.mServiceTasteScore = (TextView) convertView.findViewById(R.id.tv_service_taste_score);
			holder.mServiceEnviromentScore = (TextView) convertView.findViewById(R.id.tv_service_enviroment_score);
			holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.rating_bar_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A row whose entry is null keeps whatever the recycled view held. A non-null entry
		// overwrites every field the row binds, so no text from an earlier comment remains.
		Comment comment=mCommentList.get(position);
		if(comment!=null){
			holder.mCommentUser.setText(comment.getName());
			holder.mCommentAveragePrice.setText("￥"+comment.getPrice());
			holder.mCommentContent.setText(comment.getContent());
			holder.mServiceTitleScore.setText(comment.getScore_item1());
			holder.mServiceTasteScore.setText(comment.getScore_item2());
			holder.mServiceEnviromentScore.setText(comment.getScore_item3());
			holder.mScoreLevelA.setText(comment.getScore_level1());
			holder.mScoreLevelB.setText(comment.getScore_level2());
			holder.mScoreLevelC.setText(comment.getScore_level3());
			// The overall score arrives as text and is parsed to a float for the bar, so "3.5"
			// sets a rating of 3.5.
			holder.mRatingBar.setRating(Float.parseFloat(comment.getScore()));
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so getView can refill a recycled row without calling
	 * findViewById again.
	 */
	private static class ViewHolder {
		public TextView mCommentUser;
		public TextView mCommentTime;
		public TextView mCommentAveragePrice;
		public TextView mCommentContent;
		public TextView mServiceTitleScore;
		public TextView mServiceTasteScore;
		public TextView mServiceEnviromentScore;
		public TextView mScoreLevelA;
		public TextView mScoreLevelB;
		public TextView mScoreLevelC;
		public RatingBar mRatingBar;
	}

}
