/*
 * Tests the navigation drawer on the listings screen under Robolectric. Each test signs in a fresh
 * user through ListingFlow, creates one listing at the stub server, stores pending pictures in
 * PendingPictureDatabase and opens ListingActivity. It then reads the drawer's rows and the
 * pending badge, and clicks rows, checking each started activity through next(). ListingFlow keeps
 * userId and token in static fields, so signIn has to run before createListings, which signs its
 * requests with them.
 */
package com.solvilin.harvester.listing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.drawer.training.TrainingVideosActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListingDrawerTest
{
    /** Job 7: the drawer shows the user and the pending count, opens its pages; log out. */
    @Test
    public void drawerOpensItsPagesAndLogsOut() throws Exception
    {
        ListingFlow.signIn("Dara Drawer", "dara@example.com");
        // The listing is created under a market name that includes the user id; its returned id is
        // what ties the pending pictures to it.
        int listing = ListingFlow.createListings("Drawer Market " + ListingFlow.userId).get(0);
        // Two file names give two pending pictures, which is why the badge below reads "2".
        ListingFlow.keepPending("Drawer Market", listing, false, "drawer-1.jpg", "drawer-2.jpg");
        ListingActivity screen = ListingFlow.openListings(null);

        screen.findViewById(R.id.fragment_navigation).performClick();
        Device.settle(0);
        // ListingFlow.rows sorts by adapter position, so this list is positions 0 to 4: the user's
        // name, then pending photos, FAQ, training and the add-listing website.
        assertEquals(Arrays.asList("Dara Drawer", ListingFlow.string(R.string.drawer_pending_photos), ListingFlow.string(R.string.faq),
                ListingFlow.string(R.string.training), ListingFlow.string(R.string.add_listing_website)),
                ListingFlow.rows(screen, R.id.navigation_drawer_recycler_view, R.id.row_text));
        assertEquals("dara@example.com", ((TextView) screen.findViewById(R.id.header_email)).getText().toString());
        RecyclerView drawer = screen.findViewById(R.id.navigation_drawer_recycler_view);
        // Position 1 is the pending photos row; its notification view shows the count of pictures
        // kept above.
        assertEquals("2", ((TextView) drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification)).getText().toString());

        // Each click is checked right after it is made, because getNextStartedActivity removes the
        // intent it returns and next() would otherwise read an earlier one.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(next(screen, FinestWebViewActivity.class).getStringExtra(FinestWebViewActivity.EXTRA_URL).startsWith("http://portal.app.example/faq?locale="));
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        next(screen, TrainingVideosActivity.class);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(next(screen, FinestWebViewActivity.class).getStringExtra(FinestWebViewActivity.EXTRA_URL).startsWith("http://portal.app.example/?locale="));
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        next(screen, PendingPhotosActivity.class);
        // Opening pending photos also finishes the listings screen, so a new one is launched
        // before log out.
        assertTrue(screen.isFinishing());

        screen = ListingFlow.openListings(null);
        screen.findViewById(R.id.logout_button).performClick();
        next(screen, LoginActivity.class);
        assertEquals(ListingFlow.string(R.string.logout_done), Device.toast());
        // The key is the assertion message, so a failure names the preference that log out left
        // behind.
        for(String key : new String[]{"ID", "TOKEN", "NAME", "MAIL", "FACEBOOKID"})
            assertFalse(key, ListingFlow.prefs().contains(key));
    }

    /** After log out another user signs in: the drawer counts only that user's pending pictures. */
    @Test
    public void nextUserCountsOnlyOwnPendingPictures() throws Exception
    {
        ListingFlow.signIn("Fon First", "fon@example.com");
        int listing = ListingFlow.createListings("First Market " + ListingFlow.userId).get(0);
        ListingFlow.keepPending("First Market", listing, false, "first-1.jpg");
        ListingActivity screen = ListingFlow.openListings(null);
        screen.findViewById(R.id.logout_button).performClick();
        next(screen, LoginActivity.class);

        // Device.signIn is called directly instead of ListingFlow.signIn, which first calls
        // Device.prepare; this keeps the first user's picture in the database, so the "0" below
        // shows that another user's pictures are not counted.
        Device.signIn(UUID.randomUUID().toString(), "Sai Second", "sai@example.com");
        screen = ListingFlow.openListings(null);

        RecyclerView drawer = screen.findViewById(R.id.navigation_drawer_recycler_view);
        assertEquals("0", ((TextView) drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification)).getText().toString());
    }

    /**
     * Takes the next started activity from the shadow and checks its class. If nothing was started
     * the intent is null and the test fails there. The intent is returned so callers can read its
     * extras.
     */
    private static Intent next(ListingActivity screen, Class<?> type)
    {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
