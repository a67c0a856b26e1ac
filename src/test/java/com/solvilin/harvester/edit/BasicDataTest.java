/*
 * Robolectric tests for the name-and-location editor opened from the hub's basic_data_button. Each
 * test signs in, creates its own listings through EditFlow, opens the editor and drives it with
 * touches, typing, clicks and key events. It then checks the toast that Device reports, whether
 * the activity is finishing, and the listing that EditFlow.get(id) returns. The move helper
 * centres the map, and the saved latitude and longitude are expected to equal that centre.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: name and map point of a listing. */
@RunWith(RobolectricTestRunner.class)
public class BasicDataTest
{
    @Test
    public void newNameAndMapPointAreSaved() throws Exception
    {
        EditFlow.signIn();
        // The remainder varies the names from run to run, so listings left by earlier runs share
        // no name with this one; for example, a suffix of 4217 gives "Basic Market 4217".
        long n = System.nanoTime() % 100000;
        // A second listing is created first so that its name can appear on the editor's screen,
        // which the assertion after the refused typing expects.
        EditFlow.listing("Nearby Stall " + n);
        int id = EditFlow.listing("Basic Market " + n);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.basic_data_button);
        EditText name = editor.findViewById(R.id.edit_text_marketname);

        // A touch down at the field's origin with zero times, then an empty field, so the typed
        // text becomes the whole name.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        name.setText("");
        // Only the last character is refused: the toast is the language error and the field keeps
        // "Stall", so the rest of the typed input survives.
        EditFlow.type(name, "Stall\u0e01");
        assertEquals(EditFlow.text(R.string.error_create_market_language), Device.toast());
        assertEquals("Stall", name.getText().toString());
        assertTrue(Device.texts(editor).contains("Nearby Stall " + n));
        // info_close_market_button is clicked before typing goes on with the same field.
        editor.findViewById(R.id.info_close_market_button).performClick();
        // Appending a space and the suffix gives "Stall 4217" when n is 4217, the name expected
        // after saving.
        EditFlow.type(name, " " + n);
        // The point 13.80, 100.55 is the one that must come back in the listing.
        move(editor, 13.80, 100.55);
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_basic_data);
        // A successful save shows update_basic_data and finishes the editor.
        assertTrue(editor.isFinishing());
        JsonObject listing = EditFlow.get(id);
        assertEquals("Stall " + n, listing.get("market_name").getAsString());
        // The listing holds latitude and longitude as strings, so they are parsed and compared
        // within 1e-9.
        assertEquals(13.80, Double.parseDouble(listing.get("latitude").getAsString()), 1e-9);
        assertEquals(100.55, Double.parseDouble(listing.get("longitude").getAsString()), 1e-9);
    }

    @Test
    public void emptyShortOrTakenNamesAreRefused() throws Exception
    {
        EditFlow.signIn();
        // The suffix keeps "Taken Market" unique to this run, so the name clash comes only from
        // the listing created just below.
        long n = System.nanoTime() % 100000;
        EditFlow.listing("Taken Market " + n);
        int id = EditFlow.listing("Refused Market " + n);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.basic_data_button);
        EditText name = editor.findViewById(R.id.edit_text_marketname);

        // Names and toasts pair by index: two spaces give error_create_market, one letter gives
        // error_short_name, and the other listing's exact name gives error_name.
        String[] names = {"  ", "A", "Taken Market " + n};
        int[] toasts = {R.string.error_create_market, R.string.error_short_name, R.string.error_name};
        for(int i = 0; i < names.length; i++)
        {
            name.setText(names[i]);
            editor.findViewById(R.id.floating_action_button).performClick();
            EditFlow.toasted(toasts[i]);
        }
        // After three refused saves the editor is still open and the stored name is unchanged.
        assertFalse(editor.isFinishing());
        assertEquals("Refused Market " + n, EditFlow.get(id).get("market_name").getAsString());
    }

    /** A save that the server refuses (the session ended there) is reported, and the user can save again. */
    @Test
    public void refusedSaveIsReportedAndCanBeRetried() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Refused Market " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.basic_data_button);

        assertTrue(EditFlow.refusedSave(editor));
        // After the refusal, MasterActivity.queue must be empty and the editor still open, so the
        // user can save again.
        assertEquals(0, MasterActivity.queue.getQueueSize());
        assertFalse(editor.isFinishing());
    }

    /** A pasted name loses only its refused character, and a volume key leaves the screen open. */
    @Test
    public void pasteLosesOnlyRefusedCharacterAndVolumeKeyKeepsScreen() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Pasted Market " + System.nanoTime() % 100000);
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.basic_data_button);
        EditText name = editor.findViewById(R.id.edit_text_marketname);

        // A single append of the whole string acts as a paste; after 300 ms the field holds
        // "Stall2 Fresh", so only '#' was dropped and the space was kept.
        name.setText("");
        name.append("Stall#2 Fresh");
        Device.settle(300);
        assertEquals("Stall2 Fresh", name.getText().toString());
        // A volume-down press is sent straight to onKeyDown, and the editor must not start
        // finishing.
        editor.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(editor.isFinishing());
    }

    /** The user drags the map until its centre is the point. */
    private static void move(Activity editor, final double lat, final double lng) throws Exception
    {
        ((SupportMapFragment) ((FragmentActivity) editor).getSupportFragmentManager().findFragmentById(R.id.google_map))
                .getMapAsync(new OnMapReadyCallback()
                {
                    @Override
                    public void onMapReady(GoogleMap map)
                    {
                        // Zoom 17 with the given point as the camera target, so the map's centre
                        // becomes that point.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
                    }
                });
        // getMapAsync delivers the map asynchronously; settling for 200 ms lets the camera move
        // run before the caller saves.
        Device.settle(200);
    }
}
