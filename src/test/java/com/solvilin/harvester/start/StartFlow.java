package com.solvilin.harvester.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.solvilin.harvester.service.HarvesterAPI;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.robolectric.Shadows.shadowOf;

/** The start area's steps as a user takes them: launcher start, Facebook sign-in. */
final class StartFlow
{
    private StartFlow()
    {
    }

    /** Launches the app from its launcher icon; returns the splash screen. */
    static Activity start() throws Exception
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Device.launch(launcher);
        Device.settle(300);
        return splash;
    }

    /** A new phone's start, followed to the login screen. */
    static LoginActivity login() throws Exception
    {
        Device.prepare();
        return (LoginActivity) Device.follow(start(), 300);
    }

    /**
     * Clicks "Sign in with Facebook", types name and email into the stand-in's sign-in screen and
     * hands its result back to the login screen; returns the intent the login screen then starts.
     */
    static Intent signIn(LoginActivity login, String name, String email) throws Exception
    {
        login.findViewById(R.id.login_button).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, request).setup().get();
        ((EditText) facebook.getWindow().getDecorView().findViewWithTag(FacebookActivity.TAG_NAME)).setText(name);
        ((EditText) facebook.getWindow().getDecorView().findViewWithTag(FacebookActivity.TAG_EMAIL)).setText(email);
        facebook.getWindow().getDecorView().findViewWithTag(FacebookActivity.TAG_SIGN_IN).performClick();
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(facebook).getResultIntent());
        settleUntil(() -> login.isFinishing() || Device.toast() != null, 3000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until done holds, at most for timeoutMillis. */
    static void settleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        while(!done.getAsBoolean() && System.currentTimeMillis() < end)
            Device.settle(50);
    }

    /** The app's API on a host where nothing listens: every call fails to connect. */
    static HarvesterAPI unreachableService()
    {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:1/api/v1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(HarvesterAPI.class);
    }
}
