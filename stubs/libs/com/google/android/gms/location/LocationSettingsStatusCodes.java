// Stand-in for Google Play services' LocationSettingsStatusCodes: the codes of the location
// settings check (location on, or off and resolvable on the location settings screen).
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
