/*
 * Drives the camera picker of the add screen end to end under Robolectric, with PickersFlow
 * playing the camera app, the album and the crop screen by answering each request the picker
 * starts for a result. A test opens the add screen, opens the picker from its camera row, and
 * feeds it pictures. It then crops one picture into the logo, taps Done and reads the extras of
 * the result intent. Finally it hands the result back to the add screen and checks its ticks.
 * PickersFlow keeps the add screen's controller between calls, so openAdd must come before
 * openPicker, and back only after the picker has set its result.
 */
package com.solvilin.harvester.pickers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.controller.listing_add.camera.CameraActivity;
import com.solvilin.harvester.model.camera.PictureResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: photos and the logo from the add screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraPickerTest
{
    @After
    public void leave()
    {
        // Destroys the add screen kept by PickersFlow, so what one test chose does not show up in
        // the next.
        PickersFlow.leave();
    }

    @Test
    public void picturesTakenAndPickedWithACroppedLogoReachTheAddScreen() throws Exception
    {
        ActivityController<AddActivity> add = PickersFlow.openAdd("camera-user-1");
        CameraActivity camera = PickersFlow.openPicker(add, R.id.camera_layout);
        FloatingActionMenu menu = camera.findViewById(R.id.menu);
        // The menu is already open when the screen appears; the two taps close and reopen it, and
        // later(500) lets the clock run so each toggle has finished before isOpened is read.
        assertTrue(menu.isOpened());
        PickersFlow.menuButton(menu).performClick();
        PickersFlow.later(500);
        assertFalse(menu.isOpened());
        PickersFlow.menuButton(menu).performClick();
        PickersFlow.later(500);
        assertTrue(menu.isOpened());

        camera.findViewById(R.id.menu_item_picture).performClick();
        // Each capture answered with OK makes the screen ask for the next one, so these two calls
        // leave a third request pending, which is cancelled below.
        Uri first = PickersFlow.takePicture(camera);
        Uri second = PickersFlow.takePicture(camera);
        // The capture was written through a content uri of the app's provider, not a plain file
        // path.
        assertEquals("com.solvilin.harvester.provider", first.getAuthority());
        // The camera asked for a third picture; the user goes back from it.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        PickersFlow.later(500);
        assertFalse(menu.isOpened());
        PickersFlow.pickFromAlbum(camera, "market1.jpg", "market2.jpg");
        // Four items: the two camera pictures and the two album files.
        assertEquals(4, camera.getRecyclerViewAdapter().getItemCount());
        PickersFlow.crop(camera, (RecyclerView) camera.findViewById(R.id.recycler_view_pictures), 3);
        // The logo is the cropped copy next to the picture at position 3, e.g. "/p/x.jpg" becomes
        // "/p/x_cropped.jpg".
        String logo = camera.getRecyclerViewAdapter().getList().get(3).getUri().getPath().replace(".jpg", "_cropped.jpg");
        camera.findViewById(R.id.floating_action_button).performClick();

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("Camera", result.getStringExtra("ACTIVITY"));
        List<String> pictures = result.getStringArrayListExtra("PICTURELIST");
        // Three, not four: the picture cropped into the logo is returned as LOGO and left out of
        // PICTURELIST.
        assertEquals(3, pictures.size());
        assertTrue(pictures.containsAll(Arrays.asList(first.getPath(), second.getPath())));
        assertEquals(logo, result.getStringExtra("LOGO"));
        for(String path : pictures)
            assertTrue(new File(path).length() > 0);
        assertTrue(new File(logo).length() > 0);
        // Three pictures and a logo bring the ready toast; the second test shows that one picture
        // does not.
        assertEquals(PickersFlow.string(R.string.camera_ready), Device.toast());
        PickersFlow.back(add, camera);
        // Both ticks on the add screen appear only after back() has delivered the result and
        // resumed it.
        assertTrue(PickersFlow.shown(add.get(), R.id.camera_icon_verified1));
        assertTrue(PickersFlow.shown(add.get(), R.id.camera_icon_verified2));
    }

    @Test
    public void theLastCroppedLogoWinsAndFewerThanThreePicturesLeaveTheTicksOff() throws Exception
    {
        ActivityController<AddActivity> add = PickersFlow.openAdd("camera-user-2");
        CameraActivity camera = PickersFlow.openPicker(add, R.id.camera_layout);
        PickersFlow.pickFromAlbum(camera, "stall1.jpg", "stall2.jpg");
        RecyclerView grid = camera.findViewById(R.id.recycler_view_pictures);
        PickersFlow.crop(camera, grid, 0);
        // Cropping position 1 after position 0 moves the logo: item 1's cropped copy becomes LOGO
        // and item 0 is returned as an ordinary picture again.
        PickersFlow.crop(camera, grid, 1);
        List<PictureResult> list = camera.getRecyclerViewAdapter().getList();
        String picture = list.get(0).getUri().getPath();
        String logo = list.get(1).getUri().getPath().replace(".jpg", "_cropped.jpg");
        camera.findViewById(R.id.floating_action_button).performClick();

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Arrays.asList(picture), result.getStringArrayListExtra("PICTURELIST"));
        assertEquals(logo, result.getStringExtra("LOGO"));
        // With one picture the ready toast is not shown, and the ticks below stay hidden, although
        // a result with a logo is still returned.
        assertNotEquals(PickersFlow.string(R.string.camera_ready), Device.toast());
        PickersFlow.back(add, camera);
        assertFalse(PickersFlow.shown(add.get(), R.id.camera_icon_verified1));
        assertFalse(PickersFlow.shown(add.get(), R.id.camera_icon_verified2));

        // Opened again, the screen shows the picture and the logo it was given and returns them.
        CameraActivity again = PickersFlow.openPicker(add, R.id.camera_layout);
        // Two items: the add screen passes back the one picture and the logo it received, and Done
        // returns them unchanged.
        assertEquals(2, again.getRecyclerViewAdapter().getItemCount());
        again.findViewById(R.id.floating_action_button).performClick();
        assertEquals(new ArrayList<>(Arrays.asList(picture)), shadowOf(again).getResultIntent().getStringArrayListExtra("PICTURELIST"));
        assertEquals(logo, shadowOf(again).getResultIntent().getStringExtra("LOGO"));
    }
}
