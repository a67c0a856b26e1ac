/*
 * Lets the user change a listing's market name and map position and sends both to the server.
 * onCreate fills the name from the EditListingAttributes object, then sets up the map, the buttons
 * and the suggestion list, and adds the name field listeners only when the listing is editable.
 * Each text change clears the suggestion list and starts a search near the map centre, and its
 * results fill MarketRecyclerViewAdapter. The list and the map take turns on screen, and
 * mapsLayout being GONE marks the list as open. Moving the map writes its centre into attributes,
 * and the save button posts the name and that centre as signed JSON, with up to three retries on
 * failure.
 */
package com.solvilin.harvester.controller.listing_edit.basic_data;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.marketname.recycler.MarketRecyclerViewAdapter;
import com.solvilin.harvester.databinding.EditListingBasicDataBinding;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.listingsearch.ListingSearchResponse;
import com.solvilin.harvester.model.listingsearch.ListingsSearchResponse;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the map-ready callback and camera listener for its own map fragment. processing,
 * context, prefs, service, queue, checkConnection, animateView and hideKeyboard are inherited from
 * MasterActivity.
 */
public class BasicDataActivity extends MasterActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener {

    private GoogleMap googleMap;
    private MarketRecyclerViewAdapter recyclerAdapter;
    /**
     * Matched in onRequestPermissionsResult, so that only this screen's location request is
     * handled here.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Taken from EditListingAttributes.getInstanceAttributes(). The camera listener writes lat and
     * lng into it, and both the save and the search read them back.
     */
    private EditListingAttributes attributes;

    private EditListingBasicDataBinding mainBinding;

    /**
     * Set when the name field is touched and cleared in onPause, so typing only opens the
     * suggestion list after a touch in the current visit.
     */
    private boolean mayMarketNameRecylerOpen;

