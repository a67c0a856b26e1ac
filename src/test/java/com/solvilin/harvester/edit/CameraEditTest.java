/*
 * Robolectric tests for the photo and logo editor opened by the hub's photos_button. Pictures come
 * in through two helpers. shoot answers the camera intent by writing a JPEG to its EXTRA_OUTPUT
 * Uri. album writes a JPEG file and returns its path as the picker result. crop runs the cropper
 * the editor started and hands its result back. Saving goes through startUpload (the save button,
 * then the dialog's positive button), and uploadNow also waits until the editor finishes. Tests
 * check the grid adapter's count, the listing from EditFlow.get, PendingPictureDatabase and
 * toasts, and switch the network off through the shadow ConnectivityManager.
 */
package com.solvilin.harvester.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sangcomz.fishbun.define.Define;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.listing_edit.EditActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.camera.PictureResult;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the listing's photos and logo. */
@RunWith(RobolectricTestRunner.class)
public class CameraEditTest
{
    @Test
    public void deletedPicturesNewPhotoAndCroppedLogoReachTheServer() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Camera Market " + System.nanoTime() % 100000);
        EditFlow.picture(id, "logo", "old-logo.jpg");
        EditFlow.picture(id, "photo", "old-1.jpg");
        EditFlow.picture(id, "photo", "old-2.jpg");
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.photos_button);
        RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        // The logo and the two photos attached beforehand make three grid items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Each deletion shifts the remaining items down, so deleting item 0 twice removes the
        // first two; the checks below show these were the logo and one photo.
        EditFlow.item(grid, 0).findViewById(R.id.delete).performClick();
        EditFlow.item(grid, 0).findViewById(R.id.delete).performClick();
        // Deletions go through MasterActivity.queue, and the listing is read only once the queue
        // is empty.
        EditFlow.until(() -> MasterActivity.queue.getQueueSize() == 0);
        assertTrue(EditFlow.get(id).get("logo").isJsonNull());
        assertEquals(1, EditFlow.get(id).getAsJsonArray("photos").size());
        shoot(editor);
        album(editor, "album-" + id, 0xff8800);
        // One old photo plus the camera shot and the album picture bring the grid back to three
        // items.
        EditFlow.until(() -> grid.getAdapter().getItemCount() == 3);
        // Item 2 is the album picture; tapping its logo view starts the cropper, and the crop
        // makes it the logo.
        EditFlow.item(grid, 2).findViewById(R.id.logo).performClick();
        crop(editor);
        uploadNow(editor);

        JsonObject listing = EditFlow.get(id);
        // Two photos remain, with the old photo first and the camera shot; the album picture
        // became the logo as its "_cropped" copy.
        assertEquals(2, listing.getAsJsonArray("photos").size());
        assertTrue(listing.getAsJsonArray("photos").get(0).toString().contains("old-2.jpg"));
        assertTrue(listing.getAsJsonObject("logo").getAsJsonObject("attributes").get("logo").getAsString().endsWith("album-" + id + "_cropped.jpg"));
    }

    @Test
    public void uploadedPhotoTappedBecomesTheCroppedLogo() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Logo Market " + System.nanoTime() % 100000);
        Activity editor = picked(id, "red-" + id, 0xff0000);
        RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        EditFlow.item(grid, 0).findViewById(R.id.logo).performClick();
        crop(editor);
        album(editor, "blue-" + id, 0x0000ff);
        EditFlow.until(() -> grid.getAdapter().getItemCount() == 2);
        uploadNow(editor);

        Activity again = EditFlow.open(EditFlow.fromStart(), R.id.photos_button);
        RecyclerView photos = again.findViewById(R.id.recycler_view_pictures);
        // When item 0 shows logo_text it is the red logo, so the blue photo is item 1; otherwise
        // the blue photo is item 0.
        int blue = EditFlow.item(photos, 0).findViewById(R.id.logo_text).getVisibility() == View.VISIBLE ? 1 : 0;
        EditFlow.item(photos, blue).findViewById(R.id.logo).performClick();
        // Tapping the uploaded photo starts the cropper, whose source Uri must lie in the
        // Harvester folder under the public Pictures directory.
        EditFlow.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        Uri copy = shadowOf(again).peekNextStartedActivity().getParcelableExtra(CropImageActivity.EXTRA_SOURCE_URI);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harvester").getPath(),
                new File(copy.getPath()).getParent());
        crop(again);
        uploadNow(again);

        JsonObject logo = EditFlow.get(id).getAsJsonObject("logo").getAsJsonObject("attributes");
        // The new logo's name is that source file's name with ".jpg" replaced by "_cropped.jpg".
        assertTrue(logo.get("logo").getAsString().endsWith(new File(copy.getPath()).getName().replace(".jpg", "_cropped.jpg")));
        // image_data holds a JSON string; its original_image_url is downloaded and decoded with
        // ImageIO.
        String url = JsonParser.parseString(logo.get("image_data").getAsString()).getAsJsonObject().get("original_image_url").getAsString();
        BufferedImage cropped = ImageIO.read(new URL(url));
        // The crop must be square and its centre blue (blue above 200, red below 60), so the blue
        // photo, not the earlier red logo, was cropped.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        Color centre = new Color(cropped.getRGB(cropped.getWidth() / 2, cropped.getHeight() / 2));
        assertTrue(centre.getBlue() > 200 && centre.getRed() < 60);
    }

    @Test
    public void picturesKeptForLaterWaitOnThePhone() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Later Market " + System.nanoTime() % 100000);
        EditActivity hub = EditFlow.hub(id, true, false);
        Activity editor = EditFlow.open(hub, R.id.photos_button);

        shoot(editor);
        editor.findViewById(R.id.floating_action_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle(300);

        assertTrue(editor.isFinishing());
        // Exactly one pending picture is stored for this listing id, while the listing itself
        // still has no photos.
        List<PictureResult> kept = PendingPictureDatabase.getInstance(editor).getPendingPicturesForListing(id);
        assertEquals(1, kept.size());
        assertEquals(0, EditFlow.get(id).getAsJsonArray("photos").size());
        Activity again = EditFlow.open(hub, R.id.photos_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        Intent pending = shadowOf(again).getNextStartedActivity();
        assertEquals(PendingPhotosActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals(id, pending.getIntExtra("ID", 0));
        // The kept picture is deleted, so the pending store no longer holds this test's entry.
        PendingPictureDatabase.getInstance(editor).deletePendingPicture(kept.get(0));
    }

    /** A double tap starts the cropper twice: the picture cropped twice stays the logo. */
    @Test
    public void logoCroppedAgainStaysTheLogo() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Twice Market " + System.nanoTime() % 100000);
        Activity editor = picked(id, "twice-" + id, 0x00ff00);
        RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        View picture = EditFlow.item(grid, 0).findViewById(R.id.logo);
        // Two taps start two cropper activities; each crop call takes the next started intent, so
        // the same picture is cropped twice.
        picture.performClick();
        picture.performClick();
        crop(editor);
        crop(editor);
        uploadNow(editor);

        JsonObject listing = EditFlow.get(id);
        // No photo is left, and the logo name ends in a single "_cropped.jpg"; a doubled suffix
        // such as "twice-7_cropped_cropped.jpg" would fail this check.
        assertEquals(0, listing.getAsJsonArray("photos").size());
        assertTrue(listing.getAsJsonObject("logo").getAsJsonObject("attributes").get("logo").getAsString().endsWith("twice-" + id + "_cropped.jpg"));
    }

    /** The phone turns after a picture was added: the picture stays, and saving uploads it. */
    @Test
    public void addedPictureStaysWhenThePhoneTurns() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Turn Market " + System.nanoTime() % 100000);
        EditActivity hub = EditFlow.hub(id, true, false);
        hub.findViewById(R.id.photos_button).performClick();
        // The editor is built with an ActivityController from the intent the hub started, so that
        // recreate can rebuild it later.
        ActivityController<CameraEditActivity> controller = Robolectric.buildActivity(CameraEditActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        Device.settle(300);
        album(controller.get(), "turn-" + id, 0x00ffff);
        EditFlow.until(() -> ((RecyclerView) controller.get().findViewById(R.id.recycler_view_pictures)).getAdapter().getItemCount() == 1);

        // recreate destroys and rebuilds the activity as a configuration change does; the new
        // instance must still list the one picture.
        Activity turned = controller.recreate().get();
        Device.settle(300);
        assertEquals(1, ((RecyclerView) turned.findViewById(R.id.recycler_view_pictures)).getAdapter().getItemCount());
        uploadNow(turned);
        // The recreated editor uploads the picture under its original file name.
        assertTrue(EditFlow.get(id).getAsJsonArray("photos").get(0).toString().contains("turn-" + id + ".jpg"));
    }

    /** Upload now while offline: a toast, the screen is free again, and online the save uploads the picture once. */
    @Test
    public void offlineUploadLetsTheUserSaveAgain() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Offline Market " + System.nanoTime() % 100000);
        Activity editor = picked(id, "offline-" + id, 0x888888);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is kept and then cleared, so the app sees no connection; it is
        // restored before the second save.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        startUpload(editor);
        assertEquals(EditFlow.text(R.string.error_no_internet), Device.toast());
        // After the failure the overlay is gone and the save button is back, so the user can save
        // again.
        freeAgain(editor);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        uploadNow(editor);
        // Exactly one photo after the online save, so the offline attempt left no duplicate
        // upload.
        assertEquals(1, EditFlow.get(id).getAsJsonArray("photos").size());
    }

    /** The listing was removed at the server: registering the photo fails, a toast, and the screen is free again. */
    @Test
    public void photoRefusedByTheServerLetsTheUserSaveAgain() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Removed Market " + System.nanoTime() % 100000);
        Activity editor = picked(id, "removed-" + id, 0x445566);
        // Removing the listing from Device.server() makes registering the photo fail.
        Device.server().remove(id);

        startUpload(editor);
        EditFlow.toasted(R.string.error_problem_internet);
        freeAgain(editor);
    }

    /** A picture added and deleted again leaves nothing to upload: saving closes the screen. */
    @Test
    public void nothingLeftToUploadClosesTheScreen() throws Exception
    {
        EditFlow.signIn();
        int id = EditFlow.listing("Nothing Market " + System.nanoTime() % 100000);
        Activity editor = picked(id, "nothing-" + id, 0x654321);
        RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        // Deleting the only picked picture leaves nothing to upload.
        EditFlow.item(grid, 0).findViewById(R.id.delete).performClick();

        // Saving still finishes the editor, and the listing keeps zero photos.
        uploadNow(editor);
        assertEquals(0, EditFlow.get(id).getAsJsonArray("photos").size());
    }

    /** The photo editor of the editable listing id, with one picture picked from the album. */
    private static Activity picked(int id, String name, int rgb) throws Exception
    {
        Activity editor = EditFlow.open(EditFlow.hub(id, true, false), R.id.photos_button);
        RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        album(editor, name, rgb);
        // The album result does not show in the grid at once, so the helper waits for the single
        // item.
        EditFlow.until(() -> grid.getAdapter().getItemCount() == 1);
        return editor;
    }

    /** The user takes one picture with the camera app, then leaves the camera. */
    private static void shoot(Activity editor) throws Exception
    {
        final RecyclerView grid = editor.findViewById(R.id.recycler_view_pictures);
        // The count before shooting lets the wait below spot the one added item.
        final int count = grid.getAdapter().getItemCount();
        editor.findViewById(R.id.menu_item_picture).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        // The camera intent carries its output Uri in EXTRA_OUTPUT; an orange JPEG is written
        // there before RESULT_OK is delivered, as a camera app would.
        write((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), editor, 0xff8800);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        EditFlow.until(() -> grid.getAdapter().getItemCount() == count + 1);
        // The editor then starts another activity, which receives RESULT_CANCELED: the user
        // leaving the camera.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Device.settle(200);
    }

    /** The user picks one picture of the colour from the album. */
    private static void album(Activity editor, String name, int rgb) throws Exception
    {
        // The name decides what later checks look for; "album-42" gives album-42.jpg, and after
        // cropping album-42_cropped.jpg.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg");
        write(Uri.fromFile(picked), editor, rgb);
        editor.findViewById(R.id.menu_item_album).performClick();
        // The picker result carries the file path in a one-element list under Define.INTENT_PATH.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Define.INTENT_PATH, new ArrayList<>(Collections.singletonList(picked.getPath()))));
    }

    /** The cropper that the editor started crops, and hands its result back. */
    private static void crop(Activity editor) throws Exception
    {
        Intent cropping = shadowOf(editor).getNextStartedActivity();
        // Device.launch runs the cropper from the editor's own intent, and clicking the view
        // tagged TAG_CROP sets its result.
        Activity cropper = Device.launch(cropping);
        cropper.getWindow().getDecorView().findViewWithTag(CropImageActivity.TAG_CROP).performClick();
        // The cropper's result code and intent are handed back against the same started intent,
        // and the editor confirms with add_pictures_cropped.
        shadowOf(editor).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        EditFlow.toasted(R.string.add_pictures_cropped);
    }

    /** Save, and upload now. */
    private static void uploadNow(Activity editor) throws Exception
    {
        startUpload(editor);
        // Finishing marks a completed upload, so waiting on it ends only after the save went
        // through.
        EditFlow.until(editor::isFinishing);
    }

    /** Save, and choose to upload now. */
    private static void startUpload(Activity editor) throws Exception
    {
        editor.findViewById(R.id.floating_action_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 100 ms lets the click's work start before the caller checks toasts or state.
        Device.settle(100);
    }

    /** The upload has given up: the overlay is gone, the save button is back and the screen stays. */
    private static void freeAgain(Activity editor) throws Exception
    {
        // EditFlow.ready must report the editor usable again while it stays open.
        assertTrue(EditFlow.ready(editor));
        assertFalse(editor.isFinishing());
    }

    /**
     * Writes the bytes of Device.jpeg(rgb) to the Uri through the content resolver;
     * try-with-resources closes the stream even when the write throws.
     */
    private static void write(Uri uri, Activity activity, int rgb) throws Exception
    {
        try(OutputStream out = activity.getContentResolver().openOutputStream(uri))
        {
            out.write(Device.jpeg(rgb));
        }
    }
}
