/*
 * Shows one branch's detail screen: it reads a Branch and a BusinessData from the launching
 * intent, fills the address and phone from the branch, then requests the business info by branch
 * id and redraws the screen when the response arrives. The response supplies the title, scores,
 * price, one chosen group-buy list and the pictures for a swipeable gallery. The gallery advances
 * on its own: a single-thread scheduler started in onStart and shut down in onStop bumps the
 * shared index currentItem, then posts to a main-thread Handler that moves the pager. Taps on the
 * phone, address, comment block or a list item open the dialer, map, comments or item detail
 * screens.
 */
package com.dorverel.business_holder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.adapter.DiscountGoodAdapter;
import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.Branch;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.entity.Image;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.http.RequestParams;
import com.dorverel.business_holder.http.RequestUtils;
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
 * @description：商家详情
 */
public class BranchActivity extends BaseSherlockActivity implements View.OnClickListener, RequestCompleteListener<BaseEntity>,
        AdapterView.OnItemClickListener {
    private static final String TAG = BranchActivity.class.getSimpleName();
    /**
     * Comes from the launching intent and is only forwarded to the comments screen; the server's
     * data is kept in mBusinessData.
     */
    private BusinessData businessData;
    private DiscountGoodAdapter businessGoodAdapter;
    private MyListView mlvDiscountGoods;
    private TextView tv_title, tv_business_service_tag, item_business_info_style, tv_score_taste, tv_score_environment,
            tv_score_service, tv_average_price, tv_business_address, tv_business_telephone, tv_star_count, tv_no_good,
            tv_goods_type_title;
    private RatingBar rating_bar_comment;
    private LinearLayout ll_comment;
    /**
     * Becomes true only when the around-area list is the one shown and is not reset afterwards, so
     * later item taps all carry the flag.
     */
    boolean isAroundGroup = false;

    /**
     * Required: onCreate reads its id for the request, so the screen needs a "branch" extra.
     */
    private Branch branch;
    private Good good;
    /**
     * Backs the list view; onItemClick indexes it with the tapped position.
     */
    private List<Good> goods;

    /**
     * Non-null only between onStart and onStop, so each visible period gets a fresh scheduler.
     */
    private ScheduledExecutorService scheduledExecutorService;

    // 轮播图
    private ViewPager imageViewPager;
    /**
     * Eight dot views, one more than the at most seven pages the adapter reports, so every page
     * position has a dot.
     */
    private List<View> dots; // 图片标题正文的那些点
    /**
     * Holds the image views of the pages that currently exist: instantiateItem adds, destroyItem
     * removes.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();// 滑动的图片集合
    /**
     * Written by the scheduler thread and the page listener, read on the main thread by
     * galleryHandler, hence volatile.
     */
    private volatile int currentItem = 0; // 当前图片的索引号

    // 创建DisplayImageOptions对象
    private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Null until a response arrives; redirectToMap treats null as having no address.
     */
    private BusinessData mBusinessData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        // The loader must be set up before any gallery page asks it to display a picture.
        initImageLoader();
        handleIntent();
        initViews();
        initEvents();
        // With null only the branch part runs, so address and phone show before the network
        // answers.
        refreshView(null);
        requestData(branch.getId());
    }

    @Override
    public void onStart() {
        Logger.i(TAG, "onStart........");
        if (scheduledExecutorService == null) {
            // 当Activity显示出来后，每两秒切换一次图片显示
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first tick fires after 1 second, then one every 2 seconds.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (scheduledExecutorService != null) {
            // 当Activity不可见的时候停止切换
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        super.onStop();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Either extra is null when absent.
        branch = (Branch) intent.getSerializableExtra("branch");
        businessData = (BusinessData) intent.getSerializableExtra("businessData");
    }

    @Override
    protected void initViews() {
        tv_goods_type_title = (TextView) findViewById(R.id.tv_goods_type_title);
        tv_no_good = (TextView) findViewById(R.id.tv_no_good);
        tv_score_environment = (TextView) findViewById(R.id.tv_score_environment);
        tv_score_service = (TextView) findViewById(R.id.tv_score_service);
        tv_score_taste = (TextView) findViewById(R.id.tv_score_taste);
        tv_star_count = (TextView) findViewById(R.id.tv_star_count);
        tv_average_price = (TextView) findViewById(R.id.tv_average_price);
        rating_bar_comment = (RatingBar) findViewById(R.id.rating_bar_comment);
        tv_business_address = (TextView) findViewById(R.id.tv_business_address);
        tv_business_telephone = (TextView) findViewById(R.id.tv_business_telephone);
        mlvDiscountGoods = (MyListView) findViewById(R.id.mlv_branch_goods);
        tv_business_service_tag = (TextView) findViewById(R.id.tv_business_service_tag);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        // Item taps on the goods list go to onItemClick.
        mlvDiscountGoods.setOnItemClickListener(this);
    }

    @Override
    protected void initEvents() {
        // All three views route to onClick, which switches on the view id.
        tv_business_telephone.setOnClickListener(this);
        tv_business_address.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
    }


    /**
     * Sets up the shared ImageLoader and the display options used by every gallery page.
     */
    private void initImageLoader() {
        // 初始化ImageLoader
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        //显示图片的配置
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Runs on each response that carries pictures, building a fresh adapter and dot list each
     * time.
     */
    private void initImageGallery(List<Image> imageUrls) {
        Logger.i(TAG, "imageUrls......size....." + imageUrls.size() + "    ....." + imageUrls);

        // 设置点
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));
        dots.add(findViewById(R.id.v_dot5));
        dots.add(findViewById(R.id.v_dot6));
        dots.add(findViewById(R.id.v_dot7));

        imageViewPager = (ViewPager) findViewById(R.id.view_pager_gallery);
        imageViewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        imageViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }


    /**
     * The answer comes back through onRequestCompleteListener or onRequestFailListener, because
     * this activity is passed as the listener.
     */
    private void requestData(String branchId) {
        RequestParams params = new RequestParams();
        params.put("id", branchId);
        params.put("format", "json");
        RequestUtils requestUtils = new RequestUtils(this, this);
        requestUtils.getBusinessInfo(params, branchId);
    }

    /**
     * The branch part fills contact details; the data part runs only with a response and reads its
     * lists from mBusinessData, which onRequestCompleteListener assigns to the same object it
     * passes in.
     */
    private void refreshView(BusinessData businessData) {

        Logger.i(TAG, "businessData" + businessData);

        if (branch != null) {
            tv_business_telephone.setText(branch.getContactor_mobile());
            tv_business_address.setText(branch.getAddress());
            // Created lazily here or in the goods step below, whichever runs first, so only one
            // adapter is ever set.
            if (businessGoodAdapter == null) {
                businessGoodAdapter = new DiscountGoodAdapter(this);
                mlvDiscountGoods.setAdapter(businessGoodAdapter);
            }

            businessGoodAdapter.notifyDataSetChanged();
        }

        if (businessData != null) {
            getSupportActionBar().setTitle(businessData.getMcht().getFull_name());
            System.out.println("businessData.getMcht().getContactor_mobile()  : " + businessData.getMcht().getContactor_mobile());
            // Feature, phone and address replace the shown values only when non-empty, so the
            // branch's values survive blanks from the server.
            if (!StringUtils.isEmpty(businessData.getMcht().getFeature())) {
                tv_business_service_tag.setText(businessData.getMcht().getFeature());
            }
            if (!StringUtils.isEmpty(businessData.getMcht().getContactor_mobile())) {
                tv_business_telephone.setText(businessData.getMcht().getContactor_mobile());
            }
            if (!StringUtils.isEmpty(businessData.getMcht().getAddress())) {
                tv_business_address.setText(businessData.getMcht().getAddress());
            }
            tv_score_taste.setText(businessData.getMcht().getScore_item1());
            tv_score_environment.setText(businessData.getMcht().getScore_item2());
            tv_score_service.setText(businessData.getMcht().getScore_item3());
            // The price gets a yuan sign, so "35" shows as "￥35".
            tv_average_price.setText("￥" + businessData.getMcht().getPrice());

            tv_star_count.setText(businessData.getMcht().getScore());
            // A numeric score such as "4.0" fills the bar; an empty or other score leaves it empty.
            try {
                rating_bar_comment.setRating(Float.parseFloat(businessData.getMcht().getScore()));
            } catch (NumberFormatException | NullPointerException e) {
            }

            // Lists are tried in a fixed order (zz, jj, wq, zb) and the first non-null, non-empty
            // one wins; for example, with zz empty and jj holding two items, jj is shown under
            // "即将开团".
            goods = new ArrayList<Good>();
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
                isAroundGroup = true;
            }
            if (!goods.isEmpty()) {
                mlvDiscountGoods.setVisibility(View.VISIBLE);
                if (businessGoodAdapter == null) {
                    businessGoodAdapter = new DiscountGoodAdapter(this);
                    mlvDiscountGoods.setAdapter(businessGoodAdapter);
                }
                businessGoodAdapter.setDataChange(goods);
            } else {
                tv_goods_type_title.setText("优惠信息");
                tv_no_good.setVisibility(View.VISIBLE);
            }
            Logger.i(TAG, "goods ........" + goods);

            // The gallery is built only for a non-empty list, so the adapter count the scroll task
            // divides by is at least 1.
            List<Image> imageUrls = businessData.getImgs();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                initImageGallery(imageUrls);
            }
        }
    }

    @Override
    public void onRequestCompleteListener(BaseEntity entity) {
        Logger.i(TAG, "   onRequestCompleteListener-------get data--------");
        // Other entity types are ignored; mBusinessData is assigned before the null check, so
        // empty data also clears it.
        if (entity instanceof Response) {
            Response response = (Response) entity;
            mBusinessData = (BusinessData) response.getData();
            if (mBusinessData != null) {
                refreshView(mBusinessData);
            }
        }
    }


    @Override
    public void onRequestFailListener(Throwable t, String strMsg) {
        // The screen keeps whatever the intent supplied.
        ToastUtils.makeLongToast(this, "数据加载失败，请检查网络或稍后再试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_business_address: // 点击地址查看路线，进入地图
                redirectToMap();
                break;
            case R.id.tv_business_telephone:
                // The text is whichever phone refreshView last set. Only the part before the first
                // "/" is dialled, so "111/222" dials "111", while "/222" dials nothing.
                String phone = tv_business_telephone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    String[] phon = phone.split("/");
                    if (phon.length > 0 && !"".equals(phon[0])) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phon[0]));
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.makeToast(this, "该订单没有商家电话");
                }

                break;
            case R.id.ll_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                // The branch id is always sent; the intent's businessData only when present.
                intent.putExtra("branchId", branch.getId());
                if (businessData != null) {
                    intent.putExtra("businessData", businessData);
                }
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Go_lat and go_lng are used when both are non-empty, otherwise latitude and longitude; both
     * are passed as strings.
     */
    private void redirectToMap() {
        Intent mapIntent = new Intent(this, BusinessAddressMapActivity.class);
        if (mBusinessData != null) {
            Logger.i(TAG, "Go_lat " + mBusinessData.getMcht().getGo_lat() + " Go_lng()...." + mBusinessData.getMcht().getGo_lng());
            Logger.i(TAG, "lat " + mBusinessData.getMcht().getLatitude() + " lng()...." + mBusinessData.getMcht().getLongitude());

            // 取出经纬度
            String lat;
            String lng;

            // 如果 go_lat 和 go_lng 都不为空，取出该值，如果为空取出latitude 和longitude 的值
            if (!TextUtils.isEmpty(mBusinessData.getMcht().getGo_lat()) && !TextUtils.isEmpty(mBusinessData.getMcht().getGo_lng())) {
                lat = mBusinessData.getMcht().getGo_lat();
                lng = mBusinessData.getMcht().getGo_lng();
            } else {
                lat = mBusinessData.getMcht().getLatitude();
                lng = mBusinessData.getMcht().getLongitude();
            }
            mapIntent.putExtra("lat", lat);
            mapIntent.putExtra("lng", lng);
            startActivity(mapIntent);
        } else {
            ToastUtils.makeLongToast(this, "没有商家地址信息，无法查看路线");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If goods is null or empty, good keeps its earlier value.
        if (goods != null && goods.size() > 0) {
            good = goods.get(position);
        }
        Intent intent = new Intent(this, WapGoodDetail.class);
        Logger.i(TAG, "BranchActivity  onItemClick goods   " + goods);
        // The extra is set only when true, so the detail screen sees it missing otherwise.
        if (isAroundGroup) {
            intent.putExtra("isAroundGroup", true);
        }
        intent.putExtra("good", good);
        startActivity(intent);

    }


    /**
     * 填充ViewPager页面的适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<Image> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(List<Image> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * Drops both the page view and its image from imageViews, keeping that list in step with
         * the live pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            imageViews.remove(((View) object).findViewById(R.id.image));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // 最多显示7张
            return images != null && images.size() > 0 ? (images.size() > 7 ? 7 : images.size()) : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            Logger.i(TAG, "instantiateItem.......");
            // Inflated without attaching, then added to the container at index 0.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            imageViews.add(imageView);

            // The stored URL is turned into a full picture URL by UrlAddress.fullUrlPic and loaded
            // with the shared options.
            mImageLoader.displayImage(UrlAddress.fullUrlPic(images.get(position).getUrl()),
                    imageView, mOptions, true);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the very layout view instantiateItem returned.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Remembers the last focused dot so only that one is reset on the next selection.
         */
        private int oldPosition = 0;

        public void onPageSelected(int position) {
            // Keeps the auto-scroll index in step with manual swipes, so the next tick moves on
            // from the page the user chose.
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    /**
     * Runs on the scheduler thread, which must not touch views, so it only updates the index and
     * posts to galleryHandler.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            Logger.i(TAG, "ScrollTask...run.....");
            // Before the pictures arrive there is no gallery yet; the tick waits for the next one.
            if (imageViewPager == null || imageViewPager.getAdapter() == null) {
                return;
            }
            synchronized (imageViewPager) {
                // Wraps to the first page: with 3 pages, index 2 becomes 0.
                currentItem = (currentItem + 1) % imageViewPager.getAdapter().getCount();
                galleryHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }

    /**
     * Created as the activity is constructed on the main thread, so its messages run there; the
     * message content is ignored.
     */
    private Handler galleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads currentItem when the message is handled; the page change then fires
            // onPageSelected, which moves the focused dot.
            imageViewPager.setCurrentItem(currentItem);
        }
    };
}
