/*
 * Lets the user pick one subcategory from a grouped list read from the local category database,
 * and returns it to the launching screen. onCreate reads the preselected ids from the intent and
 * wires up the search box and the confirm button. If the database is ready, it builds the list at
 * once. Otherwise it starts a background CategoryChecker and a timer that can later offer a
 * refresh, which refetches from the server and runs the checker again. Typing rebuilds the adapter
 * from a filtered query on a background thread. The confirm button returns ID, GROUPID and NAME as
 * the result. db, service, queue and context come from MasterActivity.
 */
package com.solvilin.harvester.controller.listing_add.category;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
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

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.category.recycler.CategoryRecyclerViewAdapter;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.Category;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.SubCategory;
import com.solvilin.harvester.databinding.CategoryActivityBinding;
import com.solvilin.harvester.db.category.query.InsertCategoryQuery;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.category.CategoryResponse;
import com.solvilin.harvester.widgets.util.CategoryChecker;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends MasterActivity {

    private CategoryActivityBinding mainBinding;

    private CategoryRecyclerViewAdapter adapter;
    /**
     * Both stay 0 when the launching intent has no extras; getInt also yields 0 for a missing key.
     */
    private int chosenCategoryId;
    private int chosenParentCategoryId;
    private CountDownTimer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.category_activity);

        // Must run before initExpandableList, which passes these ids to the adapter so it can
        // preselect them.
        initCategoryIds();
        initSearchBox();
        initFloatingActionButton();

        if (!db.isReady()) {

            CategoryChecker checker = new CategoryChecker(this, mainBinding, context);
            // The thread-pool executor lets the checker run in parallel instead of waiting in
            // AsyncTask's serial queue.
            checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // After 15 seconds, if loading has not finished, the overlay is hidden and a refresh
            // button is offered. onTick does nothing. onDestroy cancels it.
            timer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (!MasterActivity.db.isDone()) {//If the database was not initialized correctly

                        animateView(mainBinding.progressOverlayUnhidden.background, View.GONE, 0.0f, 500);
                        animateView(mainBinding.progressOverlayUnhidden.getRoot(), View.GONE, 0.0f, 500);
                        mainBinding.refreshCategories.setVisibility(View.VISIBLE);
                        mainBinding.refreshCategories.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restores the overlay to the alphas it is shown at, 0.4 for the
                                // background and 1.0 for the spinner, reversing the fade to 0.
                                MasterActivity.animateView(mainBinding.progressOverlayUnhidden.background, View.VISIBLE, 0.4f, 500);
                                MasterActivity.animateView(mainBinding.progressOverlayUnhidden.getRoot(), View.VISIBLE, 1.0f, 500);
                                mainBinding.refreshCategories.setVisibility(View.GONE);

                                // The server fetch inserts its rows asynchronously, while the new
                                // checker watches for the database to become ready.
                                preFetchCategories();
                                CategoryChecker checker = new CategoryChecker(CategoryActivity.this, mainBinding, context);
                                checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }

                }
            }.start();

        } else {
            //db is already ready
            mainBinding.progressOverlayUnhidden.background.setVisibility(View.GONE);
            mainBinding.progressOverlayUnhidden.getRoot().setVisibility(View.GONE);
            initExpandableList();
        }

    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mainBinding.getRoot());
                setResults();
            }
        });
    }

    private void initCategoryIds() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chosenCategoryId = bundle.getInt("ID");
            chosenParentCategoryId = bundle.getInt("GROUPID");
        }
    }



    private void initSearchBox() {
        // Places the cursor after any text already in the box.
        mainBinding.searchEditTextCategory.setSelection(mainBinding.searchEditTextCategory.getText().length());
        mainBinding.searchEditTextCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    mainBinding.searchEditTextCategory.setCursorVisible(false);
                }
                // Returning false leaves the event unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });

        mainBinding.searchEditTextCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mainBinding.searchEditTextCategory.setCursorVisible(true);

                // Not consuming the touch lets the EditText still place the cursor and open the
                // keyboard.
                return false;
            }
        });
        mainBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainBinding.searchEditTextCategory.setText("");
            }
        });
        mainBinding.searchEditTextCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the button's space, so the field does not shift
                // as text appears.
                if (TextUtils.isEmpty(mainBinding.searchEditTextCategory.getText().toString()))
                    mainBinding.deleteButton.setVisibility(View.INVISIBLE);
                else mainBinding.deleteButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The database search runs off the main thread on every change, and only
                // setAdapter runs on the UI thread, where a result is dropped once the text has
                // changed again. The search adapter gets no layout manager or preselected ids.
                new Thread() {
                    public void run() {

                        // The text read here is the filter the query uses, and the UI-thread check
                        // compares the box against it.
                        final String filter = mainBinding.searchEditTextCategory.getText().toString();
                        List<? extends ParentListItem> parentlist = getCategories(filter);
                        final CategoryRecyclerViewAdapter adapter = new CategoryRecyclerViewAdapter(context, parentlist);

                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (filter.equals(mainBinding.searchEditTextCategory.getText().toString()))
                                        mainBinding.recyclerViewCategory.setAdapter(adapter);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Builds the full list with an empty filter and gives the adapter the layout manager and
     * preselected ids; this adapter is also the one onDestroy sets back.
     */
    public void initExpandableList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerViewCategory.setLayoutManager(linearLayoutManager);
        // This list comes from an empty filter, so it contains every category.
        List<Category> parentlist = getCategories("");
        adapter = new CategoryRecyclerViewAdapter(context, parentlist, linearLayoutManager, chosenCategoryId, chosenParentCategoryId);
        mainBinding.recyclerViewCategory.setAdapter(adapter);

    }


    /**
     * Groups the flat database rows into parents by group name, giving each group an index and
     * each child its position within that group. For rows (1 Apples, Fruit), (2 Pears, Fruit), (3
     * Kale, Veg), Fruit gets index 0 with Apples at 0 and Pears at 1, and Veg gets index 1 with
     * Kale at 0. Children are always added to the group created most recently, so rows of one
     * group must arrive together. Rows with an empty group name are skipped.
     */
    private List<Category> getCategories(String filter) {
        CategoriesResponse result = db.searchCategories(filter);
        List<Category> parentList = new ArrayList<>();
        // Starts at -1 so the first group created gets index 0.
        int groupIndexCounter = -1;

        List<CategoryResponse> list = result.getCategories();

        for (CategoryResponse categoryResponse : list) {
            int id = categoryResponse.getCategoryId();
            int groupId = categoryResponse.getCategoryGroupId();
            String title = categoryResponse.getCategoryName();
            String groupTitle = categoryResponse.getCategoryGroupName();
            if (!TextUtils.isEmpty(groupTitle)) {
                if (!parentList.contains(new Category(groupTitle))) {
                    groupIndexCounter++;

                    Category category = new Category(new ArrayList<SubCategory>(), groupId, groupTitle, groupIndexCounter);
                    parentList.add(category);
                }
                Category existingCategory = parentList.get(groupIndexCounter);
                List<SubCategory> subCategories = existingCategory.getChildItemList();
                if (!subCategories.contains(new SubCategory(title))) {
                    // The child's position is the list size before it is added, so positions run
                    // 0, 1, 2 within a group.
                    subCategories.add(new SubCategory(id, title, groupIndexCounter, subCategories.size(), groupId));
                }
            }


        }

        return parentList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first, non-repeated back press finishes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setResults() {
        // Reads whichever adapter is current, including one built by the search box. There is none
        // while the categories have not loaded.
        SubCategory subCategory = mainBinding.recyclerViewCategory.getAdapter() == null ? null : ((CategoryRecyclerViewAdapter) mainBinding.recyclerViewCategory.getAdapter()).getLastCheckedSubCategory();
        // With nothing checked the screen still closes, and no result is set.
        if (subCategory != null) {
            Intent categoryData = new Intent();
            // These keys match those initCategoryIds reads, so passing this result back in as
            // launch extras preselects the same category.
            categoryData.putExtra("ACTIVITY", "Category");
            categoryData.putExtra("ID", subCategory.getCategoryId());
            categoryData.putExtra("GROUPID", subCategory.getCategoryGroupId());
            categoryData.putExtra("NAME", subCategory.getName());
            setResult(RESULT_OK, categoryData);
            ImprovedToaster.createToast(this, context, R.string.category_ready, false);
        }
        finish();
    }

    /**
     * Does nothing when offline; otherwise the call is registered in the shared queue before it is
     * enqueued.
     */
    public void preFetchCategories() {
        if (checkConnection()) {
            final Call<CategoriesResponse> call = service.searchCategories(emptyXSignature, "categories");
            queue.addCallToQueue(call);
            call.enqueue(new Callback<CategoriesResponse>() {
                // Lives on the callback object, and each retry re-enqueues this same callback, so
                // the count carries across attempts.
                int retryCount = 0;

                @Override
                public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                    if (response.isSuccessful()) {
                        CategoriesResponse result = response.body();
                        InsertCategoryQuery insertQuery = new InsertCategoryQuery(context, result);
                        // The response body is written to the database off the main thread.
                        insertQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                    // Failures whose message is "Socket closed", "Canceled", or contains "Invalid
                    // int:" are dropped without a retry; a null message counts as retryable.
                    if (t.getMessage() == null || !t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled") && !t.getMessage().contains("Invalid int:")) {
                        Log.v("CATEGORY", "Retrying... (" + retryCount + " out of 3)");

                        // The check sees 0, 1 and 2 before incrementing, so there are three
                        // retries; the fourth failure shows the error toast.
                        if (retryCount++ < 3) {
                            // A Retrofit call can run only once, so a clone takes its place in the
                            // queue and is enqueued instead.
                            Call<CategoriesResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(CategoryActivity.this, context, R.string.error_problem_internet, true);
                            queue.removeCallFromQueue(call);
                            // Marks the load as done even though it failed.
                            db.setDone(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops onFinish from touching this activity's views after it is destroyed.
            timer.cancel();
        }
        mainBinding.recyclerViewCategory.setAdapter(adapter);
    }
}
