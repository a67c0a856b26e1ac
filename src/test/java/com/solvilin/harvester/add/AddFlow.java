package com.solvilin.harvester.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.controller.listing_add.AddActivity;
import com.solvilin.harvester.model.add.AddListingAttributes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The add area's steps: a signed-in user, the add screen, pickers' results and the stub server's records. */
final class AddFlow
{
    static ActivityController<AddActivity> screen;

    private AddFlow()
    {
    }

    /** Logs in at the stub server as LoginActivity does and saves the credentials as it does. */
    static void signIn(String uid) throws Exception
    {
        Device.signIn(uid, uid, uid + "@example.com");
    }

    /** A new phone with a GPS fix at lat/lng, a signed-in user and the add screen opened as ListingActivity opens it. */
    static AddActivity open(String uid, double lat, double lng) throws Exception
    {
        Device.prepare();
        Device.fix(lat, lng);
        signIn(uid);
        AddListingAttributes.getInstanceAttributes().clearAll();
        screen = Robolectric.buildActivity(AddActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddActivity.class)).setup();
        await(() -> screen.get().isFinishing() || AddListingAttributes.getInstanceAttributes().getRegionName() != null);
        return screen.get();
    }

    /** Clicks the picker's tile, leaves the screen for the picker and comes back with the result that the picker builds. */
    static void pick(int tile, Intent result)
    {
        screen.get().findViewById(tile).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().restart().start();
        shadowOf(screen.get()).receiveResult(started, Activity.RESULT_OK, result);
        screen.resume();
    }

    /** Lets the main looper run while the server answers, until done holds (at most ten seconds). */
    static void await(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while(!done.getAsBoolean() && System.currentTimeMillis() < end)
            Device.settle(50);
    }

    /** Clicks the button of the dialog on screen. */
    static void answer(int button) throws Exception
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Device.settle(0);
    }

    /** As KeywordActivity returns them, for tags made on the server. */
    static Intent keywords(String... names) throws Exception
    {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        for(String name : names)
        {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("name", name);
            attributes.addProperty("locale", "en");
            ids.add(Device.call("POST", "tags", "tag", attributes).getAsJsonObject("data").get("id").getAsString());
            list.add(name);
        }
        return new Intent().putExtra("ACTIVITY", "Tag").putStringArrayListExtra("IDLIST", ids).putStringArrayListExtra("NAMELIST", list);
    }

    /** As CameraActivity returns them: picture paths, and the logo's path with "_cropped". */
    static Intent photos(String prefix, int count) throws Exception
    {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harvester");
        folder.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for(int i = 0; i <= count; i++)
        {
            File file = new File(folder, prefix + i + (i == 0 ? "_cropped" : "") + ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            if(i > 0)
                paths.add(file.getPath());
        }
        return new Intent().putExtra("ACTIVITY", "Camera").putStringArrayListExtra("PICTURELIST", paths)
                .putExtra("LOGO", new File(folder, prefix + "0_cropped.jpg").getPath());
    }

    /** The map that the screen's map fragment holds. */
    static GoogleMap map(FragmentActivity activity, int fragment) throws Exception
    {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(fragment)).getMapAsync(ready -> map[0] = ready);
        Device.settle(0);
        return map[0];
    }

    /** Types into the field; a touch first, as a user's finger gives (it lets the name open its suggestions). */
    static void type(Activity activity, int field, String text, boolean touch)
    {
        TextView view = activity.findViewById(field);
        if(touch)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.setText(text);
    }

    /** A listing that someone else made at lat/lng. */
    static void existing(String name, double lat, double lng) throws Exception
    {
        signIn("neighbour");
        JsonObject attributes = new JsonObject();
        attributes.addProperty("market_name", name);
        attributes.addProperty("latitude", "" + lat);
        attributes.addProperty("longitude", "" + lng);
        Device.call("POST", "listings", "listing", attributes);
    }

    /** The listing of that name as the stub server keeps it. */
    static JsonObject listing(String name) throws Exception
    {
        for(JsonElement found : Device.call("GET", "search/harvester?query=" + URLEncoder.encode(name, "UTF-8"), null, null).getAsJsonArray("data"))
            if(found.getAsJsonObject().getAsJsonObject("attributes").get("market_name").getAsString().equals(name))
                return Device.call("GET", "listings/" + found.getAsJsonObject().get("id").getAsInt(), null, null).getAsJsonObject("data");
        return null;
    }

}
