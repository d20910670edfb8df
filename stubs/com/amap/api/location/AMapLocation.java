/*
 * Stand-in for the AMap location SDK's AMapLocation (the SDK is not served by any registry here):
 * a fix from Android's LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
