package com.dorverel.business_holder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's start (README): runs the stand-in server and the app from its launcher intent, lets the
 * splash end and prints the screen then showing. Not part of the test run (its name matches no test
 * pattern); run it with mvn test -Dtest=AppLauncher.
 */
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher extends ServerTest {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume, as a real launch would.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Advances the main looper clock so the splash's delayed work runs without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The screen to show is not fixed here. It is whichever class the splash started.
		Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(shown, next).setup().get();
		// The merchant data from the server replaces the shipped data when it arrives.
		for (int i = 0; i < 500 && activity.findViewById(R.id.mlv_branch) == null; i++) {
			// A real sleep lets the HTTP reply arrive on its own thread, and idling then delivers
			// it on the main looper. This waits at most 500 × 20 ms = 10 s.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Runs anything still queued before the screen is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Title: " + ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	/**
	 * Prints visible text and ratings depth-first. A hidden view is skipped together with all its
	 * children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An empty TextView prints nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof RatingBar) {
			System.out.println("  ★" + ((RatingBar) view).getRating());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
