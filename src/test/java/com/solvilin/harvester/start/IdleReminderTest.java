/*
 * Signing in schedules a repeating alarm for IdleTimeReceiver every seven days. Firing that alarm
 * posts notification 1, whose text asks the user to come back. Tapping the notification starts
 * SplashActivity.
 */
package com.solvilin.harvester.start;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.solvilin.harvester.Device;
import com.solvilin.harvester.controller.SplashActivity;
import com.solvilin.harvester.service.notification.IdleTimeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdleReminderTest
{
    @Test
    public void weeklyAlarmPostsReminderThatOpensTheApp() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        StartFlow.login();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm idle = alarms.peekNextScheduledAlarm();
        assertEquals(IdleTimeReceiver.class.getName(), shadowOf(idle.operation).getSavedIntent().getComponent().getClassName());
        // Seven days: 7 × 86,400,000 = 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, idle.interval);

        alarms.fireAlarm(idle);
        // Lets the receiver that the alarm's intent reaches run and post the notification before
        // it is read.
        Device.settle(100);

        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("You have not added a listing for a week. Come back and harvest!",
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
