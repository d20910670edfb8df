/*
 * Stand-in for the AMap location SDK's AMapLocationListener (the SDK is not served by any
 * registry here).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
