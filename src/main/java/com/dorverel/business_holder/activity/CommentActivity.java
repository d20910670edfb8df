/*
 * Shows a business's customer comments split into four tabs (all, high, middle and low scores),
 * loading each tab page by page from the server. Each tab has its own comment list and next-page
 * counter. `tempCommentList` always points at the active tab's list, and one shared
 * `CommentAdapter` is re-fed that list whenever the tab changes or a page arrives. Requests go out
 * through `RequestUtils` and come back to `onRequestCompleteListener` or `onRequestFailListener`,
 * where `LOADING_SCORE_TYPE_INT` keeps at most one request in flight and drops pages meant for a
 * tab the user has left. `onCreate` must run `handleIntent` before `initViews`, because
 * `initViews` starts the first request with the branch id read from the intent.
 */
package com.dorverel.business_holder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.adapter.CommentAdapter;
import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.Business;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Comment;
import com.dorverel.business_holder.entity.CommentList;
import com.dorverel.business_holder.entity.PageCommentList;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.http.RequestUtils;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.ToastUtils;
import com.dorverel.business_holder.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own request listener and as the click listener for the four tab buttons.
 */
public class CommentActivity extends BaseSherlockActivity implements
		RequestCompleteListener<BaseEntity>, View.OnClickListener {
	private static final String TAG = CommentActivity.class.getSimpleName();
	private int dataCount = 39;
	private int visibleLastIndex = 0;// 最后的可视项索引
	private int visibleItemCount;// 当前窗口可见项总数
	private RequestUtils requestUtils;
	private CommentAdapter commentListAdapter;
	private BusinessData businessData;
	private String branchId;

	// ui
	private TextView radio_btn_all;
	private TextView radio_btn_high;
	private TextView radio_btn_middle;
	private TextView radio_btn_low;
	private TextView tv_average_taste_score;
	private TextView tv_average_enviroment_score;
	private TextView tv_average_service_score;
	private View view_line_1;
	private View view_line_2;
	private View view_line_3;
	private View view_line_4;

	private LinearLayout layout_average_score_title;

	private View ll_listview_footer;
	private TextView listview_foot_more;
	private ProgressBar listview_foot_progress;
	private MyListView mLvComment;
	private ProgressDialog mProgressDialog;

	// request object
	private PageCommentList mNewPageCommentList;
	private CommentList localAllComment;
	private CommentList localHighComment;
	private CommentList localMidComment;
	private CommentList localLowComment;
	private CommentList tempComment;
	// page scroll data
	private int CURRENT_SCORE_TYPE_INT = 0;
	private final int SCORE_TYPE_ALL_INT = 1;
	private final int SCORE_TYPE_HIGH_INT = 2;
	private final int SCORE_TYPE_MID_INT = 3;
	private final int SCORE_TYPE_LOW_INT = 4;
	// The tab whose page is on its way, or 0 when none is.
	private int LOADING_SCORE_TYPE_INT = 0;

	/**
	 * Score type sent to the server for the active tab; it is kept in step with
	 * `CURRENT_SCORE_TYPE_INT` by `onClick` and `initViews`.
	 */
	private String CURRENT_SCORE_TYPE_STRING = "";
	private final String SCORE_TYPE_ALL_STRING = "pingjia_all";
	private final String SCORE_TYPE_HIGH_STRING = "pingjia_a";
	private final String SCORE_TYPE_MID_STRING = "pingjia_b";
	private final String SCORE_TYPE_LOW_STRING = "pingjia_c";

	// 默认第一页开始
	private int CURRENT_SCORE_PAGE_INT = 1;
	/**
	 * Per-tab next-page counters. Each starts at 1 and goes up by one only after a page for that
	 * tab is shown, so a failed or dropped request asks for the same page again.
	 */
	private int SCORE_PAGE_ALL_INT = 1;
	private int SCORE_PAGE_HIGH_INT = 1;
	private int SCORE_PAGE_MID_INT = 1;
	private int SCORE_PAGE_LOW_INT = 1;
	/**
	 * Per-tab comment lists that grow as pages are appended; `tempCommentList` aliases one of them
	 * rather than copying it.
	 */
	ArrayList<Comment> allCommentList = new ArrayList<Comment>();
	ArrayList<Comment> highCommentList = new ArrayList<Comment>();
	ArrayList<Comment> midCommentList = new ArrayList<Comment>();
	ArrayList<Comment> lowCommentList = new ArrayList<Comment>();
	ArrayList<Comment> tempCommentList = new ArrayList<Comment>();
	private List<Comment> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_comment);
		// The activity is passed as the listener too, so both request callbacks land in this
		// class.
		requestUtils = new RequestUtils(this, this);
		handleIntent();
		initViews();
		initEvents();
	}

	/**
	 * Reads the branch id and optional preloaded business data from the launching intent.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		branchId = intent.getStringExtra("branchId");
		businessData = (BusinessData) intent.getSerializableExtra("businessData");

		Logger.i(TAG, "from branch  businessData ....." + businessData);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews() {

		radio_btn_all = (TextView) findViewById(R.id.radio_btn_all);
		radio_btn_high = (TextView) findViewById(R.id.radio_btn_high);
		radio_btn_middle = (TextView) findViewById(R.id.radio_btn_middle);
		radio_btn_low = (TextView) findViewById(R.id.radio_btn_low);
		tv_average_taste_score = (TextView) findViewById(R.id.tv_average_taste_score);
		tv_average_enviroment_score = (TextView) findViewById(R.id.tv_average_enviroment_score);
		tv_average_service_score = (TextView) findViewById(R.id.tv_average_service_score);
		view_line_1 = findViewById(R.id.view_line_1);
		view_line_2 = findViewById(R.id.view_line_2);
		view_line_3 = findViewById(R.id.view_line_3);
		view_line_4 = findViewById(R.id.view_line_4);
		layout_average_score_title = (LinearLayout) findViewById(R.id.layout_average_score_title);
		ll_listview_footer = findViewById(R.id.ll_listview_footer);
		listview_foot_more = (TextView) findViewById(R.id.listview_foot_more);
		listview_foot_progress = (ProgressBar) findViewById(R.id.listview_foot_progress);
		mLvComment = (MyListView) findViewById(R.id.mlv_business_comment);

		listview_foot_more.setText(R.string.load_more);
		listview_foot_progress.setVisibility(View.GONE);

		Logger.i(TAG, "initViews requestData..........." + businessData);

		
		// Starts on the high-score tab and binds the adapter to its still-empty list, so the first
		// page has a list to fill.
		CURRENT_SCORE_TYPE_STRING = SCORE_TYPE_HIGH_STRING;
		CURRENT_SCORE_TYPE_INT = SCORE_TYPE_HIGH_INT;
		switchScoreType(null, CURRENT_SCORE_TYPE_INT);
		businessData = null;
		if (businessData != null) {
			localAllComment = businessData.getComment();
			localHighComment = businessData.getComment_1();
			localMidComment = businessData.getComment_2();
			localLowComment = businessData.getComment_3();
			allCommentList.addAll(localAllComment.getList());			
			highCommentList.addAll(localHighComment.getList());
			midCommentList.addAll(localMidComment.getList());
			lowCommentList.addAll(localLowComment.getList());
			final Business mcht = businessData.getMcht();
			
			initAverageScore(mcht);
			
			tempCommentList = highCommentList;
		} else {
			firstTimeRequestData();
		}

	}

	/**
	 * Fetches page 1 of the high-score tab when a branch id is present; otherwise it only shows a
	 * "no comments" toast.
	 */
	private void firstTimeRequestData() {
		Logger.i(TAG, "requestData...........");
		if (!TextUtils.isEmpty(branchId)) {
			// Marks the high tab as loading before the request. Without this, the guard would read
			// 0 while the active tab is 2, so the response would count as another tab's and be
			// dropped.
			LOADING_SCORE_TYPE_INT = SCORE_TYPE_HIGH_INT;
			requestUtils.getComments(null, branchId, SCORE_TYPE_HIGH_STRING,
					CURRENT_SCORE_PAGE_INT);
		} else {
			if (localHighComment == null) {
				ToastUtils.makeToast(this, "该商家暂无评论信息");
			}
		}
	}

	/**
	 * Fills the average-score header with the three score items of the given business and makes it
	 * visible.
	 */
	private void initAverageScore(Business mcht) {
		layout_average_score_title.setVisibility(View.VISIBLE);
		tv_average_taste_score.setText(mcht.getScore_item1());
		tv_average_enviroment_score.setText(mcht.getScore_item2());
		tv_average_service_score.setText(mcht.getScore_item3());
	}

	@Override
	protected void initEvents() {

		radio_btn_all.setOnClickListener(this);
		radio_btn_high.setOnClickListener(this);
		radio_btn_middle.setOnClickListener(this);
		radio_btn_low.setOnClickListener(this);
		ll_listview_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

	}

	/**
	 * Requests the next page for the active tab. The footer switches to its loading state until
	 * either callback resets it. While a page is on its way, another call does nothing.
	 */
	private void loadMore() {
		if (LOADING_SCORE_TYPE_INT != 0) {
			return;
		}
		// Remembers which tab asked, so the response can be matched to it even if the user
		// switches tabs meanwhile.
		LOADING_SCORE_TYPE_INT = CURRENT_SCORE_TYPE_INT;
		listview_foot_more.setText(R.string.load_ing);
		listview_foot_progress.setVisibility(View.VISIBLE);

		Logger.i(TAG, "CURRENT_SCORE_PAGE_INT  ...." + CURRENT_SCORE_PAGE_INT);

		// Asks for the active tab's next page, for example page 3 on the high tab after two high
		// pages have loaded.
		requestUtils.getComments(null, branchId, CURRENT_SCORE_TYPE_STRING,
				CURRENT_SCORE_PAGE_INT);

	}

	/**
	 * Every successful response lands here, whichever tab issued it. A page that another tab asked
	 * for is dropped, and the active tab, if still empty, asks for its own.
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity) {
		// The comparison must use the loading tab before it is cleared on the next line. Example:
		// the high page (2) is pending and the user taps the middle tab (3). That click's
		// `loadMore` returns early, so when the high page arrives it is dropped, and because the
		// middle list is still empty, page 1 of the middle tab is requested here.
		boolean otherTab = LOADING_SCORE_TYPE_INT != CURRENT_SCORE_TYPE_INT;
		LOADING_SCORE_TYPE_INT = 0;
		listview_foot_more.setText(R.string.load_more);
		listview_foot_progress.setVisibility(View.GONE);
		if (otherTab) {
			if (tempCommentList.isEmpty()) {
				loadMore();
			}
			return;
		}
		if (entity instanceof Response) {
			Response response = (Response) entity;
			mNewPageCommentList = (PageCommentList) response.getData();
			Logger.i(TAG, ".....mPageCommentList------" + mNewPageCommentList);
			// A response with no page or no list leaves the page counter unchanged and only shows
			// a "no more" toast.
			if (mNewPageCommentList == null
					|| mNewPageCommentList.getList() == null) {
				ToastUtils.makeToast(this, R.string.load_no_more);
				return;
			}
			// The average-score header is refreshed from every page that arrives, not only the
			// first.
			initAverageScore(mNewPageCommentList.getMcht());

			// The page belongs to the active tab at this point, so it is appended to that tab's
			// list.
			tempCommentList.addAll(mNewPageCommentList.getList());
			if (commentListAdapter == null) {
				commentListAdapter = new CommentAdapter(this, tempCommentList,
						10);
				mLvComment.setAdapter(commentListAdapter);
			}
			commentListAdapter.setDataChange(tempCommentList);

			// Moves only the active tab's counter forward and mirrors it into the current page.
			// After high page 1 succeeds, `SCORE_PAGE_HIGH_INT` and `CURRENT_SCORE_PAGE_INT` both
			// become 2.
			if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_ALL_INT) {
				SCORE_PAGE_ALL_INT += 1;
				CURRENT_SCORE_PAGE_INT = SCORE_PAGE_ALL_INT;
			} else if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_HIGH_INT) {
				SCORE_PAGE_HIGH_INT += 1;
				CURRENT_SCORE_PAGE_INT = SCORE_PAGE_HIGH_INT;
			} else if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_MID_INT) {
				SCORE_PAGE_MID_INT += 1;
				CURRENT_SCORE_PAGE_INT = SCORE_PAGE_MID_INT;
			} else if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_LOW_INT) {
				SCORE_PAGE_LOW_INT += 1;
				CURRENT_SCORE_PAGE_INT = SCORE_PAGE_LOW_INT;
			}

		}
	}

	@Override
	public void onRequestFailListener(Throwable t, String strMsg) {
		// Clears the guard and restores the footer so the user can tap again; the page counter is
		// untouched, so the retry asks for the same page.
		LOADING_SCORE_TYPE_INT = 0;
		listview_foot_more.setText(R.string.load_more);
		listview_foot_progress.setVisibility(View.GONE);
		ToastUtils.makeToast(this, "数据加载失败，请检查网络或稍后重试");
	}

	@Override
	public void onClick(View v) {
		// Each branch selects a tab's type, code and saved page, and requests a page only if that
		// tab has no comments yet; tabs already holding comments just redisplay them.
		switch (v.getId()) {
		case R.id.radio_btn_all:
			CURRENT_SCORE_TYPE_STRING = SCORE_TYPE_ALL_STRING;
			CURRENT_SCORE_TYPE_INT = SCORE_TYPE_ALL_INT;
			CURRENT_SCORE_PAGE_INT = SCORE_PAGE_ALL_INT;
			if (localAllComment == null && allCommentList.size() < 1) {
				loadMore();
			}
			break;
		case R.id.radio_btn_high:
			CURRENT_SCORE_TYPE_STRING = SCORE_TYPE_HIGH_STRING;
			CURRENT_SCORE_TYPE_INT = SCORE_TYPE_HIGH_INT;
			CURRENT_SCORE_PAGE_INT = SCORE_PAGE_HIGH_INT;
			if (localHighComment == null && highCommentList.size() < 1) {
				loadMore();
			}
			break;
		case R.id.radio_btn_middle:
			CURRENT_SCORE_TYPE_INT = SCORE_TYPE_MID_INT;
			CURRENT_SCORE_TYPE_STRING = SCORE_TYPE_MID_STRING;
			CURRENT_SCORE_PAGE_INT = SCORE_PAGE_MID_INT;
			if (localMidComment == null && midCommentList.size() < 1) {
				loadMore();
			}
			break;
		case R.id.radio_btn_low:
			CURRENT_SCORE_TYPE_INT = SCORE_TYPE_LOW_INT;
			CURRENT_SCORE_TYPE_STRING = SCORE_TYPE_LOW_STRING;
			CURRENT_SCORE_PAGE_INT = SCORE_PAGE_LOW_INT;
			if (localLowComment == null && lowCommentList.size() < 1) {
				loadMore();
			}
			break;

		default:
			break;
		}
		// Runs after the tab fields are set, so the underline and `tempCommentList` follow the
		// newly chosen tab.
		switchScoreType(null, CURRENT_SCORE_TYPE_INT);
	}

	/**
	 * The branches test `CURRENT_SCORE_TYPE_INT`, not the parameter, which only drives the
	 * underline colour. Any non-null `newCommentList` is appended to the chosen tab's list before
	 * that list becomes `tempCommentList` and is given to the adapter.
	 */
	private void switchScoreType(CommentList newCommentList,
			int currentScoreType) {
		switchNavigationLineColor(currentScoreType);
		// 选择的是全部分类
		if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_ALL_INT) {
			if (newCommentList != null) {
				allCommentList.addAll(newCommentList.getList());
			}
			tempCommentList = allCommentList;
			Logger.i(TAG, "all size :" + allCommentList.size());
		}
		// 选择的是好评分类
		if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_HIGH_INT) {
			if (newCommentList != null) {
				highCommentList.addAll(newCommentList.getList());
			}
			tempCommentList = highCommentList;
			Logger.i(TAG, "high size :" + highCommentList.size());
		}
		// 选择的是中评分类
		if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_MID_INT) {
			if (newCommentList != null) {
				midCommentList.addAll(newCommentList.getList());
			}
			tempCommentList = midCommentList;
			Logger.i(TAG, "mid  size :" + midCommentList.size());
		}
		// 选择的是差评分类
		if (CURRENT_SCORE_TYPE_INT == SCORE_TYPE_LOW_INT) {
			if (newCommentList != null) {
				lowCommentList.addAll(newCommentList.getList());
			}
			tempCommentList = lowCommentList;
			Logger.i(TAG, "low   size :" + lowCommentList.size());
		}

		// The shared adapter is created on first use and from then on only receives the list to
		// show.
		if (commentListAdapter == null) {
			commentListAdapter = new CommentAdapter(this, tempCommentList,
					10);
			mLvComment.setAdapter(commentListAdapter);
		}
		commentListAdapter.setDataChange(tempCommentList);
	}

	/**
	 * Gives the selected tab's underline the action-bar colour and the other three the category
	 * colour. A code outside 1 to 4, such as 0, highlights none of them.
	 */
	private void switchNavigationLineColor(int currentScoreType) {

		int ACTION_BAR_BOTTOM_LINE_COLOR = getResources().getColor(
				R.color.bg_action_bar);
		int TITLE_BAR_CATEGORY_COLOR = getResources().getColor(
				R.color.bg_title_bar_category);

		view_line_1
				.setBackgroundColor(SCORE_TYPE_ALL_INT == currentScoreType ? ACTION_BAR_BOTTOM_LINE_COLOR
						: TITLE_BAR_CATEGORY_COLOR);
		view_line_2
				.setBackgroundColor(SCORE_TYPE_HIGH_INT == currentScoreType ? ACTION_BAR_BOTTOM_LINE_COLOR
						: TITLE_BAR_CATEGORY_COLOR);
		view_line_3.setBackgroundColor(SCORE_TYPE_MID_INT == currentScoreType ? ACTION_BAR_BOTTOM_LINE_COLOR
				: TITLE_BAR_CATEGORY_COLOR);
		view_line_4.setBackgroundColor(SCORE_TYPE_LOW_INT == currentScoreType ? ACTION_BAR_BOTTOM_LINE_COLOR
				: TITLE_BAR_CATEGORY_COLOR);
	}

	/**
	 * Creates the indeterminate, cancelable dialog once and reuses it on later calls.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍后...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			mProgressDialog = progressDialog;
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		// An `IllegalArgumentException` thrown by `dismiss` is ignored here.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {

		}
	}

}
