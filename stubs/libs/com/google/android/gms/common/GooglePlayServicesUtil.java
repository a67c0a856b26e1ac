// Stand-in for Google Play services' GooglePlayServicesUtil: SUCCESS when the Google Play services
// package (com.google.android.gms) is installed on the device in at least the version the app needs,
// SERVICE_VERSION_UPDATE_REQUIRED when it is older, SERVICE_MISSING when it is not installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /** The versionCode of Google Play services that the app needs at least. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 11020000;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            int installed = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionCode;
            return installed < GOOGLE_PLAY_SERVICES_VERSION_CODE
                    ? ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