    /**
     * Starts at -1 and is overwritten from the intent's LAT and LNG extras once the map is ready.
     */
    double lat = -1;
    double lng = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_basic_data);

        // The name is set before initEditBoxes attaches the TextWatcher, so filling it here starts
        // no search.
        attributes = EditListingAttributes.getInstanceAttributes();

        mainBinding.editTextMarketname.setText(attributes.getMarketName());

        initMap();
        initButtons();
        // Must run before makeUnClickable, because the TextWatcher added by initEditBoxes calls
        // recyclerAdapter on the first change.
        initRecyclerView();
        makeUnClickable();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initButtons() {

        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks below use the trimmed text. Blank input is refused, and so is a
                // single character such as " a ".
                hideKeyboard(mainBinding.getRoot());
                try {
                    if (TextUtils.isEmpty(mainBinding.editTextMarketname.getText().toString().trim())) {
                        ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_create_market, true);
                    } else if (!TextUtils.isEmpty(mainBinding.editTextMarketname.getText().toString().trim()) && mainBinding.editTextMarketname.getText().toString().trim().length() == 1) {
                        ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_short_name, true);
                        processing = false;
                    } else {
                        // processing stays true while the request runs. This makes onKeyDown pass
                        // the back key to the default handling, and readyToSaveAgain clears the
                        // flag again.
                        processing = true;
                        updateBasicData();
                        // The result code is set as soon as the request is started, not when a
                        // reply arrives.
                        setResult(8709);
                    }
                } catch (Exception e) {
                    // Anything updateBasicData throws, for example from the signature step, is
                    // only logged here.
                    Log.d("FCK", "" + e.getMessage());
                }

            }
        });

        mainBinding.infoCloseMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRecyclerViewLayout();
            }
        });

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs on every camera move, including the one made by moveCamera in onMapReady. The saved
        // position and the search position are therefore always the current map centre.
        attributes.setLat(cameraPosition.target.latitude);
        attributes.setLng(cameraPosition.target.longitude);
    }

    private void makeUnClickable() {
        // A read-only listing gets no field listeners and no save button. Because initEditBoxes is
        // skipped, it never starts searches or opens the list.
        if (!attributes.isEditable()) {
            mainBinding.editTextMarketname.setFocusable(false);
            mainBinding.mapsLayout.setClickable(false);
            mainBinding.floatingActionButton.setVisibility(View.INVISIBLE);
        } else {
            initEditBoxes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mayMarketNameRecylerOpen = false;
    }

    private void initMap() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.google_map);
                // onMapReady is called once the map is loaded.
                mapFragment.getMapAsync(BasicDataActivity.this);
            }
        });
    }

    private void initEditBoxes() {
        // Returns false so that the EditText still handles the touch itself, including focus and
        // cursor placement.
        mainBinding.editTextMarketname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextMarketname.setCursorVisible(true);
                mayMarketNameRecylerOpen = true;
                return false;
            }
        });

        mainBinding.editTextMarketname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextMarketname.setCursorVisible(true);
                }
                return false;
            }
        });

        mainBinding.editTextMarketname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Moves the cursor to the end before every change.
                mainBinding.editTextMarketname.setSelection(mainBinding.editTextMarketname.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mainBinding.editTextMarketname != null) {
                    // Each change throws away the previous results and pending searches and then
                    // searches for the full current text. Typing "Farm" therefore runs four
                    // searches, and only the last one is still queued.
                    recyclerAdapter.startLoading();
                    resetList();
                    getAllListingsResponse(mainBinding.editTextMarketname.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                String marketName = mainBinding.editTextMarketname.getText().toString();
                // Filter market name
                if (!checkIfOnlyEnglishLettersAndNumbers(marketName)) {
                    mainBinding.editTextMarketname.setText(cutOffLastCharacter(marketName));
                    mainBinding.editTextMarketname.setSelection(mainBinding.editTextMarketname.getText().toString().length());
                    ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_create_market_language, true);
                } else if (mayMarketNameRecylerOpen && !TextUtils.isEmpty(mainBinding.editTextMarketname.getText().toString()) && mainBinding.mapsLayout.getVisibility() == View.VISIBLE) {
                    showRecyclerViewLayout();
                } else if (TextUtils.isEmpty(mainBinding.editTextMarketname.getText().toString()) && mainBinding.mapsLayout.getVisibility() == View.GONE) {
                    hideRecyclerViewLayout();
                }
            }
        });

        String colored = " *";
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Adds a " *" in the accent colour after the existing hint, for example "Market name *",
        // with the span covering only the added two characters.
        builder.append(mainBinding.editTextMarketname.getHint());

        int start = builder.length();

        builder.append(colored);
        int end = builder.length();

        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mainBinding.editTextMarketname.setHint(builder);
    }

    private boolean checkIfOnlyEnglishLettersAndNumbers(String value) {
        // Spaces are skipped. Every other character must be an ASCII letter or digit or one of ' -
        // [ ] ( ) : / & . so "Café" fails at 'é'. An empty or all-space string passes.
        char[] characters = value.toCharArray();
        boolean checked = true;
        for (char c : characters) {
            if (c != ' ') {
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '\'' || c == '-' || c == '[' || c == ']' || c == '(' || c == ')' || c == ':' || c == '/' || c == '&' || c == '.') {
                    checked = true;
                } else {
                    checked = false;
                }

                if (!checked) {
                    break;
                }
            }
        }
        return checked;
    }

    /**
     * Drops the last character that checkIfOnlyEnglishLettersAndNumbers refuses, so a pasted
     * "Stall#2" becomes "Stall2"; with none refused, the first character goes. Null and empty
     * input come back unchanged.
     */
    private String cutOffLastCharacter(String value) {
        if (value != null && value.length() > 0) {
            int index = value.length() - 1;
            while (index > 0 && checkIfOnlyEnglishLettersAndNumbers(value.substring(index, index + 1))) {
                index--;
            }
            value = value.substring(0, index) + value.substring(index + 1);
        }
        return value;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent, which getSelectedPosition reads when the
        // map becomes ready.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While idle, the back key closes an open list, or otherwise finishes the screen. Other
        // keys keep their default handling.
        if (!processing && keyCode == KeyEvent.KEYCODE_BACK) {
            // A GONE map means the list is open.
            if (mainBinding.mapsLayout.getVisibility() == View.GONE) {
                hideRecyclerViewLayout();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void updateBasicData() throws Exception {

        // With no connection nothing is sent and nothing below runs.
        if (checkConnection()) {

            animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
            animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1.0f, 500);
            animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0.0f, 500);

            // The body has the shape {"attributes":{...},"type":"listing"}. Latitude and longitude
            // are sent as strings, title as an empty string, and user_id from the "ID" preference,
            // or 0 when that preference is missing.
            JsonObject attributes_tag = new JsonObject();

            JsonObject create = new JsonObject();
            create.addProperty("latitude", "" + attributes.getLat());
            create.addProperty("locale", Locale.getDefault().getLanguage());
            create.addProperty("longitude", "" + attributes.getLng());
            create.addProperty("market_name", mainBinding.editTextMarketname.getText().toString().trim());
            create.addProperty("region_id", attributes.getRegionId());
            create.addProperty("title", "");
            create.addProperty("user_id", prefs.getInt("ID", 0));

            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "listing");

            // The HMAC-SHA1 signature and the request body both come from the same
            // attributes_tag.toString(), so the signature covers exactly the bytes that are sent.
            String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            // Null when no "TOKEN" preference is stored.
            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            final Call<GeneralResponse> call = service.updateBasicData(xSignature, authorizationToken, body, attributes.getListingId());
            queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                // The retry count lives in this callback object. Because each clone is enqueued
                // with this same object, the count carries over between attempts.
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        // A duplicate name is recognised only by this exact message text, with the
                        // trimmed name in it. Any other successful message counts as a completed
                        // save.
                        if (response.body().getMessage().equals("Duplicate listing market_name " + mainBinding.editTextMarketname.getText().toString().trim() + " with another listing")) {
                            ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_name, true);
                            readyToSaveAgain();
                            queue.removeCallFromQueue(call);
                        } else {
                            queue.removeCallFromQueue(call);
                            finish();
                            ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.update_basic_data, false);
                        }
                    } else {
                        // An error status, such as a refused token, ends the save as the used-up
                        // retries do, and the user can save again.
                        ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_problem_internet, true);
                        readyToSaveAgain();
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    // Failures whose message is "Socket closed" or "Canceled" are taken as
                    // cancellations and get neither a retry nor a message.
                    if (t.getMessage() == null ||
                            (!t.getMessage().
                                    equals("Socket closed") && !t.getMessage().
                                    equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        // The post-increment allows retries at counts 0, 1 and 2. The fourth
                        // failure therefore ends the save: one call plus three retries.
                        if (retryCount++ < 3) {
                            // retry the same call
                            Call<GeneralResponse> cloned = call.clone();
                            // The failed call is swapped for its clone in the queue, so the queue
                            // always holds the call that is actually in flight.
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(cloned);
                            cloned.enqueue(this);
                        } else {
                            // retries used up, remove the call from queue with no further calling it
                            ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_problem_internet, true);
                            readyToSaveAgain();
                            // removing the call from queue
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * A failed save ends here: the overlay goes and the button comes back, so that the user can
     * save again.
     */
    private void readyToSaveAgain() {
        animateView(mainBinding.progressOverlay.background, View.GONE, 0.0f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0.0f, 500);
        animateView(mainBinding.floatingActionButton, View.VISIBLE, 1.0f, 500);
        processing = false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so that onRequestPermissionsResult can enable the location layer after the user
        // grants permission.
        this.googleMap = googleMap;

        getSelectedPosition();

        // Zoom 17 centres the camera on the position stored in attributes.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(attributes.getLat(), attributes.getLng()), 17));

        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (!attributes.isEditable()) {
            // With gestures off the camera never moves, so onCameraChange keeps the stored
            // position unchanged.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        enableMyLocation(googleMap);

        // Registered last, so the listener only receives moves that happen once setup has
        // finished.
        googleMap.setOnCameraChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void enableMyLocation(GoogleMap googleMap) {
        int hasLocationPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

            }
            // requestPermissions and shouldShowRequestPermissionRationale are the API 23 Activity
            // methods, hence the TargetApi annotation.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // This is reached either directly or, after a grant, through
            // onRequestPermissionsResult calling this method again.
            googleMap.setMyLocationEnabled(true);
        }
    }

    private void getSelectedPosition() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getDouble returns 0.0 when the key is missing, so an extras bundle without
            // LAT gives 0 rather than -1.
            lat = bundle.getDouble("LAT");
            lng = bundle.getDouble("LNG");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial or an empty result leaves the location layer off and does not ask again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation(googleMap);
        }
    }

    private void resetList() {
        // Clears the all-listings queue before the adapter is emptied. The next search then starts
        // from an empty list and an empty queue.
        queue.clearAllCallsFromAllListingsQueue();
        recyclerAdapter.removeAll();
        recyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = new MarketRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);
    }

    private void getAllListingsResponse(final String searchText) {

        if (checkConnection()) {

            // The query is URL-encoded with Uri.encode, and the latitude and longitude are
            // appended as plain numbers. A search for "A&B", for example, sends "A%26B".
            Call<ListingsSearchResponse> call = service.searchAllListingsAll(emptyXSignature, "search/harvester/?query=" + Uri.encode(searchText) + "&lat=" + attributes.getLat() + "&lng=" + attributes.getLng());
            queue.addCallToAllListingsQueue(call);
            recyclerAdapter.startLoading();
            call.enqueue(new Callback<ListingsSearchResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<ListingsSearchResponse> call, Response<ListingsSearchResponse> response) {
                    if (response.isSuccessful()) {

                        List<ListingSearchResponse> list = response.body().getList();
                        for (int i = 0; i < list.size(); i++) {
                            // Only the first result whose name equals the name stored in
                            // attributes is dropped. This is the listing's saved name, not the
                            // text being typed.
                            if (list.get(i).getName().equals(attributes.getMarketName())) {
                                list.remove(i);
                                break;
                            }
                        }
                        recyclerAdapter.addAll(list);
                        queue.removeCallFromAllListingsQueue(call);
                        recyclerAdapter.stopLoading();

                    } else {
                        ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_problem_internet, true);
                        recyclerAdapter.stopLoading();
                        recyclerAdapter.notifyDataSetChanged();
                        queue.removeCallFromAllListingsQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<ListingsSearchResponse> call, Throwable t) {
                    Log.d("LISTING ALL", "" + t.getMessage());
                    if (t.getMessage() == null ||
                            (!t.getMessage().
                                    equals("Socket closed") && !t.getMessage().
                                    equals("Canceled"))) {
                        Log.v("LISTING ALL", "Retrying... (" + retryCount + " out of 3)");
                        // Retries only while the all-listings queue still holds a call, and at
                        // most three times. A search whose queue was emptied by a newer keystroke
                        // is therefore not retried.
                        if (queue.getAllListingsQueueSize() != 0 && retryCount++ < 3) {
                            // retry the same call
                            Call<ListingsSearchResponse> cloned = call.clone();
                            queue.removeCallFromAllListingsQueue(call);
                            queue.addCallToAllListingsQueue(cloned);
                            cloned.enqueue(this);
                        } else {
                            // retries used up, remove the call from queue with no further calling it
                            ImprovedToaster.createToast(BasicDataActivity.this, context, R.string.error_problem_internet, true);
                            recyclerAdapter.stopLoading();
                            recyclerAdapter.notifyDataSetChanged();
                            queue.removeCallFromAllListingsQueue(call);
                        }
                    }
                }
            });
        }
    }

    private void showRecyclerViewLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While the list shows, the window resizes above the keyboard so the list stays
                // visible. hideRecyclerViewLayout switches back to panning.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        mainBinding.floatingActionButton.setVisibility(View.INVISIBLE);
        // This visibility is the flag the rest of the screen reads as "list open".
        mainBinding.mapsLayout.setVisibility(View.GONE);
        animateView(mainBinding.recyclerViewLayout, View.VISIBLE, 1.0f, 1000);
        mainBinding.infoCloseMarketButton.setVisibility(View.VISIBLE);
    }

    private void hideRecyclerViewLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });
        mainBinding.floatingActionButton.setVisibility(View.VISIBLE);
        mainBinding.mapsLayout.setVisibility(View.VISIBLE);
        mainBinding.recyclerViewLayout.setVisibility(View.GONE);
        mainBinding.infoCloseMarketButton.setVisibility(View.INVISIBLE);
        // Also hides the keyboard, so the map comes back unobstructed.
        hideKeyboard(mainBinding.getRoot());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView when the screen is destroyed.
        mainBinding.recyclerView.setAdapter(null);
    }
}
