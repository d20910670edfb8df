/*
 * Drives the app under Robolectric against the server that ServerTest provides. tapBranch opens
 * the splash and home screens, waits for the branch list and the version data, clicks one row and
 * returns the BranchActivity intent it started. openBranch launches that intent and waits for the
 * page's merchant data. The tests cover what each row passes on, how a reused row is rebound, the
 * page's two-step display, gallery timing and the page's tap targets.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.BranchActivity;
import com.dorverel.business_holder.activity.CommentActivity;
import com.dorverel.business_holder.activity.HomeActivity;
import com.dorverel.business_holder.activity.SplashActivity;
import com.dorverel.business_holder.activity.WapGoodDetail;
import com.dorverel.business_holder.entity.Branch;
import com.dorverel.business_holder.map.BusinessAddressMapActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The branch list that the server's merchant data brings, and the branch page a row opens. */
public class BranchTest extends ServerTest {

	/** Starts the app online and taps a row of the branch list. */
	private static Intent tapBranch(int position) throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Reads the private updateVersion field by reflection and waits until both it and the list
		// view are non-null before any row is touched.
		waitFor(() -> home.findViewById(R.id.mlv_branch) != null && ReflectionHelpers.getField(home, "updateVersion") != null);
		ListView list = (ListView) home.findViewById(R.id.mlv_branch);
		View row = list.getChildAt(position);
		// The server data yields three rows: row 0 is the merchant's own branch, and rows 1 and 2
		// are other branches.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(row, position, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BranchActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static BranchActivity openBranch(Intent intent) throws Exception {
		final BranchActivity branch = Robolectric.buildActivity(BranchActivity.class, intent).setup().get();
		waitFor(() -> ReflectionHelpers.getField(branch, "mBusinessData") != null);
		return branch;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listRowsCarryTheBranchAndOnlyTheOwnBranchTheMerchantData() throws Exception {
		// Only the own branch's intent carries the merchant data beside its Branch; another
		// branch's intent carries the Branch alone.
		Intent own = tapBranch(0);
		assertEquals("15242", ((Branch) own.getSerializableExtra("branch")).getId());
		assertTrue(own.hasExtra("businessData"));

		Intent other = tapBranch(1);
		Branch branch = (Branch) other.getSerializableExtra("branch");
		assertEquals("示例餐厅（朝阳店）", branch.getFull_name());
		assertEquals("010-65432100", branch.getContactor_mobile());
		assertEquals("北京市朝阳区建国路8号", branch.getAddress());
		assertEquals("4.0", branch.getScore());
		assertEquals(false, other.hasExtra("businessData"));
	}

