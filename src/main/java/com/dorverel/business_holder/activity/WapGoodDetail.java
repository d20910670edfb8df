/*
 * Shows a goods item's detail web page in a WebView. onCreate reads the Good and the isAroundGroup
 * flag from the launching Intent, then initViews configures the WebView and loads the page.
 * Around-group items are sent by POST to a fixed URL with the item id and sort=default, and other
 * items by GET from a URL built from the id. With no Good in the Intent, a toast says no details
 * are available.
 */
package com.dorverel.business_holder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.http.UrlAddress;
import com.dorverel.business_holder.util.ToastUtils;

import org.apache.http.util.EncodingUtils;

public class WapGoodDetail extends BaseSherlockActivity {
	private Good good;
	private WebView mWebView;
	private boolean isAroundGroup;
	private String params;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		// Must precede initViews, which reads good and isAroundGroup.
		handleIntent();
		initViews();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		good = (Good) intent.getSerializableExtra("good");
		isAroundGroup = intent.getBooleanExtra("isAroundGroup", false);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.webView_good);
		System.out.println("mWebView:" + mWebView + "...........good" + good);
		WebSettings webSettings = mWebView.getSettings();
		// Password and form-data saving are off, zoom is allowed, and network images are not
		// fetched.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(true);
		if (good != null) {
			params = "id=" + good.getGoods_id() + "&source=1";
			if (isAroundGroup) {
				String params = "id=" + good.getGoods_id() + "&sort=default";
				mWebView.postUrl(UrlAddress.URL_WAP_AROUND_GROUP_DETAIL,
						EncodingUtils.getBytes(params, "base64"));
			} else {
				// The GET URL is built from the goods id alone by UrlAddress.fullWapGoodDetail.
				mWebView.loadUrl(UrlAddress.fullWapGoodDetail(good.getGoods_id()));
			}
		} else {
			ToastUtils.makeToast(this, "暂无商品详细信息");
		}
		
	}

}
