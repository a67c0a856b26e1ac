/*
 * Adds a picture by uri to either the add-listing or the edit-listing camera screen, chosen by
 * which constructor ran. The edit flag records that choice, and only the matching activity field
 * is set. A toast is shown on the UI thread first, the picture is added on a background thread,
 * and the media scanner is then told about the uri.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.camera.CameraActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;

import java.io.Serializable;

public class CameraChecker extends AsyncTask<Void, Void, Void> implements Serializable {
	private CameraActivity activity;
	private CameraEditActivity editActivity;
	private boolean edit;
	private Context context;
	private Uri uri;
	
	public CameraChecker(CameraActivity activity, Uri uri, Context context) {
		this.activity = activity;
		this.context = context;
		this.uri = uri;
		edit = false;
	}
	
	public CameraChecker(CameraEditActivity editActivity, Uri uri, Context context) {
		this.editActivity = editActivity;
		this.context = context;
		this.uri = uri;
		edit = true;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (!edit) {
			ImprovedToaster.createToast(activity, context, R.string.add_picture_taken, false);
		} else {
			ImprovedToaster.createToast(editActivity, context, R.string.add_picture_taken, false);
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (!edit) {
			activity.addGalleryPictureToList(uri);
		} else {
			editActivity.addGalleryPictureToList(uri);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// The scan broadcast lets the system media store index the file at uri after the screen
		// has taken it.
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				uri));
	}
}
