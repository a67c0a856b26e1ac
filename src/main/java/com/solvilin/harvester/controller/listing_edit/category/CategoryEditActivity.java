/*
 * Lets the user pick a listing's category from categories kept in a local database and sends the
 * choice to a server. When the database is ready, onCreate builds the list at once. Otherwise a
 * background CategoryChecker runs while a 15-second timer waits, and if loading is still not done
 * by then, a refresh button refetches categories from the server and runs the checker again.
 * getCategories turns database rows into groups of sub-categories, both for the first list and for
 * each search. Saving runs from the floating button through setResults to updateCategory, and
 * failures end in readyToSaveAgain; read-only listings hide search and saving and show only the
 * chosen category.
 */
package com.solvilin.harvester.controller.listing_edit.category;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.category.recycler.CategoryEditRecyclerViewAdapter;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.CategoryEdit;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.SubCategoryEdit;
import com.solvilin.harvester.databinding.EditListingCategoryActivityBinding;
import com.solvilin.harvester.db.category.query.InsertCategoryQuery;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.category.CategoryResponse;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.widgets.util.CategoryChecker;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryEditActivity extends MasterActivity {
	private EditListingCategoryActivityBinding mainBinding;
	/**
	 * Shared attributes of the listing being edited, fetched once in onCreate; they decide
	 * editable mode and supply the chosen ids and the listing id.
	 */
	private EditListingAttributes attributes;
	/**
	 * Created only when the database was not ready in onCreate, so onDestroy checks it for null.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainBinding = DataBindingUtil.setContentView(this,
				R.layout.edit_listing_category_activity);

		attributes = EditListingAttributes.getInstanceAttributes();

		initFloatingActionButton();

		// For read-only listings initSearchBox is skipped, so none of the filtering listeners are
		// attached.
		if (!attributes.isEditable()) {
			mainBinding.searchBox.setVisibility(View.GONE);
			mainBinding.floatingActionButton.setVisibility(View.GONE);
		} else {
			initSearchBox();
		}

		// On this path the checker loads in the background, the loading overlay stays up and
		// initExpandableList is not called here.
		if (!db.isReady()) {
			CategoryChecker checker = new CategoryChecker(this, mainBinding,
					context);
			checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Fires once after 15000 ms, and the 1000 ms ticks do nothing. If the database is
			// still not done by then, the overlay fades out and a refresh button takes its place.
			timer = new CountDownTimer(15000, 1000) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					if (!db.isDone()) {
						animateView(
								mainBinding.progressOverlayUnhidden.background,
								View.GONE, 0, 500);
						animateView(
								mainBinding.progressOverlayUnhidden.getRoot(),
								View.GONE, 0, 500);
						mainBinding.refreshCategories
								.setVisibility(View.VISIBLE);
						mainBinding.refreshCategories
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Restores the overlay, with its background at 0.4 alpha,
										// and hides the button before fetching categories from the
										// server and checking the database again.
										animateView(
												mainBinding.progressOverlayUnhidden.background,
												View.VISIBLE, 0.4f, 500);
										animateView(
												mainBinding.progressOverlayUnhidden
														.getRoot(),
												View.VISIBLE, 1f, 500);
										mainBinding.refreshCategories
												.setVisibility(View.GONE);

										preFetchCategories();

										CategoryChecker checker = new CategoryChecker(
												CategoryEditActivity.this,
												mainBinding, context);
										checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								});
					}
				}
			}.start();
		} else {
			// Database ready: the overlay is hidden at once, without animation, and the full list
			// is built.
			mainBinding.progressOverlayUnhidden.background
					.setVisibility(View.GONE);
			mainBinding.progressOverlayUnhidden.getRoot().setVisibility(
					View.GONE);
			initExpandableList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The 15-second timer must not touch this screen's views once it is gone.
		if (timer != null) {
			timer.cancel();
		}
		mainBinding.recyclerViewCategory.setAdapter(null);
	}

	private void initFloatingActionButton() {
		mainBinding.floatingActionButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is set in both modes, but the button is only visible for
						// editable listings. Any exception is logged and swallowed.
						try {
							hideKeyboard(mainBinding.getRoot());
							processing = true;
							setResults();
						} catch (Exception e) {
							Log.d("FCK", e.getMessage());
						}
					}
				});
	}

	private void initSearchBox() {
		// Puts the cursor after any text already in the box.
		mainBinding.searchEditTextCategory.setSelection(mainBinding.searchEditTextCategory
				.getText().length());

		mainBinding.searchEditTextCategory
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							mainBinding.searchEditTextCategory
									.setCursorVisible(false);
						}
						// Returning false lets the default editor action still run.
						return false;
					}
				});

		mainBinding.searchEditTextCategory
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mainBinding.searchEditTextCategory.setCursorVisible(true);
						// Returning false leaves the touch to the normal handling, so the box
						// still gains focus and places the cursor.
						return false;
					}
				});

		mainBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text goes through the watcher below, so the full list is rebuilt
				// and the delete button hidden.
				mainBinding.searchEditTextCategory.setText("");
			}
		});

		mainBinding.searchEditTextCategory
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (TextUtils
								.isEmpty(mainBinding.searchEditTextCategory
										.getText().toString())) {
							// INVISIBLE rather than GONE keeps the button's space in the layout.
							mainBinding.deleteButton
									.setVisibility(View.INVISIBLE);
						} else {
							mainBinding.deleteButton.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Each keystroke starts its own thread. A result is dropped once the text
						// has changed again.
						final Thread thread = new Thread() {
							@Override
							public void run() {

								// The filter is read and the database searched on the worker
								// thread, off the UI thread.
								final String filter = mainBinding.searchEditTextCategory
										.getText().toString();
								List<CategoryEdit> categories = getCategories(filter);

								// This two-argument adapter gets no layout manager or chosen ids,
								// unlike the one built in initExpandableList.
								final CategoryEditRecyclerViewAdapter adapter = new CategoryEditRecyclerViewAdapter(
										context, categories);

								try {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Example: typing "ab" quickly starts threads for "a"
											// and "ab"; if the "a" thread finishes last, "a" no
											// longer matches the box and its adapter is discarded.
											if (filter.equals(mainBinding.searchEditTextCategory.getText().toString()))
												mainBinding.recyclerViewCategory
														.setAdapter(adapter);
										}
									});
								} catch (Exception e) {
								}
							}
						};
						thread.start();
					}
				});
	}

	/**
	 * Builds the list with no search text and gives the adapter the layout manager and the chosen
	 * category and parent ids. Must run on the UI thread, because it sets the adapter directly.
	 */
	public void initExpandableList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mainBinding.recyclerViewCategory.setLayoutManager(layoutManager);

		List<CategoryEdit> categories = getCategories("");

		CategoryEditRecyclerViewAdapter adapter = new CategoryEditRecyclerViewAdapter(
				context, categories, layoutManager,
				attributes.getChosenCategoryId(),
				attributes.getChosenParentCategoryId());

		mainBinding.recyclerViewCategory.setAdapter(adapter);
	}

	/**
	 * Turns the rows that db.searchCategories returns for the text into CategoryEdit groups
	 * holding SubCategoryEdit children; groupIndexCounter is the index of the group added last,
	 * and it starts at -1 so the first group gets 0.
	 */
	private List<CategoryEdit> getCategories(String searchText) {
		CategoriesResponse result = db.searchCategories(searchText);
		List<CategoryEdit> parentList = new ArrayList<>();
		int groupIndexCounter = -1;
		List<CategoryResponse> list = result.getCategories();

		if (!attributes.isEditable()) {
			// Read-only: show only the chosen category
			for (CategoryResponse categoryResponse : list) {
				int id = categoryResponse.getCategoryId();
				int groupId = categoryResponse.getCategoryGroupId();
				String title = categoryResponse.getCategoryName();
				String groupTitle = categoryResponse.getCategoryGroupName();

				// Stops at the first row with the chosen id under the chosen parent. If no row
				// matches, the result is empty.
				if (id == attributes.getChosenCategoryId()) {
					// The single group gets index 0, and its single child gets group and child
					// positions 0 and 0.
					if (groupId == attributes.getChosenParentCategoryId()) {
						CategoryEdit category = new CategoryEdit(
								new ArrayList<SubCategoryEdit>(), groupId,
								groupTitle, 0);
						parentList.add(category);

						parentList.get(0)
								.getList()
								.add(new SubCategoryEdit(id, title, 0, 0));

						return parentList;
					}
				}
			}
		} else {
			for (CategoryResponse categoryResponse : list) {
				int id = categoryResponse.getCategoryId();
				int groupId = categoryResponse.getCategoryGroupId();
				String title = categoryResponse.getCategoryName();
				String groupTitle = categoryResponse.getCategoryGroupName();

				// Rows without a group title are skipped. A group is added the first time its
				// title is seen, checked against a CategoryEdit made from the title alone.
				if (!TextUtils.isEmpty(groupTitle)) {
					if (!parentList.contains(new CategoryEdit(groupTitle))) {
						groupIndexCounter++;

						CategoryEdit category = new CategoryEdit(
								new ArrayList<SubCategoryEdit>(), groupId,
								groupTitle, groupIndexCounter);

						parentList.add(category);
					}

					// Children go into the group at groupIndexCounter, the one added last.
					// Example: rows (A, x), (A, y), (B, z) give group A at 0 with x at 0 and y at
					// 1, then group B at 1 with z at 0.
					CategoryEdit existingCategory = parentList
							.get(groupIndexCounter);
					List existingChildList = existingCategory
							.getChildItemList();

					// A child whose title is already in the group is not added again, and each new
					// child's position is the list size before it is added.
					if (!existingChildList.contains(new SubCategoryEdit(title))) {
						existingChildList.add(new SubCategoryEdit(id, title,
								groupIndexCounter, existingChildList.size()));
					}
				}
			}
		}
		return parentList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On API levels above ECLAIR, a first back press (not a held-key repeat) closes the screen
		// and consumes the event; every other key gets the default handling.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With nothing checked in the adapter, the screen just closes. Otherwise the overlay covers
	 * the list and the button fades out before the request is sent.
	 */
	private void setResults() {
		processing = true;
		CategoryEditRecyclerViewAdapter adapter = (CategoryEditRecyclerViewAdapter) mainBinding.recyclerViewCategory
				.getAdapter();
		SubCategoryEdit subCategory = adapter.getLastCheckedSubCategory();

		if (subCategory != null) {
			try {
				animateView(mainBinding.progressOverlay.background, View.VISIBLE,
						0.4f, 500);
				animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE,
						1.0f, 500);
				animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f,
						500);

				updateCategory(subCategory);

				// The result code is set as soon as updateCategory returns, before any server
				// response and also on the offline path.
				setResult(8709);

			} catch (Exception e) {
				Log.d("FCK", e.getMessage());
			}
		} else {
			finish();
		}
	}

	private void updateCategory(SubCategoryEdit category) throws Exception {
		if (checkConnection()) {
			if (attributes.isEditable()) {
				// Body shape:
				// {"attributes":{"category_id":…,"locale":"en","user_id":…},"type":"listing"};
				// user_id comes from the "ID" preference, or 0 if it is absent.
				JsonObject attributes_tag = new JsonObject();
				JsonObject update = new JsonObject();

				update.addProperty("category_id", category.getCategoryId());
				update.addProperty("locale", "en");
				update.addProperty("user_id", prefs.getInt("ID", 0));

				attributes_tag.add("attributes", update);
				attributes_tag.addProperty("type", "listing");

				// The signature is computed over attributes_tag.toString(), the same string sent
				// as the body, so the JSON must not change between signing and sending.
				String xSignature = GeneratorSHA1.hmacSha1(
						attributes_tag.toString(), apiXSignature);

				// The token is null when no "TOKEN" preference is stored.
				String authorizationToken = prefs.getString("TOKEN", null);

				RequestBody body = RequestBody.create(
						MediaType.parse("application/json; charset=utf-8"),
						attributes_tag.toString());
				Call<GeneralResponse> call = service.updateCategory(
						xSignature, authorizationToken, body,
						attributes.getListingId());

				// The call is registered in queue before it is sent and removed on success, on a
				// failed response and after the last retry.
				queue.addCallToQueue(call);
				call.enqueue(new Callback<GeneralResponse>() {
					// One callback object serves the first call and all its clones, so retryCount
					// keeps its value across attempts.
					int retryCount = 0;

					@Override
					public void onResponse(Call<GeneralResponse> call,
							Response<GeneralResponse> response) {
						// A non-success response ends the save as the used-up retries do.
						if (response.isSuccessful()) {
							queue.removeCallFromQueue(call);
							finish();

							ImprovedToaster.createToast(
									CategoryEditActivity.this, context,
									R.string.update_category_info, false);
						} else {
							ImprovedToaster.createToast(
									CategoryEditActivity.this, context,
									R.string.error_problem_internet, true);
							readyToSaveAgain();
							queue.removeCallFromQueue(call);
						}
					}

					@Override
					public void onFailure(Call<GeneralResponse> call,
							Throwable t) {
						Log.d("CALLBACK", t.getMessage() + "");

						if (t.getMessage() != null
								&& (t.getMessage().equals("Socket closed")
										|| t.getMessage().equals("Canceled")
										|| t.getMessage().contains("Invalid int:"))) {
							// Closed, cancelled or unparsable calls are not retried
						} else {
							Log.v("CALLBACK", "Retrying... (" + retryCount
									+ " out of 3)");

							// The post-increment compares the old count: counts 0, 1 and 2 retry,
							// so the fourth failure in a row (count 3) gives up after four
							// attempts in all. Each retry swaps the old call in queue for its
							// clone, because a Retrofit call that has been used cannot be enqueued
							// again.
							if ((retryCount++) < 3) {
								Call<GeneralResponse> clone = call.clone();
								queue.removeCallFromQueue(call);
								queue.addCallToQueue(clone);
								clone.enqueue(this);
							} else {
								ImprovedToaster.createToast(
										CategoryEditActivity.this, context,
										R.string.error_problem_internet, true);
								readyToSaveAgain();
								queue.removeCallFromQueue(call);
							}
						}
					}
				});
			} else {
				// Read-only listings close without a request.
				finish();
			}
		} else {
			// Offline: checkConnection has told the user, and the screen is ready to save again.
			readyToSaveAgain();
		}
	}

	/**
	 * A failed save ends here: the overlay goes and the button comes back, so that the user can
	 * save again.
	 */
	private void readyToSaveAgain() {
		animateView(mainBinding.progressOverlay.background, View.GONE, 0f, 500);
		animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0f, 500);
		animateView(mainBinding.floatingActionButton, View.VISIBLE, 1f, 500);
		// setResults and the button listener set this flag, and it is cleared only here.
		processing = false;
	}

	/**
	 * Fetches the full category list from the server, signed with emptyXSignature, and stores it
	 * through InsertCategoryQuery on the thread pool. When offline, nothing beyond checkConnection
	 * runs.
	 */
	public void preFetchCategories() {
		if (checkConnection()) {
			Call<CategoriesResponse> call = service.searchCategories(
					emptyXSignature, "categories");

			queue.addCallToQueue(call);
			call.enqueue(new Callback<CategoriesResponse>() {
				int retryCount = 0;

				@Override
				public void onResponse(Call<CategoriesResponse> call,
						Response<CategoriesResponse> response) {
					// Only a successful response is stored.
					if (response.isSuccessful()) {
						CategoriesResponse result = response.body();

						InsertCategoryQuery insertQuery = new InsertCategoryQuery(
								context, result);
						insertQuery
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

						queue.removeCallFromQueue(call);
					}
				}

				@Override
				public void onFailure(Call<CategoriesResponse> call,
						Throwable t) {
					if (t.getMessage() != null
							&& (t.getMessage().equals("Socket closed")
									|| t.getMessage().equals("Canceled")
									|| t.getMessage().contains("Invalid int:"))) {
						// Closed, cancelled or unparsable calls are not retried
					} else {
						Log.v("CATEGORY", "Retrying... (" + retryCount
								+ " out of 3)");

						// Same retry rule as in updateCategory: up to three retries, four attempts
						// in all.
						if ((retryCount++) < 3) {
							Call<CategoriesResponse> clone = call.clone();
							queue.removeCallFromQueue(call);
							queue.addCallToQueue(clone);
							clone.enqueue(this);
						} else {
							ImprovedToaster.createToast(
									CategoryEditActivity.this, context,
									R.string.error_problem_internet, true);
							queue.removeCallFromQueue(call);
							// Marking the database done means the timer's onFinish no longer
							// offers a refresh if it has not fired yet.
							db.setDone(true);
						}
					}
				}
			});
		}
	}
}
