/*
 * Asks the system LocationManager about the GPS and network providers; a device without a location
 * service gives false, the same as one with both providers off.
 */
package com.vellenia.net.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationGPSUtils {

    /**
     * 定位服务是否打开（GPS 或网络定位任一开启即可）
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
