/*
 * Launch screen that routes the user into the app. onCreate checks Google Play services, and
 * onStart either finds every runtime permission granted or asks for the missing ones. onResume
 * moves on only when both the google and permissionsUser flags are true: it starts the category
 * prefetch, opens login or the listing according to the stored credentials, re-arms the weekly
 * idle alarm and finishes. The permission dialog pauses this screen, so onResume runs again after
 * the answer and can pass the gate then. Retries for the category request share one callback
 * object, so they also share its retry counter.
 */
package com.solvilin.harvester.controller;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.db.category.query.InsertCategoryQuery;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.service.notification.IdleTimeReceiver;
import com.solvilin.harvester.service.notification.PendingPhotosReceiver;
import com.solvilin.harvester.widgets.util.CustomAlert;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends MasterActivity
{
    /**
     * Holds the application context; it hides the inherited field and is used for resources, the
     * category insert and the toasts.
     */
    private Context context;

    /**
     * True only when Play services report SUCCESS; otherwise onResume never navigates.
     */
    private boolean google;

    /**
     * Set in onStart when nothing is missing, or in onRequestPermissionsResult after the request.
     */
    private boolean permissionsUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();

        // Check if I have Google Play Services Available.
        checkGooglePlayServices();
    }

    private void checkGooglePlayServices()
    {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if(status == ConnectionResult.SUCCESS)
        {
            google = true;
        }
        // Only a required update gets an alert.
        else if(status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
        {
            // No other failure status shows anything, and google stays false.
            CustomAlert.createAlertGooglePlay(this, this);
        }
    }

    /**
     * Only the listing route checks for pending pictures.
     */
    private void nextIntentAction()
    {
        if(isCredentialsFromMemoryEmpty())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else
        {
            Intent intent = new Intent(this, ListingActivity.class);
            startActivity(intent);

            checkIfPendingPictures();
        }

        // This thing to reset the Idle Time every time this app gets started (from Splash Screen).
        resetIdleTime();

        // Removes the splash from the back stack, so Back from the next screen does not return
        // here.
        finish();
    }

    private void resetIdleTime()
    {
        Intent intent = new Intent(this, IdleTimeReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every launch,
        // and setRepeating with an equal PendingIntent replaces the earlier alarm instead of
        // adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // First trigger is 7 × 86,400,000 = 604,800,000 ms from now, and it then repeats at that
        // interval.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY* 7,
                AlarmManager.INTERVAL_DAY* 7, pendingIntent);
    }

    private void checkIfPendingPictures()
    {
        PendingPictureDatabase db = PendingPictureDatabase.getInstance(getApplicationContext());

        // Schedules nothing when no pictures are pending.
        if(db.getPicturesCounter() > 0)
        {
            Intent intent = new Intent(this, PendingPhotosReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // A trigger time of 0 in RTC is already past, so the alarm fires right away.
            am.setExact(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
        }
    }

    /**
     * Returns true when any of five values is missing. It also applies the stored LOCALE through
     * the application context, a side effect before either screen opens.
     */
    private boolean isCredentialsFromMemoryEmpty()
    {
        // Test for every variable to see if they exist
        int id = prefs.getInt("ID", -1);
        String name = prefs.getString("NAME", null);
        String mail = prefs.getString("MAIL", null);
        String facebookId = prefs.getString("FACEBOOKID", null);
        String token = prefs.getString("TOKEN", null);

        // Set needed language
        if(prefs.contains("LOCALE"))
        {
            String locale = prefs.getString("LOCALE", null);
            Locale mLocale = new Locale(locale);

            Locale.setDefault(mLocale);
            Configuration c = context.getResources().getConfiguration();
            c.locale = mLocale;
            context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());
        }

        // Example: ID 12 with NAME, MAIL and FACEBOOKID set but TOKEN "" gives true, so login
        // opens.
        return id == -1 || TextUtils.isEmpty(name) || TextUtils.isEmpty(mail) || TextUtils.isEmpty(facebookId) || TextUtils.isEmpty(token);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Passes on every resume once both flags hold; nextIntentAction then finishes the
        // activity.
        if(google && permissionsUser)
        {
            preFetchCategories();

            // To check if the user already gave his credentials, so that he doesn't have to re-log.
            nextIntentAction();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // requestPermissions used below exists only from API 23, so it stays inside this check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int hasWritePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasLocationFinePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasLocationCoarsePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            List<String> permissions = new ArrayList<>();

            // Add the needed permissions that the user doesn't have yet.
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (hasWritePermission != PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (hasReadPermission != PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (hasLocationFinePermission != PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (hasLocationCoarsePermission != PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Request code 111 is the value that onRequestPermissionsResult matches.
            if (!permissions.isEmpty())
            {
                // Request permissions from the user.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 111);

            } else
            {
                // No need to request anything the user just has permitted everything.
                permissionsUser = true;
            }
        } else
        {
            // For Pre-Marshmallow all the permissions are granted at install time.
            permissionsUser = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if(requestCode == 111) // REQUEST FOR GRANTED
        {
            // Every entry that was not granted calls finish. An empty grantResults array skips the
            // loop, so the flag is set all the same.
            for(int i = 0; i < grantResults.length; i++)
            {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    finish();
            }

            permissionsUser = true;
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without a connection, checkConnection shows a toast and no request is made. The call is
     * registered in the background queue before enqueue, and removed on success or after the last
     * failure.
     */
    protected void preFetchCategories()
    {
        if(checkConnection())
        {
            // emptyXSignature comes from the type chosen in MasterActivity.onCreate.
            Call<CategoriesResponse> call = service.searchCategories(emptyXSignature, "categories");
            queue.addCallToBackgroundQueue(call);

            call.enqueue(new Callback<CategoriesResponse>() {
                // Lives in the anonymous callback; since the same object is re-enqueued with this,
                // the count carries across clones.
                int retryCount = 0;

                @Override
                public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                    // Successful HTTP response
                    if (response.isSuccessful()) {
                        // Retrieve the categories and set the received categories
                        CategoriesResponse result = response.body();

                        // Insert the received categories in the background
                        InsertCategoryQuery insertQuery = new InsertCategoryQuery(context, result);
                        // The thread pool lets the insert run in parallel instead of on the serial
                        // default executor.
                        insertQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        queue.removeCallFromBackgroundQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                    // The callback client has been cancelled or it just simply failed to receive a response from the server.
                    if(t.getMessage() != null)
                    {
                        // These messages return with no retry and no toast.
                        if (t.getMessage().equals("Socket closed") || t.getMessage().equals("Canceled"))
                            // No message and no retry for a cancelled call.
                            return;

                        if(t.getMessage().contains("Invalid int:"))
                            return;
                    }

                    Log.v("CATEGORY", "Retrying... (" + retryCount + " out of 3)");

                    // Post-increment: failures at counts 0, 1 and 2 retry, so there are three
                    // retries; the fourth failure finds 3 < 3 false and gives up. The log above
                    // prints the count before it is incremented.
                    if (retryCount++ < 3) // 3 retries (1, 2 and 3)
                    {
                        // Repeat the request
                        Call<CategoriesResponse> cloneCall = call.clone();

                        queue.removeCallFromBackgroundQueue(call);
                        // Swaps the spent call for its clone so the queue tracks the request that
                        // is live.
                        queue.addCallToBackgroundQueue(cloneCall);

                        cloneCall.enqueue(this);
                    } else
                    {
                        ImprovedToaster.createToast(SplashActivity.this, context, R.string.error_problem_internet, true);

                        queue.removeCallFromBackgroundQueue(call);
                        // db here is the inherited static CategoryDatabase; marking it done lets
                        // the rest of the app stop waiting on categories.
                        db.setDone(true);
                    }
                }
            });
        }
    }

}
