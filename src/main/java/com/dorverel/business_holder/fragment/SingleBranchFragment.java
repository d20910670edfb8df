/*
 * Shows one branch's detail page. In onActivityCreated it sets up the image loader, looks up views
 * through the host activity, fills them from the BusinessData passed to the constructor, and only
 * then attaches click listeners. When images exist, a ViewPager gallery of at most seven pages
 * with dot indicators is built. A scheduled executor started in onStart and shut down in onStop
 * advances currentItem every two seconds. It posts to galleryHandler, which moves the pager, while
 * the page listener writes currentItem back and moves the dot highlight. Clicks open the dialer, a
 * map, comments or a good's detail page.
 */
package com.dorverel.business_holder.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.CommentActivity;
import com.dorverel.business_holder.activity.WapGoodDetail;
import com.dorverel.business_holder.adapter.DiscountGoodAdapter;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.entity.Image;
import com.dorverel.business_holder.http.UrlAddress;
import com.dorverel.business_holder.map.BusinessAddressMapActivity;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.StringUtils;
import com.dorverel.business_holder.util.ToastUtils;
import com.dorverel.business_holder.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The lint check is suppressed because of the argument constructor. A rebuild through the
 * no-argument constructor leaves branchId and mBusinessData null, and refreshView then fills
 * nothing.
 */
