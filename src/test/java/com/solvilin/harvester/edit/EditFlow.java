package com.solvilin.harvester.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.EditActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The edit tests' part of the phone and the server: a user signed in at the stub server as
 * LoginActivity does, a listing made as AddActivity makes it, and the hub opened as a listings
 * row opens it.
 */
final class EditFlow
{

    private static int users;

    private EditFlow()
    {
    }

    /** A new user signed in (login/facebook), credentials saved as LoginActivity saves them. */
    static void signIn() throws Exception
    {
        Device.prepare();
        String uid = "edit-" + System.nanoTime() + "-" + (++users);
        Device.signIn(uid, "Editor " + users, uid + "@example.com");
    }

    /** A listing of the signed-in user, made with the body AddActivity sends; its id. */
    static int listing(String name) throws Exception
    {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("latitude", "" + Device.LAT);
        attributes.addProperty("locale", "en");
        attributes.addProperty("longitude", "" + Device.LNG);
        attributes.addProperty("market_name", name);
        attributes.addProperty("region_id", 0);
        attributes.addProperty("user_id", prefs().getInt("ID", 0));
        return Device.call("POST", "listings", "listing", attributes)
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** A picture already on the listing: stored on the imaging host's side, registered as photo or logo. */
    static void picture(int id, String type, String file) throws Exception
    {
        String url = Device.server().imagingUrl() + "none/" + file;
        JsonObject data = new JsonObject();
        data.addProperty("medium_image_url", url);
        data.addProperty("extra_image_url", url);
        boolean logo = type.equals("logo");
        JsonObject attributes = new JsonObject();
        attributes.addProperty(logo ? "logo" : "image", "none/" + file);
        attributes.addProperty(logo ? "logo_data" : "image_data", data.toString());
        attributes.addProperty(logo ? "listing_id" : "photoable_id", "" + id);
        Device.call("POST", type + "s", type, attributes);
    }

    /** A tag another user made earlier; its id. */
    static JsonElement tag(String name) throws Exception
    {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("locale", "en");
        attributes.addProperty("name", name);
        return Device.call("POST", "tags", "tag", attributes).getAsJsonObject("data").get("id");
    }

    /** A fresh GET listings/{id}: the listing's attributes as the server holds them. */
    static JsonObject get(int id) throws Exception
    {
        return Device.call("GET", "listings/" + id, null, null).getAsJsonObject("data").getAsJsonObject("attributes");
    }

    /**
     * The app's start with a signed-in user: the launcher opens the splash, which prefetches the
     * categories, then the listings; the row of the user's only listing opens the hub.
     */
    static EditActivity fromStart() throws Exception
    {
        return fromRow(Device.launch(start()));
    }

    /** The listings screen's first row opens the hub. */
    static EditActivity fromRow(Activity listings) throws Exception
    {
        firstRow(listings).findViewById(R.id.detail_layout).performClick();
        return loaded((EditActivity) Device.launch(shadowOf(listings).getNextStartedActivity()));
    }

    /** The status that the listings screen's first row shows. */
    static String status(Activity listings) throws Exception
    {
        return ((TextView) firstRow(listings).findViewById(R.id.region_name)).getText().toString();
    }

    private static View firstRow(Activity listings) throws Exception
    {
        final RecyclerView rows = listings.findViewById(R.id.recycler_view);
        until(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.detail_layout) != null;
        });
        return rows.getChildAt(0);
    }

    /** The launcher starts the splash, which fetches the categories; the screen it asks for next. */
    static Intent start() throws Exception
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Device.launch(launcher);
        until(() -> MasterActivity.db.isDone());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The hub as a listings row opens it. */
    static EditActivity hub(int id, boolean personal, boolean verified) throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("PERSONAL", personal);
        intent.putExtra("VERIFIED", verified);
        return loaded((EditActivity) Device.launch(intent));
    }

    /** Waits until the hub shows its listing and its calls (the connections it makes) are done. */
    private static EditActivity loaded(final EditActivity hub) throws Exception
    {
        until(() -> ((TextView) hub.findViewById(R.id.market_name)).length() > 0 && MasterActivity.queue.getQueueSize() == 0);
        return hub;
    }

    /** Clicks a hub button and starts the editor it asks for. */
    static Activity open(Activity hub, int buttonId) throws Exception
    {
        hub.findViewById(buttonId).performClick();
        Activity editor = Device.launch(shadowOf(hub).getNextStartedActivity());
        Device.settle(300);
        return editor;
    }

    /** The grid's item at the position, laid out as on the screen. */
    static View item(RecyclerView grid, int position)
    {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user presses the back key. */
    static void back(Activity activity) throws Exception
    {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.settle(100);
    }

    /** Lets the phone run until the condition holds; fails after 10 s. */
    static void until(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("still waiting after 10 s");
            Device.settle(50);
        }
    }

    /** Waits for the toast with the string; fails if another one stays the last. */
    static void toasted(int id) throws Exception
    {
        final String text = text(id);
        until(() -> text.equals(Device.toast()));
    }

    /** The user waits: the phone's clock moves on and what was due meanwhile runs. */
    static void await(long millis) throws Exception
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Device.settle(100);
    }

    /** The user types the text, one key at a time. */
    static void type(EditText field, String text) throws Exception
    {
        for(char c : text.toCharArray())
            field.append(String.valueOf(c));
        Device.settle(300);
    }

    /** The editor is done: the hub gets its result, as Android hands it back. */
    static void returnTo(Activity hub, Activity editor) throws Exception
    {
        shadowOf(hub).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        until(() -> MasterActivity.queue.getQueueSize() == 0);
    }

    /** Clicks the view of the given id (NO_ID: the list row) that holds the shown text. */
    static void click(final Activity activity, final String text, int id) throws Exception
    {
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while(id == View.NO_ID ? !(view.getParent() instanceof RecyclerView) : view.getId() != id)
            view = (View) view.getParent();
        view.performClick();
        Device.settle(300);
    }

    private static View find(View view, String text)
    {
        if(view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if(found != null)
                    return found;
            }
        return null;
    }

    static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static android.content.SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The user's session ended at the server (the token saved at sign-in is one it no longer
     * knows), and the user saves: the refusal is told; answers whether the editor is ready again.
     */
    static boolean refusedSave(Activity editor) throws Exception
    {
        prefs().edit().putString("TOKEN", "expired").commit();
        editor.findViewById(R.id.floating_action_button).performClick();
        toasted(R.string.error_problem_internet);
        return ready(editor);
    }

    /** The phone loses its connection and the user saves: that is told; answers whether the editor is ready again. */
    static boolean offlineSave(Activity editor) throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.floating_action_button).performClick();
        toasted(R.string.error_no_internet);
        return ready(editor);
    }

    /** After the user waits: the editor's progress overlay has gone and its save button is back. */
    static boolean ready(Activity editor) throws Exception
    {
        await(600);
        return editor.findViewById(R.id.progress_overlay).getVisibility() == View.GONE
                && editor.findViewById(R.id.floating_action_button).getVisibility() == View.VISIBLE;
    }

}
