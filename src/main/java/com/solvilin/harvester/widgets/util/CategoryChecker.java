/*
 * Waits on a background thread until the category database reports it is done, then on the UI
 * thread hides the progress overlay and either builds the category list or offers a retry. The
 * add-listing and edit-listing branches run the same steps, differing only in the activity and
 * binding used, picked by the edit flag set in the constructor. A retry re-shows the overlay, asks
 * the activity to fetch categories again and starts a fresh checker, so the cycle repeats until
 * categories are present.
 */
package com.solvilin.harvester.widgets.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.category.CategoryActivity;
import com.solvilin.harvester.controller.listing_edit.category.CategoryEditActivity;
import com.solvilin.harvester.databinding.CategoryActivityBinding;
import com.solvilin.harvester.databinding.EditListingCategoryActivityBinding;
import com.solvilin.harvester.db.category.CategoryDatabase;

import java.io.Serializable;

public class CategoryChecker extends AsyncTask<Void, Void, Void> implements Serializable {
	private CategoryActivity activity;
	private CategoryActivityBinding binding;
	private CategoryEditActivity editActivity;
	private EditListingCategoryActivityBinding editBinding;
	private boolean edit;
	private Context context;
	private CategoryDatabase database;
	
	public CategoryChecker(final CategoryActivity activity, final CategoryActivityBinding binding, final Context context) {
		this.activity = activity;
		this.binding = binding;
		this.context = context;
		database = CategoryDatabase.getInstance(context);
		edit = false;
	}
	
	public CategoryChecker(final CategoryEditActivity editActivity, final EditListingCategoryActivityBinding editBinding, final Context context) {
		this.editActivity = editActivity;
		this.editBinding = editBinding;
		this.context = context;
		database = CategoryDatabase.getInstance(context);
		edit = true;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Wait until the category database has finished loading
		while(!database.isDone()) {
			
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (edit) {
			
			MasterActivity.animateView(editBinding.progressOverlayUnhidden.background, View.GONE, 0.0f, 500);
			MasterActivity.animateView(editBinding.progressOverlayUnhidden.getRoot(), View.GONE, 0.0f, 500);
			
			// Zero categories means the load produced nothing, so the done and ready flags are
			// cleared; the next checker then waits for the flag to be set again instead of ending
			// on the old value.
			if (database.getCategoriesCount() == 0) {
				database.setDone(false);
				database.setReady(false);
				editBinding.refreshCategories.setVisibility(View.VISIBLE);
				editBinding.refreshCategories.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The overlay returns with its background at 0.4 and its root at 1.0 while
						// categories are fetched again.
						MasterActivity.animateView(editBinding.progressOverlayUnhidden.background,
								View.VISIBLE, 0.4f, 500);
						MasterActivity.animateView(editBinding.progressOverlayUnhidden.getRoot(), View.VISIBLE, 1.0f, 500);
						editBinding.refreshCategories.setVisibility(View.GONE);
						editActivity.preFetchCategories();
						// A new instance is needed because an AsyncTask runs only once;
						// THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of
						// queuing on the default serial executor.
						final CategoryChecker categoryChecker = new CategoryChecker(editActivity, editBinding, context);
						categoryChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			} else {
				// With categories present, both flags are set to true before the expandable list
				// is built from them.
				database.setDone(true);
				database.setReady(true);
				editActivity.initExpandableList();
				editBinding.refreshCategories.setVisibility(View.GONE);
			}
		} else {
			
			MasterActivity.animateView(binding.progressOverlayUnhidden.background, View.GONE, 0.0f, 500);
			MasterActivity.animateView(binding.progressOverlayUnhidden.getRoot(), View.GONE, 0.0f, 500);
			
			if (database.getCategoriesCount() == 0) {
				database.setDone(false);
				database.setReady(false);
				binding.refreshCategories.setVisibility(View.VISIBLE);
				binding.refreshCategories.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MasterActivity.animateView(binding.progressOverlayUnhidden.background,
								View.VISIBLE, 0.4f, 500);
						MasterActivity.animateView(binding.progressOverlayUnhidden.getRoot(), View.VISIBLE, 1.0f, 500);
						binding.refreshCategories.setVisibility(View.GONE);
						activity.preFetchCategories();
						// Same retry as the edit branch, using a fresh checker for this activity
						// and binding.
						final CategoryChecker categoryChecker = new CategoryChecker(activity, binding, context);
						categoryChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			} else {
				database.setDone(true);
				database.setReady(true);
				activity.initExpandableList();
				binding.refreshCategories.setVisibility(View.GONE);
			}
		}
		
		
	}
}
