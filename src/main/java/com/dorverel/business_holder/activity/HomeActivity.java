/*
 * Runs the main screen: it shows a merchant's business data in a ViewPager, keeps that data cached
 * in SharedPreferences, checks for an app update and briefly records the device location. onCreate
 * reads the business id from manifest metadata and starts the update request. It then fills the
 * pager from bundled data on first launch or from the cache afterwards, and requests fresh data
 * when a network is up. Both request results arrive through onRequestCompleteListener, and update
 * results pass through a Handler to show an optional or forced update dialog. Location updates run
 * from onResume until the activity pauses or two seconds pass.
 */
package com.dorverel.business_holder.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.adapter.BasePageAdapter;
import com.dorverel.business_holder.app.AppContext;
import com.dorverel.business_holder.app.AppManager;
import com.dorverel.business_holder.app.GlobalParams;
import com.dorverel.business_holder.app.Preferences;
import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.Branch;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.entity.UpdateVersion;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.http.RequestParams;
import com.dorverel.business_holder.http.RequestUtils;
import com.dorverel.business_holder.http.UrlAddress;
import com.dorverel.business_holder.jsonparser.LocalDataUtils;
import com.dorverel.business_holder.util.AMapUtil;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.StringUtils;
import com.dorverel.business_holder.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.List;

