package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Named and called like the other checkers, but execute() runs the check on the calling thread:
 * MasterActivity.checkConnection reads isConnected straight after execute().
 */
public class ConnectionChecker
{
	private ConnectivityManager connectivityManager;
	private Context context;
	private boolean isConnected;
	
	public ConnectionChecker(Context context)
	{
		this.context = context;
	}
	
	public void execute()
	{
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		
		isConnected = activeNetwork != null && activeNetwork.isConnected();
		
		connectivityManager = null;
	}
	
	public boolean isConnected()
	{
		return isConnected;
	}
}
