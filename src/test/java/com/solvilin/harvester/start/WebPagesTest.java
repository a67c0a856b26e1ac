/*
 * Checks that the login screen's FAQ button opens an in-app web page whose address carries the
 * current locale, "en" after a fresh start, as a query parameter. It also checks that the launched
 * page shows that same address.
 */
package com.solvilin.harvester.start;

import android.app.Activity;
import android.content.Intent;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.login.LoginActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest
{
    @Test
    public void faqButtonOpensFaqPage() throws Exception
    {
        LoginActivity login = StartFlow.login();

        login.findViewById(R.id.faq_button).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page activity receives its address through the "url" extra, and the locale parameter
        // follows the app's language.
        assertEquals("http://app.example/faq?locale=en", page.getStringExtra("url"));
        Activity web = Device.launch(page);
        assertTrue(Device.texts(web).contains("http://app.example/faq?locale=en"));
    }
}
