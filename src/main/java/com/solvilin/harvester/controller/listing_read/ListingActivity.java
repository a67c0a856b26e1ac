/*
 * Lists the signed-in user's own listings in pages, filtered by a market-name query, with a side
 * drawer, logout and a button to add a listing. onCreate reads the user fields from preferences
 * first, because the drawer, the alert and the requests use them, and it builds the adapter and
 * scroll listener before search() needs them. search() clears the list and requests page 1, and
 * the scroll listener asks for later pages until the adapter reaches the reported total. Each
 * request is held in the shared queue while it runs and is retried up to three times on failure
 * before an error toast.
 */
package com.solvilin.harvester.controller.listing_read;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_read.drawer.DrawerRecyclerViewAdapter;
import com.solvilin.harvester.controller.listing_read.recycler.ListingRecyclerViewAdapter;
import com.solvilin.harvester.controller.listing_read.recycler.RecyclerOnScrollListener;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.solvilin.harvester.databinding.ListingActivityBinding;
import com.solvilin.harvester.model.listing.ListingsResponse;
import com.solvilin.harvester.widgets.util.ImprovedAlertDialogCongratulations;
import com.solvilin.harvester.widgets.util.ImprovedAlertDialogCreate;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListingActivity extends MasterActivity {

    private ListingActivityBinding mainBinding;
    private int userId;
    private String userName;
    private String userMail;
    private ListingRecyclerViewAdapter recyclerAdapter;
    private RecyclerOnScrollListener onScrollListener;
    /**
     * Last query committed with Done or the clear button; the box text itself can differ until
     * then.
     */
    private String searchText = "";
    /**
     * Page requested by search(); every path shown resets it to 1, while later pages come through
     * the scroll listener.
     */
    private int currentOffset = 1;
    /**
     * Total count from the latest successful response; onLoadMore stops once the adapter size
     * equals it.
     */
    private int totalPossibleResults;
    private EditText searchEditText;
    private boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.listing_activity);

        initUserInformation();
        initToolBar();
        initFloatingActionButton();
        initDrawerRecyclerView();
        initLogOutButton();
        initButtons();
        initSearchBox();
        initRecyclerView();
        initAlert();
        search();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On API levels above ECLAIR, a first back press is consumed: it closes the drawer if open and
     * otherwise does nothing, so back does not leave this screen. Repeated presses and other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean didHandleEvent;
        if (Integer.parseInt(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mainBinding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mainBinding.drawerLayout.closeDrawers();
            }
            didHandleEvent = true;
        } else {
            didHandleEvent = super.onKeyDown(keyCode, event);
        }
        return didHandleEvent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the adapters and clearing the image resources drops the views' references to
        // them as the activity is destroyed.
        mainBinding.recyclerView.setAdapter(null);
        mainBinding.navigationDrawerRecyclerView.setAdapter(null);
        mainBinding.backButton.setImageResource(0);
        mainBinding.fragmentNavigation.setImageResource(0);
        mainBinding.titleHarvest.setImageResource(0);
        freeMemory();
    }

    /**
     * Chooses the message shown after a listing is created from intent extras. With congratulate,
     * the congratulations dialog plays with a sound; otherwise, with non-congratulate, the
     * create-listing dialog shows unless the user opted out. Example: userId 42 with DONTSHOW 42
     * gives only a toast, while DONTSHOW at its default of -1 shows the dialog.
     */
    private void initAlert() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            boolean congratulate = bundle.getBoolean("congratulate");
            if (congratulate) {
                createCongratulationsAlert();
            } else {
                boolean nonCongratulate = bundle.getBoolean("non-congratulate");
                if (nonCongratulate) {
                    int dontShowUserId = prefs.getInt("DONTSHOW", -1);
                    if (userId != dontShowUserId) {
                        ImprovedAlertDialogCreate.createListingDialog(context, userId);
                    } else {
                        ImprovedToaster.createToast(this, context, R.string.creation_done, false);
                    }
                }

            }
        }
    }



    private void initFloatingActionButton() {

        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListingActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // The queued personal-listing calls are cleared before this activity is
                        // finished and replaced by the add screen.
                        queue.clearCallsFromPersonalListingsQueue();
                        Intent intent = new Intent(context, AddActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }


    public void initRecyclerView() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        mainBinding.recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = new ListingRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);
        onScrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Paging goes on only while the adapter holds more than one item and has not
                // reached the total; with a total of 25, size 20 loads current_page and size 25
                // stops.
                if (recyclerAdapter.getSize() > 1 && recyclerAdapter.getSize() != totalPossibleResults) {
                    getPersonalListingsResponse(current_page);
                }
            }
        };
        mainBinding.recyclerView.addOnScrollListener(onScrollListener);
    }

    private void initSearchBox() {
        searchEditText = mainBinding.searchEditTextPersonal;
        searchEditText.setText(searchText);
        searchEditText.setSelection(searchEditText.getText().length());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done commits the text; returning false lets the editor still run its
                // default action handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    searchText = searchEditText.getText().toString();
                    searchEditText.setCursorVisible(false);
                    search();
                }

                return false;
            }

        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setCursorVisible(true);
                // Returning false lets the field handle the touch normally once the cursor is
                // shown.
                return false;
            }
        });
    }


    private void initDrawerRecyclerView() {

        // TITLES and ICONS are matched by index, four entries each, and go to the drawer adapter
        // with the user's name and mail.
        String TITLES[] = {getResources().getString(R.string.drawer_pending_photos), getResources().getString(R.string.faq), getResources().getString(R.string.training), getResources().getString(R.string.add_listing_website)};
        int ICONS[] = {R.drawable.ic_pending, R.drawable.ic_faq_circular_filled_button_black, R.drawable.ic_training_black_anotherone, R.drawable.ic_website_black};
        int PROFILE = R.drawable.fat_cat;

        RecyclerView.Adapter mAdapter;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        mainBinding.navigationDrawerRecyclerView.setLayoutManager(layoutManager);


        mAdapter = new DrawerRecyclerViewAdapter(context, TITLES, ICONS, userName, userMail, PROFILE);
        mainBinding.navigationDrawerRecyclerView.setAdapter(mAdapter);
        mainBinding.navigationDrawerRecyclerView.setHasFixedSize(true);

        mainBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    private void initToolBar() {

        mainBinding.fragmentNavigation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the drawer on the end side; onKeyDown closes it after checking the right
                // side.
                mainBinding.drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        mainBinding.content.startRippleAnimation();
    }

    private void initUserInformation() {
        // ID defaults to 0, and NAME and MAIL to null, when nothing is stored;
        // clearSavedCredentialsInMemory removes these same keys.
        userId = prefs.getInt("ID", 0);
        userName = prefs.getString("NAME", null);
        userMail = prefs.getString("MAIL", null);
    }

    private void initLogOutButton() {
        mainBinding.logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored credentials and the Facebook session are cleared before switching to
                // LoginActivity and finishing this screen.
                clearSavedCredentialsInMemory();

                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
                ImprovedToaster.createToast(ListingActivity.this, context, R.string.logout_done, false);

            }

        });
    }

    private void initButtons() {
        mainBinding.deleteMyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both the box and searchText before search() requests the unfiltered
                // first page.
                mainBinding.searchEditTextPersonal.setText("");
                searchText = "";
                search();
            }
        });

        mainBinding.searchEditTextPersonal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the layout does
                // not shift as text appears or disappears.
                if (TextUtils.isEmpty(mainBinding.searchEditTextPersonal.getText().toString()))
                    mainBinding.deleteMyButton.setVisibility(View.INVISIBLE);
                else
                    mainBinding.deleteMyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void createCongratulationsAlert() {
        ImprovedAlertDialogCongratulations.createCongratulationsDialog(context);
        // Plays a bundled sound on the music stream alongside the dialog.
        MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.mario_sound);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.start();
    }

    private void clearSavedCredentialsInMemory() {
        LoginManager.getInstance().logOut();
        prefs.edit().remove("ID").apply();
        prefs.edit().remove("NAME").apply();
        prefs.edit().remove("MAIL").apply();
        prefs.edit().remove("FACEBOOKID").apply();
        prefs.edit().remove("TOKEN").apply();
    }


    public void search() {
        resetList();
        // Notifying after resetList redraws the now empty list before the first page arrives.
        recyclerAdapter.notifyDataSetChanged();
        getPersonalListingsResponse(currentOffset);
    }

    private void resetList() {
        // Resetting the queue, the adapter, the scroll page and the offset together makes the next
        // request start a fresh result set from page 1.
        queue.clearCallsFromPersonalListingsQueue();
        recyclerAdapter.removeAll();
        onScrollListener.setCurrentPage(1);
        currentOffset = 1;
    }

    private void getPersonalListingsResponse(final int offset) {

        // Offline, no request is sent; marking the user as having listings keeps the empty-account
        // state from showing.
        if (!checkConnection()) {
            recyclerAdapter.setUserHasListings(true);
        } else {
            // Example: userId 42, offset 2, searchText "farm & co" gives
            // users/42/listings?&page=2&market_name=farm%20%26%20co.
            Call<ListingsResponse> call = service.searchAllListingsPersonal(emptyXSignature, "users/" + userId + "/listings?&page=" + offset + "&market_name=" + Uri.encode(searchText));
            // The call is added to the queue before it is sent, so it is among the calls that
            // resetList and the add button clear.
            queue.addCallToPersonalListingsQueue(call);
            recyclerAdapter.startLoading();
            onScrollListener.setLoading(true);
            recyclerAdapter.setUserHasListings(true);
            call.enqueue(new Callback<ListingsResponse>() {
                // retryCount lives on this callback object, which every retry reuses through
                // enqueue(this), so it counts across clones.
                int retryCount = 0;

                @Override
                public void onResponse(Call<ListingsResponse> call, Response<ListingsResponse> response) {
                    if (response.isSuccessful()) {
                        ListingsResponse result = response.body();
                        totalPossibleResults = result.getTotalCountPersonal();
                        recyclerAdapter.addAll(recyclerAdapter.setToPersonalListing(result.getList()));
                        // Records the page just loaded in the scroll listener.
                        onScrollListener.setCurrentPage(offset);
                        queue.removeCallFromPersonalListingsQueue(call);
                        // The no-listings state shows only when nothing came back and the search
                        // box is empty, so an empty filtered result is not taken for an account
                        // without listings.
                        if (recyclerAdapter.getList().size() == 0 && TextUtils.isEmpty(searchEditText.getText())) {
                            recyclerAdapter.setUserHasListings(false);
                        }
                        recyclerAdapter.stopLoading();
                        onScrollListener.setLoading(false);
                    } else {
                        endLoadingAfterError(call);
                    }
                }

                @Override
                public void onFailure(Call<ListingsResponse> call, Throwable t) {
                    Log.d("LISTING PERSONAL", "" + t.getMessage());
                    // Failures with one of these four messages end here silently, with no retry,
                    // no toast and no loading reset.
                    if (t.getMessage() != null && (t.getMessage().equals("Socket closed") || t.getMessage().equals("Canceled") || t.getMessage().equals("recvfrom failed: EBADF (Bad file descriptor)") || t.getMessage().equals("recvfrom failed: EBADF (Bad file number)")))
                        return;
                    Log.v("LISTING PERSONAL", "Retrying... (" + retryCount + " out of 3)");
                    // The check uses the value before it is incremented: counts 0, 1 and 2 retry,
                    // so a fourth failure goes to the error path.
                    if (retryCount++ < 3) {
                        // A Retrofit call runs only once, so a clone is sent and takes the failed
                        // call's place in the queue.
                        Call<ListingsResponse> thisCall = call.clone();

                        queue.removeCallFromPersonalListingsQueue(call);
                        queue.addCallToPersonalListingsQueue(thisCall);

                        thisCall.enqueue(this);
                    } else {
                        endLoadingAfterError(call);
                    }

                }
            });
        }
    }

    /**
     * A failed page load ends here: the user is told and loading stops. The user stays marked as
     * having listings, so a network failure is not shown as an account with no listings.
     */
    private void endLoadingAfterError(Call<ListingsResponse> call) {
        ImprovedToaster.createToast(this, context, R.string.error_problem_internet, true);
        recyclerAdapter.stopLoading();
        onScrollListener.setLoading(false);
        recyclerAdapter.notifyDataSetChanged();
        recyclerAdapter.setUserHasListings(true);
        // On the retry path this is the latest clone, since each failure reports the call that was
        // last enqueued.
        queue.removeCallFromPersonalListingsQueue(call);
    }
}
