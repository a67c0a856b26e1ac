/*
 * Exercises the edit hub, which shows one listing and starts its six editors. Each test prepares
 * the listing's parts straight through server calls shaped like the app's own requests, then opens
 * the hub either from the real start path or with a direct intent. The cases cover which editor
 * each button starts, creating the main connections only once, reporting a listing the server
 * lacks, refusing edits to verified or non-personal listings, and congratulating the user when the
 * last missing part is filled in.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.EditActivity;
import com.solvilin.harvester.controller.listing_edit.basic_data.BasicDataActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;
import com.solvilin.harvester.controller.listing_edit.category.CategoryEditActivity;
import com.solvilin.harvester.controller.listing_edit.contact_info.ContactInfoActivity;
import com.solvilin.harvester.controller.listing_edit.description.DescriptionActivity;
import com.solvilin.harvester.controller.listing_edit.keyword.KeywordEditActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.model.edit.EditListingAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the edit hub. */
@RunWith(RobolectricTestRunner.class)
public class EditHubTest
{
    /**
     * BUTTONS and EDITORS are parallel arrays: the button at index i must start the editor at the
     * same index. A new button needs its editor added at the matching position.
     */
    private static final int[] BUTTONS = {R.id.basic_data_button, R.id.description_button, R.id.contact_info_button,
            R.id.categorybutton, R.id.tags_button, R.id.photos_button};
    private static final Class<?>[] EDITORS = {BasicDataActivity.class, DescriptionActivity.class, ContactInfoActivity.class,
            CategoryEditActivity.class, KeywordEditActivity.class, CameraEditActivity.class};

