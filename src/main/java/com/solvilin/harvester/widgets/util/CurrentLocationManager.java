/*
 * Keeps the last known device location, caching it in memory and saving latitude and longitude as
 * floats in a private preferences file so they outlive the process. getCurLocation falls back to
 * the saved values when nothing is cached.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class CurrentLocationManager {
	
	private static final String PREFS_NAME = "currentLocationState";
	private Location location;
	
	private static final String LATITUDE = "latitude";
	/**
	 * Saved values are stored under these exact key strings, so changing one stops earlier values
	 * from being read.
	 */
	private static final String LONGITUDE = "longtitude";
	private SharedPreferences curLocPrefs;
	
	public CurrentLocationManager(Context context) {
		curLocPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void saveCurrentLocation(Location location) {
		SharedPreferences.Editor editor = curLocPrefs.edit();
		
		// A null location leaves both the preferences and the cache unchanged.
		if (location != null) {
			editor.putFloat(LATITUDE, (float) location.getLatitude());
			editor.putFloat(LONGITUDE, (float) location.getLongitude());
			this.location = location;
			editor.apply();
		}
	}
	
	public Location getCurLocation() {
		if (location == null) {
			Location location = new Location("savedLocation");
			
			double lat = curLocPrefs.getFloat(LATITUDE, 0);
			// A stored latitude of 0, or no stored value (which defaults to 0), makes this return
			// null.
			if (lat == 0.0) {
				return null;
			} else {
				double lng = curLocPrefs.getFloat(LONGITUDE, 0);
				location.setLatitude(lat);
				location.setLongitude(lng);
				this.location = location;
			}
		}
		return location;
	}
	
	public String distanceTo(String latitude, String longitude) {
		return LocationUtils.calculateDistance(getCurLocation(), Double.parseDouble(latitude), Double.parseDouble(longitude));
	}
}
