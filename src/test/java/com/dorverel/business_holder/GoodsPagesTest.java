/*
 * Checks the goods screens with no server, using the local merchant data that LocalDataUtils
 * returns. A good page loads the good's web page by GET, or POSTs it for a nearby group deal. A
 * missing good shows a toast, and the discount page lists its goods and opens the tapped one.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.DiscountActivity;
import com.dorverel.business_holder.activity.WapGoodDetail;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.jsonparser.LocalDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GoodsPagesTest {

	private static BusinessData shipped() {
		return LocalDataUtils.getLocalBusinessData(RuntimeEnvironment.getApplication());
	}

	private static WapGoodDetail openGood(Good good, boolean aroundGroup) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapGoodDetail.class);
		// A null good leaves the extra out entirely, which is the case noGoodSaysSo covers.
		if (good != null) {
			intent.putExtra("good", good);
		}
		// The flag is added only when true, so the default case carries no extra at all.
		if (aroundGroup) {
			intent.putExtra("isAroundGroup", true);
		}
		return Robolectric.buildActivity(WapGoodDetail.class, intent).setup().get();
	}

	@Test
	public void goodPageLoadsTheGoodsWapPage() {
		WapGoodDetail page = openGood(shipped().getZz_tuan().get(0), false);
		assertEquals("http://m.deals.example/shop-1/9001.html", shadowOf((WebView) page.findViewById(R.id.webView_good)).getLastLoadedUrl());
	}

	/** Robolectric's WebView shadow drops postUrl; this one keeps the last POST's URL and body. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		/**
		 * Package-private so the test can read the last POST straight from the extracted shadow.
		 */
		String postedUrl;
		byte[] postedData;

		/**
		 * Nothing is sent; the arguments are only kept, and the last call wins.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void aroundGroupGoodIsPostedNotLoaded() {
		WapGoodDetail page = openGood(shipped().getZz_tuan().get(0), true);
		ShadowPostingWebView web = Shadow.extract(page.findViewById(R.id.webView_good));
		assertEquals("http://m.deals.example/detail.php", web.postedUrl);
		// The body is decoded as UTF-8 and holds the good's id plus a sort parameter. A null
		// last-loaded URL shows that no GET happened.
		assertEquals("id=9001&sort=default", new String(web.postedData, StandardCharsets.UTF_8));
		assertNull(web.getLastLoadedUrl());
	}

	@Test
	public void noGoodSaysSo() {
		openGood(null, false);
		assertEquals("暂无商品详细信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void discountPageListsDiscountGoodsAndOpensTheTappedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class).putExtra("goods", shipped());
		DiscountActivity page = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.mlv_discount_goods);
		// Two local goods are listed, and tapping position 1 must pass the second Good as the
		// "good" extra.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		Intent good = shadowOf(page).getNextStartedActivity();
		assertEquals(WapGoodDetail.class.getName(), good.getComponent().getClassName());
		assertEquals("9002", ((Good) good.getSerializableExtra("good")).getGoods_id());
	}
}
