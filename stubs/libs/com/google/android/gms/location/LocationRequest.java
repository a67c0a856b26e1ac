// Stand-in for Google Play services' LocationRequest: how often location updates are wanted (the
// stand-in's fused location passes the interval to Android's LocationManager).
package com.google.android.gms.location;

public class LocationRequest {

    private long interval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
