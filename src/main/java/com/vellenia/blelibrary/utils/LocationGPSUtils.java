/*
 * Reports whether location services are switched on.
 */
package com.vellenia.blelibrary.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationGPSUtils {

    /** True when location services are on: the GPS or the network provider is enabled. */
    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager yields false, and either provider being enabled is enough for
        // true.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
