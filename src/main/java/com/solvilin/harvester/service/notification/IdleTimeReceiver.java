/*
 * Loads the reminder text from resources into a field and then builds and posts a notification.
 * Tapping the notification launches SplashActivity and removes the notification.
 */
package com.solvilin.harvester.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.SplashActivity;

/**
 * Fired by the weekly alarm that SplashActivity resets on every start: posts a reminder
 * notification that opens the app.
 */
public class IdleTimeReceiver extends BroadcastReceiver
{
	/**
	 * Shared by onReceive and showNotification, so onReceive must set it first; a direct call to
	 * showNotification without that leaves the content text null.
	 */
	private String text;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		text = context.getResources().getString(R.string.notification_1);
		
		showNotification(context);
	}
	
	/**
	 * Builds the notification in one chain, with the accent colour and the default sound only,
	 * with no vibration or lights.
	 */
	public void showNotification(Context context)
	{
		Intent intent = new Intent(context, SplashActivity.class);
		// Uses request code 0 and no flags, so each broadcast yields an equal PendingIntent that
		// only opens the splash screen.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notifcition_cat)
				.setContentTitle("Harvester (SOLVILIN)")
				.setContentText(text)
				.setContentIntent(pi)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setColor(ContextCompat.getColor(context, R.color.colorAccent))
				.setAutoCancel(true);
		
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1, so the reminder does not replace the pending-photos notification (id 0).
		mNotificationManager.notify(1, mBuilder.build());
	}
}
