/*
 * Checks off the UI thread whether the GPS location provider is enabled; the LocationManager is
 * fetched before the background step and released after it.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;

import java.io.Serializable;

public class GpsChecker extends AsyncTask<Void, Void, Void> implements Serializable {
	private LocationManager locationManager;
	private Context context;
	private boolean isEnabled;
	
	public GpsChecker(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			isEnabled = true;
		} else {
			isEnabled = false;
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		locationManager = null;
	}

	/**
	 * Reads false until doInBackground has run, or else whatever setEnabled last stored.
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
