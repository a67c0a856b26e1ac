/*
 * Lets the user pick a point on a Google map and turns it into a region with its name and id. The
 * map opens at zoom 17, at LAT and LNG from the intent or else at the device's current location.
 * Once the listener is set, every camera move stores the centre in lat and lng. The floating
 * button shows a progress overlay and asks the service for the region at that centre. On success
 * the coordinates, zoom and region are returned as the activity result and the screen closes. The
 * processing flag blocks the back key while a lookup runs and is cleared when the lookup gives up
 * or the server rejects it.
 */
package com.solvilin.harvester.controller.listing_add.map;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.databinding.MapActivityBinding;
import com.solvilin.harvester.model.map.RegionResponse;
import com.solvilin.harvester.widgets.util.CurrentLocationManager;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends MasterActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener {

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private MapActivityBinding mainBinding;
    private GoogleMap googleMap;
    private CurrentLocationManager locationManager;
    /**
     * -1 marks a coordinate as not yet set; onMapReady falls back to the current location if
     * either is still -1.
     */
    double lat = -1;
    double lng = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.map_activity);
        locationManager = new CurrentLocationManager(context);
        initFloatingActionButton();
        initMap();

    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResults();
            }
        });
    }

    private void getSelectedPosition() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the position passed by the caller, which takes precedence over the device
            // location in onMapReady.
            lat = bundle.getDouble("LAT");
            lng = bundle.getDouble("LNG");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        lat = cameraPosition.target.latitude;
        lng = cameraPosition.target.longitude;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        getSelectedPosition();
        LatLng latLng = null;
        if (lat != -1 && lng != -1) {
            latLng = new LatLng(lat, lng);
        } else if (locationManager != null && locationManager.getCurLocation() != null) {
            latLng = new LatLng(
                    locationManager.getCurLocation().getLatitude(),
                    locationManager.getCurLocation().getLongitude()
            );
        }
        if (latLng != null) {
            CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(latLng, 17);
            map.moveCamera(yourLocation);
        }
        enableMyLocation(googleMap);
        // The listener is attached only after the initial camera move above.
        googleMap.setOnCameraChangeListener(this);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void enableMyLocation(GoogleMap map) {
        // Without the permission it is requested with REQUEST_CODE_ASK_PERMISSIONS; the grant
        // comes back through onRequestPermissionsResult, which calls this method again to turn the
        // my-location layer on.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Check Permissions Now
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {


            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array means the request was cancelled, so the layer stays
                // off.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableMyLocation(googleMap);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        // onMapReady runs once the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getSelectedPosition reads the extras of the latest one.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only when no lookup is running and the key is not a held-down repeat;
        // otherwise the default handling applies.
        if (!processing && Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setResults() {
        processing = true;
        // Shows the progress overlay before the request starts.
        animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.40f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1.0f, 500);
        initRegion();
    }

    private void initRegion() {
        if (checkConnection()) {
            // The query is built from the current doubles, e.g. lat 52.5 and lng 13.4 give
            // regions?lat=52.5&long=13.4.
            Call<RegionResponse> call = service.searchRegion(emptyXSignature, "regions?lat=" + lat + "&long=" + lng);
            call.enqueue(new Callback<RegionResponse>() {
                // Kept in the callback object, which is reused for every clone, so the count spans
                // all retries.
                int retryCount = 0;

                @Override
                public void onResponse(Call<RegionResponse> call, Response<RegionResponse> response) {
                    if (response.isSuccessful()) {
                        RegionResponse regionResponse = response.body();

                        Intent mapData = new Intent();
                        mapData.putExtra("ACTIVITY", "Map");
                        mapData.putExtra("LAT", lat);
                        mapData.putExtra("LNG", lng);
                        // ZOOM is the same 17 the map opens at.
                        mapData.putExtra("ZOOM", 17);
                        mapData.putExtra("NAME", regionResponse.getName());
                        mapData.putExtra("ID", regionResponse.getId());

                        setResult(RESULT_OK, mapData);
                        ImprovedToaster.createToast(MapActivity.this, context, R.string.location_ready, false);
                        finish();
                    } else {
                        queue.removeCallFromQueue(call);
                        ImprovedToaster.createToast(MapActivity.this, context, R.string.error_map, true);
                        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
                        processing = false;
                    }
                }

                @Override
                public void onFailure(Call<RegionResponse> call, Throwable t) {

                    Log.d("REGION", "" + t.getMessage());

                    // Failures with the exact message Socket closed or Canceled are ignored: no
                    // retry, no toast and no change to the overlay.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("REGION", "Retrying... (" + retryCount + " out of 3)");
                        // The check uses the value before the increment, so counts 0, 1 and 2
                        // retry: three retries, four attempts in all.
                        if (retryCount++ < 3) {
                            // A Retrofit call runs only once, so a clone is sent and swapped into
                            // the queue in place of the spent call.
                            Call<RegionResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(MapActivity.this, context, R.string.error_problem_internet, true);
                            animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        } else {
            // With no connection nothing is sent; the overlay is hidden and processing cleared.
            animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
            processing = false;
        }
    }
}
