/*
 * Drives HomeActivity under Robolectric against the local DealsServer from ServerTest. It covers
 * online and offline starts, the server's answer replacing shipped data, the failure toast when
 * the server is down, the update dialogs chosen from the server's version data, storing location
 * fixes and the back key. Most tests go through startHome, which waits until the update check has
 * answered before anything is asserted. Tests that change server.data do so before starting,
 * because the server reads that object afresh on each request.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.HomeActivity;
import com.dorverel.business_holder.activity.SplashActivity;
import com.dorverel.business_holder.app.AppContext;
import com.dorverel.business_holder.app.Preferences;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.jsonparser.LocalDataUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

public class HomeActivityTest extends ServerTest {

	/**
	 * The app's own preferences file, where tests plant or read the first-start flag, the kept
	 * business object and the stored location.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Sets the shadow ConnectivityManager's active network to null, so the app sees no connection;
	 * tests call it before startHome so the start already runs offline.
	 */
	private static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the splash, then HomeActivity as the splash does, and lets the update check's answer arrive. */
	private static ActivityController<HomeActivity> startHome() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = controller.get();
		// updateVersion is private, so it is read by reflection; waitFor pumps the main looper in
		// 20 ms steps until it is non-null and fails after 20 seconds.
		waitFor(() -> ReflectionHelpers.getField(home, "updateVersion") != null);
		return controller;
	}

	@Test
	public void onlineStartShowsServerBranchesAndKeepsThem() throws Exception {
		final HomeActivity home = startHome().get();
		// The branch list only appears once the server's answer arrives on the main looper, hence
		// the wait; three branches give the multi-branch layout, which has no single-branch name
		// view.
		waitFor(() -> home.findViewById(R.id.mlv_branch) != null);
		ListView branches = (ListView) home.findViewById(R.id.mlv_branch);
		assertEquals(3, branches.getAdapter().getCount());
		assertEquals("示例商铺", ((TextView) home.findViewById(R.id.tv_full_name)).getText().toString());
		assertEquals("家常菜馆，三家分店。", ((TextView) home.findViewById(R.id.tv_business_introduce)).getText().toString());
		assertNull(home.findViewById(R.id.tv_single_branch_name));

		// The answer must also be kept, both as the business object in preferences and as
		// MyCache/15242data.json under external storage.
		BusinessData kept = (BusinessData) AppContext.getObject(prefs(), Preferences.PREFERENCE_BUSINESS_OBJ);
		assertEquals(3, kept.getAll_mcht().size());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyCache/15242data.json").isFile());
	}

	/** Has the server answer with the merchant's own page only, scored as given, and waits for that score. */
	private static HomeActivity startOnOwnPageScoring(final String score) throws Exception {
		// Edits the shared server data in place: an empty branches array turns the answer into the
		// merchant's own page, and the given score replaces mcht.score. The deep copy is put back
		// in finally, so later tests in the class see the original merchant even if the wait
		// fails.
		JsonObject merchant = server.data.getAsJsonObject("merchants").getAsJsonObject("15242");
		JsonObject kept = merchant.deepCopy();
		merchant.add("branches", new JsonArray());
		merchant.getAsJsonObject("mcht").addProperty("score", score);
		try {
			final HomeActivity home = startHome().get();
			// Seeing the given score on tv_star_count shows the server answer is on screen; for ""
			// the wait ends as soon as the view's text is empty.
			waitFor(() -> score.equals(((TextView) home.findViewById(R.id.tv_star_count)).getText().toString()));
			return home;
		} finally {
			server.data.getAsJsonObject("merchants").add("15242", kept);
		}
	}

	@Test
	public void serverAnswerReplacesTheShippedPageScoreAndAll() throws Exception {
		// 3.7 differs from the shipped 4.5, so a rating of 3.7 within 0.01 shows the server's
		// score replaced the shipped one.
		HomeActivity home = startOnOwnPageScoring("3.7");
		assertEquals(3.7f, ((RatingBar) home.findViewById(R.id.rating_bar_comment)).getRating(), 0.01);
	}

	@Test
	public void merchantWithoutScoreStillShowsItsPage() throws Exception {
		// An empty score string must not stop the page from being filled: the single-branch name
		// still shows.
		HomeActivity home = startOnOwnPageScoring("");
		assertEquals("示例餐厅（总店）", ((TextView) home.findViewById(R.id.tv_single_branch_name)).getText().toString());
	}

	@Test
	public void offlineLaterStartShowsKeptDataAndSaysSo() throws Exception {
		// Plants the state of a later start: the shipped data read through LocalDataUtils is
		// stored as the kept business object, isAppFirstStart is false and there is no network.
		BusinessData kept = LocalDataUtils.getLocalBusinessData(RuntimeEnvironment.getApplication());
		prefs().edit().putBoolean("isAppFirstStart", false).commit();
		AppContext.storeObject(prefs(), Preferences.PREFERENCE_BUSINESS_OBJ, kept);
		disconnect();

		HomeActivity home = startHome().get();
		assertEquals("示例餐厅（总店）", ((TextView) home.findViewById(R.id.tv_single_branch_name)).getText().toString());
		assertEquals("网络没有连接，当前为缓存数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownShowsFailureToast() throws Exception {
		// With the server stopped, every request fails; the failure message is expected as the
		// latest of two toasts. The server is shared by the class, so finally starts it again.
		server.stop();
		try {
			Robolectric.buildActivity(HomeActivity.class).setup();
			waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("数据加载失败，请检查网络或稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			server.start();
		}
	}

	@Test
	public void olderThanLowestVersionForcesUpdate() throws Exception {
		// Newest and lowest are both 2.0, above the app's version, so DealsServer.update sets
		// isPromptUpgrade and isForceUpgrade to "1" and the forcing title is expected.
		server.data.getAsJsonObject("version").addProperty("newest", "2.0");
		server.data.getAsJsonObject("version").addProperty("lowest", "2.0");
		HomeActivity home = startHome().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("发现新版本，如不更新将无法使用客户端", shadowOf(dialog).getTitle().toString());
		// A dialog button's listener is run from a message posted to the main looper, so the
		// looper is idled after each click. The positive button must open the apk URL from the
		// version data; the negative one must finish the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals("http://www.deals.example/app/business_18185.apk", download.getDataString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void olderThanNewestVersionPromptsUpdate() throws Exception {
		// Newest is above the app's version but lowest is not, so the prompting title is expected
		// rather than the forcing one, and accepting starts an ACTION_VIEW intent.
		server.data.getAsJsonObject("version").addProperty("newest", "1.1");
		server.data.getAsJsonObject("version").addProperty("lowest", "1.0");
		HomeActivity home = startHome().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void currentVersionShowsNoDialog() throws Exception {
		// Both versions at 1.0 count as current; a null latest dialog means no dialog of any kind
		// was shown during the start.
		server.data.getAsJsonObject("version").addProperty("newest", "1.0");
		server.data.getAsJsonObject("version").addProperty("lowest", "1.0");
		startHome();
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void fixesWhileResumedAreStoredUntilTwoSecondsPass() throws Exception {
		disconnect();
		startHome();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		// simulateLocation hands the fix to listeners registered with the shadow LocationManager,
		// which the LocationManagerProxy stub forwards to the app; idling runs anything posted to
		// the main looper.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Stored as decimal strings: 39.98 and 116.31.
		assertEquals("39.98", Preferences.getLatitude(prefs()));
		assertEquals("116.31", Preferences.getNearByLongitude(prefs()));

		// After two seconds of looper time, a new fix at 40.0 leaves the stored 39.98 unchanged,
		// so fixes are stored only within that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		fix.setLatitude(40.0);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39.98", Preferences.getLatitude(prefs()));
	}

	@Test
	public void otherKeysPassAndFirstBackPressAsksForASecondAlsoAfterComingBack() throws Exception {
		disconnect();
		ActivityController<HomeActivity> controller = startHome();
		HomeActivity home = controller.get();
		// A key other than back is not consumed: onKeyDown returns false, leaving it to the
		// system.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press only shows the hint toast and does not finish the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键将退出示例商铺助手", ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());

		// Counting the toasts before the pause, stop, restart, start and resume cycle shows that,
		// after coming back, the first back press again gives exactly one more hint toast.
		int toasts = ShadowToast.shownToastCount();
		controller.pause().stop().restart().start().resume();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