public class HomeActivity extends SherlockFragmentActivity implements
		RequestCompleteListener<BaseEntity>, AMapLocationListener, Runnable {

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Branch list of the data shown last; isMultyBranch reads it, so refreshView sets it before
	 * choosing a layout.
	 */
	private List<Branch> branches;
	private ViewPager mViewPager;
	private BasePageAdapter pagerAdapter;
	private BusinessData mBusinessData;
	protected ListFragment mFrag;

	private AppContext mAppContext;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefs;
	/**
	 * True only on the launch that finds no stored isAppFirstStart flag; init reads it before
	 * writing the flag false.
	 */
	private boolean isFirstStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first: it sets UrlAddress.BUSINESS_INTERFACE_ID, which both requests use,
		// and the prefs that initCacheAndFillData reads.
		init();
		setContentView(R.layout.activity_main_layout);
		initViews();
		// Runs after initViews because refreshView needs the pager and adapter; the cached data
		// shows at once and is replaced if the request below succeeds.
		initCacheAndFillData();
		// 如果有网络
		if (isNetworkConnected()) {
			requestBusinessData(UrlAddress.BUSINESS_INTERFACE_ID);
		} else {// 无网络，使用缓存数据
			ToastUtils.makeToast(this, "网络没有连接，当前为缓存数据");
		}
	}

	/** 首次启动读取本地商家数据，否则读取缓存的商家数据，并刷新界面。 */
	private void initCacheAndFillData() {
		// On first start the bundled local data is cached under Preferences.PREFERENCE_BUSINESS_OBJ
		// so later offline launches have something to show.
		if (isFirstStart) {
			mBusinessData = LocalDataUtils.getLocalBusinessData(this);
			if (mBusinessData != null) {
				AppContext.storeObject(mPrefs,
						Preferences.PREFERENCE_BUSINESS_OBJ, mBusinessData);
				refreshView(mBusinessData);
			}
			Logger.i(TAG, "isFirstStart..........." + isFirstStart
					+ "   .getLocalJsonData ......." + mBusinessData);
		} else {
			// Later launches read whatever the last successful request or the first-launch local
			// data stored; a null result leaves the pager empty, since refreshView ignores null.
			mBusinessData = (BusinessData) AppContext.getObject(mPrefs,
					Preferences.PREFERENCE_BUSINESS_OBJ);
			Logger.i(TAG, "   .getObject  cacheBusinessData ......."
					+ mBusinessData);
		}
		Logger.i(TAG, "   initCacheAndFillData......." + mBusinessData);
		refreshView(mBusinessData);
	}

	/** 开启定位，延时2s后关掉 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the first press here means a back press after returning from another screen
		// starts a new exit sequence.
		firstDown = 0;
		enableMyLocation();
		// The activity itself is the posted Runnable, and its run() turns location off, so updates
		// are taken for about two seconds after each resume unless onPause stops them sooner.
		handler.postDelayed(this, 2000);// 2秒后 结束定位
	}

	@Override
	protected void onPause() {
		super.onPause();
		// disableMyLocation tolerates repeated calls, so onPause, onDestroy and the delayed run()
		// may each call it.
		disableMyLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disableMyLocation();
	}

	private void init() {
		getMetaDataBusinessId();
		mAppContext = new AppContext();
		mPrefs = getSharedPreferences(Preferences.PREFS_NAME, Context.MODE_PRIVATE);
		// Read before the flag is written false below, so only the first launch sees true.
		isFirstStart = mPrefs.getBoolean("isAppFirstStart", true);
		mEditor = mPrefs.edit();
		mEditor.putBoolean("isAppFirstStart", false);
		mEditor.commit();
		// Runs after getMetaDataBusinessId because the update request sends BUSINESS_INTERFACE_ID
		// as mcht_id.
		requestUpdateData();
	}

	/**
	 * 获取AndroidManifest.xml文件中的元数据business_id , 并赋给UrlAddress.BUSINESS_INTERFACE_ID
	 */
	private void getMetaDataBusinessId() {
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 when the key is missing; a BUSINESS_ID of 42 becomes the
			// string "42".
			int businessId = appInfo.metaData.getInt("BUSINESS_ID");
			UrlAddress.BUSINESS_INTERFACE_ID = "" + businessId;
			Logger.i(TAG, "myMsg:" + businessId
					+ "  UrlAddress.BUSINESS_INTERFACE_ID:"
					+ UrlAddress.BUSINESS_INTERFACE_ID);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure UrlAddress.BUSINESS_INTERFACE_ID keeps its earlier value.
			e.printStackTrace();
		}
	}

	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager_above);
		pagerAdapter = new BasePageAdapter(this);
		mViewPager.setAdapter(pagerAdapter);
	}

	/** 判断网络是否连接 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network yields false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/** 请求业务数据 */
	private void requestBusinessData(String branchId) {
		Logger.i(TAG, "requestData.................");
		RequestParams params = new RequestParams();
		params.put("format", "json");
		// The activity is passed as both context and listener, so the reply comes back to
		// onRequestCompleteListener or onRequestFailListener.
		RequestUtils requestUtils = new RequestUtils(this, this);
		requestUtils.getBusinessInfo(params, branchId);
	}

	/** 请求版本更新数据 */
	private void requestUpdateData() {
		Logger.i(TAG, "requestUpdateData.................");

		// Sends the installed version name as v with m=ver; the reply arrives as an UpdateVersion
		// in onRequestCompleteListener.
		String appVersionName = new AppContext().getAppVersionName(this);

		RequestParams params = new RequestParams();
		params.put("v", appVersionName);
		params.put("m", "ver");
		params.put("mcht_id", UrlAddress.BUSINESS_INTERFACE_ID);
		RequestUtils requestUtils = new RequestUtils(this, this);
		requestUtils.getUpdateData(params);
	}

	/** 根据分店的数量决定是用多个Fragment显示，还是一个Fragment显示 */
	private void refreshView(BusinessData businessData) {
		Logger.i(TAG, "   .refreshView-------");
		if (businessData != null) {
			branches = businessData.getAll_mcht();
			if (isMultyBranch()) {
				addMultyBranchFragment(businessData);
			} else {
				addSingleBranchFragment(businessData);
			}
		}
	}

	/** 是多个分店还是一个分店 */
	private boolean isMultyBranch() {
		// Two or more branches give true; one branch, an empty list or null give false, which
		// selects the single-branch layout.
		return branches != null && branches.size() > 1;
	}

	private void addMultyBranchFragment(BusinessData businessData) {
		mViewPager.removeAllViews();
		// Both paths clear the adapter first, so the pager holds only the newest data's fragment.
		pagerAdapter.clear();
		pagerAdapter.addFragment(this, GlobalParams.FRAGMENT_TYPE_MULTI,
				businessData);
		mViewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
	}

	private void addSingleBranchFragment(BusinessData businessData) {
		mViewPager.removeAllViews();
		pagerAdapter.clear();
		pagerAdapter.addFragment(this, GlobalParams.FRAGMENT_TYPE_SINGLE,
				businessData);
		mViewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity) {
		if (entity instanceof Response) {
			Response response = (Response) entity;
			// Only a Response whose data is BusinessData is handled; other responses are ignored.
			if (response.getData() instanceof BusinessData) {
				mBusinessData = (BusinessData) response.getData();
				if (mBusinessData != null) {
					// Storing before refreshing means the next offline launch shows this newest
					// data.
					AppContext.storeObject(mPrefs,
							Preferences.PREFERENCE_BUSINESS_OBJ, mBusinessData);
					Logger.i(TAG, ".....storeObject(----------s-------");
					refreshView(mBusinessData);
					Logger.i(TAG,
							"onRequestCompleteListener businessData------------------"
									+ mBusinessData);
				}
			}
		} else if (entity instanceof UpdateVersion) {
			updateVersion = (UpdateVersion) entity;
			Logger.i(TAG,
					"onRequestCompleteListener   updateVersion------------------"
							+ updateVersion);
			// The update is handed to handler, which was created with the activity on its thread,
			// so the dialog is built on that thread whichever thread delivers this callback.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = updateVersion;
			handler.sendMessage(msg);
		}

	}

	private void handleUpdate(UpdateVersion update) {
		if (update != null) {
			// Force wins over prompt. An isForceUpgrade of "1" gives the forced dialog whatever
			// isPromptUpgrade says. Force "0" with prompt "1" gives the optional dialog, and any
			// other values show nothing.
			if (!StringUtils.isEmpty(update.getIsForceUpgrade())
					&& "1".equals(update.getIsForceUpgrade())) {// 强制更新
				setForceUpdate(update);
			} else if (!StringUtils.isEmpty(update.getIsPromptUpgrade())) {// 提示更新
				if (update.getIsPromptUpgrade().equals("1")) {
					setNormalUpdate(update);
				}
			}
		} else {
			// A null update shows a download-failure toast.
			ToastUtils.makeLongToast(this, "示例商铺下载失败，请稍后重试");
		}
	}

	private UpdateVersion updateVersion;
	/**
	 * A message with what 1 carries an UpdateVersion; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateVersion = (UpdateVersion) msg.obj;
				handleUpdate(updateVersion);
			}
		}
	};

	@Override
	public void onRequestFailListener(Throwable t, String strMsg) {
		// Shared by both requests, so a failed update check shows the same data-loading toast.
		ToastUtils.makeLongToast(this, "数据加载失败，请检查网络或稍后再试");
	}

	/** 定位 */
	private LocationManagerProxy locationManager;

	public void enableMyLocation() {
		Logger.i(TAG, "enableMyLocation..........----------------..");
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates with a 5000 ms minimum interval and a 10 m minimum
		// distance, delivered to onLocationChanged(AMapLocation).
		locationManager.requestLocationUpdates("lbs",
				5000, 10, this);
	}

	public void disableMyLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Cleared even when already null, so a later call skips the proxy and enableMyLocation
		// gets a fresh instance.
		locationManager = null;
	}

	@Override
	public void run() {
		disableMyLocation();
	}

	/**
	 * The plain android.location callbacks are left empty; fixes are handled by the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private static Double geoLat;
	private static Double geoLng;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();

			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + aMapLocation.getAccuracy() + "米" + "\n"
					+ "定位方式:" + aMapLocation.getProvider() + "\n定位时间:" + AMapUtil
					.convertToTime(aMapLocation.getTime()));
			Logger.i(TAG, str);
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();

			Logger.i(TAG, "onLocationChanged.....geoLat" + geoLat + "......"
					+ geoLng);

			try {
				// Each fix is written under both the current-position keys and the nearby keys;
				// the read-back below is only logged.
				Preferences.storeLatitude(mEditor, Double.toString(geoLat));
				Preferences.storeLongitude(mEditor, Double.toString(geoLng));
				String lat = Preferences.getLatitude(mPrefs);
				String lon = Preferences.getLongitude(mPrefs);

				Logger.i(TAG, "...Preferences.getLatitude. ..........lat : "
						+ lat + "   " + "Preferences.getLongitude:" + lon);
				Preferences.storeNearByLatitude(mEditor,
						Double.toString(geoLat));
				Preferences.storeNearByLongitude(mEditor,
						Double.toString(geoLng));

			} catch (AppException e) {
				// A failed store only prints the stack trace, and the fix is dropped.
				e.printStackTrace();
			}
		}
	}

	private int keyBackClickCount = 0;
	/**
	 * Time of the back press that began the current exit sequence, or 0 when none is pending.
	 */
	private long firstDown;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (firstDown == 0) {
				firstDown = System.currentTimeMillis();
				ToastUtils.makeToast(getApplicationContext(),
						"再按一次返回键将退出示例商铺助手");
			} else {
				// A first press at 10000 ms and a second at 12000 ms (2000 apart) exit. A second
				// press at 14000 ms (4000 apart) only restarts the sequence from 14000.
				if (System.currentTimeMillis() - firstDown > 3000) {
					ToastUtils.makeToast(getApplicationContext(),
							"再按一次返回键将退出示例商铺助手");
					firstDown = System.currentTimeMillis();
				} else {
					// Finishes every activity AppManager holds, then ends the process.
					AppManager.getAppManager().finishAllActivity();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}

			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here; every other key gets the default handling.
		return true;
	}

	public void setNormalUpdate(final UpdateVersion update) {
		String updata_description = update.getVersionDescript();
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("发现新版本，是否更新？").setMessage(updata_description)
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A URL that does not start with http is ignored, and the dialog just
						// closes.
						if (update.getUrl().startsWith("http")) {
							intent.setData(Uri.parse(update.getUrl()));
							startActivity(intent);
						}
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}

	/**
	 * 强制更新，不更新则退出
	 */
	public void setForceUpdate(final UpdateVersion update) {
		String updata_description = update.getVersionDescript();
		// Not cancelable, so the two buttons are the way out; the cancel listener finishes the
		// activity if a cancel still happens.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("发现新版本，如不更新将无法使用客户端")
				.setMessage(updata_description)
				.setCancelable(false)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 让对话框在点击后保持显示
						try {
							// Clears the dialog's private mShowing flag in its superclass by
							// reflection, so the dismiss that follows the click finds nothing
							// showing. If the field cannot be set, the error is only printed and
							// the download still starts.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Unlike the optional dialog, this opens the URL without checking its
						// scheme.
						intent.setData(Uri.parse(update.getUrl()));
						startActivity(intent);
					}
				}).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only this activity is finished, unlike the back-key exit, which ends all
						// activities and the process.
						finish();
					}
				}).create();
		dialog.show();
	}
}