	@Test
	public void recycledListRowShowsOnlyItsOwnBranch() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.mlv_branch) != null);
		ListView list = (ListView) home.findViewById(R.id.mlv_branch);
		// Binds row 0 first, then gives item 1 an empty phone and the non-numeric score "暂无", and
		// rebinds the same view for position 1. The view must come back reused with every field
		// replaced, including a rating that falls to 0.
		View row = list.getAdapter().getView(0, null, list);
		ReflectionHelpers.setField(list.getAdapter().getItem(1), "contactor_mobile", "");
		ReflectionHelpers.setField(list.getAdapter().getItem(1), "score", "暂无");
		assertEquals(row, list.getAdapter().getView(1, row, list));
		assertEquals("示例餐厅（朝阳店）", ((TextView) row.findViewById(R.id.tv_branch_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_tel)).getText().toString());
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.rating_bar_business)).getRating(), 0.01);
	}

	@Test
	public void branchPageShowsBranchAtOnceThenItsFetchedData() throws Exception {
		Intent intent = tapBranch(1);
		// create() alone must already fill the phone and address from the Branch extra, before any
		// fetched data exists.
		ActivityController<BranchActivity> controller = Robolectric.buildActivity(BranchActivity.class, intent).create();
		BranchActivity branch = controller.get();
		assertEquals("010-65432100", text(branch, R.id.tv_business_telephone));
		assertEquals("北京市朝阳区建国路8号", text(branch, R.id.tv_business_address));

		// After the full lifecycle, the test waits for the fetched data and checks the title, tag,
		// three sub-scores, price, rating and the goods and gallery adapters.
		controller.start().resume().visible();
		final BranchActivity shown = branch;
		waitFor(() -> ReflectionHelpers.getField(shown, "mBusinessData") != null);
		assertEquals("示例餐厅（朝阳店）", branch.getSupportActionBar().getTitle().toString());
		assertEquals("包间", text(branch, R.id.tv_business_service_tag));
		assertEquals("4.1", text(branch, R.id.tv_score_taste));
		assertEquals("3.9", text(branch, R.id.tv_score_environment));
		assertEquals("4.0", text(branch, R.id.tv_score_service));
		assertEquals("￥76", text(branch, R.id.tv_average_price));
		assertEquals("4.0", text(branch, R.id.tv_star_count));
		assertEquals(4.0f, ((RatingBar) branch.findViewById(R.id.rating_bar_comment)).getRating(), 0.01);
		assertEquals("往期团购", text(branch, R.id.tv_goods_type_title));
		assertEquals(1, ((ListView) branch.findViewById(R.id.mlv_branch_goods)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) branch.findViewById(R.id.view_pager_gallery)).getAdapter().getCount());
	}

	@Test
	public void branchGalleryTurnsAlsoWhenItsPicturesComeAfterTheFirstTick() throws Exception {
		Intent intent = tapBranch(0);
		final BranchActivity branch = Robolectric.buildActivity(BranchActivity.class, intent).create().start().get();
		// The page is only created and started, and the test sleeps 1.5 s before polling, so the
		// pictures may arrive after the gallery's first tick; the pager must still reach item 1.
		Thread.sleep(1500);
		waitFor(() -> ((ViewPager) branch.findViewById(R.id.view_pager_gallery)).getCurrentItem() == 1);
	}

	@Test
	public void branchWithoutScoreStillShowsItsPage() throws Exception {
		Intent intent = tapBranch(1);
		// Edits branch 15243's JSON in place so its next reply has an empty score. The finally
		// block puts "4.0" back so later tests see the usual data.
		JsonObject mcht = server.data.getAsJsonObject("merchants").getAsJsonObject("15243").getAsJsonObject("mcht");
		mcht.addProperty("score", "");
		try {
			BranchActivity branch = openBranch(intent);
			assertEquals("示例餐厅（朝阳店）", branch.getSupportActionBar().getTitle().toString());
			// With the empty score the page still opens, and the rating shows 0.
			assertEquals(0f, ((RatingBar) branch.findViewById(R.id.rating_bar_comment)).getRating(), 0.01);
		} finally {
			mcht.addProperty("score", "4.0");
		}
	}

	@Test
	public void branchGalleryStepsOnePageATickAndWraps() throws Exception {
		BranchActivity branch = openBranch(tapBranch(0));
		assertGalleryStepsAndWraps(branch, (ViewPager) branch.findViewById(R.id.view_pager_gallery));
	}

	@Test
	public void branchPageTaps() throws Exception {
		BranchActivity branch = openBranch(tapBranch(1));
		branch.findViewById(R.id.tv_business_telephone).performClick();
		// Each tap is checked through the next intent the shadow recorded: a tel: URI, the map
		// screen with the coordinates as string extras, and the comment list keyed by branch id
		// with no merchant data.
		assertEquals("tel:010-65432100", shadowOf(branch).getNextStartedActivity().getDataString());

		branch.findViewById(R.id.tv_business_address).performClick();
		Intent map = shadowOf(branch).getNextStartedActivity();
		assertEquals(BusinessAddressMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("39.908", map.getStringExtra("lat"));
		assertEquals("116.460", map.getStringExtra("lng"));

		branch.findViewById(R.id.ll_comment).performClick();
		Intent comments = shadowOf(branch).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("15243", comments.getStringExtra("branchId"));
		assertNull(comments.getSerializableExtra("businessData"));
	}

	@Test
	public void aroundGroupGoodOpensWithItsFlag() throws Exception {
		// The third row's page titles its goods as nearby group deals, so its goods row must open
		// WapGoodDetail with isAroundGroup set.
		BranchActivity branch = openBranch(tapBranch(2));
		assertEquals("周边团购", text(branch, R.id.tv_goods_type_title));
		((ListView) branch.findViewById(R.id.mlv_branch_goods)).performItemClick(null, 0, 0);
		Intent good = shadowOf(branch).getNextStartedActivity();
		assertEquals(WapGoodDetail.class.getName(), good.getComponent().getClassName());
		assertTrue(good.getBooleanExtra("isAroundGroup", false));
	}
}
