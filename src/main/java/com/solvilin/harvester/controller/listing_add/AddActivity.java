/*
 * Runs the screen for creating a market listing: three required text fields, a description field,
 * and entries that open child screens for category, tags, map position and pictures. All values
 * are kept in the shared AddListingAttributes object, and onResume redraws the screen from it.
 * Typing a market name stores the name and starts a listing search; the results fill a list that
 * replaces the form while it is open. The submit button checks the fields in a fixed order and
 * then calls createListing, whose success handler starts follow-up requests for connections,
 * description, tags and pictures, each adding its share to a percentage shown on the progress
 * overlay. Every request is signed, tracked in the inherited queue and retried by cloning on
 * network failure, while location updates place the map marker and, on the first fix, look up the
 * region.
 */
package com.solvilin.harvester.controller.listing_add;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.camera.CameraActivity;
import com.solvilin.harvester.controller.listing_add.category.CategoryActivity;
import com.solvilin.harvester.controller.listing_add.keyword.KeywordActivity;
import com.solvilin.harvester.controller.listing_add.map.MapActivity;
import com.solvilin.harvester.controller.listing_add.marketname.recycler.MarketRecyclerViewAdapter;
import com.solvilin.harvester.databinding.AddListingActivityBinding;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.add.AddListingAttributes;
import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.create.CreateResponse;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.listingsearch.ListingSearchResponse;
import com.solvilin.harvester.model.listingsearch.ListingsSearchResponse;
import com.solvilin.harvester.model.map.RegionResponse;
import com.solvilin.harvester.widgets.util.CallChecker;
import com.solvilin.harvester.widgets.util.CurrentLocationManager;
import com.solvilin.harvester.widgets.util.CustomAlert;
import com.solvilin.harvester.widgets.util.DrawableUtils;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedAlertDialogTraining;
import com.solvilin.harvester.widgets.util.ImprovedToaster;
import com.solvilin.harvester.widgets.util.LocationProvider;
import com.solvilin.harvester.widgets.util.LocationUtils;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddActivity extends MasterActivity implements OnMapReadyCallback, LocationProvider.LocationCallback {

    /**
     * Binding created by setContentView in onCreate; every view in this class is reached through
     * it, so it must exist before any listener or callback runs.
     */
    private AddListingActivityBinding mainBinding;
    /**
     * Listing state read again in onResume and onActivityResult and cleared in onDestroy. It stays
     * null from onCreate until the first onResume, which is why the text watchers test it for null
     * before writing to it.
     */
    private AddListingAttributes attributes;
    /**
     * Last toast created by showToastFromBackground; isToastNotRunning checks it so the language
     * warning is not shown again while one is still on screen.
     */
    private Toast currentToaster;
    protected GoogleMap map;
    /**
     * Set when the market name field is touched and cleared in onPause. afterTextChanged opens the
     * search result list only while it is true, so text restored from code after a pause does not
     * pop the list open.
     */
    private boolean mayMarketNameRecylerOpen;
    private boolean mayDescriptionOpen;
    /**
     * Number of requests in one submit, starting at 1 for the create call itself. createListing
     * adds one for each follow-up request it starts, and the progress step is 100 / total.
     */
    private int total = 1;
    /**
     * Integer percent that each finished request adds to procent; set once in the create call's
     * success handler.
     */
    private int toBeAddProcent;
    private List<String> dataChunks;
    private MarketRecyclerViewAdapter recyclerAdapter;
    private int callCounterAmazon;
    private int callCounterServer;
    /**
     * Running percent shown in the progress overlay; the create call and each successful follow-up
     * add toBeAddProcent to it.
     */
    private int procent;
    /**
     * Stores the latest fix from handleNewLocation; initMapLocation falls back to it when the
     * listing has no coordinates yet.
     */
    protected CurrentLocationManager currentLocationManager;
    protected LocationProvider locationProvider;
    /**
     * True until the first location fix arrives; handleNewLocation uses it so the map is centred
     * and the region is looked up only once.
     */
    private boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.add_listing_activity);
        currentLocationManager = new CurrentLocationManager(context);
        locationProvider = new LocationProvider(this,this);
        dataChunks = new ArrayList<>();
        // The watchers set up here use recyclerAdapter, which initRecyclerView creates a few lines
        // below. This order works because no text change reaches the watchers before onCreate
        // returns; the first one comes from setText in onResume.
        initEditBoxes();
        initSetOnClickerListeners();
        initMap();
        initRecyclerView();
        initButton();
        initUserInformation();
        // PAN is the normal soft-input mode; showRecyclerViewLayout switches to RESIZE while the
        // search list is open, and hideRecyclerViewLayout switches back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //Animation
        mainBinding.content.startRippleAnimation();
    }

    /**
     * Shows the training dialog only when the launching intent carries CALLINGACTIVITY equal to
     * "TrainingActivity"; no extras, empty extras or any other value do nothing. It runs only from
     * onCreate, so an intent delivered later through onNewIntent does not trigger it.
     */
    private void initUserInformation() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(!extras.isEmpty()){
                String callingActivity = extras.getString("CALLINGACTIVITY");
                if(!TextUtils.isEmpty(callingActivity) && callingActivity.equals("TrainingActivity")){
                    ImprovedAlertDialogTraining.createTrainingDialog(context);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The outer button is brought to the front over the map in initSetOnClickerListeners; its
        // background is set back to transparent white on every resume.
        mainBinding.outerButton.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_white));


        // Read again on every resume because child screens return through onActivityResult, which
        // runs before onResume and writes its results into this object.
        attributes = AddListingAttributes.getInstanceAttributes();
        // Paired with the disconnect in onPause, so location updates arrive only while the screen
        // is in the foreground.
        if(locationProvider != null){
            locationProvider.connect();
        }

        // The category tick is only ever made visible here, never hidden, so once a category is
        // chosen the tick stays for the rest of this activity's life.
        if (attributes.isCategorySet()) {
            mainBinding.categoryIconVerified.setVisibility(View.VISIBLE);
        }


        //Check if DialogChangers are set in order to show green tick.
        if (attributes.isTagSet()) {
            mainBinding.tagIconVerified.setVisibility(View.VISIBLE);
        } else {
            mainBinding.tagIconVerified.setVisibility(View.INVISIBLE);
        }

        // Both branches call initImage so the icon always follows the current logo or market name,
        // whether or not the picture requirements are met.
        if (attributes.isCameraSet()) {
            mainBinding.cameraIconVerified1.setVisibility(View.VISIBLE);
            mainBinding.cameraIconVerified2.setVisibility(View.VISIBLE);
            initImage();
        } else {
            mainBinding.cameraIconVerified1.setVisibility(View.INVISIBLE);
            mainBinding.cameraIconVerified2.setVisibility(View.INVISIBLE);
            initImage();
        }

        //ReInitialize the values of editboxes
        mainBinding.editTextMarketName.setText(attributes.getMarketName());
        mainBinding.editTextPhonenumber.setText(attributes.getPhoneNumber());
        mainBinding.editTextEmail.setText(attributes.getEmail());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks LocationUtils to check the location settings with the provider's client and request
        // each time the screen becomes visible.
        if(locationProvider != null){
            LocationUtils.settingsrequest(AddActivity.this, locationProvider.getGoogleApiClient(), locationProvider.getLocationRequest());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(locationProvider != null){
            locationProvider.disconnect();
        }
        // Cleared so the text restored in onResume cannot reopen the search list or description,
        // and cursors stay hidden until a field is touched again.
        mayMarketNameRecylerOpen = false;
        mayDescriptionOpen = false;
        mainBinding.editTextMarketName.setCursorVisible(false);
        mainBinding.editTextPhonenumber.setCursorVisible(false);
        mainBinding.editTextEmail.setCursorVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(locationProvider != null){
            locationProvider.disconnect();
        }
        // Empties the listing state that onResume would read back into the fields, then detaches
        // the adapter and drops any pending listing searches.
        attributes.clearAll();
        mainBinding.recyclerView.setAdapter(null);
        freeMemory();
        queue.clearAllCallsFromAllListingsQueue();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent; initUserInformation reads extras
        // only in onCreate, so this affects only code that reads the intent afterwards.
        setIntent(intent);
    }

    //UI COMUNICATION

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fetched again here because this callback runs before onResume, and the result must be
        // written into the current attributes object.
        attributes = AddListingAttributes.getInstanceAttributes();
        // If location is still off on return from a child screen, the settings request is shown
        // again.
        if(!checkGpsEnable()){
            LocationUtils.settingsrequest(AddActivity.this, locationProvider.getGoogleApiClient(), locationProvider.getLocationRequest());
        }

        // Only RESULT_OK with request code 2404 is handled. The tag, map, camera and category
        // screens are all started with that one code, and the ACTIVITY extra tells them apart; any
        // other value falls through and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2404) {
                if (data.hasExtra("ACTIVITY")) {
                    if (data.getStringExtra("ACTIVITY").equals("Category")) {
                        // Missing numeric extras default to -1; createListing sends category_id
                        // only while isCategorySet is true, which this branch sets.
                        attributes.setCategoryId(data.getIntExtra("ID", -1));
                        attributes.setCategoryGroupId(data.getIntExtra("GROUPID", -1));
                        attributes.setCategoryName(data.getStringExtra("NAME"));
                        attributes.setCategorySet(true);
                    } else if (data.getStringExtra("ACTIVITY").equals("Tag")) {
                        attributes.setIdTagsList(data.getStringArrayListExtra("IDLIST"));
                        attributes.setNameTagsList(data.getStringArrayListExtra("NAMELIST"));
                        // Tags count as set only when both lists hold at least five entries. For
                        // example, four tags returned leave the flag false: the tick is hidden on
                        // resume and createListing skips addTags, even though the lists are still
                        // stored.
                        if (attributes.getNameTagsList().size() >= 5 && attributes.getIdTagsList().size() >= 5) {
                            attributes.setTagSet(true);
                        } else {
                            attributes.setTagSet(false);
                        }
                    } else if (data.getStringExtra("ACTIVITY").equals("Map")) {
                        // A missing LAT or LNG extra becomes -1. The map redraw below uses
                        // whatever was stored, and initMapLocation replaces the values only when
                        // both are exactly 0.
                        attributes.setLat(data.getDoubleExtra("LAT", -1));
                        attributes.setLng(data.getDoubleExtra("LNG", -1));
                        attributes.setRegionName(data.getStringExtra("NAME"));
                        attributes.setRegionId(data.getIntExtra("ID", -1));
                        initMapLocation();
                    } else if (data.getStringExtra("ACTIVITY").equals("Camera")) {
                        attributes.setPicturesUrl(data.getStringArrayListExtra("PICTURELIST"));
                        attributes.setLogoUrl(data.getStringExtra("LOGO"));
                        // Pictures count as set only with at least three pictures and a non-empty
                        // logo path. For example, a logo with two pictures leaves the flag false,
                        // but the paths are kept and are still uploaded or stored as pending on
                        // submit.
                        if (attributes.getPicturesUrl().size() >= 3 && !TextUtils.isEmpty(attributes.getLogoUrl())) {
                            attributes.setCameraSet(true);
                        } else {
                            attributes.setCameraSet(false);
                        }
                    }
                }
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Handle the back button
        boolean dispatch = true;
        // Handles only the first press of Back, not key repeats. marketNameLayout being GONE means
        // the description is expanded (hideLayoutAfterDescription), so it is collapsed.
        // descriptionLayout being GONE means the search list is open (showRecyclerViewLayout), so
        // it is closed. Otherwise the discard dialog is shown; in all three cases true is
        // returned, so Back never closes the activity directly.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mainBinding.marketNameLayout.getVisibility() == View.GONE) {
                recoverLayoutAfterDescription();
            } else if (mainBinding.descriptionLayout.getVisibility() == View.GONE) {
                hideRecyclerViewLayout();
            } else {
                CustomAlert.createAlertUploadNowOrLAter(AddActivity.this, context, attributes, "discard");
                // Cleared so the submit button works again after the dialog, even if a submit was
                // in progress.
                processing = false;
            }
        } else {
            dispatch = super.onKeyDown(keyCode, event);
        }
        return dispatch;
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // Stored for initMapLocation, which does nothing while this field is null.
        this.map = map;
        // Fixed starting view at zoom 13, shown until the first location fix or a map result moves
        // the camera.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.7563, 100.5018), 13));
        map.getUiSettings().setMapToolbarEnabled(false);
    }

    //UI INITIALIZATION METHODS

    private void initButton() {
        // hideKeyboard runs before the checks so any error toast is not covered by the keyboard.
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mainBinding.getRoot());
                // processing blocks a second submit while one is running. Each failed check clears
                // it again, while the dialog and createListing paths leave it set until a request
                // ends or fails.
                if (!processing) {
                    processing = true;
                    try {
                        //Check if Market Name is actually set
                        if (TextUtils.isEmpty(attributes.getMarketName().trim())) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_create_market, true);
                            processing = false;

                        } else if (attributes.getMarketName().trim().length() == 1) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_short_name, true);
                            processing = false;

                        } else if (TextUtils.isEmpty(attributes.getPhoneNumber().trim())) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.empty_phone_error, true);
                            processing = false;

                        } else if (!TextUtils.isEmpty(attributes.getPhoneNumber().trim()) && !checkIfValidNumber(attributes.getPhoneNumber().trim())) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_invalid_phone, true);
                            processing = false;

                        } else if (TextUtils.isEmpty(attributes.getEmail().trim())) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.empty_mail_error, true);
                            processing = false;
                            CustomAlert.createEmailAlert(context);

                        } else if (!TextUtils.isEmpty(attributes.getEmail().trim()) && !Patterns.EMAIL_ADDRESS.matcher(attributes.getEmail().trim()).matches()) {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_invalid_email, true);
                            processing = false;

                            //Check if photos exists
                        } else if (attributes.getPicturesUrl() != null && attributes.getPicturesUrl().size() > 0 || attributes.getLogoUrl() != null && !TextUtils.isEmpty(attributes.getLogoUrl())) {
                            // Since && binds tighter than ||, this is true when there is at least
                            // one picture path or a non-empty logo path. In that case the
                            // upload-now-or-later dialog takes over and processing stays set; with
                            // neither, createListing(false) runs directly.
                            CustomAlert.createAlertUploadNowOrLAter(AddActivity.this, context, attributes, "pending");
                        } else {
                            createListing(false);
                        }
                    } catch (Exception e) {
                        // Any exception thrown during the checks ends up here and is only logged.
                        Log.d("FCK", e.getMessage());
                    }
                }
            }
        });
        mainBinding.expandDescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible cameraLayout means the normal form is shown, so the button expands the
                // description; otherwise the description is already expanded and is collapsed.
                if (mainBinding.cameraLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(mainBinding.editTextDescription.getText().toString())) {
                        // A single space keeps the field from being empty. The description watcher
                        // collapses the expanded view whenever the text becomes empty while
                        // cameraLayout is GONE.
                        mainBinding.editTextDescription.setText(" ");
                    }
                    hideLayoutAfterDescription();
                } else {
                    // On collapse, text that is only whitespace is cleared to "", so the stored
                    // description is empty and createListing skips addDescription. Clearing it
                    // also fires the watcher's own collapse.
                    if (TextUtils.isEmpty(mainBinding.editTextDescription.getText().toString().trim())) {
                        mainBinding.editTextDescription.setText("");
                    }
                    recoverLayoutAfterDescription();
                }
            }
        });
        mainBinding.openTrainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImprovedAlertDialogTraining.createTrainingDialog(context);
            }
        });
        mainBinding.infoCloseMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRecyclerViewLayout();
            }
        });
    }

    private void initMap() {
        // Runs the fragment lookup on the UI thread; getMapAsync later calls onMapReady on this
        // activity, which stores the map.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(AddActivity.this);
            }
        });
    }

    /**
     * Chooses the icon in order: the logo file if a path is set; otherwise the first two letters
     * of a name of at least two characters (for example "Green Farm" gives "Gr"); otherwise the
     * plain camera icon.
     */
    private void initImage() {
        if (!TextUtils.isEmpty(attributes.getLogoUrl())) {
            // NO_CACHE makes Picasso skip its memory cache, so a new logo saved under the same
            // path is read from the file again; the image is scaled to 200 by 200.
            Picasso.with(context).load(new File(attributes.getLogoUrl())).resize(200, 200).memoryPolicy(MemoryPolicy.NO_CACHE).into(mainBinding.cameraIcon);
        } else if (!TextUtils.isEmpty(attributes.getMarketName()) && attributes.getMarketName().length() >= 2) {
            mainBinding.cameraIcon.setImageDrawable(DrawableUtils.convertBitmapToDrawable(context, DrawableUtils.textAsBitmap(attributes.getMarketName().substring(0, 2), R.drawable.grey, context)));

        } else {
            mainBinding.cameraIcon.setImageResource(R.drawable.ic_camera3);
        }
    }

    private void initRegion() {
        if (checkConnection()) {
            // Looks up the region for the current coordinates, with the inherited emptyXSignature
            // as the signature header and the query built by joining strings.
            Call<RegionResponse> call = service.searchRegion(emptyXSignature, "regions?lat=" + attributes.getLat() + "&long=" + attributes.getLng());
            queue.addCallToQueue(call);
            call.enqueue(new retrofit2.Callback<RegionResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<RegionResponse> call, Response<RegionResponse> response) {
                    // On success, the region name and id are stored for createListing and the
                    // progressOverlayUnhidden overlay is animated away. Any other HTTP result
                    // shows a location error and closes the screen.
                    if (response.isSuccessful()) {
                        RegionResponse regionResponse = response.body();
                        attributes.setRegionName(regionResponse.getName());
                        attributes.setRegionId(regionResponse.getId());
                        animateView(mainBinding.progressOverlayUnhidden.background, View.GONE, 0, 500);
                        animateView(mainBinding.progressOverlayUnhidden.getRoot(), View.GONE, 0, 500);
                        queue.removeCallFromQueue(call);
                    } else {
                        queue.removeCallFromQueue(call);
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_location, true);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<RegionResponse> call, Throwable t) {
                    Log.d("REGION", "" + t.getMessage());
                    // Failures whose message is "Socket closed" or "Canceled" are treated as
                    // cancelled calls and dropped with no retry and no toast. A null message
                    // counts as a real failure.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("REGION", "Retrying... (" + retryCount + " out of 3)");
                        // A Retrofit Call can run only once, so a retry enqueues a clone and swaps
                        // it into the queue. The clone reuses this callback, so retryCount carries
                        // over: retryCount++ < 3 holds for 0, 1 and 2, giving three retries and
                        // four attempts in all before the error toast.
                        if (retryCount++ < 3) {
                            Call<RegionResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    private void initSetOnClickerListeners() {
        mainBinding.tagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), KeywordActivity.class);
                // The tag screen receives the current lists only when the tag flag is set, so
                // fewer than five tags are not passed back to it.
                if (attributes.isTagSet()) {
                    intent.putStringArrayListExtra("IDLIST", attributes.getIdTagsList());
                    intent.putStringArrayListExtra("NAMELIST", attributes.getNameTagsList());
                }
                startActivityForResult(intent, 2404);
            }
        });
        // Brought to front so the button over the map fragment gets the taps and opens MapActivity
        // instead of the map handling them.
        mainBinding.outerButton.bringToFront();
        mainBinding.outerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                intent.putExtra("LAT", attributes.getLat());
                intent.putExtra("LNG", attributes.getLng());
                // The map screen opens at the listing's stored coordinates with zoom 17.
                intent.putExtra("ZOOM", 17);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                if (attributes.getPicturesUrl() != null) {
                    intent.putStringArrayListExtra("PICTURELIST", attributes.getPicturesUrl());
                }
                if (attributes.getLogoUrl() != null) {
                    // "_cropped" is removed from the logo path before it is passed on; for example
                    // ".../logo_cropped.jpg" becomes ".../logo.jpg". Whatever LOGO the camera
                    // screen returns replaces the stored path in onActivityResult.
                    intent.putExtra("LOGO", attributes.getLogoUrl().replace("_cropped", ""));
                }
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                if (attributes.isCategorySet()) {
                    intent.putExtra("ID", attributes.getCategoryId());
                    intent.putExtra("GROUPID", attributes.getCategoryGroupId());
                    intent.putExtra("NAME", attributes.getCategoryName());
                }
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.infoEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlert.createEmailAlert(context);
            }
        });
    }

    private void initEditBoxes() {

        // The touch listeners return false so the normal focus and cursor handling still runs;
        // they only show the cursor and, for the name and description, set the open flags.
        mainBinding.editTextMarketName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextMarketName.setCursorVisible(true);
                mayMarketNameRecylerOpen = true;
                return false;
            }
        });

        mainBinding.editTextEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextEmail.setCursorVisible(true);
                return false;
            }
        });

        mainBinding.editTextPhonenumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextPhonenumber.setCursorVisible(true);
                return false;
            }
        });

        mainBinding.editTextDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextDescription.setCursorVisible(true);
                mayDescriptionOpen = true;
                return false;
            }
        });

        mainBinding.editTextMarketName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Next action moves focus from name to phone to email to description.
                // Returning false lets the default editor action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextPhonenumber.setCursorVisible(true);
                    mainBinding.editTextPhonenumber.requestFocus();
                }
                return false;
            }
        });

        mainBinding.editTextPhonenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextEmail.setCursorVisible(true);
                    mainBinding.editTextEmail.requestFocus();
                }
                return false;
            }
        });

        mainBinding.editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextDescription.setCursorVisible(true);
                    mainBinding.editTextDescription.requestFocus();
                }
                return false;
            }
        });

        mainBinding.editTextMarketName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guard for changes that arrive while attributes is still null or the binding
                // field is missing.
                if (attributes != null && mainBinding.editTextMarketName != null) {
                    // The stored name is trimmed, so " Farm " is saved as "Farm"; the field itself
                    // keeps the spaces.
                    attributes.setMarketName(mainBinding.editTextMarketName.getText().toString().trim());
                    // The two-letter badge is updated only while no logo is set; with a logo, the
                    // loaded logo image is left in place.
                    if (attributes.getMarketName().length() >= 2 && TextUtils.isEmpty(attributes.getLogoUrl())) {
                        if (attributes.getMarketName().length() >= 2) {
                            mainBinding.cameraIcon.setImageDrawable(DrawableUtils.convertBitmapToDrawable(context, DrawableUtils.textAsBitmap(attributes.getMarketName().substring(0, 2), R.drawable.grey, context)));
                        }
                    } else if (TextUtils.isEmpty(attributes.getLogoUrl())) {
                        mainBinding.cameraIcon.setImageResource(R.drawable.ic_camera3);
                    }
                    // Every change restarts the search: resetList drops earlier search calls and
                    // results, then a new search runs for the trimmed name, even when that name is
                    // empty.
                    recyclerAdapter.startLoading();
                    resetList();
                    getAllListingsResponse(attributes.getMarketName());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enforces the allowed character set by cutting off the last character. For
                // example, typing "Café" gives "Caf". The setText here fires this watcher again
                // with the shorter text, which then passes, and the cursor is moved to the end.
                String marketName = mainBinding.editTextMarketName.getText().toString();
                if (!checkIfOnlyEnglishLettersAndNumbers(marketName)) {
                    String cutOffName = cutOffLastCharacter(marketName);
                    mainBinding.editTextMarketName.setText(cutOffName);
                    mainBinding.editTextMarketName.setSelection(mainBinding.editTextMarketName.getText().toString().length());
                    showToastFromBackground();
                }
                else if (mayMarketNameRecylerOpen && !TextUtils.isEmpty(mainBinding.editTextMarketName.getText().toString()) && mainBinding.cameraLayout.getVisibility() == View.VISIBLE) {
                    showRecyclerViewLayout();
                } else if (TextUtils.isEmpty(mainBinding.editTextMarketName.getText().toString()) && mainBinding.cameraLayout.getVisibility() == View.GONE) {
                    hideRecyclerViewLayout();
                }
            }
        });

        mainBinding.editTextPhonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (attributes != null && mainBinding.editTextPhonenumber != null) {
                    // Stored untrimmed; the submit checks trim it before testing.
                    attributes.setPhoneNumber(mainBinding.editTextPhonenumber.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mainBinding.editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (attributes != null && mainBinding.editTextEmail != null) {
                    attributes.setEmail(mainBinding.editTextEmail.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mainBinding.editTextDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (attributes != null && mainBinding.editTextDescription != null) {
                    // Stored as typed; whitespace-only text is cleared only by the collapse path
                    // of expandDescriptionButton.
                    attributes.setDescription(mainBinding.editTextDescription.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the description while it is expanded (cameraLayout GONE) collapses it
                // back to the single-line form.
                if (TextUtils.isEmpty(mainBinding.editTextDescription.getText().toString()) && mainBinding.cameraLayout.getVisibility() == View.GONE) {
                    recoverLayoutAfterDescription();
                }

            }
        });

        mainBinding.editTextMarketName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Repeats the search when a delete key is released. Soft keyboards are not
                // required to send key events, so most deletions reach the search through the text
                // watcher instead.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    attributes.setMarketName(mainBinding.editTextMarketName.getText().toString().trim());
                    resetList();
                    getAllListingsResponse(attributes.getMarketName());
                }
                return false;
            }
        });

        //Mark the mandatory fields with a coloured * symbol
        String marketSymbol = " *";
        // Appends " *" after the existing hint and colours only those two characters. For a hint
        // of 11 characters, the span runs from 11 to 13.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(mainBinding.editTextMarketName.getHint());
        int startMarketSpanIndex = stringBuilder.length();
        stringBuilder.append(marketSymbol);
        int endMarketSpanIndex = stringBuilder.length();

        stringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),    // The color
                startMarketSpanIndex,                                                             // Start of the span (inclusive)
                endMarketSpanIndex,                                                               // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );                                                                                       // Do not extend the span when text add later

        mainBinding.editTextMarketName.setHint(stringBuilder);

        // Same marking for the phone hint, built in a fresh builder so the market span is not
        // carried over.
        String phoneSymbol = " *";
        stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(mainBinding.editTextPhonenumber.getHint());
        int startPhoneSpanIndex = stringBuilder.length();
        stringBuilder.append(phoneSymbol);
        int endPhoneSpanIndex = stringBuilder.length();


        stringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),    // The color
                startPhoneSpanIndex,                                                              // Start of the span (inclusive)
                endPhoneSpanIndex,                                                                // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        mainBinding.editTextPhonenumber.setHint(stringBuilder);

        // Same marking for the email hint.
        String emailSymbol = " *";
        stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(mainBinding.editTextEmail.getHint());
        int startEmailSpanIndex = stringBuilder.length();
        stringBuilder.append(emailSymbol);
        int endEmailSpanIndex = stringBuilder.length();


        stringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),    // The color
                startEmailSpanIndex,                                                              // Start of the span (inclusive)
                endEmailSpanIndex,                                                                // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        mainBinding.editTextEmail.setHint(stringBuilder);
    }

    private void showRecyclerViewLayout() {
        // RESIZE shrinks the window above the keyboard, so the result list stays visible instead
        // of being panned away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        // Hides every form section and the submit button. The GONE state of cameraLayout and
        // descriptionLayout is what the watchers and onKeyDown read to know the list is open.
        mainBinding.spacing.setVisibility(View.VISIBLE);
        mainBinding.floatingActionButton.setVisibility(View.INVISIBLE);
        mainBinding.cameraLayout.setVisibility(View.GONE);
        mainBinding.catTagLayout.setVisibility(View.GONE);
        mainBinding.mapsLayout.setVisibility(View.GONE);
        mainBinding.emailLayout.setVisibility(View.GONE);
        mainBinding.phoneLayout.setVisibility(View.GONE);
        mainBinding.descriptionLayout.setVisibility(View.GONE);
        MasterActivity.animateView(mainBinding.recyclerViewLayout, View.VISIBLE, 1, 1000);
        mainBinding.infoCloseMarketButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showRecyclerViewLayout: restores PAN, shows every section again, hides the list and
     * its close button, and closes the keyboard.
     */
    private void hideRecyclerViewLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });
        mainBinding.spacing.setVisibility(View.GONE);
        mainBinding.floatingActionButton.setVisibility(View.VISIBLE);
        mainBinding.cameraLayout.setVisibility(View.VISIBLE);
        mainBinding.catTagLayout.setVisibility(View.VISIBLE);
        mainBinding.mapsLayout.setVisibility(View.VISIBLE);
        mainBinding.emailLayout.setVisibility(View.VISIBLE);
        mainBinding.phoneLayout.setVisibility(View.VISIBLE);
        mainBinding.descriptionLayout.setVisibility(View.VISIBLE);
        mainBinding.recyclerViewLayout.setVisibility(View.GONE);
        mainBinding.infoCloseMarketButton.setVisibility(View.INVISIBLE);
        hideKeyboard(mainBinding.getRoot());
    }

    private void recoverLayoutAfterDescription() {
        // Collapses the expanded description back to one line. marketNameLayout is made visible
        // again, which is the state onKeyDown checks.
        mainBinding.editTextDescription.setSingleLine(true);
        mainBinding.editTextDescription.setCursorVisible(false);
        mainBinding.editTextMarketName.setCursorVisible(false);
        hideKeyboard(mainBinding.getRoot());
        mainBinding.floatingActionButton.setVisibility(View.VISIBLE);
        mainBinding.cameraLayout.setVisibility(View.VISIBLE);
        mainBinding.catTagLayout.setVisibility(View.VISIBLE);
        mainBinding.mapsLayout.setVisibility(View.VISIBLE);
        mainBinding.emailLayout.setVisibility(View.VISIBLE);
        mainBinding.phoneLayout.setVisibility(View.VISIBLE);
        mainBinding.marketNameLayout.setVisibility(View.VISIBLE);
        mainBinding.editTextDescription.setMinLines(1);
        mainBinding.editTextDescription.setMaxLines(1);
        mainBinding.editTextMarketName.clearFocus();
        mainBinding.editTextDescription.clearFocus();
        // Selection at 0 makes the single-line field show the start of the text rather than its
        // end.
        mainBinding.editTextDescription.setSelection(0);
        mainBinding.spacing.setVisibility(View.GONE);
    }

    private void hideLayoutAfterDescription() {
        // Expands the description: it becomes a ten-line multi-line field with sentence capitals
        // and the cursor at the end, while every other section, the submit button and the search
        // list are hidden.
        showKeyboard(mainBinding.getRoot());
        mainBinding.editTextDescription.setSingleLine(false);
        mainBinding.editTextDescription.setCursorVisible(true);
        mainBinding.editTextDescription.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mainBinding.floatingActionButton.setVisibility(View.INVISIBLE);
        mainBinding.cameraLayout.setVisibility(View.GONE);
        mainBinding.catTagLayout.setVisibility(View.GONE);
        mainBinding.mapsLayout.setVisibility(View.GONE);
        mainBinding.emailLayout.setVisibility(View.GONE);
        mainBinding.phoneLayout.setVisibility(View.GONE);
        // marketNameLayout being GONE is the marker onKeyDown uses to recognise this expanded
        // state.
        mainBinding.marketNameLayout.setVisibility(View.GONE);
        mainBinding.editTextDescription.setMinLines(10);
        mainBinding.editTextDescription.setMaxLines(10);
        mainBinding.editTextDescription.setSingleLine(false);
        mainBinding.editTextDescription.setSelection(mainBinding.editTextDescription.getText().length());
        mainBinding.spacing.setVisibility(View.VISIBLE);
        mainBinding.recyclerViewLayout.setVisibility(View.GONE);
    }

    //CORE METHODS

    private boolean checkIfValidNumber(String phoneNumber) {
        // Length only: any 9 or more characters pass, including spaces or symbols.
        return phoneNumber.length() >= 9;
    }

    /**
     * Character code 32 is skipped. Every other character must be an ASCII letter, a digit or one
     * of the listed codes, and the first one that is not makes the method return false at once. An
     * empty string returns true; for example "Café" returns false at "é".
     */
    private boolean checkIfOnlyEnglishLettersAndNumbers(String text) {
        boolean check = true;
        for (char chr : text.toCharArray()) {
            if (chr != 32) {
                if ((chr >= 'a' && chr <= 'z') ||
                        (chr >= 'A' && chr <= 'Z') ||
                        (chr >= '0' && chr <= '9')
                        || chr == 39
                        || chr == 45
                        || chr == 91
                        || chr == 93
                        || chr == 40
                        || chr == 41
                        || chr == 58
                        || chr == 47
                        || chr == 38
                        || chr == 46) {
                    check = true;
                } else {
                    check = false;
                }
                if (!check) {
                    return check;
                }
            }
        }
        return check;
    }

    /**
     * Drops the final character; a null or empty string is returned unchanged.
     */
    private String cutOffLastCharacter(String text) {
        if (text != null && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    //SERVER REQUEST

    public void createListing(final boolean uploadPictures) {
        // Without a connection nothing happens; the overlay is not shown and processing stays set.
        if (checkConnection()) {
            animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
            animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1, 500);

            // The body has the form {"attributes": {...}, "type": "listing"}; the follow-up
            // requests use the same shape with their own type.
            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();

            if (attributes.isCategorySet()) {
                create.addProperty("category_id", attributes.getCategoryId());
            }

            // Coordinates are sent as strings, the locale is always "en", and the user id comes
            // from preferences key "ID" with 0 when absent.
            create.addProperty("latitude", "" + attributes.getLat());
            create.addProperty("locale", "en");
            create.addProperty("longitude", "" + attributes.getLng());
            // The name sent is read from the field and trimmed, not taken from attributes.
            create.addProperty("market_name", mainBinding.editTextMarketName.getText().toString().trim());
            create.addProperty("region_id", attributes.getRegionId());
            create.addProperty("user_id", prefs.getInt("ID", 0));

            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "listing");

            // The HMAC-SHA1 signature covers the exact string sent as the body, so any change to
            // the JSON must come before both lines. If signing throws, the header stays "EMPTY".
            String xSignature = "EMPTY";
            try {
                xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                Log.d("FCK", ex.getMessage());
            }

            // Token from preferences key "TOKEN"; null when it was never stored.
            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            final Call<CreateResponse> call = service.createListing(xSignature, authorizationToken, body);

            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<CreateResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<CreateResponse> call, Response<CreateResponse> response) {
                    if (response.isSuccessful()) {
                        // A success response with the message "duplicate resource" means the name
                        // was refused. The overlay is hidden, the name error is shown and
                        // processing is cleared.
                        if (response.body().getMessage().equals("duplicate resource")) {
                            animateView(mainBinding.progressOverlay.background, View.GONE, 0, 500);
                            animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_name, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        } else {
                            try {
                                // The listing id is stored before any follow-up starts, because
                                // each of them reads attributes.getListingId() when building its
                                // body.
                                attributes.setListingId(response.body().getListingId());
                                if (!TextUtils.isEmpty(attributes.getEmail())) {
                                    // The connection id is the element at index 1 of the "email"
                                    // list in the response's connections map. Reading it throws if
                                    // that list is absent or shorter; the catch below then ends the
                                    // submit as a failed one.
                                    addMainConnections(attributes.getEmail(), "Email", response.body().getConnections().get("email").get(1));
                                    total += 1;
                                }
                                if (!TextUtils.isEmpty(attributes.getPhoneNumber())) {
                                    addMainConnections(attributes.getPhoneNumber(), "Phone", response.body().getConnections().get("phone").get(1));
                                    total += 1;
                                }
                                if (!TextUtils.isEmpty(attributes.getDescription())) {
                                    // addDescription is skipped for an empty description, so
                                    // blank-only text must be cleared before submit for it to be
                                    // skipped.
                                    addDescription();
                                    total += 1;
                                }
                                if (attributes.isTagSet()) {
                                    addTags(attributes.getIdTagsList());
                                    total += 1;
                                }

                                //Add Pictures to Amazon Server
                                if (uploadPictures) {
                                    // In upload mode, each image starts an upload with
                                    // addPictureAmazon. Progress for that image is added later, by
                                    // addPicturesServer, so one count per image matches one
                                    // progress step.
                                    if (!TextUtils.isEmpty(attributes.getLogoUrl())) {
                                        addPictureAmazon(attributes.getLogoUrl(), "Logo");
                                        total += 1;
                                    }
                                    for (int i = 0; attributes.getPicturesUrl() != null && i < attributes.getPicturesUrl().size(); i++) {
                                        addPictureAmazon(attributes.getPicturesUrl().get(i), "Picture");
                                        total += 1;
                                    }
                                } else {
                                    // In deferred mode, the paths are saved in
                                    // PendingPictureDatabase instead of being uploaded, with the
                                    // logo flagged true. Both kinds carry the same listing id,
                                    // read from the response for the logo and from attributes for
                                    // the pictures.
                                    if (attributes.getPicturesUrl() != null || attributes.getLogoUrl() != null) {
                                        PendingPictureDatabase db = PendingPictureDatabase.getInstance(context);
                                        List<PictureResult> list = new ArrayList<>();
                                        if (attributes.getLogoUrl() != null && !TextUtils.isEmpty(attributes.getLogoUrl())) {
                                            PictureResult logo = new PictureResult(attributes.getLogoUrl(), true, attributes.getMarketName(), response.body().getListingId());
                                            list.add(logo);
                                        }
                                        if (attributes.getPicturesUrl() != null) {
                                            for (int i = 0; i < attributes.getPicturesUrl().size(); i++) {
                                                PictureResult picture = new PictureResult(attributes.getPicturesUrl().get(i), false, attributes.getMarketName(), attributes.getListingId());
                                                list.add(picture);
                                            }
                                        }
                                        db.addPendingPictures(list);
                                    }
                                }
                                // Integer step: with email, phone, description, tags, a logo and
                                // three pictures, total is 1 + 4 + 4 = 9, so the step is 100 / 9 =
                                // 11. The create call shows 11% at once, and after all nine
                                // succeed the text reads 99%. Retrofit delivers callbacks on the
                                // main thread, so no follow-up can add a step before it is set
                                // here.
                                toBeAddProcent = 100 / total;
                                procent = procent + toBeAddProcent;
                                mainBinding.progressOverlay.progressText.setText(procent + "%");
                                // The "congratulate" mode is chosen only when every listing part
                                // is complete: picture and tag flags, category with positive ids,
                                // logo and at least three pictures, phone, email, tag names, name,
                                // region, description, and upload mode. Any gap gives
                                // "non-congratulate".
                                if (attributes.isCameraSet() && attributes.isTagSet() && attributes.isCategorySet() && !TextUtils.isEmpty(attributes.getLogoUrl()) &&
                                        attributes.getPicturesUrl().size() >= 3 && attributes.getCategoryGroupId() > 0 && attributes.getCategoryId() > 0
                                        && !TextUtils.isEmpty(attributes.getPhoneNumber()) && !TextUtils.isEmpty(attributes.getEmail()) && attributes.getNameTagsList().size() != 0 &&
                                        !TextUtils.isEmpty(attributes.getMarketName()) && !TextUtils.isEmpty(attributes.getRegionName()) && !TextUtils.isEmpty(attributes.getDescription()) && uploadPictures) {
                                    CallChecker callChecker = new CallChecker(queue, AddActivity.this, context, R.string.empty, false, true, "congratulate");
                                    callChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    CallChecker callChecker = new CallChecker(queue, AddActivity.this, context, R.string.empty, false, true, "non-congratulate");
                                    callChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                // The create call leaves the queue only after every follow-up has
                                // been added, so the queue never runs empty partway through a
                                // submit.
                                queue.removeCallFromQueue(call);
                            } catch (Exception e) {
                                Log.d("FCK", "" + e.getMessage());
                                animateView(mainBinding.progressOverlay.background, View.GONE, 0, 500);
                                animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
                                ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                                processing = false;
                                queue.removeCallFromQueue(call);
                            }
                        }
                    } else {
                        // A non-success HTTP status hides the overlay, shows the network error and
                        // clears processing.
                        animateView(mainBinding.progressOverlay.background, View.GONE, 0, 500);
                        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<CreateResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    // Same retry rule as the region lookup: cancellations are ignored, and any
                    // other failure gets up to three cloned retries before the error toast clears
                    // processing.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<CreateResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the chosen tag ids for the new listing as one "tagging" request; the ids go into a
     * JSON array as strings, in list order.
     */
    private void addTags(List<String> tagIds) {
        if (checkConnection()) {
            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();
            JsonArray tagArray = new JsonArray();
            for (int i = 0; i < tagIds.size(); i++) {
                tagArray.add(tagIds.get(i));
            }

            // listing_id is sent as a string here, made by joining it to "".
            create.addProperty("listing_id", "" + attributes.getListingId());
            create.add("tag_ids", tagArray);

            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "tagging");

            String xSignature = "EMPTY";
            try {
                xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                Log.d("FCK", ex.getMessage());
            }

            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            final Call<GeneralResponse> call = service.addTags(xSignature, authorizationToken, body);

            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        // Each successful follow-up adds one step to the shared percentage; a
                        // non-success only shows the error and clears processing, leaving the
                        // percentage where it was.
                        procent = procent + toBeAddProcent;
                        mainBinding.progressOverlay.progressText.setText(procent + "%");
                        queue.removeCallFromQueue(call);
                    } else {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates one connection of the new listing, marked main, with the given data and kind
     * ("Email" or "Phone"). The target id comes from the create response's connections map and is
     * passed to updateConnections separately from the body.
     */
    private void addMainConnections(String data, String kind, String id) {
        if (checkConnection()) {

            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();

            create.addProperty("data", data);
            create.addProperty("kind", kind);
            // listing_id is added as a number here, while addTags and addPicturesServer send it as
            // a string.
            create.addProperty("listing_id", attributes.getListingId());
            create.addProperty("main", true);

            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "connection");

            String xSignature = "EMPTY";
            try {
                xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                Log.d("FCK", ex.getMessage());
            }

            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            final Call<GeneralResponse> call = service.updateConnections(xSignature, authorizationToken, body, id);

            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        procent = procent + toBeAddProcent;
                        mainBinding.progressOverlay.progressText.setText(procent + "%");
                        queue.removeCallFromQueue(call);
                    } else {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uploads one image file as multipart field "image" to the image service, in folder "logos"
     * for type "Logo" and "photos" for anything else.
     */
    private void addPictureAmazon(String filePath, final String type) {
        if (checkConnection()) {
            File file = new File(filePath);

            Uri uri = Uri.fromFile(file);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part multiPartBody = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            String xSignature = "EMPTY";
            try {
                // The signature here covers only the file name, not the body, and uses the
                // separate imaging key. For example, for ".../img_1.jpg" the signed text is
                // "img_1.jpg".
                xSignature = GeneratorSHA1.hmacSha1(uri.getLastPathSegment(), apiXSignatureImagingKey);
            } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                Log.d("FCK", ex.getMessage());
            }
            final Call<PhotoResponse> call;
            if (type.equals("Logo")) {
                call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "logos");
            } else {
                call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "photos");
            }


            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<PhotoResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                    // On success this call leaves the queue and the returned data chunk, folder
                    // and file name go to addPicturesServer, which registers the image with the
                    // listing. No progress is added at this step.
                    if (response.isSuccessful()) {
                        queue.removeCallFromQueue(call);
                        if (type.equals("Logo")) {
                            addPicturesServer(response.body().getDataChunk(), response.body().getFolderName(), response.body().getFileName(), "Logo");
                        } else {
                            addPicturesServer(response.body().getDataChunk(), response.body().getFolderName(), response.body().getFileName(), "Picture");
                        }
                    } else if (response.message().equals("Bad Gateway")) {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_bad_gateway, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    } else {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<PhotoResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<PhotoResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers an uploaded image with the listing. Both bodies send the path as folder + "/" +
     * file and the data chunk, with the folder repeated as "prefix" at the top level; only the
     * attribute names, the type and the endpoint folder differ.
     */
    private void addPicturesServer(String chunk, String folderName, String fileName, String type) {

        if (checkConnection()) {
            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();

            final Call<GeneralResponse> call;
            String authorizationToken = prefs.getString("TOKEN", null);

            if (type.equals("Logo")) {
                create.addProperty("listing_id", "" + attributes.getListingId());
                create.addProperty("logo", folderName + "/" + fileName);
                create.addProperty("logo_data", chunk);

                attributes_tag.add("attributes", create);
                attributes_tag.addProperty("prefix", folderName);
                attributes_tag.addProperty("type", "logo");

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

                String xSignature = "EMPTY";
                try {
                    xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
                } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                    Log.d("FCK", ex.getMessage());
                }
                call = service.uploadPicturesServer(xSignature, authorizationToken, body, "logos");
            } else {
                // Photos are attached through photoable_id and photoable_type "Listing", with
                // image_processing set true; logos use listing_id instead.
                create.addProperty("image", folderName + "/" + fileName);
                create.addProperty("image_data", chunk);
                create.addProperty("image_processing", true);
                create.addProperty("photoable_id", "" + attributes.getListingId());
                create.addProperty("photoable_type", "Listing");

                attributes_tag.add("attributes", create);
                attributes_tag.addProperty("prefix", folderName);
                attributes_tag.addProperty("type", "photo");

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

                String xSignature = "EMPTY";
                try {
                    xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
                } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                    Log.d("FCK", ex.getMessage());
                }

                // Each branch signs its own serialized body, so the signature always matches the
                // exact JSON that is sent.
                call = service.uploadPicturesServer(xSignature, authorizationToken, body, "photos");
            }


            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        procent = procent + toBeAddProcent;
                        mainBinding.progressOverlay.progressText.setText(procent + "%");
                        queue.removeCallFromQueue(call);
                    } else {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the listing's short description in the device's language, for example "en", with the
     * long description always empty, sent to updateDescription for the stored listing id.
     */
    private void addDescription() {
        if (checkConnection()) {
            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();

            create.addProperty("locale", Locale.getDefault().getLanguage());
            create.addProperty("long_description", "");
            create.addProperty("short_description", attributes.getDescription());
            create.addProperty("user_id", prefs.getInt("ID", 0));

            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "listing");

            String xSignature = "EMPTY";
            try {
                xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
                Log.d("FCK", ex.getMessage());
            }

            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            final Call<GeneralResponse> call = service.updateDescription(xSignature, authorizationToken, body, attributes.getListingId());

            queue.addCallToQueue(call);

            call.enqueue(new retrofit2.Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        procent = procent + toBeAddProcent;
                        mainBinding.progressOverlay.progressText.setText(procent + "%");
                        queue.removeCallFromQueue(call);
                    } else {
                        ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        } else {
            // Without a connection this request closes the screen, while the other follow-up
            // requests just skip.
            finish();
        }
    }


    //ENGLISH LANGUAGE METHODS
    boolean isToastNotRunning() {
        // A toast counts as running while its view's window is visible; with no toast yet, or one
        // already gone, a new one may be shown.
        return currentToaster == null || currentToaster.getView().getWindowVisibility() != View.VISIBLE;
    }

    /**
     * The toast is created and shown on the UI thread and kept in currentToaster, so repeated bad
     * characters while it is visible produce no new toast.
     */
    public void showToastFromBackground() {
        if (isToastNotRunning()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentToaster = ImprovedToaster.createToastAndReturn(AddActivity.this, context, R.string.error_create_market_language, true);
                    currentToaster.show();
                }
            });
        }
    }

    //RECYCLER METHODS

    private void resetList() {
        // Empties the listing-search queue first. getAllListingsResponse retries a failed search
        // only while that queue still holds calls, so searches that were replaced stop retrying.
        queue.clearAllCallsFromAllListingsQueue();
        recyclerAdapter.removeAll();
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Vertical list of search results; the adapter is kept in a field for the watchers and
     * detached in onDestroy.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new MarketRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);
    }

    private void getAllListingsResponse(String name) {
        if (checkConnection()) {
            // The name is passed through Uri.encode, so "Green & Co" becomes "Green%20%26%20Co"
            // and cannot break the query; coordinates are added as plain numbers.
            final Call<ListingsSearchResponse> call = service.searchAllListingsAll(emptyXSignature, "search/harvester/?query=" + Uri.encode(name) + "&lat=" + attributes.getLat() + "&lng=" + attributes.getLng());
            queue.addCallToAllListingsQueue(call);
            recyclerAdapter.startLoading();
            call.enqueue(new retrofit2.Callback<ListingsSearchResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<ListingsSearchResponse> call, Response<ListingsSearchResponse> response) {
                    // Results are added to the adapter before loading stops; a non-success status
                    // leaves the loading state as it was.
                    if (response.isSuccessful()) {
                        List<ListingSearchResponse> list = response.body().getList();
                        recyclerAdapter.addAll(list);
                        queue.removeCallFromAllListingsQueue(call);
                        recyclerAdapter.stopLoading();
                    }
                }

                @Override
                public void onFailure(Call<ListingsSearchResponse> call, Throwable t) {
                    Log.d("LISTING ALL", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("LISTING ALL", "Retrying... (" + retryCount + " out of 3)");
                        // Retries only while the listing-search queue is not empty; once resetList
                        // or onDestroy has emptied it, a failed search goes straight to the error
                        // toast. Otherwise up to three retries are made, as elsewhere.
                        if (queue.getAllListingsQueueSize() != 0 && retryCount++ < 3) {
                            Call<ListingsSearchResponse> clone = call.clone();
                            queue.removeCallFromAllListingsQueue(call);
                            queue.addCallToAllListingsQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(AddActivity.this, context, R.string.error_problem_internet, true);
                            recyclerAdapter.stopLoading();
                            recyclerAdapter.notifyDataSetChanged();
                            queue.removeCallFromAllListingsQueue(call);
                        }
                    }
                }
            });
        }
    }

    //MAP METHODS

    @Override
    public void handleNewLocation(Location curLocation) {
        // Every fix is saved, but only the first one centres the map and starts the region lookup.
        // firstTime is never set back to true in this class, so later fixes only update the saved
        // location.
        currentLocationManager.saveCurrentLocation(curLocation);
        if(firstTime){
            initMapLocation();
            initRegion();
            firstTime = false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // When the location permission is granted (a non-empty result whose first entry is
            // granted), the provider connects again; a refusal does nothing. Other request codes
            // go to the superclass.
            case LocationProvider.PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationProvider.connect();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initMapLocation() {
        // Does nothing until onMapReady has stored the map; clear removes the previous marker
        // before the new one is added.
        if (map != null) {
            map.clear();
            // Both coordinates being exactly 0 counts as "not set", and the saved current location
            // is used instead. With no saved location either, the marker is placed at 0, 0.
            if (attributes.getLat() == 0 && attributes.getLng() == 0) {
                if (currentLocationManager != null && currentLocationManager.getCurLocation() != null) {
                    attributes.setLat(currentLocationManager.getCurLocation().getLatitude());
                    attributes.setLng(currentLocationManager.getCurLocation().getLongitude());
                }
            }

            MarkerOptions optionsMarker = new MarkerOptions().position(new LatLng(attributes.getLat(), attributes.getLng())).title(context.getResources().getString(R.string.informative_message_map));
            Marker marker = map.addMarker(optionsMarker);
            // The info window is opened at once, so the map prompt text shows without a tap.
            marker.showInfoWindow();
            // The camera target is 0.0004 degrees north of the marker at zoom 17, so the marker
            // and its info window sit below the middle of the screen.
            LatLng latLng = new LatLng(attributes.getLat() + 0.0004, attributes.getLng());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

}
