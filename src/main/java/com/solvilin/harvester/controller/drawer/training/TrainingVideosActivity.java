/*
 * Shows three training videos as thumbnails and opens each one in a full-screen YouTube player
 * activity when its view is tapped. Each video has a default id and a Thai id, chosen from the
 * device's default locale language when the thumbnails load and again when a video is clicked.
 * When the starting intent carries showArrow=true, the screen also shows a welcome dialog and a
 * toolbar, and it swallows the back key, so the user leaves through the forward toolbar action.
 * That action opens AddActivity and finishes this screen.
 */
package com.solvilin.harvester.controller.drawer.training;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.databinding.DrawerTrainingVideoBinding;
import com.solvilin.harvester.widgets.util.DrawableUtils;
import com.solvilin.harvester.widgets.util.ImprovedAlertDialogWelcome;

import java.util.Locale;

/**
 * This class is used to show the training activity to the user.
 *
 */
public class TrainingVideosActivity extends MasterActivity {

    /**
     * Set in onCreate before the click listeners are attached. It holds the three thumbnails, the
     * three clickable video views and the toolbar.
     */
    private DrawerTrainingVideoBinding binding;

    /**
     * Each default id has a Thai counterpart used when the language is "th". The same id builds
     * both the thumbnail URL and the player intent, so changing one constant changes both.
     */
    private static String VIDEO_ID_PITCH = "Vvlfe385lv4";
    private static String VIDEO_ID_PITCH_THAI = "du7Uo4R2AUs";

    private static String VIDEO_ID_PART_1 = "wIPy_1ZRB68";
    private static String VIDEO_ID_PART_1_THAI = "V1oj3qThK7w";

    private static String VIDEO_ID_PART_2 = "g7f5kJiJgQE";
    private static String VIDEO_ID_PART_2_THAI = "diENjwaVD3I";


    /**
     * Sets all values of the layout & user decision listeners.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before initClickListeners, because the listeners attach to
        // views reached through the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.drawer_training_video);

        initClickListeners();

        final Bundle extras = this.getIntent().getExtras();
        // Missing extras count as false, so the welcome dialog and the toolbar setup only run when
        // the caller sets showArrow.
        if (extras != null && extras.getBoolean("showArrow")) {
            initWelcomeAlert();
            initToolBar();
        }

        // Compares only the ISO language code, so for example th_TH yields "th" and takes the Thai
        // ids, while en_US falls to the default ids.
        if (Locale.getDefault().getLanguage().equals("th")) {
            // The thumbnail URL is the fixed image path with the video id placed between its
            // prefix and file name. fit().centerCrop() scales the image to the ImageView bounds,
            // and NO_CACHE makes Picasso skip its memory cache lookup on each load.
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PITCH_THAI + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image1);
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PART_1_THAI + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image2);
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PART_2_THAI + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image3);
        } else {
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PITCH + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image1);
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PART_1 + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image2);
            Picasso.with(context).load("http://i1.ytimg.com/vi/" + VIDEO_ID_PART_2 + "/maxresdefault.jpg")
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.image3);
        }
    }

    /**
     * Shows the welcome dialog with the stored user name.
     *
     */
    private void initWelcomeAlert() {
        // Passes the stored NAME preference, or null when none is stored, straight to the dialog
        // helper.
        ImprovedAlertDialogWelcome.createWelcomeDialog(context, prefs.getString("NAME", null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_activity, menu);

        // Swaps the right toolbar icon for a forward arrow. onOptionsItemSelected handles this
        // same item id.
        MenuItem actionRight = menu.findItem(R.id.action_toolbar_right_icon);
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_forward);
        actionRight.setIcon(icon);

        return true;
    }

    /**
     * Setting click listeners.
     */
    private void initClickListeners() {

        // The three listeners differ only in the clicked view and the id pair they choose between.
        binding.video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, YouTubePlayerActivity.class);

                if (Locale.getDefault().getLanguage().equals("th")) {
                    intent.putExtra("video_id", VIDEO_ID_PITCH_THAI);
                } else {
                    intent.putExtra("video_id", VIDEO_ID_PITCH);
                }
                // These extras are the player activity's options: default player style, automatic
                // orientation, audio UI, error handling, and fade-in and fade-out transition
                // animations.
                intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                intent.putExtra("orientation", Orientation.AUTO);
                intent.putExtra("show_audio_ui", true);
                intent.putExtra("handle_error", true);
                intent.putExtra("anim_enter", R.anim.fade_in);
                intent.putExtra("anim_exit", R.anim.fade_out);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        binding.video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, YouTubePlayerActivity.class);

                if (Locale.getDefault().getLanguage().equals("th")) {
                    intent.putExtra("video_id", VIDEO_ID_PART_1_THAI);
                } else {
                    intent.putExtra("video_id", VIDEO_ID_PART_1);
                }
                intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                intent.putExtra("orientation", Orientation.AUTO);
                intent.putExtra("show_audio_ui", true);
                intent.putExtra("handle_error", true);
                intent.putExtra("anim_enter", R.anim.fade_in);
                intent.putExtra("anim_exit", R.anim.fade_out);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        binding.video3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, YouTubePlayerActivity.class);

                if (Locale.getDefault().getLanguage().equals("th")) {
                    intent.putExtra("video_id", VIDEO_ID_PART_2_THAI);
                } else {
                    intent.putExtra("video_id", VIDEO_ID_PART_2);
                }
                intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                intent.putExtra("orientation", Orientation.AUTO);
                intent.putExtra("show_audio_ui", true);
                intent.putExtra("handle_error", true);
                intent.putExtra("anim_enter", R.anim.fade_in);
                intent.putExtra("anim_exit", R.anim.fade_out);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Acts only on the first back press (repeat count 0), and only when the SDK level is above
        // Eclair. Other keys and repeats go to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // The extras are read again here instead of being cached, so the rule stays the same
            // as the one checked in onCreate.
            final Bundle extras = this.getIntent().getExtras();
            // Without showArrow=true, back closes the screen. With it, back is consumed and the
            // screen stays open, so the user leaves through the toolbar arrow.
            if (extras == null || !extras.getBoolean("showArrow")) {
                finish();
            }

            // Returns true in both branches, so the default back behaviour never runs for this
            // key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_toolbar_right_icon) {
            try {
                // CALLINGACTIVITY tells AddActivity where it was opened from. finish() then
                // removes this screen, so backing out of AddActivity does not return here.
                Intent addIntent = new Intent(this, AddActivity.class);
                addIntent.putExtra("CALLINGACTIVITY", "TrainingActivity");
                startActivity(addIntent);
                finish();
            } catch (Exception e) {
                // A failure to start is only logged. The method still reports the item as handled.
                Log.d("FCK", e.getMessage());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolBar() {
        // The bound toolbar becomes the support action bar, so the menu icons and the home
        // indicator appear on it.
        setSupportActionBar(binding.toolbar);

        // Gets the support ActionBar.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the title and shows the back indicator.
            actionBar.setDisplayShowTitleEnabled(false);
            // Hides the title and turns on the up indicator, using an icon that DrawableUtils
            // builds from the string, size and colour resources.
            actionBar.setHomeAsUpIndicator(
                    DrawableUtils.getIcon(context, R.string.ic_arrow_back, R.dimen.back_icon_size, R.color.colorPrimaryDark));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Replaces the indicator set above, so this drawable is the one displayed.
        actionBar.setHomeAsUpIndicator(R.drawable.white_rounded_button);

    }

}
