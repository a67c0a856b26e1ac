package com.solvilin.harvester.listing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.login.UserResponse;
import com.solvilin.harvester.service.HarvesterAPI;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The listing area's test steps: a signed-in user with listings on the stub server, pending
 * pictures as the add screen keeps them, and reading the screens.
 */
final class ListingFlow
{

    static int userId;
    static String token;

    private ListingFlow()
    {
    }

    /**
     * A new phone with a new user signed in: login/facebook at the stub server as LoginActivity
     * sends it, and the credentials saved as LoginActivity.saveCredentialsInMemory saves them.
     */
    static void signIn(String name, String mail) throws Exception
    {
        Device.prepare();

        UserResponse user = Device.signIn(UUID.randomUUID().toString(), name, mail);
        userId = user.getId();
        token = user.getToken();
    }

    /** Creates listings of the signed-in user at the stub server (POST listings, signed); returns their ids. */
    static List<Integer> createListings(String... names) throws Exception
    {
        List<Integer> ids = new ArrayList<>();
        for(String name : names)
        {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("latitude", "" + Device.LAT);
            attributes.addProperty("locale", "en");
            attributes.addProperty("longitude", "" + Device.LNG);
            attributes.addProperty("market_name", name);
            attributes.addProperty("user_id", userId);
            JsonObject body = new JsonObject();
            body.add("attributes", attributes);
            body.addProperty("type", "listing");
            ids.add(api().createListing(GeneratorSHA1.hmacSha1(body.toString(), Device.KEY), token, json(body)).execute().body().getListingId());
        }
        return ids;
    }

    /** Keeps pictures for later as the add screen does: real files in Pictures/Harvester, then addPendingPictures. */
    static void keepPending(String marketName, int listingId, boolean logo, String... fileNames) throws Exception
    {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harvester");
        folder.mkdirs();
        List<PictureResult> list = new ArrayList<>();
        for(String fileName : fileNames)
        {
            File file = new File(folder, fileName);
            try(FileOutputStream out = new FileOutputStream(file))
            {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            list.add(new PictureResult(file.getAbsolutePath(), logo, marketName, listingId));
        }
        PendingPictureDatabase.getInstance(RuntimeEnvironment.getApplication()).addPendingPictures(list);
    }

    /** Starts the listings screen the way SplashActivity does for a signed-in user. */
    static ListingActivity openListings(Bundle extras) throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class);
        if(extras != null)
            intent.putExtras(extras);
        ListingActivity activity = (ListingActivity) Device.launch(intent);
        loaded();
        return activity;
    }

    /** Waits, as the user does, until the listings screen has its page from the server and shows it. */
    static void loaded() throws InterruptedException
    {
        until(() -> RequestQueue.getInstance().getPersonalListingsQueueSize() == 0);
        Device.settle(0);
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void until(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while(!done.getAsBoolean() && System.currentTimeMillis() < end)
            Device.settle(20);
    }

    /** The shown rows of a recycler in adapter order: each row's text of textId (or of its first text view). */
    static List<String> rows(Activity activity, int recyclerId, int textId)
    {
        RecyclerView recycler = activity.findViewById(recyclerId);
        TreeMap<Integer, String> texts = new TreeMap<>();
        for(int i = 0; i < recycler.getChildCount(); i++)
        {
            View row = recycler.getChildAt(i);
            TextView text = row.findViewById(textId);
            if(text == null)
                text = firstText(row);
            texts.put(recycler.getChildAdapterPosition(row), text == null ? null : text.getText().toString());
        }
        return new ArrayList<>(texts.values());
    }

    private static TextView firstText(View view)
    {
        if(view instanceof TextView)
            return (TextView) view;
        for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if(text != null)
                return text;
        }
        return null;
    }

    /** Scrolls the recycler to its last row, as a finger would, and lets a next page arrive. */
    static void scrollToEnd(Activity activity, int recyclerId) throws Exception
    {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        Device.settle(0);
        loaded();
    }

    static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String string(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static HarvesterAPI api()
    {
        return HarvesterAPIFactory.getInstanceFactory("production");
    }

    private static RequestBody json(JsonObject body)
    {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }
}
