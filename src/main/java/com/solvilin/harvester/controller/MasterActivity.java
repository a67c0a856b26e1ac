/*
 * Base activity that the app's screens extend to share setup and helpers. Its onCreate reads the
 * preferences, picks the signature strings for type, builds the two API services, and fetches the
 * request queue and the category database into static fields, so every instance overwrites them
 * and all screens share the last ones assigned. The database's done and ready flags go into the
 * saved instance state and come back on recreation, and a stored LOCALE preference is applied on
 * create and on restore. A subclass must call super.onCreate before it touches prefs, service,
 * queue, db or the signature fields.
 */
package com.solvilin.harvester.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvilin.harvester.R;
import com.solvilin.harvester.db.category.CategoryDatabase;
import com.solvilin.harvester.service.HarvesterAPI;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;
import com.solvilin.harvester.widgets.util.ConnectionChecker;
import com.solvilin.harvester.widgets.util.GpsChecker;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.Locale;

/**
 * MasterActivity is basically an Activity that has some helper functions in it.
 * We need to extend from here for avoid repetition of code.
 */
public class MasterActivity extends AppCompatActivity
{
    /**
     * Set to this activity in onCreate; SplashActivity declares its own private context field,
     * which hides this one there.
     */
    protected Context context;

    // UI Stuff
    protected boolean processing;
    /**
     * Read by placeIcon, which does nothing while this is null; no code shown here assigns it.
     */
    protected Menu menu;

    /**
     * Static and reassigned by each onCreate, so every activity shares one reference.
     */
    public static RequestQueue queue;

    /**
     * Its done and ready flags are written to the saved state and restored from it.
     */
    public static CategoryDatabase db;

    public static HarvesterAPI service;
    public static HarvesterAPI serviceAmazon;

    /**
     * This triple is copied into the public fields below when type is "production".
     */
    public final String emptyXsignatureProduction = "YOUR_EMPTY_X_SIGNATURE_PRODUCTION";
    public final String apiXSignatureKeyProduction = "YOUR_API_X_SIGNATURE_KEY_PRODUCTION";
    public final String apiXSignatureImagingKeyProduction = "YOUR_API_X_SIGNATURE_IMAGING_KEY_PRODUCTION";

    public final String emptyXsignatureStaging = "YOUR_EMPTY_X_SIGNATURE_STAGING";
    public final String apiXSignatureKeyStaging = "YOUR_API_X_SIGNATURE_KEY_STAGING";
    public final String apiXSignatureImagingKeyStaging = "YOUR_API_X_SIGNATURE_IMAGING_KEY_STAGING";

    /**
     * Left null if type is neither "production" nor "staging".
     */
    public String emptyXSignature, apiXSignature, apiXSignatureImagingKey;
    /**
     * Read once in onCreate; changing it afterwards affects neither the built services nor the
     * signature fields unless switchBetweenProductionAndStaging is called again.
     */
    public String type = "production"; // Possible values: staging/production.

    public SharedPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        // Must be set before setLocale runs, because setLocale reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Switch between API Keys
        switchBetweenProductionAndStaging(type);

        // The factories take type directly, so the services do not depend on the signature fields
        // chosen just above.
        service = HarvesterAPIFactory.getInstanceFactory(type);
        serviceAmazon = HarvesterAPIFactory.getInstanceFactoryAmazon(type);

        queue = RequestQueue.getInstance();

        db = CategoryDatabase.getInstance(getApplicationContext());
        // A missing key reads as false, so a bundle without these keys clears both flags.
        if(savedInstanceState != null)
        {
            db.setDone(savedInstanceState.getBoolean("done"));
            db.setReady(savedInstanceState.getBoolean("ready"));
        }

        // Set needed language
        setLocale();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Exact, case-sensitive match; any other string leaves all three fields unchanged, and a null
     * type throws NullPointerException.
     */
    public void switchBetweenProductionAndStaging(String type)
    {
        if(type.equals("production"))
        {
            emptyXSignature = emptyXsignatureProduction;
            apiXSignature = apiXSignatureKeyProduction;
            apiXSignatureImagingKey = apiXSignatureImagingKeyProduction;
        }
        else if(type.equals("staging"))
        {
            emptyXSignature = emptyXsignatureStaging;
            apiXSignature = apiXSignatureKeyStaging;
            apiXSignatureImagingKey = apiXSignatureImagingKeyStaging;
        }
    }

