/*
 * Tests the training videos screen. Each of three cards opens the video player with a fixed video
 * id, and the saved language decides which video the first card plays. The toolbar arrow shown
 * after sign-in opens the add-listing screen, and without the arrow the back key leaves the
 * screen. The play helper clicks a card, checks that the player was started, and reads the id from
 * the launched player's first text.
 */
package com.solvilin.harvester.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.training.TrainingVideosActivity;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.thefinestartist.ytpa.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingVideosTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterSignInCardsPlayVideosAndArrowOpensAdd() throws Exception
    {
        Device.prepare();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NAME", "Video User").apply();
        // showArrow set to true opens the screen with the toolbar arrow, as the intent from a
        // successful sign-in does.
        Activity training = Device.launch(new Intent(app, TrainingVideosActivity.class).putExtra("showArrow", true));

        assertEquals("Vvlfe385lv4", play(training, R.id.video_1));
        assertEquals("wIPy_1ZRB68", play(training, R.id.video_2));
        assertEquals("g7f5kJiJgQE", play(training, R.id.video_3));

        // The right toolbar icon must start the add screen and tag the call with a CALLINGACTIVITY
        // extra naming the training screen.
        shadowOf(training).clickMenuItem(R.id.action_toolbar_right_icon);
        Intent add = shadowOf(training).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("TrainingActivity", add.getStringExtra("CALLINGACTIVITY"));
        // Dialogs from the training screen are cleared first, so the dialog found next must be one
        // the add screen shows on launch.
        ShadowDialog.reset();
        Device.launch(add);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromDrawerInThaiPlaysThaiVideoWithoutWelcome() throws Exception
    {
        Device.prepare();
        // With LOCALE "th" and no extras, no welcome dialog may appear, and the first card must
        // play a different video than in English.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOCALE", "th").apply();

        Activity training = Device.launch(new Intent(app, TrainingVideosActivity.class));

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("du7Uo4R2AUs", play(training, R.id.video_1));
    }

    /** Opened with extras but without the arrow: back leaves the screen. */
    @Test
    public void withoutArrowBackLeaves() throws Exception
    {
        Device.prepare();
        Activity training = Device.launch(new Intent(app, TrainingVideosActivity.class).putExtra("showArrow", false));

        // A back key press must finish the screen when the arrow is off.
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(training.isFinishing());
    }

    /** Clicks a card; returns the video id the player opened with shows. */
    private static String play(Activity training, int card) throws Exception
    {
        training.findViewById(card).performClick();
        Intent player = shadowOf(training).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The first visible text of the launched player is taken as the video id it shows.
        return Device.texts(Device.launch(player)).get(0);
    }
}
