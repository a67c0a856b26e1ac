/*
 * Tests the personal listings screen against the stub server. It covers paging in steps of ten,
 * search and clearing, opening a row in the edit hub, the loading, no-listings and no-results
 * rows, offline and error answers, inserted-row notifications, search text surviving a rotation,
 * and the congratulations and creation dialogs. Each test signs in a new user, and most create
 * that user's listings at the server before opening the screen through ListingFlow.
 */
package com.solvilin.harvester.listing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_edit.EditActivity;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.service.HarvesterAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.EnumSet;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListingActivityTest
{
    /** Job 6: a user with 25 listings sees page 1, scrolls to all 25, finds one, clears, opens it. */
    @Test
    public void pagesSearchesAndOpensTheEditor() throws Exception
    {
        ListingFlow.signIn("Pim Paging", "pim@example.com");
        String[] names = new String[25];
        // The names run from Market A to Market Y ('A' + 24), each ending in the user's id, so
        // they are unique per user.
        for(int i = 0; i < 25; i++)
            names[i] = "Market " + (char) ('A' + i) + " " + ListingFlow.userId;
        List<Integer> ids = ListingFlow.createListings(names);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Device.follow(Device.launch(launcher), 0);
        assertTrue(screen instanceof ListingActivity);
        ListingFlow.loaded();
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        // The first page holds 10 rows, newest first, so the last listing created (names[24]) is
        // on top.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals(names[24], ListingFlow.rows(screen, R.id.recycler_view, R.id.market_name).get(0));
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // A listing with only basic data is shown as incomplete in the row's region_name view.
        assertEquals(ListingFlow.string(R.string.incomplete), ((TextView) row.findViewById(R.id.region_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon_house)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.logo)).getDrawable());

        // Each scroll to the end loads the next page: 10 rows, then 20, then the last 5, for 25 in
        // total. The third scroll must not add rows beyond 25.
        ListingFlow.scrollToEnd(screen, R.id.recycler_view);
        assertEquals(20, recycler.getAdapter().getItemCount());
        ListingFlow.scrollToEnd(screen, R.id.recycler_view);
        ListingFlow.scrollToEnd(screen, R.id.recycler_view);
        assertEquals(25, recycler.getAdapter().getItemCount());
        List<String> last = ListingFlow.rows(screen, R.id.recycler_view, R.id.market_name);
        // The oldest listing, names[0], ends the fully loaded list.
        assertEquals(names[0], last.get(last.size() - 1));

        EditText search = screen.findViewById(R.id.search_edit_text_personal);
        search.setText(names[2]);
        // The clear button appears as soon as the box holds text, before any search runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_my_button).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListingFlow.loaded();
        assertEquals(Collections.singletonList(names[2]), ListingFlow.rows(screen, R.id.recycler_view, R.id.market_name));

        // Clearing empties the box and reloads the first page of 10 rows.
        screen.findViewById(R.id.delete_my_button).performClick();
        ListingFlow.loaded();
        assertEquals("", search.getText().toString());
        assertEquals(10, recycler.getAdapter().getItemCount());

        // Position 1 is the second-newest listing, names[23], so the hub must receive ids.get(23).
        // It opens as personal and not verified, and the listings screen finishes.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.detail_layout).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals((int) ids.get(23), editor.getIntExtra("ID", 0));
        assertTrue(editor.getBooleanExtra("PERSONAL", false));
        assertFalse(editor.getBooleanExtra("VERIFIED", true));
        assertTrue(screen.isFinishing());
    }

    /** The loading row while the server answers, then no-listings, no-results for a search; the floating button. */
    @Test
    public void showsLoadingNoListingsAndNoResultsRows() throws Exception
    {
        ListingFlow.signIn("Nok Nothing", "nok@example.com");
        ListingActivity screen;
        synchronized(Device.server())
        {
            // The server answers nothing while its lock is held.
            screen = (ListingActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class));
            // Settling with 0 lets the screen draw its loading row while the held lock keeps the
            // server from answering.
            Device.settle(0);
            assertEquals(Collections.singletonList(ListingFlow.string(R.string.listing_loading)),
                    ListingFlow.rows(screen, R.id.recycler_view, R.id.loading_text));
        }
        ListingFlow.loaded();
        // The no-listings and no-results messages are read from the row's progress_bar view id,
        // not from loading_text.
        assertEquals(Collections.singletonList(ListingFlow.string(R.string.listing_no_listings)),
                ListingFlow.rows(screen, R.id.recycler_view, R.id.progress_bar));

        EditText search = screen.findViewById(R.id.search_edit_text_personal);
        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListingFlow.loaded();
        assertEquals(Collections.singletonList(ListingFlow.string(R.string.listing_no_results)),
                ListingFlow.rows(screen, R.id.recycler_view, R.id.progress_bar));

        screen.findViewById(R.id.floating_action_button).performClick();
        Device.settle(0);
        // The floating button starts the add screen.
        assertEquals(AddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Offline no page is asked for: a toast, and the user is not shown as one without listings. */
    @Test
    public void offlineShowsNoResultsRowAndToast() throws Exception
    {
        ListingFlow.signIn("Ong Offline", "ong@example.com");
        // The user does own a listing, yet offline no page is requested, so the screen shows no
        // results rather than no listings.
        ListingFlow.createListings("Offline Market " + ListingFlow.userId);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ListingActivity screen = ListingFlow.openListings(null);

        assertEquals(ListingFlow.string(R.string.error_no_internet), Device.toast());
        assertEquals(Collections.singletonList(ListingFlow.string(R.string.listing_no_results)),
                ListingFlow.rows(screen, R.id.recycler_view, R.id.progress_bar));
    }

    /** The server answers the listings request with an error status: a toast, and the loading row goes. */
    @Test
    public void errorStatusStopsLoading() throws Exception
    {
        ListingFlow.signIn("Eak Error", "eak@example.com");
        ListingActivity screen = ListingFlow.openListings(null);
        // The API at a path where the stub server answers 404 for every request.
        MasterActivity.service = new Retrofit.Builder().baseUrl(Device.server().apiUrl() + "gone/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(HarvesterAPI.class);

        EditText search = screen.findViewById(R.id.search_edit_text_personal);
        search.setText("Market");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListingFlow.loaded();

        assertEquals(ListingFlow.string(R.string.error_problem_internet), Device.toast());
        assertEquals(Collections.singletonList(ListingFlow.string(R.string.listing_no_results)),
                ListingFlow.rows(screen, R.id.recycler_view, R.id.progress_bar));
    }

    /** A next page is told to the list as rows inserted after the ones shown. */
    @Test
    public void nextPageIsInsertedAfterTheShownRows() throws Exception
    {
        ListingFlow.signIn("Ink Insert", "ink@example.com");
        String[] names = new String[12];
        for(int i = 0; i < 12; i++)
            names[i] = "Insert " + (char) ('A' + i) + " " + ListingFlow.userId;
        ListingFlow.createListings(names);
        ListingActivity screen = ListingFlow.openListings(null);
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        List<String> inserted = new ArrayList<>();
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        ListingFlow.scrollToEnd(screen, R.id.recycler_view);

        // Twelve listings give a first page of 10; the second page must arrive as a single
        // insertion of 2 rows starting at position 10.
        assertEquals(Collections.singletonList("10+2"), inserted);
        assertEquals(12, recycler.getAdapter().getItemCount());
    }

    /** After a rotation the half-typed search text is still in the box. */
    @Test
    public void typedSearchSurvivesRotation() throws Exception
    {
        ListingFlow.signIn("Rot Rotate", "rot@example.com");
        ActivityController<ListingActivity> controller = Robolectric.buildActivity(ListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)).setup();
        ListingFlow.loaded();
        ((EditText) controller.get().findViewById(R.id.search_edit_text_personal)).setText("half typed");

        // recreate runs the screen through a configuration change, so the typed text must come
        // back from saved state.
        controller.recreate();
        ListingFlow.loaded();

        assertEquals("half typed", ((EditText) controller.get().findViewById(R.id.search_edit_text_personal)).getText().toString());
    }

    /** "congratulate" from AddActivity's CallChecker: the congratulations dialog and its sound. */
    @Test
    public void congratulateShowsDialogAndPlaysSound() throws Exception
    {
        ListingFlow.signIn("Chai Congrats", "chai@example.com");
        Bundle extras = new Bundle();
        extras.putBoolean("congratulate", true);

        ListingFlow.openListings(extras);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog closes on its button, and the sound has already started or finished by then.
        dialog.findViewById(R.id.button_congratulations).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(Device.player.getState()));
    }

    /** "non-congratulate": the create dialog until the user ticks "don't show", then the toast. */
    @Test
    public void nonCongratulateShowsCreateDialogUntilDontShowTicked() throws Exception
    {
        ListingFlow.signIn("Dao Dontshow", "dao@example.com");
        Bundle extras = new Bundle();
        extras.putBoolean("non-congratulate", true);

        ListingFlow.openListings(extras);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.button_got_it).performClick();
        assertFalse(dialog.isShowing());
        // Ticking "don't show" stores the user's id under DONTSHOW, so the choice applies to this
        // user.
        assertEquals(ListingFlow.userId, ListingFlow.prefs().getInt("DONTSHOW", -1));

        ListingFlow.openListings(extras);
        // On the second open no new dialog is created, since the latest dialog is still the first
        // one; the creation_done toast appears instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(ListingFlow.string(R.string.creation_done), Device.toast());
    }
}
