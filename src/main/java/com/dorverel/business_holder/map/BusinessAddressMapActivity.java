/*
 * Screen with no UI of its own: it builds a geo URI from the lat and lng extras, starts a viewer
 * for it and finishes at once.
 */
package com.dorverel.business_holder.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 商家位置和路线：把经纬度以geo:地址交给设备上的地图应用，然后关闭。
 */
public class BusinessAddressMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras concatenate as the text null, giving "null,null"; the same pair is used
		// for both the point and the query.
		String point = getIntent().getStringExtra("lat") + "," + getIntent().getStringExtra("lng");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
		finish();
	}
}
