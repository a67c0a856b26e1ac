package com.solvilin.harvester;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: a new phone launches the app from its launcher icon and prints the screen it lands
 * on. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Device.prepare();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity screen = Device.follow(Device.launch(launcher), 1500);

        System.out.println("Screen: " + screen.getClass().getName());
        for(String text : Device.texts(screen))
            System.out.println("  " + text);
    }
}
