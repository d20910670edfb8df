/*
 * Binds a list of Good entries to list rows showing a ￥-prefixed price, a title and a thumbnail
 * fetched through the shared ImageLoader. The adapter starts with no list: setDataChange supplies
 * one and triggers a redraw, and until then getCount reports zero rows. The constructor
 * initialises the ImageLoader and builds display options that use a default picture while loading,
 * for an empty address and on failure, with caching in memory and on disc.
 */
package com.dorverel.business_holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.http.UrlAddress;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.Tools;

import java.util.List;

public class DiscountGoodAdapter extends BaseAdapter{
	private static final String TAG=DiscountGoodAdapter.class.getSimpleName();
	private List<Good> goodList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private Context mContext;
	private Good good;
	private DisplayImageOptions mOptions;

	public DiscountGoodAdapter(Context context) {
		mContext = context;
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
		Logger.i(TAG, "goodList:   " + goodList);
	}
   public void setDataChange(List<Good> goodList){
	   // Stores the caller's list by reference, null included, and always notifies, so the view
	   // recounts its rows.
	   this.goodList=goodList;
	   notifyDataSetChanged();
   }
	@Override
	public int getCount() {
		return goodList != null ? goodList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_good, null);
			holder = new ViewHolder();
			holder.mGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.mGoodTitle = (TextView) convertView.findViewById(R.id.tv_good_title);
			holder.mGoodPrice = (TextView) convertView.findViewById(R.id.tv_good_price);
			holder.mGoodThumb = (ImageView) convertView.findViewById(R.id.iv_good_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list is still null if setDataChange was never called, so the lookup is guarded and
		// the row is left as it was inflated or recycled.
		Good good = null;
		if(goodList!=null){
			good=goodList.get(position);
		}
		if(good!=null){
			holder.mGoodPrice.setText("￥"+good.getPrice());
			holder.mGoodTitle.setText(good.getTitle());
			// The image address is the result of UrlAddress.fullUrlPic on getImg_1(), shown with
			// the default-picture options. The result of Tools.isShouldShowImage(mContext) is
			// passed as the last argument.
			mImageLoader.displayImage(UrlAddress.fullUrlPic(good.getImg_1()),holder.mGoodThumb, mOptions,
					Tools.isShouldShowImage(mContext));
		}
		return convertView;
	}
	/**
	 * Caches the row's child views in its tag.
	 */
	class ViewHolder {
		public TextView mGoodName;
		public ImageView mGoodThumb;
		public TextView mGoodTitle;
		public TextView mGoodPrice;
	}
}
