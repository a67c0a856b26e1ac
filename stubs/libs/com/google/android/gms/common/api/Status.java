// Stand-in for Google Play services' Status: a status code and, for a status that the user can
// resolve, the screen that resolves it (for the location settings check: Android's location
// settings screen), started for result by startResolutionForResult.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public class Status {

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