    /**
     * Reads isConnected right after execute, and shows the no-internet toast whenever the result
     * is false.
     */
    public boolean checkConnection()
    {
        boolean connected;

        ConnectionChecker connectionChecker = new ConnectionChecker(context);
        connectionChecker.execute();

        if(!connectionChecker.isConnected())
        {
            connected = false;
            ImprovedToaster.createToast(this, context, R.string.error_no_internet, true);
        } else
          connected = true;

        return connected;
    }

    /**
     * Same pattern as checkConnection, but without any toast.
     */
    protected boolean checkGpsEnable()
    {
        GpsChecker gpsChecker = new GpsChecker(context);
        gpsChecker.execute();

        return gpsChecker.isEnabled();
    }

    /**
     * Example: with toVisibility VISIBLE and toAlpha 0.8, the alpha is reset to 0 and fades up to
     * 0.8. With GONE, the view stays visible while its alpha fades to 0, and only then is it set
     * to GONE.
     */
    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration)
    {
        // INVISIBLE and GONE both count as hide, and toAlpha is ignored for them.
        final boolean show = toVisibility == View.VISIBLE;

        // Fade in from transparent when showing, fade out otherwise.
        if(show)
            view.setAlpha(0.0f);

        // The view has to be visible while it animates, or neither fade could be seen.
        view.setVisibility(View.VISIBLE);

        view.animate()
                .setDuration(duration)
                .alpha((show) ? toAlpha : 0.0f)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Applied only once the animation ends, so a hidden view disappears after
                        // the fade and not before it.
                        view.setVisibility(toVisibility);
                    }
                });
    }

    /**
     * Runs on the UI thread, so callers on any thread may use it. Known keys are "save", "none",
     * "upload", "profile" and "menu". Any other key leaves the icon as it is, and a null icon
     * throws inside the runnable.
     */
    public void placeIcon(final String icon)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(menu != null)
                {
                    MenuItem item = menu.findItem(R.id.action_toolbar_right_icon);

                    if (item != null)
                    {
                        if (icon.equals("save"))
                        {
                            item.setIcon(R.drawable.ic_save);
                        }
                        else if (icon.equals("none"))
                        {
                            item.setIcon(R.drawable.white_rounded_button);
                        }
                        else if (icon.equals("upload"))
                        {
                            item.setIcon(R.drawable.ic_upload);
                        }
                        else if(icon.equals("profile"))
                        {
                            item.setIcon(R.drawable.ic_profile);
                        }
                        else if(icon.equals("menu"))
                        {
                            item.setIcon(R.drawable.ic_menu);
                        }
                    }
                }
            }
        });
    }

    public boolean isProcessing()
    {
        return processing;
    }

    public void setProcessing(boolean processing)
    {
        this.processing = processing;
    }

    protected void hideKeyboard(View view)
    {
        // Flags 0 means no extra hide conditions.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; the focus request
        // follows so typing goes to this view.
        inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED,0);

        view.requestFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        if(outState != null)
        {
            // Same keys that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("done", db.isDone());
            outState.putBoolean("ready", db.isReady());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        // Repeats the flag restore that onCreate already did, then applies the locale again before
        // the framework restores the view state.
        db.setDone(savedInstanceState.getBoolean("done"));
        db.setReady(savedInstanceState.getBoolean("ready"));

        // Set needed language
        setLocale();

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Does nothing unless LOCALE is stored. The stored string is used as the language code for
     * both the default Locale and this context's resource configuration.
     */
    private void setLocale()
    {
        if(prefs.contains("LOCALE"))
        {
            String locale = prefs.getString("LOCALE", null);
            Locale mLocale = new Locale(locale);

            Locale.setDefault(mLocale);
            Configuration c = context.getResources().getConfiguration();
            c.locale = mLocale;
            context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Asks for pending finalizers and a garbage collection; onDestroy calls it after the framework
     * teardown.
     */
    public void freeMemory()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        freeMemory();
    }

}
