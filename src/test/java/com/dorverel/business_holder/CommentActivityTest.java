/*
 * Opens CommentActivity for a branch id against the server and checks paging, the separate rows
 * kept per tab, a reply that arrives after a tab switch, and the toast shown when the server is
 * down. rows() counts the adapter's items and treats a missing adapter as zero.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends ServerTest {

	private CommentActivity open(String branchId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("branchId", branchId);
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	private static int rows(CommentActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.mlv_business_comment);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String text(CommentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnGoodReviewsAndPagesThroughThem() throws Exception {
		final CommentActivity comments = open("15242");
		waitFor(() -> rows(comments) == 10);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.layout_average_score_title).getVisibility());
		assertEquals("4.6", text(comments, R.id.tv_average_taste_score));
		assertEquals("4.3", text(comments, R.id.tv_average_enviroment_score));
		assertEquals("4.4", text(comments, R.id.tv_average_service_score));
		View first = ((ListView) comments.findViewById(R.id.mlv_business_comment)).getAdapter().getView(0, null, null);
		assertEquals("小王", ((TextView) first.findViewById(R.id.tv_comment_user)).getText().toString());
		assertEquals("菜很好吃，服务周到", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
		assertEquals("5", ((TextView) first.findViewById(R.id.tv_service_taste_score)).getText().toString());
		assertEquals("4", ((TextView) first.findViewById(R.id.tv_service_enviroment_score)).getText().toString());

		// Two quick footer taps must load just one more page: the footer shows its loading text,
		// the rows grow from 10 to 13 and no further, and then the footer text returns.
		comments.findViewById(R.id.ll_listview_footer).performClick();
		comments.findViewById(R.id.ll_listview_footer).performClick();
		assertEquals("加载中…", text(comments, R.id.listview_foot_more));
		waitFor(() -> rows(comments) == 13);
		assertEquals("加载更多", text(comments, R.id.listview_foot_more));

		// A third tap finds no more reviews; a toast says so and the count stays at 13.
		comments.findViewById(R.id.ll_listview_footer).performClick();
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, rows(comments));
	}

	@Test
	public void eachTabLoadsItsFirstPageOnceAndKeepsItsOwnRows() throws Exception {
		final CommentActivity comments = open("15242");
		waitFor(() -> rows(comments) == 10);
		// Each tab loads its own first page: 3 rows for middle and 2 for low. Returning to all
		// shows its 10 kept rows, and its next page brings the count to 18.
		comments.findViewById(R.id.radio_btn_middle).performClick();
		waitFor(() -> rows(comments) == 3);
		comments.findViewById(R.id.radio_btn_low).performClick();
		waitFor(() -> rows(comments) == 2);
		comments.findViewById(R.id.radio_btn_all).performClick();
		waitFor(() -> rows(comments) == 10);
		comments.findViewById(R.id.ll_listview_footer).performClick();
		waitFor(() -> rows(comments) == 18);

		// Back on the good tab its 10 rows show after a plain idle, and its own next page gives
		// 13, independent of the all tab's 18.
		comments.findViewById(R.id.radio_btn_high).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, rows(comments));
		comments.findViewById(R.id.ll_listview_footer).performClick();
		waitFor(() -> rows(comments) == 13);
	}

	@Test
	public void pageOnItsWayWhenTheTabChangesStaysOutOfTheNewTab() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("branchId", "15242");
		// The activity is only created; the low tab is tapped at once. The sleep and idle then let
		// any reply meant for the first tab arrive, and the count must stay at 2.
		final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).create().get();
		comments.findViewById(R.id.radio_btn_low).performClick();
		waitFor(() -> rows(comments) == 2 && "加载更多".equals(text(comments, R.id.listview_foot_more)));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows(comments));

		comments.findViewById(R.id.radio_btn_high).performClick();
		waitFor(() -> rows(comments) == 10);
	}

	@Test
	public void serverDownShowsFailureToast() throws Exception {
		// Stops the server before opening so the first load fails; the finally block restarts it
		// for the other tests.
		server.stop();
		try {
			final CommentActivity comments = open("15242");
			waitFor(() -> ShadowToast.shownToastCount() == 1);
			assertEquals("数据加载失败，请检查网络或稍后重试", ShadowToast.getTextOfLatestToast());
			assertEquals(0, rows(comments));
		} finally {
			server.start();
		}
	}
}
