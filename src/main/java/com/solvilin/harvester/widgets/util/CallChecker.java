/*
 * Runs after a submission. On a background thread it waits until the RequestQueue reports zero
 * queued requests, then optionally opens the listing screen and finishes the calling activity.
 * Back on the UI thread it shows a result toast.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.service.RequestQueue;

import java.io.Serializable;

public class CallChecker extends AsyncTask<Void, Void, Void> implements Serializable {
	private RequestQueue queue;
	private MasterActivity activity;
	private Context context;
	private int stringId;
	private boolean isErrorMessage;
	private boolean add;
	private String congratulate;
	
	
	public CallChecker(RequestQueue queue, MasterActivity activity,
			Context context, int stringId, boolean isErrorMessage, boolean add, String congratulate) {
		this.queue = queue;
		this.activity = activity;
		this.context = context;
		this.stringId = stringId;
		this.isErrorMessage = isErrorMessage;
		this.add = add;
		this.congratulate = congratulate;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Wait until all queued requests have been processed
		while(queue.getQueueSize() != 0) {
			
		}
		
		// ListingActivity is opened and the creation event logged only when add is set; the
		// calling activity is finished either way.
		if (add) {
			Intent intent = new Intent(activity, ListingActivity.class);
			
			// congratulate must be non-null here; a value other than the two recognised words adds
			// no extra.
			if (congratulate.equals("congratulate")) {
				intent.putExtra("congratulate", true);
			} else if (congratulate.equals("non-congratulate")) {
				intent.putExtra("non-congratulate", true);
			}
			
			Answers.getInstance().logCustom(new CustomEvent("Created listings"));
			activity.startActivity(intent);
		} 
		activity.finish();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The toast is skipped when the string resource for stringId is empty.
		if (!TextUtils.isEmpty(context.getResources().getString(stringId))) {
			ImprovedToaster.createToast(activity, context, stringId, isErrorMessage);
		}
	}
}
