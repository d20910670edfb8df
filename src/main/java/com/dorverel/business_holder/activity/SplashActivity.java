/*
 * Shows a splash screen with the merchant's brand, read from manifest metadata, fading in before
 * the home screen opens. The brand is also stored in AppConfig.BUSINESS_BRAND for other screens.
 * HomeActivity opens either when the 2.5 s fade ends or at once on a tap, and the splash finishes
 * in both cases.
 */
package com.dorverel.business_holder.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.app.AppConfig;
import com.dorverel.business_holder.util.Logger;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {

	private RelativeLayout mSplashView;
	private TextView tv_business_brand;
	private static final String TAG = SplashActivity.class.getSimpleName();
	private String business_brand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mSplashView = (RelativeLayout) findViewById(R.id.splash_layout);
		tv_business_brand = (TextView) findViewById(R.id.tv_business_brand);
		getMetaDataBusinessBrand();
		startNewIntent();
	}

	private void getMetaDataBusinessBrand() {
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// getString yields null when BUSINESS_BRAND is absent, leaving the label empty and
			// AppConfig.BUSINESS_BRAND null.
			business_brand = appInfo.metaData.getString("BUSINESS_BRAND");
			tv_business_brand.setText(business_brand);
			AppConfig.BUSINESS_BRAND = business_brand;
			Logger.i(TAG, "myMsg:" + business_brand + " " +
					"AppConfig.BUSINESS_BRAND:" + AppConfig.BUSINESS_BRAND);			
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the label stays as laid out and AppConfig.BUSINESS_BRAND keeps its
			// earlier value.
			Logger.e(TAG, "getMetaDataBusinessBrand exception" + business_brand);
			e.printStackTrace();
		}
	}

	private void startNewIntent() {
		// Fades the layout from 30% to full opacity over 2500 ms; the listener set next opens the
		// home screen when it ends.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2500);
		mSplashView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

		// A tap opens the home screen at once and drops the animation's listener, so the animation's
		// end does not open a second HomeActivity.
		mSplashView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aa.setAnimationListener(null);
				Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 跳转到主界面
	 */
	private void redirectTo() {
		// Called from onAnimationEnd; finishing the splash keeps the back key from returning to
		// it.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
}
