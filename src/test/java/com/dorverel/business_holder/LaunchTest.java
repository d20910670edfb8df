/*
 * Checks the launch path with Robolectric. Offline, the splash opened from the package's launcher
 * intent hands over to HomeActivity within three seconds of looper time, and HomeActivity shows
 * the shipped one-branch merchant. A tap on the splash plus its timer start HomeActivity only
 * once.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.HomeActivity;
import com.dorverel.business_holder.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class LaunchTest extends ServerTest {

	@Test
	public void splashEndsOnHomeShowingTheShippedMerchant() throws Exception {
		// With no active network, the home page must come from the data shipped with the app
		// rather than from the server.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Advances the main looper's clock three seconds, so whatever the splash scheduled within
		// that time, including its hand-over, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertEquals("示例餐厅（总店）", ((TextView) home.findViewById(R.id.tv_single_branch_name)).getText().toString());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.pager_above)).getAdapter().getCount());
		waitFor(() -> ReflectionHelpers.getField(home, "updateVersion") != null);
	}

	/** Robolectric runs a shown view's animation to its end at once, so the tap comes before the splash is shown. */
	@Test
	public void tapOnSplashOpensHomeOnce() {
		// Stops short of visible(), so the click below happens before the view is shown and its
		// animation has finished.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
		controller.get().findViewById(R.id.splash_layout).performClick();
		controller.visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The first getNextStartedActivity takes the HomeActivity intent; the second being null
		// shows that the tap and the three-second timer together started it once.
		assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
