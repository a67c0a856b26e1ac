package com.solvilin.harvester;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.add.AddListingAttributes;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.login.UserResponse;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;
import com.solvilin.harvester.stubs.server.HarvesterStubServer;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric, shared by the start launcher and the tests: the stand-in
 * server on 127.0.0.1 with the app pointed at it, granted permissions, Google Play services
 * installed, a GPS fix, the app's sound playable, and launching activities the way Android would.
 */
public final class Device
{
    public static final double LAT = 13.7563, LNG = 100.5018;

    /** The key the app signs bodies with (MasterActivity's production key), as the server checks them. */
    public static final String KEY = "YOUR_API_X_SIGNATURE_KEY_PRODUCTION";

    private static final OkHttpClient HTTP = new OkHttpClient();

    private static HarvesterStubServer server;

    /** The media player that the app created last, or null. */
    public static ShadowMediaPlayer player;

    private Device()
    {
    }

    /** Starts the stand-in server once per JVM and points the app's services at it. */
    public static synchronized HarvesterStubServer server() throws Exception
    {
        if(server == null)
        {
            server = HarvesterStubServer.start(0);
            System.setProperty("harvester.api.url", server.apiUrl());
            System.setProperty("harvester.imaging.url", server.imagingUrl());
        }
        return server;
    }

    /**
     * A new phone: permissions granted, Play services installed in the version the app needs, a
     * GPS fix at LAT/LNG, the congratulations sound decodable by the media player, and
     * URLConnection.getContent() answering the response's InputStream, as Android's does (it has
     * no content handlers; the desktop JVM answers an image producer for images). The app's
     * static state that outlives a test in this JVM is reset as a new app process would have it:
     * the request queues, the services with their connections, the pending-picture database
     * bound to an earlier user, and the add and edit attributes.
     */
    public static void prepare() throws Exception
    {
        server();
        // The JVM takes one factory only, and Device may be loaded in more than one sandbox.
        if(System.getProperty("harvester.device.content") == null)
        {
            System.setProperty("harvester.device.content", "stream");
            URLConnection.setContentHandlerFactory(type -> new ContentHandler()
            {
                @Override
                public Object getContent(URLConnection connection) throws IOException
                {
                    return connection.getInputStream();
                }
            });
        }
        RequestQueue queue = RequestQueue.getInstance();
        queue.clearAllCallsFromQueue();
        queue.clearAllCallsFromAllListingsQueue();
        queue.clearCallsFromPersonalListingsQueue();
        queue.clearCallsFromBackgroundQueue();
        for(String name : new String[]{"instanceFactory", "instanceAmazonFactory"})
        {
            Field service = HarvesterAPIFactory.class.getDeclaredField(name);
            service.setAccessible(true);
            service.set(null, null);
        }
        Field database = PendingPictureDatabase.class.getDeclaredField("mInstance");
        database.setAccessible(true);
        database.set(null, null);
        AddListingAttributes.getInstanceAttributes().clearAll();
        EditListingAttributes.getInstanceAttributes().clearAttributes();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        shadowOf(app.getPackageManager()).installPackage(gms);
        fix(LAT, LNG);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.mario_sound),
                new ShadowMediaPlayer.MediaInfo());
        player = null;
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /**
     * A user signed in at the stub server as LoginActivity signs in (signed login/facebook), with
     * the credentials saved as LoginActivity.saveCredentialsInMemory saves them.
     */
    public static UserResponse signIn(String uid, String name, String mail) throws Exception
    {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("email", mail);
        attributes.addProperty("name", name);
        attributes.addProperty("provider", "facebook");
        attributes.addProperty("type", "Harvester");
        attributes.addProperty("uid", uid);
        JsonObject body = new JsonObject();
        body.add("attributes", attributes);
        body.addProperty("type", "user");
        UserResponse user = HarvesterAPIFactory.getInstanceFactory("production").loginUserFacebook(
                GeneratorSHA1.hmacSha1(body.toString(), KEY),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).execute().body();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ID", user.getId()).putString("TOKEN", user.getToken()).putString("NAME", name)
                .putString("MAIL", mail).putString("FACEBOOKID", uid).commit();
        return user;
    }

    /**
     * A request to the stub server as the app sends it: with attributes, a signed
     * {"attributes", "type"} body and the signed-in user's token. Returns the answer.
     */
    public static JsonObject call(String method, String path, String type, JsonObject attributes) throws Exception
    {
        Request.Builder request = new Request.Builder().url(server().apiUrl() + path);
        if(attributes != null)
        {
            JsonObject body = new JsonObject();
            body.add("attributes", attributes);
            body.addProperty("type", type);
            request.header("X-signature", GeneratorSHA1.hmacSha1(body.toString(), KEY))
                    .method(method, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
            String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", null);
            if(token != null)
                request.header("Authorization", token);
        }
        try(Response response = HTTP.newCall(request.build()).execute())
        {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The text of the last toast that ImprovedToaster showed, or null. */
    public static String toast()
    {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** A small JPEG picture of one colour, as a camera writes it. */
    public static byte[] jpeg(int rgb) throws Exception
    {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Gives the device a GPS fix. */
    public static void fix(double lat, double lng)
    {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs the main looper for a while, so that server answers and background tasks land. */
    public static void settle(long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        do
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while(System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity for the intent, as Android would resolve it. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception
    {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the activities that each one starts, until none starts another; returns the last. */
    public static Activity follow(Activity activity, long settleMillis) throws Exception
    {
        settle(settleMillis);
        Intent next;
        while((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null)
        {
            activity = launch(next);
            settle(settleMillis);
        }
        return activity;
    }

    /** The texts that the activity's screen shows. */
    public static List<String> texts(Activity activity)
    {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts)
    {
        if(view.getVisibility() != View.VISIBLE)
            return;
        if(view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
