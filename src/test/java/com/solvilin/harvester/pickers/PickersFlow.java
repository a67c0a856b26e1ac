package com.solvilin.harvester.pickers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonObject;
import com.sangcomz.fishbun.AlbumActivity;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the add screen's pickers for the pickers tests: a signed-in user starts the app,
 * lands on the listings and opens AddActivity; a picker opened from it returns to it as Android
 * would (the add screen pauses, receives the result, resumes).
 */
final class PickersFlow
{
    private static ActivityController<AddActivity> add;

    private PickersFlow()
    {
    }

    /** Signs the user in at the stub server as LoginActivity does and stores the credentials. */
    static void signIn(String uid) throws Exception
    {
        Device.signIn(uid, uid, uid + "@example.com");
    }

    /** A tag made earlier (by any user): POST tags as the app sends it. */
    static void existingTag(String name) throws Exception
    {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("locale", "en");
        attributes.addProperty("name", name);
        Device.call("POST", "tags", "tag", attributes);
    }

    /** A signed-in user starts the app from its launcher icon: the listings screen. */
    static Activity startApp(String uid) throws Exception
    {
        Device.prepare();
        signIn(uid);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Device.follow(Device.launch(launcher), 1000);
    }

    /** Taps the listings' add button: the add screen. */
    static ActivityController<AddActivity> openAdd(Activity listing) throws Exception
    {
        listing.findViewById(R.id.floating_action_button).performClick();
        add = Robolectric.buildActivity(AddActivity.class, shadowOf(listing).getNextStartedActivity()).setup();
        Device.settle(300);
        return add;
    }

    static ActivityController<AddActivity> openAdd(String uid) throws Exception
    {
        return openAdd(startApp(uid));
    }

    /** Closes the add screen, which clears the shared AddListingAttributes for the next test. */
    static void leave()
    {
        if(add != null)
            add.pause().stop().destroy();
        add = null;
    }

    /** Taps a row of the add screen and opens the picker it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openPicker(ActivityController<AddActivity> add, int rowId) throws Exception
    {
        add.get().findViewById(rowId).performClick();
        Intent started = shadowOf(add.get()).peekNextStartedActivityForResult().intent;
        add.pause();
        T picker = (T) Device.launch(started);
        Device.settle(200);
        return picker;
    }

    /** The finished picker's result goes back to the add screen, which resumes. */
    static void back(ActivityController<AddActivity> add, Activity picker) throws Exception
    {
        Intent started = shadowOf(add.get()).getNextStartedActivityForResult().intent;
        shadowOf(add.get()).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        add.resume();
        Device.settle(200);
    }

    static boolean shown(Activity activity, int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String string(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Plays the camera app for the capture the screen asked for: writes a JPEG to its uri, OK. */
    static Uri takePicture(Activity screen) throws Exception
    {
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try(OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri))
        {
            out.write(Device.jpeg(0));
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Device.settle(200);
        return uri;
    }

    /** The phone holds the pictures in DCIM; the user taps Album, ticks them and taps Done. */
    static void pickFromAlbum(Activity screen, String... names) throws Exception
    {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for(String name : names)
            try(OutputStream out = new FileOutputStream(new File(dcim, name)))
            {
                out.write(Device.jpeg(0));
            }
        screen.findViewById(R.id.menu_item_album).performClick();
        ShadowActivity.IntentForResult start = shadowOf(screen).getNextStartedActivityForResult();
        Activity album = Device.launch(start.intent);
        ListView rows = album.getWindow().getDecorView().findViewWithTag(AlbumActivity.TAG_LIST);
        for(int i = 0; i < rows.getCount(); i++)
            if(Arrays.asList(names).contains(rows.getItemAtPosition(i).toString().replace("DCIM/", "")))
                rows.performItemClick(null, i, i);
        album.getWindow().getDecorView().findViewWithTag(AlbumActivity.TAG_DONE).performClick();
        shadowOf(screen).receiveResult(start.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Device.settle(300);
    }

    /** Taps the picture at the grid position and crops it on the crop screen. */
    static void crop(Activity screen, RecyclerView grid, int position) throws Exception
    {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.logo).performClick();
        ShadowActivity.IntentForResult start = shadowOf(screen).getNextStartedActivityForResult();
        Activity cropper = Device.launch(start.intent);
        cropper.getWindow().getDecorView().findViewWithTag(CropImageActivity.TAG_CROP).performClick();
        shadowOf(screen).receiveResult(start.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Device.settle(300);
    }

    /** The round button of the floating action menu (not one of its items). */
    static View menuButton(ViewGroup menu)
    {
        for(int i = 0; i < menu.getChildCount(); i++)
            if(menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID)
                return menu.getChildAt(i);
        throw new AssertionError("no menu button");
    }

    /** Lets the phone's clock run on, so that delayed work and timers fire. */
    static void later(long millis) throws Exception
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Device.settle(100);
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text)
    {
        for(int i = 0; i < list.getChildCount(); i++)
            if(shows(list.getChildAt(i), text))
                return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text)
    {
        if(view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText()))
            return true;
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if(shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
