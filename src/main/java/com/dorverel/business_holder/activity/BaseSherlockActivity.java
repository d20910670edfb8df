/*
 * Base for action-bar screens that keeps AppManager's list current: each instance registers itself
 * in onCreate and unregisters in onDestroy, so finishAllActivity can reach every open screen;
 * subclasses must supply initViews and initEvents.
 */
package com.dorverel.business_holder.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorverel.business_holder.app.AppManager;

/**
 * 带ActionBar的界面基类，打开时登记到AppManager
 */
public abstract class BaseSherlockActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();
}
