package com.solvilin.harvester.widgets.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.model.add.AddListingAttributes;

public class CustomAlert
{
	/**
	 * Google Play services must be updated. Update opens the store page of Google Play services;
	 * both buttons finish the activity, which cannot go on without them.
	 */
	public static void createAlertGooglePlay(final Activity activity, final Context context)
	{
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_google_play_title)
				.setMessage(R.string.alert_google_play_message)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_google_play_update, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
						activity.finish();
					}
				})
				.setNegativeButton(R.string.alert_close, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				})
				.show();
	}
	
	/**
	 * "pending": upload the photos now or keep them for later, then create the listing; closing
	 * the dialog without a choice allows another submit. "discard": drop the form and return to
	 * the listings, or keep editing.
	 */
	public static void createAlertUploadNowOrLAter(final AddActivity activity, final Context context,
			final AddListingAttributes attributes, String type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		if (type.equals("discard"))
		{
			builder.setTitle(R.string.alert_discard_title)
					.setMessage(R.string.alert_discard_message)
					.setPositiveButton(R.string.alert_discard, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							attributes.clearAll();
							// The listings screen was finished when this screen opened.
							activity.startActivity(new Intent(context, ListingActivity.class));
							activity.finish();
						}
					})
					.setNegativeButton(R.string.alert_keep_editing, null);
		}
		else
		{
			builder.setTitle(R.string.alert_upload_title)
					.setMessage(R.string.alert_upload_message)
					.setPositiveButton(R.string.alert_upload_now, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							activity.createListing(true);
						}
					})
					.setNegativeButton(R.string.alert_upload_later, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							activity.createListing(false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							activity.setProcessing(false);
						}
					});
		}
		builder.show();
	}
	
	/**
	 * Upload the changed photos now or keep them pending (setResults); closing the dialog without
	 * a choice stays on the screen. The only type passed is "pending".
	 */
	public static void createAlertUploadNowOrLAter(final CameraEditActivity activity, Context context, String type)
	{
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_upload_title)
				.setMessage(R.string.alert_upload_message)
				.setPositiveButton(R.string.alert_upload_now, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.setResults(true);
					}
				})
				.setNegativeButton(R.string.alert_upload_later, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.setResults(false);
					}
				})
				.show();
	}
	
	/**
	 * The listing still has pending photos. Upload now opens the pending photos of this listing
	 * and has the camera screen reload the listing when it resumes; Later just closes.
	 */
	public static void createAlertPendingPictures(final CameraEditActivity activity, final Context context, final int listingId)
	{
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_pending_title)
				.setMessage(R.string.alert_pending_message)
				.setPositiveButton(R.string.alert_upload_now, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.setReLoad(true);
						Intent intent = new Intent(context, PendingPhotosActivity.class);
						intent.putExtra("ID", listingId);
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.alert_upload_later, null)
				.show();
	}
	
	/**
	 * Tells why the market's email address is asked for; OK closes.
	 */
	public static void createEmailAlert(Context context)
	{
		new AlertDialog.Builder(context)
				.setTitle(R.string.alert_email_title)
				.setMessage(R.string.alert_email_message)
				.setPositiveButton(R.string.alert_ok, null)
				.show();
	}
}