@SuppressLint("ValidFragment")
public class SingleBranchFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = SingleBranchFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Only forwarded to CommentActivity.
     */
    private String branchId;
    private BusinessData mBusinessData;
    private MyListView mlvDiscountGoods;

    private TextView tv_title, tv_goods_type_title, tv_score_environment, tv_score_service, tv_score_taste, tv_star_count,
            tv_average_price, tv_discount_title, tv_single_branch_address,tv_single_branch_telephone,tv_single_branch_name,
            tv_business_feature,tv_no_good;
    private RatingBar rating_bar_comment;
	private LinearLayout ll_comment;

    /**
     * Chosen in refreshView from the first non-empty tuan group. onItemClick indexes this same
     * list, so it must match what the adapter shows.
     */
    private List<Good> goods;
    private DiscountGoodAdapter mGoodAdapter;
    private DisplayImageOptions mOptions;
    private FragmentActivity mActivity;
    /**
     * The last tapped good. It stays at its previous value, initially null, when goods is null or
     * empty.
     */
    private Good good;

    private ViewPager imageViewPager;
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * This field is shared between ScrollTask on the executor thread and the page listener and
     * handler on the looper thread, hence volatile.
     */
    private volatile int currentItem = 0;
    
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * A fresh executor is created in each onStart and shut down in each onStop.
     */
    private ScheduledExecutorService scheduledExecutorService;
    
    private String[] titles;
    private int[] imageResId;
    /**
     * Holds eight indicator views, indexed by page position. The pager caps at seven pages, so
     * only indices 0 to 6 are ever selected.
     */
    private List<View> dots;


    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * pager is moved there rather than on the executor thread. Message contents are ignored; only
     * currentItem matters.
     */
    private Handler galleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            imageViewPager.setCurrentItem(currentItem);
        }
    };


    public SingleBranchFragment(Context context, String branchId, BusinessData businessData) {
        this.branchId = branchId;
        mContext = context;
        this.mBusinessData = businessData;
        Logger.i(TAG, "SingleBranchFragment  mBusinessData  " + mBusinessData);
    }

    public SingleBranchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_branch, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached before initView because several lookups and the gallery setup go through
        // mActivity.
        mActivity = getActivity();
        // Runs before refreshView because refreshView may build the gallery, whose adapter calls
        // displayImage with mOptions.
        initImageLoader();
        initView();
        refreshView();

        // Listeners are attached after refreshView, so the phone text they read has already been
        // filled.
        initEvents();
    }

	private void initImageLoader() {
		// The shared ImageLoader singleton gets a default configuration. The options use
		// default_pic while loading, for an empty URI and on failure, and cache images in memory
		// and on disk.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic).cacheInMemory().cacheOnDisc().build();

	}


	/**
	 * Every lookup targets the activity hierarchy, which already contains this fragment's inflated
	 * layout at this point.
	 */
	private void initView() {
    	tv_single_branch_name = (TextView) getActivity().findViewById(R.id.tv_single_branch_name);
    	tv_no_good= (TextView)getActivity().findViewById(R.id.tv_no_good);

        tv_goods_type_title = (TextView) getActivity().findViewById(R.id.tv_goods_type_title);

        tv_score_environment = (TextView) getActivity().findViewById(R.id.tv_score_environment);
        tv_score_service = (TextView) getActivity().findViewById(R.id.tv_score_service);
        tv_score_taste = (TextView) getActivity().findViewById(R.id.tv_score_taste);
        tv_star_count = (TextView) getActivity().findViewById(R.id.tv_star_count);
        tv_average_price = (TextView) getActivity().findViewById(R.id.tv_average_price);
        rating_bar_comment = (RatingBar) getActivity().findViewById(R.id.rating_bar_comment);


        tv_single_branch_address = (TextView)getActivity().findViewById(R.id.tv_business_address);
        tv_single_branch_telephone = (TextView)mActivity.findViewById(R.id.tv_business_telephone);
        tv_business_feature = (TextView)getActivity().findViewById(R.id.tv_business_service_tag);
        mlvDiscountGoods = (MyListView) mActivity.findViewById(R.id.mlv_branch_goods);
        ll_comment = (LinearLayout)mActivity.findViewById(R.id.ll_comment);


    }
    
    private void initEvents(){
    	tv_single_branch_telephone.setOnClickListener(this);
    	tv_single_branch_address.setOnClickListener(this);
    	ll_comment.setOnClickListener(this);
    	
    	mlvDiscountGoods.setOnItemClickListener(this);
    }


    /**
     * 初始化viewpager
     */
    private void initGalleryViewPager(List<Image> imageUrls) {
    	Logger.i(TAG,"imageUrls..........."+imageUrls);
    	dots= new ArrayList<View>();
        dots.add(mActivity.findViewById(R.id.v_dot0));
        dots.add(mActivity.findViewById(R.id.v_dot1));
        dots.add(mActivity.findViewById(R.id.v_dot2));
        dots.add(mActivity.findViewById(R.id.v_dot3));
        dots.add(mActivity.findViewById(R.id.v_dot4));
        dots.add(mActivity.findViewById(R.id.v_dot5));
        dots.add(mActivity.findViewById(R.id.v_dot6));
        dots.add(mActivity.findViewById(R.id.v_dot7));
        
        imageViewPager = (ViewPager) mActivity.findViewById(R.id.view_pager_gallery);
        imageViewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        imageViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Does nothing when mBusinessData is null, so the views keep their layout defaults.
     */
    private void refreshView() {
        if (mBusinessData != null) {
        	Logger.i(TAG, "businessData:" + mBusinessData);
        	// Optional fields overwrite the layout text only when non-empty.
        	if(!StringUtils.isEmpty(mBusinessData.getMcht().getFeature())){
        		tv_business_feature.setText(mBusinessData.getMcht().getFeature());
        	}
        	if(!StringUtils.isEmpty(mBusinessData.getMcht().getContactor_mobile())){
        		tv_single_branch_telephone.setText(mBusinessData.getMcht().getContactor_mobile());
        	}
        	
        	if(!StringUtils.isEmpty(mBusinessData.getMcht().getAddress())){
        		tv_single_branch_address.setText(mBusinessData.getMcht().getAddress());
        	}
        	tv_single_branch_name.setText(mBusinessData.getMcht().getFull_name());
        	tv_score_taste.setText(mBusinessData.getMcht().getScore_item1());
        	tv_score_environment.setText(mBusinessData.getMcht().getScore_item2());
        	tv_score_service.setText(mBusinessData.getMcht().getScore_item3());
        	// Prefixes the price with a yuan sign, so a price of "58" shows as "￥58".
        	tv_average_price.setText("￥"+mBusinessData.getMcht().getPrice());
        	tv_star_count.setText(mBusinessData.getMcht().getScore());
        	// A numeric score such as "4.5" fills the bar; an empty or other score leaves it empty.
        	try {
        		rating_bar_comment.setRating(Float.parseFloat(mBusinessData.getMcht().getScore()));
        	} catch (NumberFormatException | NullPointerException e) {
        	}

            // The four groups are checked in a fixed priority, and the first non-empty one
            // supplies both the list and the section title. For example, if zz_tuan is empty and
            // jj_tuan has two goods, those two are shown under the jj title.
            if (mBusinessData.getZz_tuan() != null && !mBusinessData.getZz_tuan().isEmpty()) {
                goods = mBusinessData.getZz_tuan();
                tv_goods_type_title.setText("优惠信息");
            } else if (mBusinessData.getJj_tuan() != null && !mBusinessData.getJj_tuan().isEmpty()) {
                goods = mBusinessData.getJj_tuan();
                tv_goods_type_title.setText("即将开团");
            } else if (mBusinessData.getWq_tuan() != null && !mBusinessData.getWq_tuan().isEmpty()) {
                goods = mBusinessData.getWq_tuan();
                tv_goods_type_title.setText("往期团购");
            } else if (mBusinessData.getZb_tuan() != null && !mBusinessData.getZb_tuan().isEmpty()) {
                goods = mBusinessData.getZb_tuan();
                tv_goods_type_title.setText("周边团购");
            }
            Logger.i(TAG,"  goods true ? "+(goods != null && !goods.isEmpty()));
            // goods stays null when all four groups are null or empty. In that case the default
            // title and the no-goods text are shown instead of the list.
            if(goods != null && !goods.isEmpty()){
            	mlvDiscountGoods.setVisibility(View.VISIBLE);
            	// The adapter is created once and reused, and setDataChange hands it the chosen
            	// list.
            	if (mGoodAdapter == null) {
                mGoodAdapter = new DiscountGoodAdapter(getActivity());
                mlvDiscountGoods.setAdapter(mGoodAdapter);
            	}
            	mGoodAdapter.setDataChange(goods);
            }else{
            	tv_goods_type_title.setText("优惠信息");
            	tv_no_good.setVisibility(View.VISIBLE);
            }
            

            Logger.i(TAG, " final add goods ........" + goods);
            // The gallery is built only when images exist. Otherwise imageViewPager stays null.
            List<Image> imageUrls = mBusinessData.getImgs();
            if(imageUrls !=null && !imageUrls.isEmpty()){
               initGalleryViewPager(imageUrls);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        /** 每隔两秒钟更换图片 */
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes after one second, then one every two seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    public interface SlidingMenuToogleSingleBranch {
        void toggleSlidingMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.tv_business_address:
	        	redirectToMap();
	
	        	break;
	        case R.id.tv_business_telephone:
	        	// The number comes from the displayed text that refreshView filled. For "123/456",
	        	// only "123" goes to the dialer, and ACTION_DIAL opens it without placing the
	        	// call.
	        	String phone = tv_single_branch_telephone.getText().toString().trim();
	        	if(!TextUtils.isEmpty(phone)){
	        		String[] phon = phone.split("/");
	        		// String.split drops trailing empty strings, so "/" yields an empty array and
	        		// nothing happens. "/123" yields ["", "123"], and the empty first part is
	        		// skipped.
	        		if(phon.length>0){
	        			if(!"".equals(phon[0])){
	        				Intent intent  = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phon[0]));
	        				startActivity(intent);
	        			}
	        		}
	        	}else{
	        		// The toast appears only when the phone text is empty.
	        		ToastUtils.makeToast(getActivity(), "该订单没有商家电话");
	        	}
	        	
	        	break;

	        case R.id.ll_comment:
	        	Intent intent = new Intent(getActivity(),CommentActivity.class);
	        	// branchId is always attached, and businessData only when non-null.
	        	intent.putExtra("branchId", branchId);
	        	if(mBusinessData != null)
	        		intent.putExtra("businessData",mBusinessData);
	        	startActivity(intent);
	        	break;
	        	
	        default:
        		
                break;
        }
    }
    
    /**
     * Uses the go_lat/go_lng pair when both are non-empty, otherwise latitude and longitude. Both
     * are passed to the map activity as strings under "lat" and "lng".
     */
    private void redirectToMap(){
    	Intent mapIntent = new Intent(mActivity,BusinessAddressMapActivity.class);
    	if(mBusinessData != null){
    		String lat,lng;
    		if(!TextUtils.isEmpty(mBusinessData.getMcht().getGo_lat()) && !TextUtils.isEmpty(mBusinessData.getMcht().getGo_lng())){
    			lat = mBusinessData.getMcht().getGo_lat();
    			lng = mBusinessData.getMcht().getGo_lng();
    		}else{
    			lng = mBusinessData.getMcht().getLongitude();
    			lat = mBusinessData.getMcht().getLatitude();
    		}
    		mapIntent.putExtra("lat", lat);
    		mapIntent.putExtra("lng", lng);
    		startActivity(mapIntent);
    	}else{
    		ToastUtils.makeLongToast(getActivity(), "没有商家地址信息，无法查看路线");
    	}
    }
   
    private class ImagePagerAdapter extends PagerAdapter {

        private List<Image> images;
        private LayoutInflater inflater;


        ImagePagerAdapter(List<Image> images) {
            this.images = images;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Takes the page's ImageView out of the shared list that instantiateItem added it to.
            imageViews.remove(((View) object).findViewById(R.id.image));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
        	// The count is capped at seven pages, matching the dots available: ten images give 7,
        	// three give 3, and null or empty gives 0.
        	int size = 0;
            if (images != null && images.size() > 0 ) {
            	if(images.size()>7){
            		size = 7;
            	}else{
            		size = images.size();
            	}
            }
            return size;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = ((ImageView) imageLayout.findViewById(R.id.image));
            // imageViews grows by one for every page instantiated, and destroyItem takes it out again.
            imageViews.add(imageView);
            
            // The stored image URL is passed through UrlAddress.fullUrlPic before display.
            mImageLoader.displayImage(UrlAddress.fullUrlPic(images.get(position).getUrl()), imageView, mOptions, true);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so equality with it
            // identifies the page.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so no pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * ViewPager的监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
    	 /**
    	  * Index of the dot currently highlighted, starting at the first page.
    	  */
    	 private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
        	// Recording the selected page means the auto-scroll continues from a page the user
        	// swiped to, not from where the timer left off.
        	currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }

    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Requires the adapter to have at least one page for the modulo. That holds once the
            // gallery is built from a non-empty list.
            synchronized (imageViewPager) {
                // The index wraps around after the last page. For example, with 3 pages the sequence
                // is 1, 2, 0.
                currentItem = (currentItem + 1) % imageViewPager.getAdapter().getCount();
                // Posts an empty message, and galleryHandler then applies currentItem to the pager
                // on its own thread.
                galleryHandler.obtainMessage().sendToTarget();
            }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView position indexes goods directly, because the adapter was given this same
		// list.
		if (goods != null && goods.size() > 0) {
			good = goods.get(position);
		}
		Logger.i(TAG, "onItemClick--------------------" + good);
		
		Intent intent = new Intent(getActivity(),
				WapGoodDetail.class);
		intent.putExtra("good", good);
		getActivity().startActivity(intent);

	}

}
