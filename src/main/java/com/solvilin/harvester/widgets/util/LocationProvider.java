package com.solvilin.harvester.widgets.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Hands the device's location to a LocationCallback through the fused location API: the last
 * known location as soon as the client connects, then every new fix until disconnect. Without the
 * location permission an Activity context asks for it (once) with request code 901; the caller
 * connects again when it is granted.
 */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, LocationListener {
	
	public interface LocationCallback {
		void handleNewLocation(Location location);
	}
	
	public static final int PERMISSION_REQUEST_CODE = 901;
	private static final long UPDATE_INTERVAL = 10 * 1000;
	
	private Context context;
	private LocationCallback locationCallback;
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private boolean permissionAsked;
	
	public LocationProvider(Context context, LocationCallback locationCallback) {
		this.context = context;
		this.locationCallback = locationCallback;
		googleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.build();
		locationRequest = LocationRequest.create().setInterval(UPDATE_INTERVAL);
	}
	
	public void connect() {
		googleApiClient.connect();
	}
	
	public void disconnect() {
		if (googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
		googleApiClient.disconnect();
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Asked once per provider: the screen resumes after the permission dialog and connects
			// again, which must not bring the dialog back after a refusal.
			if (context instanceof Activity && !permissionAsked) {
				permissionAsked = true;
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
			}
			// Disconnected again, so the connect() that follows the grant starts over.
			googleApiClient.disconnect();
			return;
		}
		Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		if (location != null) {
			locationCallback.handleNewLocation(location);
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		locationCallback.handleNewLocation(location);
	}
	
	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}
	
	public LocationRequest getLocationRequest() {
		return locationRequest;
	}
}
