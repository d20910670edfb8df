/*
 * One process-wide registry of live activities. Screens add and remove themselves, and
 * finishAllActivity finishes every registered one and then empties the list.
 */
package com.dorverel.business_holder.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，退出应用时全部关闭
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// The loop runs over a copy, so a removeActivity call made while it runs cannot disturb
		// the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
