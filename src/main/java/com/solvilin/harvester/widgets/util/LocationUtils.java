package com.solvilin.harvester.widgets.util;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Locale;

public class LocationUtils {
	
	public static final int REQUEST_CHECK_SETTINGS = 902;
	
	/**
	 * Checks the location settings that the request needs. When location is off, the user is sent
	 * to the screen that switches it on (the result comes back to the activity with
	 * REQUEST_CHECK_SETTINGS); when it is on, nothing happens.
	 */
	public static void settingsrequest(final Activity activity, GoogleApiClient googleApiClient, LocationRequest locationRequest) {
		LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest)
				.build();
		LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest)
				.setResultCallback(new ResultCallback<LocationSettingsResult>() {
					@Override
					public void onResult(LocationSettingsResult result) {
						Status status = result.getStatus();
						if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && !activity.isFinishing()) {
							status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
						}
					}
				});
	}
	
	/**
	 * Distance from the current location to the given point: whole metres below one kilometre
	 * ("350 m"), else kilometres with one decimal ("1.2 km"). Without a current location the
	 * answer is the constant "-", which the market rows compare by reference and show as "N/A".
	 */
	public static String calculateDistance(Location curLocation, double latitude, double longitude) {
		if (curLocation == null) {
			return "-";
		}
		float[] results = new float[1];
		Location.distanceBetween(curLocation.getLatitude(), curLocation.getLongitude(), latitude, longitude, results);
		float metres = results[0];
		if (metres < 1000) {
			return Math.round(metres) + " m";
		}
		return String.format(Locale.US, "%.1f km", metres / 1000);
	}
}
