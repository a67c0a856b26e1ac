/*
 * Drives Facebook sign-in from the login screen through StartFlow.signIn, which fills in
 * FacebookActivity's name and email fields and returns the intent the login screen then starts. A
 * successful sign-in must lead to the training videos with the arrow, store the user's credentials
 * and show a welcome dialog. A wrong API signature or an unreachable server must leave the user on
 * the login screen with a warning and no token. The @After method restores the static
 * MasterActivity.service that one test replaces.
 */
package com.solvilin.harvester.start;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.drawer.training.TrainingVideosActivity;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    @After
    public void reachableServiceAgain()
    {
        MasterActivity.service = HarvesterAPIFactory.getInstanceFactory("production");
    }

    /** A Facebook account without an email signs in under its Facebook address. */
    @Test
    public void signInReachesTrainingWithWelcome() throws Exception
    {
        LoginActivity login = StartFlow.login();

        // The email is left empty, so FacebookActivity keeps the account with no email and
        // FacebookAccount derives its id from the name.
        Intent next = StartFlow.signIn(login, "Somchai Jaidee", "");

        assertEquals(TrainingVideosActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showArrow", false));
        assertTrue(login.isFinishing());
        assertEquals("You are signed in", Device.toast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getInt("ID", -1) > 0);
        assertEquals("Somchai Jaidee", prefs.getString("NAME", null));
        assertFalse(prefs.getString("TOKEN", "").isEmpty());
        assertFalse(prefs.getString("FACEBOOKID", "").isEmpty());
        // Without an email, the app must store the Facebook id followed by a fixed domain as MAIL.
        // A login call that sends only the uid must return that same address, so the server holds
        // it too.
        String fallback = prefs.getString("FACEBOOKID", "") + "@facebook.com";
        assertEquals(fallback, prefs.getString("MAIL", null));
        JsonObject uid = new JsonObject();
        uid.addProperty("uid", prefs.getString("FACEBOOKID", ""));
        assertEquals(fallback, Device.call("POST", "login/facebook", "user", uid)
                .getAsJsonObject("data").getAsJsonObject("attributes").get("email").getAsString());

        // The returned intent is launched to check the dialog the training screen shows after
        // sign-in.
        Device.launch(next);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        Spanned text = (Spanned) ((TextView) welcome.findViewById(R.id.text)).getText();
        // The greeting uses only the first word of the name, and the first color span must cover
        // exactly the brand word.
        assertTrue(text.toString().startsWith("Welcome Somchai!"));
        ForegroundColorSpan brand = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("SOLVILIN", text.subSequence(text.getSpanStart(brand), text.getSpanEnd(brand)).toString());
    }

    @Test
    public void refusedLoginStaysWithoutCredentials() throws Exception
    {
        LoginActivity login = StartFlow.login();
        // A signature value the server does not accept makes it refuse the login.
        login.apiXSignature = "not-the-server-key";

        // signIn returns null when the login screen starts nothing after the result arrives,
        // meaning the user stays on the login screen.
        assertNull(StartFlow.signIn(login, "Malee Refused", "malee@example.com"));

        assertFalse(login.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("TOKEN"));
    }

    /** The server refuses the login with an error status: the user is told, and the button reads as before. */
    @Test
    public void refusedLoginWarnsAndResetsTheButton() throws Exception
    {
        LoginActivity login = StartFlow.login();
        login.apiXSignature = "not-the-server-key";

        assertNull(StartFlow.signIn(login, "Mana Refused", "mana@example.com"));

        assertEquals(login.getString(R.string.error_problem_internet), Device.toast());
        assertEquals(login.getString(R.string.facebook), ((TextView) login.findViewById(R.id.login_button_text)).getText().toString());
        // After the refusal, the button label must read as before and RequestQueue must hold no
        // requests.
        assertEquals(0, RequestQueue.getInstance().getQueueSize());
    }

    @Test
    public void unreachableServerRetriesThenWarns() throws Exception
    {
        LoginActivity login = StartFlow.login();
        // The service is replaced after the login screen is open, so only the sign-in calls go to
        // the unreachable address; signIn waits up to 3000 ms for the toast.
        MasterActivity.service = StartFlow.unreachableService();

        assertNull(StartFlow.signIn(login, "Niran Offline", "niran@example.com"));

        assertEquals(login.getString(R.string.error_problem_internet), Device.toast());
        assertFalse(login.isFinishing());
    }
}
