/*
 * Tests PendingPhotosActivity: uploading kept pictures, either all of them with the floating
 * button or one by one with a row tap; deleting; the alarm notification's count; and the failure
 * paths (missing file, wrong imaging key, unknown listing, offline), where the picture stays
 * pending and the overlay is hidden again. Each test starts from ListingFlow.signIn, which sets up
 * a fresh device and user. It creates listings and stores pictures with keepPending, then reaches
 * the screen through the drawer, the notification or openScreen. Waits use ListingFlow.until,
 * which polls for at most 10 s on database counters, RequestQueue size or the toast. Server state
 * is read back with searchOneListing.
 */
package com.solvilin.harvester.listing;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PendingPhotosTest
{
    /** Job 20: pictures kept for later are uploaded from the drawer's pending photos screen. */
    @Test
    public void uploadsAllPendingPicturesOpenedFromTheDrawer() throws Exception
    {
        ListingFlow.signIn("Pao Pending", "pao@example.com");
        String market = "Pending Market " + ListingFlow.userId;
        int listing = ListingFlow.createListings(market).get(0);
        // One logo plus two photos for the same listing make three pending pictures, so the badge
        // reads "3" and the listing should end with a logo and two extra-large photos.
        ListingFlow.keepPending(market, listing, true, "a-logo.jpg");
        ListingFlow.keepPending(market, listing, false, "b-photo.jpg", "c-photo.jpg");
        ListingActivity listings = ListingFlow.openListings(null);
        RecyclerView drawer = listings.findViewById(R.id.navigation_drawer_recycler_view);
        assertEquals("3", ((TextView) drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification)).getText().toString());

        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The drawer click only records the intent, so the test launches it itself to get the
        // screen.
        PendingPhotosActivity screen = (PendingPhotosActivity) Device.launch(shadowOf(listings).getNextStartedActivity());
        assertEquals(Arrays.asList("a-logo.jpg", "b-photo.jpg", "c-photo.jpg"), ListingFlow.rows(screen, R.id.recycler_view, R.id.file_name));
        screen.findViewById(R.id.floating_action_button).performClick();
        PendingPictureDatabase db = PendingPictureDatabase.getInstance(screen);
        // Waits for both the emptied database and the started activity. peek leaves the intent in
        // place so it can be taken further down.
        ListingFlow.until(() -> db.getPicturesCounter() == 0 && shadowOf(screen).peekNextStartedActivity() != null);
        Device.settle(0);

        // The progress text keeps its last value, which names the third of three pictures.
        assertEquals("3 of 3 uploading...", ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(0, db.getPicturesCounter());
        ListingResponse detail = HarvesterAPIFactory.getInstanceFactory("production")
                .searchOneListing("", "listings/" + listing).execute().body().getList().get(0);
        assertNotNull(detail.getLogoURL());
        assertEquals(2, detail.getExtraLargePhotoList().size());
        assertEquals(ListingFlow.string(R.string.add_pictures), Device.toast());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), back.getComponent().getClassName());
        // The listings screen opened by the intent is waited on with loaded() before its badge,
        // now "0", is read.
        drawer = Device.launch(back).findViewById(R.id.navigation_drawer_recycler_view);
        ListingFlow.loaded();
        assertEquals("0", ((TextView) drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification)).getText().toString());
    }

    /** At start with pictures waiting, the alarm's notification tells the count (one, several) and opens the screen. */
    @Test
    public void notificationTellsTheCountAndOpensPendingPhotos() throws Exception
    {
        ListingFlow.signIn("Noi Notify", "noi@example.com");
        String market = "Notify Market " + ListingFlow.userId;
        int listing = ListingFlow.createListings(market).get(0);
        ListingFlow.keepPending(market, listing, false, "notify-1.jpg");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The app's launcher intent is launched and followed as if from the home screen, so the
        // start-up code schedules the pending-pictures alarm.
        Device.follow(Device.launch(launcher), 0);
        ListingFlow.loaded();

        // With one picture the notification uses the single-picture text. After two more are kept
        // and the app starts again, it uses the two-part text with the count 3 between the parts.
        assertEquals(ListingFlow.string(R.string.notification_2), fireAndRead());
        ListingFlow.keepPending(market, listing, false, "notify-2.jpg", "notify-3.jpg");
        Device.follow(Device.launch(launcher), 0);
        ListingFlow.loaded();
        assertEquals(ListingFlow.string(R.string.notification_3_part_1) + " 3 " + ListingFlow.string(R.string.notification_3_part_2), fireAndRead());

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification's content intent holds the intent it would start; launching that intent
        // shows all three pending rows.
        Intent open = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        PendingPhotosActivity screen = (PendingPhotosActivity) Device.launch(open);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Opened for one listing: a row tap uploads that picture, delete drops one; back in all-pictures mode returns to the listings. */
    @Test
    public void rowTapUploadsOneAndDeleteRemovesOne() throws Exception
    {
        ListingFlow.signIn("Rin Row", "rin@example.com");
        int first = ListingFlow.createListings("Row Market " + ListingFlow.userId).get(0);
        int second = ListingFlow.createListings("Other Market " + ListingFlow.userId).get(0);
        ListingFlow.keepPending("Row Market", first, false, "row-1.jpg", "row-2.jpg");
        ListingFlow.keepPending("Other Market", second, false, "other-1.jpg");
        PendingPictureDatabase db = PendingPictureDatabase.getInstance(RuntimeEnvironment.getApplication());

        // The "ID" extra limits the screen to one listing's pictures, so the other listing's
        // picture is not among the rows.
        Intent forListing = new Intent(RuntimeEnvironment.getApplication(), PendingPhotosActivity.class).putExtra("ID", first);
        PendingPhotosActivity screen = (PendingPhotosActivity) Device.launch(forListing);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("row-1.jpg", "row-2.jpg"), ListingFlow.rows(screen, R.id.recycler_view, R.id.file_name));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row tap uploads only that picture; the wait ends once the adapter has dropped to one
        // row.
        ListingFlow.until(() -> rows.getAdapter().getItemCount() == 1);
        Device.settle(0);
        assertEquals(Collections.singletonList("row-2.jpg"), ListingFlow.rows(screen, R.id.recycler_view, R.id.file_name));
        // The stub server now holds exactly one photo for the first listing, which shows the tap
        // sent a single picture.
        assertEquals(1, HarvesterAPIFactory.getInstanceFactory("production")
                .searchOneListing("", "listings/" + first).execute().body().getList().get(0).getExtraLargePhotoList().size());
        // Delete removes the row and its database entry, leaving the listing's counter at 0.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Device.settle(0);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, db.getPicturesCounterForListing(first));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // In per-listing mode back only finishes the screen; in all-pictures mode it starts
        // ListingActivity, as the second half checks.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = openScreen();
        assertEquals(Collections.singletonList("other-1.jpg"), ListingFlow.rows(screen, R.id.recycler_view, R.id.file_name));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ListingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picture whose file is gone cannot be uploaded: after the retries a toast, and it stays pending. */
    @Test
    public void failedUploadKeepsThePicturePending() throws Exception
    {
        ListingFlow.signIn("Fah Failed", "fah@example.com");
        String market = "Failed Market " + ListingFlow.userId;
        int listing = ListingFlow.createListings(market).get(0);
        ListingFlow.keepPending(market, listing, false, "gone.jpg");
        PendingPhotosActivity screen = openScreen();
        // The stored file is removed so the upload cannot read it. assertTrue makes sure the
        // delete really happened.
        assertTrue(new File(PendingPictureDatabase.getInstance(screen).getPendingPictures().get(0).getPath()).delete());

        screen.findViewById(R.id.floating_action_button).performClick();
        ListingFlow.until(() -> ListingFlow.string(R.string.error_problem_internet).equals(Device.toast()));

        assertEquals(ListingFlow.string(R.string.error_problem_internet), Device.toast());
        assertEquals(1, PendingPictureDatabase.getInstance(screen).getPicturesCounter());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** The imaging host refuses the upload: a toast, the screen is free again, the picture stays pending. */
    @Test
    public void refusedUploadFreesTheScreen() throws Exception
    {
        ListingFlow.signIn("Ree Refused", "ree@example.com");
        String market = "Refused Market " + ListingFlow.userId;
        ListingFlow.keepPending(market, ListingFlow.createListings(market).get(0), false, "refused.jpg");
        PendingPhotosActivity screen = openScreen();
        // The signing key field is overwritten with a wrong value, so the imaging host's check of
        // the upload fails.
        screen.apiXSignatureImagingKey = "not-the-imaging-key";

        screen.findViewById(R.id.floating_action_button).performClick();
        // An empty request queue marks the end of the attempt.
        ListingFlow.until(() -> RequestQueue.getInstance().getQueueSize() == 0);

        assertEquals(ListingFlow.string(R.string.error_problem_internet), Device.toast());
        assertFalse(overlayShown(screen));
        assertEquals(1, PendingPictureDatabase.getInstance(screen).getPicturesCounter());
    }

    /** The server refuses one picture's record (its listing is gone): the screen is free again, and a new tap sends only that one. */
    @Test
    public void refusedRecordFreesTheScreenAndRetapSendsOnlyTheRest() throws Exception
    {
        ListingFlow.signIn("Lek Lost", "lek@example.com");
        String market = "Kept Market " + ListingFlow.userId;
        int listing = ListingFlow.createListings(market).get(0);
        ListingFlow.keepPending(market, listing, false, "kept.jpg");
        // The listing id 1000 past the created one belongs to no listing this test creates, so
        // that picture's record is refused while the kept picture goes through.
        ListingFlow.keepPending("Lost Market", listing + 1000, false, "lost.jpg");
        PendingPhotosActivity screen = openScreen();

        // The second tap shows that only the refused picture is resent: after both taps the
        // listing still has one photo, not two.
        for(int tap = 0; tap < 2; tap++)
        {
            screen.findViewById(R.id.floating_action_button).performClick();
            ListingFlow.until(() -> RequestQueue.getInstance().getQueueSize() == 0);
            // An extra second of main-looper time lets delayed work on the screen finish before
            // the toast and rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertEquals(ListingFlow.string(R.string.error_problem_internet), Device.toast());
            assertFalse(overlayShown(screen));
            assertEquals(Collections.singletonList("lost.jpg"), ListingFlow.rows(screen, R.id.recycler_view, R.id.file_name));
            assertEquals(1, PendingPictureDatabase.getInstance(screen).getPicturesCounter());
            assertEquals(1, HarvesterAPIFactory.getInstanceFactory("production")
                    .searchOneListing("", "listings/" + listing).execute().body().getList().get(0).getExtraLargePhotoList().size());
        }
    }

    /** Offline, or when the connection drops between the upload and the record, a toast and the screen is free again. */
    @Test
    public void offlineUploadFreesTheScreen() throws Exception
    {
        ListingFlow.signIn("Oat Offline", "oat@example.com");
        String market = "Offline Pending " + ListingFlow.userId;
        ListingFlow.keepPending(market, ListingFlow.createListings(market).get(0), false, "offline.jpg");
        PendingPhotosActivity screen = openScreen();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is saved so it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        screen.findViewById(R.id.floating_action_button).performClick();
        // The toast is read without waiting, so the offline check happens at the tap, before any
        // request.
        assertEquals(ListingFlow.string(R.string.error_no_internet), Device.toast());
        assertFalse(overlayShown(screen));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.floating_action_button).performClick();
        // The connection is dropped just after a tap made while online, so a later step of the
        // upload chain runs with no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListingFlow.until(() -> RequestQueue.getInstance().getQueueSize() == 0);
        assertFalse(overlayShown(screen));
        assertEquals(1, PendingPictureDatabase.getInstance(screen).getPicturesCounter());
    }

    /** A row tap that cannot upload (offline, or its listing gone at the server) frees the screen again. */
    @Test
    public void failedRowTapFreesTheScreen() throws Exception
    {
        ListingFlow.signIn("Ruj Row", "ruj@example.com");
        // The picture points at a listing id 1000 past the created one, so once online its upload
        // from a row tap cannot be recorded.
        ListingFlow.keepPending("Gone Market", ListingFlow.createListings("Gone Market " + ListingFlow.userId).get(0) + 1000, false, "gone-row.jpg");
        PendingPhotosActivity screen = openScreen();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(overlayShown(screen));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListingFlow.until(() -> RequestQueue.getInstance().getQueueSize() == 0);
        assertEquals(ListingFlow.string(R.string.error_problem_internet), Device.toast());
        assertFalse(overlayShown(screen));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** The pending photos screen, opened straight. */
    private static PendingPhotosActivity openScreen() throws Exception
    {
        // Without the "ID" extra the screen lists every pending picture, and back then starts
        // ListingActivity.
        return (PendingPhotosActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), PendingPhotosActivity.class));
    }

    /** The user waits out the overlay's fade; tells whether it still covers the screen. */
    private static boolean overlayShown(PendingPhotosActivity screen)
    {
        // One second of main-looper time lets the overlay finish fading before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.findViewById(R.id.progress_overlay).getVisibility() == View.VISIBLE;
    }

    /** Fires the pending-pictures alarm as the phone would and returns the notification's text. */
    private static String fireAndRead()
    {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Only alarms with a trigger time of 0 are fired. The main looper is then idled so their
        // work runs before notification 0's text is read.
        for(ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if(alarm.triggerAtTime == 0)
                shadowOf(alarms).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(0);
        return shadowOf(notification).getContentText().toString();
    }
}
