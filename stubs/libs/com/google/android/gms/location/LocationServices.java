// Stand-in for Google Play services' LocationServices: the entry points of the fused location and
// settings check stand-ins, both built on Android's LocationManager.
package com.google.android.gms.location;

public class LocationServices {

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
