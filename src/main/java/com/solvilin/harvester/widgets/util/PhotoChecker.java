package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.camera.CameraActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds the paths picked from the album to the add or the edit camera activity, as CameraChecker
 * does for one taken picture. The constructor fixes edit; the activity field not chosen stays
 * null.
 */
public class PhotoChecker extends AsyncTask<Void, Void, Void> implements Serializable
{
	private CameraActivity activity;
	private CameraEditActivity editActivity;
	private boolean edit;
	private Context context;
	private ArrayList<String> paths;
	
	public PhotoChecker(CameraActivity activity, ArrayList<String> paths, Context context)
	{
		this.activity = activity;
		this.context = context;
		this.paths = paths;
		edit = false;
	}
	
	public PhotoChecker(CameraEditActivity editActivity, ArrayList<String> paths, Context context)
	{
		this.editActivity = editActivity;
		this.context = context;
		this.paths = paths;
		edit = true;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if (!edit)
		{
			ImprovedToaster.createToast(activity, context, R.string.add_picture_taken, false);
		}
		else
		{
			ImprovedToaster.createToast(editActivity, context, R.string.add_picture_taken, false);
		}
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		// Album files already exist and are indexed, so no media scan follows.
		for (String path : paths)
		{
			Uri uri = Uri.fromFile(new File(path));
			if (!edit)
			{
				activity.addGalleryPictureToList(uri);
			}
			else
			{
				editActivity.addGalleryPictureToList(uri);
			}
		}
		return null;
	}
}