    @Test
    public void rowOpensHubThatShowsListingAndOpensEachEditor() throws Exception
    {
        EditFlow.signIn();
        String name = "Hub Market " + System.nanoTime() % 100000;
        EditFlow.listing(name);

        // fromStart goes through the launcher, the splash and the listings screen, then clicks the
        // first row. That row is this listing because the freshly signed-in user owns no other.
        EditActivity hub = EditFlow.fromStart();

        assertEquals(name, ((TextView) hub.findViewById(R.id.market_name)).getText().toString());
        assertTrue(((ImageView) hub.findViewById(R.id.camera_icon)).getDrawable() instanceof BitmapDrawable);
        // A listing made with a name, a location and a region counts as having its basic data, so
        // only that check mark shows; the description is still empty.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.basic_data_verified_button).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.description_verified_button).getVisibility());
        for(int i = 0; i < BUTTONS.length; i++)
        {
            hub.findViewById(BUTTONS[i]).performClick();
            // Every editor must be started for a result, because getNextStartedActivityForResult
            // only sees such starts; all of them share request code 2404.
            ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
            assertEquals(EDITORS[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(2404, started.requestCode);
        }
        // Back on the hub does more than close it: it starts the listings screen and finishes the
        // hub.
        EditFlow.back(hub);
        assertEquals(ListingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void createsMainWebsiteAndFaxOnlyWhenMissing() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Connection Market " + System.nanoTime() % 100000);

        // The hub is opened twice on the same listing. The second open must find the connections
        // made by the first and add none, so each kind appears once; duplicates would show up in
        // the sorted list, for example as two Email entries.
        EditFlow.hub(id, true, false);
        EditFlow.hub(id, true, false);

        List<String> kinds = new ArrayList<>();
        for(JsonElement connection : EditFlow.get(id).getAsJsonArray("connections"))
        {
            JsonObject attributes = connection.getAsJsonObject().getAsJsonObject("attributes");
            assertTrue(attributes.get("main").getAsBoolean());
            kinds.add(attributes.get("kind").getAsString());
            // The Fax connection the server stores must carry the id that the shared
            // EditListingAttributes instance keeps as the main fax.
            if(kinds.get(kinds.size() - 1).equals("Fax"))
                assertEquals(EditListingAttributes.getInstanceAttributes().getMainFaxId(), connection.getAsJsonObject().get("id").getAsString());
        }
        // Sorting makes the check independent of the order in which the server returns
        // connections.
        Collections.sort(kinds);
        assertEquals("[Email, Fax, Phone, Website]", kinds.toString());
    }

    /** A one-letter name is shown with its placeholder logo; a listing gone from the server is reported. */
    @Test
    public void oneLetterNameIsShownAndMissingListingIsReported() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Q");

        EditActivity hub = EditFlow.hub(id, true, false);
        assertEquals("Q", ((TextView) hub.findViewById(R.id.market_name)).getText().toString());
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        // The id is shifted by 1000 from the new listing's id, to reach a listing the server does
        // not hold, while the user is still the owner.
        gone.putExtra("ID", id + 1000);
        gone.putExtra("PERSONAL", true);
        Device.launch(gone);
        EditFlow.toasted(R.string.error_problem_internet);
        // An empty queue after the error toast means the failed load leaves no request behind.
        assertEquals(0, MasterActivity.queue.getQueueSize());
    }

    /** A listing verified at the server shows so on its row; its hub and editors change nothing, photos included. */
    @Test
    public void verifiedListingBlocksEditingAndItsEditorsSendNothing() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Verified Market " + System.nanoTime() % 100000);
        // A logo and one photo give the photos editor exactly two grid items, which the delete
        // checks below rely on.
        EditFlow.picture(id, "logo", "verified-logo.jpg");
        EditFlow.picture(id, "photo", "verified-1.jpg");
        Device.server().verify(id);

        Activity listings = Device.launch(EditFlow.start());
        // The status comes from the server's verified flag and is shown on the listings row before
        // the hub is opened.
        assertEquals(EditFlow.text(R.string.verified), EditFlow.status(listings));
        EditActivity hub = EditFlow.fromRow(listings);
        assertEquals(EditFlow.text(R.string.cannot_edit_verified), Device.toast());
        // The server's whole view of the listing is captured as a string so that any change made
        // by any editor fails the comparison at the end.
        String before = EditFlow.get(id).toString();
        for(int button : BUTTONS)
        {
            Activity editor = EditFlow.open(hub, button);
            assertTrue(editor.findViewById(R.id.floating_action_button).getVisibility() != View.VISIBLE);
            if(button == R.id.photos_button)
            {
                RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
                // The delete buttons are hidden, and clicking them anyway must not remove
                // anything: the grid still holds two items.
                for(int i = 0; i < 2; i++)
                {
                    assertEquals(View.GONE, EditFlow.item(grid, i).findViewById(R.id.delete).getVisibility());
                    EditFlow.item(grid, i).findViewById(R.id.delete).performClick();
                }
                assertEquals(2, grid.getAdapter().getItemCount());
            }
            EditFlow.back(editor);
            assertTrue(editor.isFinishing());
        }
        assertEquals(before, EditFlow.get(id).toString());

        // With PERSONAL false the hub refuses editing for a different reason, which has its own
        // toast.
        EditFlow.hub(id, false, false);
        assertEquals(EditFlow.text(R.string.cannot_edit_personal), Device.toast());
    }

    /** The last part filled in through its editor completes the listing: congratulations with the sound, and the row shows it complete. */
    @Test
    public void completingTheListingCongratulatesAndItsRowShowsComplete() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Complete Market " + System.nanoTime() % 100000);
        // Every part except the description is filled in directly at the server: a category, a
        // main phone and email, one tag, a logo and three photos. Saving the description is then
        // what completes the listing.
        JsonObject category = new JsonObject();
        category.addProperty("category_id", 11);
        Device.call("PUT", "listings/" + id, "listing", category);
        for(String[] main : new String[][]{{"Phone", "021234567"}, {"Email", "complete@example.com"}})
        {
            JsonObject connection = new JsonObject();
            connection.addProperty("listing_id", id);
            connection.addProperty("kind", main[0]);
            connection.addProperty("data", main[1]);
            connection.addProperty("main", true);
            Device.call("POST", "connections", "connection", connection);
        }
        JsonArray tagIds = new JsonArray();
        tagIds.add(EditFlow.tag("complete" + id));
        JsonObject tagging = new JsonObject();
        tagging.addProperty("listing_id", id);
        tagging.add("tag_ids", tagIds);
        Device.call("POST", "taggings", "tagging", tagging);
        EditFlow.picture(id, "logo", "complete-logo.jpg");
        for(int i = 1; i <= 3; i++)
            EditFlow.picture(id, "photo", "complete-" + i + ".jpg");
        EditActivity hub = EditFlow.hub(id, true, false);
        // The hidden description check mark confirms that the description is still the one missing
        // part before the editor is used.
        assertEquals(View.GONE, hub.findViewById(R.id.description_verified_button).getVisibility());

        Activity editor = EditFlow.open(hub, R.id.description_button);
        EditFlow.type((EditText) editor.findViewById(R.id.edit_text_description), "Everything in one place");
        editor.findViewById(R.id.floating_action_button).performClick();
        EditFlow.toasted(R.string.update_description);
        // returnTo hands the editor's result to the hub and waits for the hub's requests to
        // finish; the congratulations depend on that result being handled.
        EditFlow.returnTo(hub, editor);
        // The media player appears only once the sound starts, so the test waits for it before
        // checking the dialog.
        EditFlow.until(() -> Device.player != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_congratulations));
        // Either state passes, because a short sound may already have finished by the time it is
        // checked.
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(Device.player.getState()));
        EditFlow.back(hub);
        // Back from the hub starts the listings screen, and its first row is this listing, now
        // shown as complete.
        assertEquals(EditFlow.text(R.string.complete), EditFlow.status(Device.launch(shadowOf(hub).getNextStartedActivity())));
    }
}
