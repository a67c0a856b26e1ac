/*
 * Checks how the add screen and the map picker find a listing's place and region: the GPS fix with
 * its marker and camera, the point and region the map returns, and a region lookup that fails. It
 * also covers an offline confirm on the map and the fallback when GPS is off. Every test starts
 * with AddFlow.open, which prepares the device, sets the fix and signs in, before any MapActivity
 * is launched through Device.launch. Map state is read through AddFlow.map after the looper
 * settles. Region results are read from AddListingAttributes or from the map's result intent.
 */
package com.solvilin.harvester.add;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_add.map.MapActivity;
import com.solvilin.harvester.model.add.AddListingAttributes;
import com.solvilin.harvester.widgets.util.CurrentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
    /** Job 8, location: the GPS fix is saved, marker and camera go there, its region is looked up and the overlay goes. */
    @Test
    public void addScreenTakesGpsFixAndItsRegion() throws Exception
    {
        AddActivity activity = AddFlow.open("loc-gps", 13.76, 100.50);
        // Idles the main looper for a second so the region lookup and overlay hiding finish before
        // the map is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        GoogleMap map = AddFlow.map(activity, R.id.map);
        assertEquals(1, map.getMarkers().size());
        assertEquals(13.76, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        // The camera target is checked on its own and does not equal the marker's latitude.
        assertEquals(13.7604, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals("Bangkok", AddListingAttributes.getInstanceAttributes().getRegionName());
        assertEquals(1, AddListingAttributes.getInstanceAttributes().getRegionId());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay_unhidden).getVisibility());
        // The fix is also stored where CurrentLocationManager reads it, checked to four decimal
        // places.
        assertEquals(100.50, new CurrentLocationManager(activity).getCurLocation().getLongitude(), 1e-4);
    }

    /** Presses the map's button and waits for the region lookup. */
    private static void choose(MapActivity map) throws Exception
    {
        // The lookup ends either with the map finishing, once a region is found, or with
        // processing stopped after a failure.
        map.findViewById(R.id.floating_action_button).performClick();
        AddFlow.await(() -> map.isFinishing() || !map.isProcessing());
    }

    /** Job 11: the map opens on the point given, returns it with its region, and a point moved to in another region returns that one. */
    @Test
    public void mapReturnsChosenPointWithItsRegion() throws Exception
    {
        AddActivity add = AddFlow.open("loc-map", 13.76, 100.50);
        add.findViewById(R.id.outer_button).performClick();
        // The same intent launches the map twice below, so both launches start from the add
        // screen's point.
        Intent open = shadowOf(add).getNextStartedActivity();

        MapActivity map = (MapActivity) Device.launch(open);
        Device.settle(0);
        assertEquals(13.76, AddFlow.map(map, R.id.google_map).getCameraPosition().target.latitude, 1e-9);
        choose(map);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("Map", result.getStringExtra("ACTIVITY"));
        assertEquals(13.76, result.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(100.50, result.getDoubleExtra("LNG", 0), 1e-9);
        assertEquals(17, result.getIntExtra("ZOOM", 0));
        assertEquals("Bangkok", result.getStringExtra("NAME"));
        assertEquals(1, result.getIntExtra("ID", 0));
        assertTrue(map.isFinishing());

        map = (MapActivity) Device.launch(open);
        Device.settle(0);
        // Moves the camera before pressing the button; the returned point and region follow the
        // camera, not the point the map opened on.
        AddFlow.map(map, R.id.google_map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(7.89, 98.40), 17));
        Device.settle(0);
        choose(map);
        result = shadowOf(map).getResultIntent();
        assertEquals("Phuket", result.getStringExtra("NAME"));
        assertEquals(5, result.getIntExtra("ID", 0));

        // Hands the map's result back to the add screen as if returning from the map, which moves
        // its marker.
        AddFlow.pick(R.id.outer_button, result);
        assertEquals(7.89, AddFlow.map(add, R.id.map).getMarkers().get(0).getPosition().latitude, 1e-9);
        AddFlow.type(add, R.id.edit_text_market_name, "Patong Beach Market", false);
        AddFlow.type(add, R.id.edit_text_phonenumber, "076123456", false);
        AddFlow.type(add, R.id.edit_text_email, "patong@example.com", false);
        // No photos are picked, so no dialog comes before the create.
        add.findViewById(R.id.floating_action_button).performClick();
        AddFlow.await(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(5, AddFlow.listing("Patong Beach Market").getAsJsonObject("attributes").get("region_id").getAsInt());
        // The server returns the latitude as the string "7.89".
        assertEquals("7.89", AddFlow.listing("Patong Beach Market").getAsJsonObject("attributes").get("latitude").getAsString());
    }

    /** A point with no region: the map shows error_map and stays for another try; the add screen shows error_location and closes. */
    @Test
    public void regionLookupFails() throws Exception
    {
        // Opened only to prepare the device and sign in; the map is then launched directly with
        // its point in the extras.
        AddFlow.open("loc-fail", 13.76, 100.50);
        MapActivity map = (MapActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("LAT", 13.76).putExtra("LNG", 100.50).putExtra("ZOOM", 17));
        Device.settle(0);
        // A point for which the region lookup returns nothing.
        AddFlow.map(map, R.id.google_map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0.5, 80.0), 17));
        Device.settle(0);
        choose(map);
        assertEquals("The region of this point could not be found", Device.toast());
        assertFalse(map.isFinishing());
        assertFalse(map.isProcessing());

        // A fix whose region cannot be found during open; open's wait also ends when the screen is
        // finishing.
        AddActivity far = AddFlow.open("loc-fail", 35.68, 139.69);
        assertEquals("Your location could not be found", Device.toast());
        assertTrue(far.isFinishing());
    }

    /** Offline, the map's button gives the no-connection toast and leaves the map usable: no overlay, and back closes it. */
    @Test
    public void offlineConfirmLeavesTheMapUsable() throws Exception
    {
        AddFlow.open("loc-offline", 13.76, 100.50);
        MapActivity map = (MapActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("LAT", 13.76).putExtra("LNG", 100.50).putExtra("ZOOM", 17));
        Device.settle(0);
        // A null active network makes the map see no connection before its button is pressed.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.findViewById(R.id.floating_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No internet connection", Device.toast());
        assertFalse(map.isProcessing());
        assertEquals(View.GONE, map.findViewById(R.id.progress_overlay).getVisibility());
        // Back still closes the map, since no overlay or processing is left.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
    }

    /** GPS off: the add screen asks for the location settings; the map without a given point opens on the saved location. */
    @Test
    public void withoutGpsAsksForSettingsAndMapUsesSavedLocation() throws Exception
    {
        // Opens once with GPS on so that this fix is saved, then turns GPS off for the next
        // screen.
        AddFlow.open("loc-off", 18.79, 98.99);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // Built directly rather than through open, so the saved location and signed-in user from
        // above remain.
        AddActivity add = Robolectric.buildActivity(AddActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddActivity.class)).setup().get();
        Device.settle(0);
        // With GPS off, the add screen starts the location settings screen for a result.
        ShadowActivity.IntentForResult settings = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(902, settings.requestCode);

        // No point is given in the extras, so the map opens on the location saved by the open
        // above.
        MapActivity map = (MapActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        Device.settle(0);
        assertEquals(18.79, AddFlow.map(map, R.id.google_map).getCameraPosition().target.latitude, 1e-4);
    }
}
