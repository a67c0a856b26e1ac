/*
 * Posts a notification about pictures still waiting in the pending-picture database whenever a
 * broadcast arrives. onReceive builds the message from the database's picture count and keeps it
 * in the text field. It then calls showNotification, which reads that field, so the message must
 * be set before the notification is built.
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
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;

public class PendingPhotosReceiver extends BroadcastReceiver {
	private String text;
	private PendingPictureDatabase db;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		db = PendingPictureDatabase.getInstance(context);
		
		// Exactly 1 picture gets the singular string; any other count, 0 included, is placed
		// between two parts, so 3 gives part 1, a space, 3, a space, part 2.
		if (db.getPicturesCounter() == 1) {
			text = context.getResources().getString(R.string.notification_2);
		} else {
			text = context.getResources().getString(R.string.notification_3_part_1) + 
					" " + db.getPicturesCounter() + " " + context.getResources().getString(R.string.notification_3_part_2);
		}
		
		showNotification(context);
	}

	public void showNotification(Context context) {
		Intent intent = new Intent(context, PendingPhotosActivity.class);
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
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
