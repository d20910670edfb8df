/*
 * Binds a list of Branch entries to list rows, each showing contact mobile, full name, address and
 * a rating bar. The caller hands the list to the constructor, and getCount, getItem and getView
 * then read it by position. A ViewHolder kept in each row's tag lets recycled rows skip the child
 * lookups. The constructor also initialises the shared ImageLoader instance and builds display
 * options with a default picture and memory and disc caching.
 */
package com.dorverel.business_holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.entity.Branch;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.StringUtils;

import java.util.List;

public class BranchAdapter extends BaseAdapter {
	
	private static final String TAG="BranchAdapter";
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private Context mContext;
	/**
	 * Holds the caller's list by reference, so later changes the caller makes to it are seen by
	 * the next getCount or getView call.
	 */
	private List<Branch> branchList;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	public BranchAdapter(Context context,List<Branch> branchList){
		this.mContext = context;
		this.branchList = branchList;
		Logger.i(TAG, "mcontext   branch adapter ........" + mContext);
		mInflater = LayoutInflater.from(context);
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mOptions = new DisplayImageOptions.Builder()
			// 设置图片在下载期间显示的图片
			.showStubImage(R.drawable.default_pic)
						// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.default_pic)
						// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.default_pic)
						// 设置下载的图片是否缓存在内存中
			.cacheInMemory()
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisc()
					.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return branchList != null ? branchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return branchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its child views are looked
		// up once and cached in a ViewHolder stored as the view's tag, which the else branch reads
		// back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_branch, null);
			holder = new ViewHolder();
			holder.mBusinessAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.mBranchName = (TextView) convertView.findViewById(R.id.tv_branch_name);
			holder.mBusinessTel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.mBusinessDiscription = (TextView) convertView.findViewById(R.id.tv_discription);
			holder.mRatingBarBusiness = (RatingBar) convertView.findViewById(R.id.rating_bar_business);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Branch branch = branchList.get(position);
		// A null entry leaves the row as it was inflated or recycled. Otherwise the row is cleared
		// first, so an empty value never shows the previous branch's.
		if(branch!=null){
			holder.mBusinessTel.setText("");
			holder.mBranchName.setText("");
			holder.mBusinessAddress.setText("");
			holder.mRatingBarBusiness.setRating(0);
			if(!StringUtils.isEmpty(branch.getContactor_mobile())){
				holder.mBusinessTel.setText(branch.getContactor_mobile());
			}
			if(!StringUtils.isEmpty(branch.getFull_name())){
				holder.mBranchName.setText(branch.getFull_name());
			}
			if(!StringUtils.isEmpty(branch.getAddress())){
				holder.mBusinessAddress.setText(branch.getAddress());
			}
			if(!StringUtils.isEmpty(branch.getScore())){
				// A score that is not numeric text leaves the bar empty.
				try {
					// Float.parseFloat turns text such as "4.5" into a rating of 4.5.
					holder.mRatingBarBusiness.setRating(Float.parseFloat(branch.getScore()));
				} catch (NumberFormatException e) {
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views; one instance lives in the tag of each inflated row.
	 */
	private static class ViewHolder {
		public TextView mBusinessTel;
		public TextView mBranchName;
		public TextView mBusinessDiscription;
		public TextView mBusinessAddress;
		public RatingBar mRatingBarBusiness;
	}

}
