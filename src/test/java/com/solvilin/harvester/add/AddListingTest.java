/*
 * Drives the add screen end to end under Robolectric against the stub server. Each test opens the
 * screen through AddFlow with a GPS fix and a signed-in user, then fills fields and pickers and
 * presses the floating button. It then reads back what the server stored, the toast shown, or the
 * next started activity. The tests share the AddListingAttributes singleton, which AddFlow.open
 * clears, and the static AddFlow.screen controller. Each test uses its own user id and listing
 * names, and AddFlow.listing matches names exactly, so one test's records are not read as
 * another's.
 */
package com.solvilin.harvester.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.add.AddListingAttributes;
import com.solvilin.harvester.service.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddListingTest
{
    /**
     * Compared with the class name of a started intent's component, so the listings screen is
     * recognised without referencing its class.
     */
    private static final String LISTINGS = "com.solvilin.harvester.controller.listing_read.ListingActivity";
    /**
     * One key-down event reused for every back press; the tests call onKeyDown directly, so no
     * key-up follows it.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /** Job 8: a complete listing, photos uploaded now, lands on the server; the listings open with the congratulations. */
    @Test
    public void addsCompleteListingAndUploadsPhotosNow() throws Exception
    {
        // The region comes from this fix: a listing created from here must carry region_id 2 when
        // read back below.
        AddActivity activity = AddFlow.open("add-job", 18.79, 98.99);
        // With touch set, the name field opens its suggestions; the close button on the next line
        // hides them again before the other fields are typed.
        AddFlow.type(activity, R.id.edit_text_market_name, "Nimman Night Market", true);
        activity.findViewById(R.id.info_close_market_button).performClick();
        AddFlow.type(activity, R.id.edit_text_phonenumber, "0812345678", true);
        AddFlow.type(activity, R.id.edit_text_email, "nimman@example.com", true);
        AddFlow.type(activity, R.id.edit_text_description, "Food and crafts every night", true);
        // Built as the category picker returns it; the ID of 11 is what category_id must read on
        // the server afterwards.
        AddFlow.pick(R.id.category_layout, new Intent().putExtra("ACTIVITY", "Category").putExtra("ID", 11).putExtra("GROUPID", 1).putExtra("NAME", "Restaurant"));
        // Five keywords mark the tags as verified here, while four leave the icon invisible in
        // uploadLaterKeepsPhotosPending.
        AddFlow.pick(R.id.tags_layout, AddFlow.keywords("night", "food", "crafts", "market", "music"));
        // photos("nimman", 3) writes three pictures plus a cropped logo, which later appear on the
        // server as one logo and three photos.
        AddFlow.pick(R.id.camera_layout, AddFlow.photos("nimman", 3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_icon_verified).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tag_icon_verified).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_icon_verified1).getVisibility());

        // With photos picked, the button opens a dialog first; its positive button chooses to
        // upload the photos now.
        activity.findViewById(R.id.floating_action_button).performClick();
        AddFlow.answer(DialogInterface.BUTTON_POSITIVE);
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        AddFlow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Runs the looper a little longer after the listings start, before the progress text and
        // the server record are read.
        Device.settle(200);

        Intent listings = shadowOf(activity).getNextStartedActivity();
        assertEquals(LISTINGS, listings.getComponent().getClassName());
        assertTrue(listings.getBooleanExtra("congratulate", false));
        // Create, two connections, description, tags, logo and three photos: nine steps of 11%.
        assertEquals("99%", ((TextView) activity.findViewById(R.id.progress_overlay).findViewById(R.id.progress_text)).getText().toString());
        // listing returns the whole data object; the fields checked below sit under its
        // attributes.
        JsonObject listing = AddFlow.listing("Nimman Night Market").getAsJsonObject("attributes");
        assertEquals(2, listing.get("region_id").getAsInt());
        assertEquals(11, listing.get("category_id").getAsInt());
        String connections = "";
        for(JsonElement connection : listing.getAsJsonArray("connections"))
            connections += connection.getAsJsonObject().getAsJsonObject("attributes").get("data").getAsString() + " ";
        // Connections come back email first, then phone, each followed by the space the loop
        // appends.
        assertEquals("nimman@example.com 0812345678 ", connections);
        assertEquals("Food and crafts every night", listing.getAsJsonArray("translations").get(0).getAsJsonObject().getAsJsonObject("attributes").get("short_description").getAsString());
        assertEquals(5, listing.getAsJsonArray("tags").size());
        assertNotNull(listing.getAsJsonObject("logo"));
        assertEquals(3, listing.getAsJsonArray("photos").size());

        // Destroying the screen resets the shared attributes: the name becomes empty and the
        // camera flag false.
        AddFlow.screen.pause().stop().destroy();
        assertEquals("", AddListingAttributes.getInstanceAttributes().getMarketName());
        assertFalse(AddListingAttributes.getInstanceAttributes().isCameraSet());
    }

    /** Submit checks name, phone and email in this order, each stopping with its toast and leaving the next try open. */
    @Test
    public void submitChecksFieldsInOrder() throws Exception
    {
        AddActivity activity = AddFlow.open("add-checks", 13.75, 100.5);
        // Each row holds a name, a phone number, an email and the toast expected. Worked examples:
        // an 8-digit phone is refused while a 9-digit one passes on to the email check, and
        // "check@example" is refused as an email.
        String[][] steps = {
                {"", "", "", "Please enter the market name"},
                {"A", "", "", "The market name is too short"},
                {"Check Market", "", "", "Please enter the phone number"},
                {"Check Market", "12345678", "", "The phone number is not valid"},
                {"Check Market", "123456789", "", "Please enter the email address"},
                {"Check Market", "123456789", "check@example", "The email address is not valid"}};
        for(String[] step : steps)
        {
            // Typed without touch, so no suggestion list opens between steps.
            AddFlow.type(activity, R.id.edit_text_market_name, step[0], false);
            AddFlow.type(activity, R.id.edit_text_phonenumber, step[1], false);
            AddFlow.type(activity, R.id.edit_text_email, step[2], false);
            activity.findViewById(R.id.floating_action_button).performClick();
            assertEquals(step[3], Device.toast());
            // Processing must end after each refused submit, or the next click in the loop would
            // not run the checks again.
            assertFalse(activity.isProcessing());
        }
        // After the last refused try, gives the looper time before confirming that nothing reached
        // the server.
        Device.settle(300);
        assertNull(AddFlow.listing("Check Market"));
    }

    /** Characters outside the English set are cut from the name with the language toast; two letters stand in as the logo. */
    @Test
    public void nameFilterCutsOtherLettersAndToasts() throws Exception
    {
        AddActivity activity = AddFlow.open("add-filter", 13.75, 100.5);
        // The trailing letters are outside the English set; the field keeps everything before
        // them, including the space.
        AddFlow.type(activity, R.id.edit_text_market_name, "Talad (Old) & Co. ตลาด", false);
        assertEquals("Talad (Old) & Co. ", ((TextView) activity.findViewById(R.id.edit_text_market_name)).getText().toString());
        assertEquals("Please type the market name in English letters", Device.toast());
        // The stored name is the field's text without the trailing space left by the filter.
        assertEquals("Talad (Old) & Co.", AddListingAttributes.getInstanceAttributes().getMarketName());
        // Checked only by drawable type: the name gives the camera icon a bitmap even though no
        // photo was picked.
        assertTrue(((ImageView) activity.findViewById(R.id.camera_icon)).getDrawable() instanceof BitmapDrawable);
    }

    /** Nearby names, nearest first and none beyond 50 km, with their distance while the name is typed; the close button and back close them, back collapses the description, then asks to discard. */
    @Test
    public void suggestsNearbyNamesAndStepsBack() throws Exception
    {
        // existing signs in as "neighbour", so these run before open, which signs in the test's
        // own user. The three points lie 0.01 degrees north, 0.001 degrees north, and far to the
        // south of the fix used below.
        AddFlow.existing("Suggested Riverside Market", 18.80, 98.99);
        AddFlow.existing("Suggested River Market", 18.791, 98.99);
        AddFlow.existing("Suggested Riverbank Market", 13.75, 100.5);
        AddActivity activity = AddFlow.open("add-suggest", 18.79, 98.99);
        AddFlow.type(activity, R.id.edit_text_market_name, "Suggested Riv", true);
        // Suggestions arrive from the server, so the looper runs until the farthest expected name
        // shows.
        AddFlow.await(() -> Device.texts(activity).contains("Suggested Riverside Market"));
        // All three names start with "Suggested River"; only the two near ones appear, nearer
        // first, and the one hundreds of kilometres away is left out.
        assertEquals(Arrays.asList("Suggested River Market", "Suggested Riverside Market"),
                Device.texts(activity).stream().filter(text -> text.startsWith("Suggested River")).collect(Collectors.toList()));
        // Riverside's distance: 0.01 degrees of latitude at about 111 km per degree gives 1.1 km.
        assertTrue(Device.texts(activity).contains("1.1 km"));
        activity.findViewById(R.id.info_close_market_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_layout).getVisibility());

        // Typing again with a touch reopens the list that the close button hid.
        AddFlow.type(activity, R.id.edit_text_market_name, "Suggested Rive", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view_layout).getVisibility());
        // The first back press closes only the suggestions; the description stays on screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.description_layout).getVisibility());

        // Expanding the description hides the name block; the next back press restores it instead
        // of leaving.
        activity.findViewById(R.id.expand_description_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.market_name_layout).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.market_name_layout).getVisibility());

        // With nothing left to close, back asks to discard; the positive answer opens the
        // listings, finishes, and clears the shared name.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AddFlow.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LISTINGS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", AddListingAttributes.getInstanceAttributes().getMarketName());
    }

    /** Without photos the listing is created at once; a taken name gives its toast, and a second try opens the create dialog. */
    @Test
    public void duplicateNameToastsAndAllowsSecondTry() throws Exception
    {
        AddFlow.existing("Taken Market", 13.75, 100.5);
        AddActivity activity = AddFlow.open("add-duplicate", 13.75, 100.5);
        // No photos are picked, so the click goes straight to creating without a dialog.
        fillRequired(activity, "Taken Market", "taken@example.com");
        activity.findViewById(R.id.floating_action_button).performClick();
        // The refused create ends processing, and that is the point at which the toast is read.
        AddFlow.await(() -> !activity.isProcessing());
        assertEquals("A listing with this name already exists", Device.toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the name changes; phone and email typed earlier stay, so the second click passes
        // the checks.
        AddFlow.type(activity, R.id.edit_text_market_name, "Taken Market Two", false);
        activity.findViewById(R.id.floating_action_button).performClick();
        AddFlow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("non-congratulate", false));
        assertNotNull(AddFlow.listing("Taken Market Two"));
    }

    /** The server refuses the create (the session ended there): the overlay goes with the connection toast, and a try after signing in again creates the listing. */
    @Test
    public void refusedCreateEndsTheSubmitForAnotherTry() throws Exception
    {
        AddActivity activity = AddFlow.open("add-refused", 13.75, 100.5);
        // Replaces the saved token with one the stub server refuses, so the create is rejected.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("TOKEN", "ended").commit();
        fillRequired(activity, "Refused Market", "refused@example.com");
        activity.findViewById(R.id.floating_action_button).performClick();
        AddFlow.await(() -> !activity.isProcessing());
        // Runs the looper another second so that any delayed step after the refusal has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isProcessing());
        assertEquals("There was a problem with the connection, please try again", Device.toast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay).getVisibility());
        // Nothing is left queued to be sent again after the refusal.
        assertEquals(0, RequestQueue.getInstance().getQueueSize());

        // Saves fresh credentials over the refused token; the same screen is then submitted again
        // without reopening.
        AddFlow.signIn("add-refused");
        activity.findViewById(R.id.floating_action_button).performClick();
        AddFlow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(AddFlow.listing("Refused Market"));
    }

    /** The imaging host refuses a picture that the camera left empty: the connection toast, the other photos land and the listings open. */
    @Test
    public void refusedPhotoUploadStillEndsTheSubmit() throws Exception
    {
        AddActivity activity = AddFlow.open("add-empty-photo", 13.75, 100.5);
        fillRequired(activity, "Empty Photo Market", "empty@example.com");
        Intent photos = AddFlow.photos("empty", 3);
        // Truncates the third picture (empty3.jpg, index 2 of the list) to zero bytes, leaving the
        // other two and the logo intact.
        new FileOutputStream(photos.getStringArrayListExtra("PICTURELIST").get(2)).close();
        AddFlow.pick(R.id.camera_layout, photos);
        activity.findViewById(R.id.floating_action_button).performClick();
        AddFlow.answer(DialogInterface.BUTTON_POSITIVE);
        AddFlow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Device.settle(200);

        assertEquals(LISTINGS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("There was a problem with the connection, please try again", Device.toast());
        // Two of the three photos reach the server; the emptied one does not.
        assertEquals(2, AddFlow.listing("Empty Photo Market").getAsJsonObject("attributes").getAsJsonArray("photos").size());
    }

    /** Photos kept for later go to the pending database with the new listing's id, none to the server; four keywords do not count. */
    @Test
    public void uploadLaterKeepsPhotosPending() throws Exception
    {
        AddActivity activity = AddFlow.open("add-later", 13.75, 100.5);
        fillRequired(activity, "Later Market", "later@example.com");
        // Four keywords leave the tag icon invisible, and no tags reach the listing.
        AddFlow.pick(R.id.tags_layout, AddFlow.keywords("later1", "later2", "later3", "later4"));
        AddFlow.pick(R.id.camera_layout, AddFlow.photos("later", 3));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tag_icon_verified).getVisibility());
        activity.findViewById(R.id.floating_action_button).performClick();
        // The negative button keeps the photos for later instead of uploading them.
        AddFlow.answer(DialogInterface.BUTTON_NEGATIVE);
        AddFlow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("non-congratulate", false));
        JsonObject listing = AddFlow.listing("Later Market");
        assertEquals(0, listing.getAsJsonObject("attributes").getAsJsonArray("photos").size());
        assertEquals(0, listing.getAsJsonObject("attributes").getAsJsonArray("tags").size());
        // Four pending entries, matching the three pictures plus the cropped logo that photos
        // writes.
        assertEquals(4, PendingPictureDatabase.getInstance(activity).getPicturesCounterForListing(listing.get("id").getAsInt()));
    }

    /** Types what a listing needs besides its place: its name, a phone number and an email. */
    private static void fillRequired(AddActivity activity, String name, String email)
    {
        AddFlow.type(activity, R.id.edit_text_market_name, name, false);
        // Nine digits, a length that passes the phone check in submitChecksFieldsInOrder.
        AddFlow.type(activity, R.id.edit_text_phonenumber, "021234567", false);
        AddFlow.type(activity, R.id.edit_text_email, email, false);
    }
}
