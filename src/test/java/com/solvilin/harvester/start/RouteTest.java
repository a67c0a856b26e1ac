/*
 * Tests where the splash screen sends a launch, depending on device state. A new phone goes to
 * login while categories are prefetched, and saved credentials go to the listings and schedule an
 * alarm for pending pictures. A denied runtime permission closes the splash screen, and missing or
 * outdated Play services either keep it open or offer a store update. One test points the static
 * MasterActivity.service at an address where nothing listens, so the @After method puts the
 * production service back after every test.
 */
package com.solvilin.harvester.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.SplashActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.db.category.CategoryDatabase;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.notification.PendingPhotosReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reachableServiceAgain()
    {
        MasterActivity.service = HarvesterAPIFactory.getInstanceFactory("production");
    }

    @Test
    public void newPhoneGoesToLoginWithCategoriesFetched() throws Exception
    {
        Device.prepare();
        // The done flag is cleared first, so the wait below can only end when the prefetch marks
        // it done again or when the time limit runs out.
        CategoryDatabase.getInstance(app).setDone(false);

        Activity splash = StartFlow.start();
        // settleUntil runs the main looper in 50 ms steps until the category database reports
        // done, and returns anyway after 5000 ms of wall time; the assertions below catch a
        // timeout.
        StartFlow.settleUntil(CategoryDatabase.getInstance(app)::isDone, 5000);

        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        CategoryDatabase db = CategoryDatabase.getInstance(app);
        assertTrue(db.isDone());
        // The search result must not be empty, which shows the prefetch stored categories and did
        // not only set the flag.
        assertFalse(db.searchCategories("").getCategories().isEmpty());
    }

    @Test
    public void unreachableServerEndsPrefetchWithWarning() throws Exception
    {
        Device.prepare();
        CategoryDatabase.getInstance(app).setDone(false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).create();
        // The activity is only created before this swap, so requests made from start or resume
        // onward go to the unreachable address.
        MasterActivity.service = StartFlow.unreachableService();

        splash.start().resume();
        StartFlow.settleUntil(CategoryDatabase.getInstance(app)::isDone, 5000);

        assertTrue(CategoryDatabase.getInstance(app).isDone());
        // The prefetch must end as done even though it failed, and the toast must carry the app's
        // internet-problem string.
        assertEquals(app.getString(R.string.error_problem_internet), Device.toast());
    }

    @Test
    public void savedCredentialsGoToListingsAndAlarmPendingPictures() throws Exception
    {
        Device.prepare();
        // With ID, TOKEN, NAME, MAIL and FACEBOOKID saved, the splash screen treats the user as
        // signed in and skips the login screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ID", 7).putString("TOKEN", "t")
                .putString("NAME", "Route User").putString("MAIL", "route@example.com").putString("FACEBOOKID", "77").apply();
        PendingPictureDatabase pictures = PendingPictureDatabase.getInstance(app);
        // One pending picture is queued so there is something for the pending-photos alarm to
        // cover; the loop at the end removes it again.
        pictures.addPendingPictures(Collections.singletonList(new PictureResult("/sdcard/route.jpg", false, "Route Market", 1)));

        Activity splash = StartFlow.start();

        assertEquals(ListingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        boolean pending = false;
        // Every scheduled alarm is checked, and any alarm whose PendingIntent targets
        // PendingPhotosReceiver sets the flag, so unrelated alarms do not fail the test.
        for(ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms())
            pending |= PendingPhotosReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(pending);
        for(PictureResult picture : pictures.getPendingPictures())
            if("Route Market".equals(picture.getMarketName()))
                pictures.deletePendingPicture(picture);
    }

    @Test
    public void askedPermissionDeniedClosesSplashGrantedMovesOn() throws Exception
    {
        Device.prepare();
        String[] camera = {Manifest.permission.CAMERA};
        // With CAMERA denied, the splash screen must request it on start, as the next assertion
        // checks.
        shadowOf(app).denyPermissions(camera);

        Activity denied = StartFlow.start();
        assertArrayEquals(camera, shadowOf(denied).getLastRequestedPermission().requestedPermissions);
        // The denied result is delivered by hand because no system dialog answers it in the test;
        // the splash screen must then finish.
        denied.onRequestPermissionsResult(111, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        // The first started activity is the permission request itself. Once it is taken, nothing
        // else may have been started, so a denial opens no further screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(denied).getNextStartedActivity().getAction());
        assertNull(shadowOf(denied).getNextStartedActivity());

        // A second splash screen is fully set up while CAMERA is still denied. The grant and its
        // result come afterwards, and pause followed by resume lets it move on to login.
        ActivityController<SplashActivity> granted = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(app).grantPermissions(camera);
        granted.get().onRequestPermissionsResult(111, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        granted.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(granted.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesSplashStaysWithoutAlert() throws Exception
    {
        Device.prepare();
        // With the Play services package removed, the splash screen must neither finish, start
        // anything, nor show a dialog.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");

        Activity splash = StartFlow.start();
        Device.settle(300);

        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outdatedPlayServicesShowUpdateAlertThatOpensStore() throws Exception
    {
        Device.prepare();
        PackageInfo old = new PackageInfo();
        old.packageName = "com.google.android.gms";
        // A version code one below the one the client library requires makes the installed Play
        // services count as outdated.
        old.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE - 1;
        shadowOf(app.getPackageManager()).installPackage(old);

        Activity splash = StartFlow.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settle step lets the click's handling run before the started activity is read.
        Device.settle(50);

        Intent store = shadowOf(splash).getNextStartedActivity();
        // The positive button must open the store page for the Play services package and finish
        // the splash screen.
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.gms", store.getDataString());
        assertTrue(splash.isFinishing());
    }
}
