/*
 * Checks the single-branch merchant page that HomeActivity shows from shipped data on an offline
 * start. It covers the text fields, scores and goods list, the gallery's dots and automatic
 * stepping, the taps that open the dialer, map, comments and a good, and when pictures are fetched
 * through ImageLoader. The @Before method removes the network. startHome runs the splash and then
 * HomeActivity and waits for the update check, and the text and resId helpers read the views.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.CommentActivity;
import com.dorverel.business_holder.activity.HomeActivity;
import com.dorverel.business_holder.activity.SplashActivity;
import com.dorverel.business_holder.activity.WapGoodDetail;
import com.dorverel.business_holder.adapter.BasePageAdapter;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.map.BusinessAddressMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The one-branch merchant page that the first start shows from the shipped data. */
public class MerchantPageTest extends ServerTest {

	/**
	 * Replaced on each startHome call; the picture test starts twice and then checks the second
	 * activity.
	 */
	private HomeActivity home;

	@Before
	public void startOffline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private void startHome() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> ReflectionHelpers.getField(home, "updateVersion") != null);
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * The resource id a view's picture came from, as Robolectric's shadow records it: the drawable
	 * for an ImageView, the background for other views. A picture set from a loaded bitmap gives a
	 * value other than default_pic.
	 */
	private static int resId(View view) {
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsMerchantGoodsAndGallery() throws Exception {
		startHome();
		assertEquals("示例餐厅（总店）", text(R.id.tv_single_branch_name));
		assertEquals("免费WiFi 停车位", text(R.id.tv_business_service_tag));
		assertEquals("010-62345678/13800000001", text(R.id.tv_business_telephone));
		assertEquals("北京市海淀区中关村大街1号", text(R.id.tv_business_address));
		assertEquals("4.6", text(R.id.tv_score_taste));
		assertEquals("4.3", text(R.id.tv_score_environment));
		assertEquals("4.4", text(R.id.tv_score_service));
		assertEquals("￥88", text(R.id.tv_average_price));
		assertEquals("4.5", text(R.id.tv_star_count));
		assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.rating_bar_comment)).getRating(), 0.01);
		assertEquals("优惠信息", text(R.id.tv_goods_type_title));
		ListView goods = (ListView) home.findViewById(R.id.mlv_branch_goods);
		assertEquals(2, goods.getAdapter().getCount());
		// Two goods rows are listed, so the no-goods label must be hidden.
		assertEquals(View.GONE, home.findViewById(R.id.tv_no_good).getVisibility());

		final ViewPager gallery = (ViewPager) home.findViewById(R.id.view_pager_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		// Selecting the third page must move the focus to v_dot2 and leave v_dot0 normal.
		gallery.setCurrentItem(2);
		assertEquals(R.drawable.dot_focused, resId(home.findViewById(R.id.v_dot2)));
		assertEquals(R.drawable.dot_normal, resId(home.findViewById(R.id.v_dot0)));
		// The gallery's own timer keeps stepping it; from page 2 of 3 the next step wraps to 0,
		// and the wait sees that before the timer is stopped.
		waitFor(() -> gallery.getCurrentItem() == 0);
		// The helper needs an owner holding scheduledExecutorService, imageViews and a ScrollTask
		// inner class; here that is item 0 of the activity's private pagerAdapter.
		assertGalleryStepsAndWraps(((BasePageAdapter) ReflectionHelpers.getField(home, "pagerAdapter")).getItem(0), gallery);
	}

	@Test
	public void tapsOpenDialerMapCommentsAndGood() throws Exception {
		startHome();
		// Only the number before the slash is dialed: 010-62345678 from
		// "010-62345678/13800000001".
		home.findViewById(R.id.tv_business_telephone).performClick();
		assertEquals("tel:010-62345678", shadowOf(home).getNextStartedActivity().getDataString());

		home.findViewById(R.id.tv_business_address).performClick();
		// The map intent carries the coordinates as strings; setting up BusinessAddressMapActivity
		// then passes them on as a geo: URI, with the same point as the query.
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals(BusinessAddressMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("39.984", map.getStringExtra("lat"));
		assertEquals("116.317", map.getStringExtra("lng"));
		BusinessAddressMapActivity mapActivity = Robolectric.buildActivity(BusinessAddressMapActivity.class, map).setup().get();
		assertEquals("geo:39.984,116.317?q=39.984,116.317", shadowOf(mapActivity).getNextStartedActivity().getDataString());

		// The comments intent must carry the branch id and the whole BusinessData of that
		// merchant.
		home.findViewById(R.id.ll_comment).performClick();
		Intent comments = shadowOf(home).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("15242", comments.getStringExtra("branchId"));
		assertEquals("15242", ((BusinessData) comments.getSerializableExtra("businessData")).getMcht().getId());

		ListView goods = (ListView) home.findViewById(R.id.mlv_branch_goods);
		// Position 1 is the second good, whose id is 9002.
		goods.performItemClick(null, 1, 0);
		Intent good = shadowOf(home).getNextStartedActivity();
		assertEquals(WapGoodDetail.class.getName(), good.getComponent().getClassName());
		assertEquals("9002", ((Good) good.getSerializableExtra("good")).getGoods_id());
	}

	@Test
	public void picturesComeThroughTheLoaderUnlessWifiOnlyWithoutWifi() throws Exception {
		startHome();
		// With default preferences, the first goods thumbnail leaves default_pic once the
		// ImageLoader stub's background load is shown.
		final ImageView thumb = (ImageView) ((ListView) home.findViewById(R.id.mlv_branch_goods)).getChildAt(0).findViewById(R.id.iv_good_thumb);
		waitFor(() -> resId(thumb) != R.drawable.default_pic);

		// With image_show_state on and no network, a new start still loads the gallery picture but
		// leaves the goods thumbnail at default_pic. Waiting for the gallery first gives the
		// loader time to run before the thumbnail is checked.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("image_show_state", true).commit();
		startHome();
		final ImageView gallery = (ImageView) ((ViewPager) home.findViewById(R.id.view_pager_gallery)).getChildAt(0).findViewById(R.id.image);
		waitFor(() -> resId(gallery) != R.drawable.default_pic);
		View row = ((ListView) home.findViewById(R.id.mlv_branch_goods)).getChildAt(0);
		assertEquals(R.drawable.default_pic, resId(row.findViewById(R.id.iv_good_thumb)));
	}
}
