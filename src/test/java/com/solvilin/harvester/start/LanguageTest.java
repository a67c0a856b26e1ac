/*
 * Checks that the login screen's flag button toggles the UI language between Thai and English and
 * saves the choice under the LOCALE preference. It also checks that a LOCALE saved before launch
 * is applied the next time the app starts from its launcher. Each test reaches the login screen
 * through StartFlow and reads the visible texts with Device.texts.
 */
package com.solvilin.harvester.start;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest
{
    /**
     * These are the expected login texts for each language. Checks use containsAll, so the screen
     * may show other texts too, but all three of a list must appear together.
     */
    private static final List<String> THAI = Arrays.asList("ค้นหาและลงทะเบียนตลาดรอบตัวคุณ", "เข้าสู่ระบบด้วย Facebook", "คำถามที่พบบ่อย");
    private static final List<String> ENGLISH = Arrays.asList("Find and list the markets around you", "Sign in with Facebook", "FAQ");

    @Test
    public void flagSwitchesLoginTextsAndSavesLocale() throws Exception
    {
        LoginActivity login = StartFlow.login();

        // The first click must switch to Thai and store "th"; the second must bring back English
        // and store "en", so two clicks return the screen to where it started.
        login.findViewById(R.id.flag_button).performClick();
        assertTrue(Device.texts(login).containsAll(THAI));
        assertEquals("th", PreferenceManager.getDefaultSharedPreferences(login).getString("LOCALE", null));

        login.findViewById(R.id.flag_button).performClick();
        assertTrue(Device.texts(login).containsAll(ENGLISH));
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(login).getString("LOCALE", null));
    }

    @Test
    public void savedLocaleAppliesOnNextStart() throws Exception
    {
        Device.prepare();
        // The preference is written after Device.prepare and before the launch, so the app finds
        // "th" already saved when its splash screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LOCALE", "th").apply();

        Activity login = Device.follow(StartFlow.start(), 300);

        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Device.texts(login).containsAll(THAI));
    }
}
