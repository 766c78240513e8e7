/*
 * Walks IntroActivity through its pages to the reminder time picker and saves a time. It then
 * checks the repeating daily alarm and the notification that firing the alarm posts. Saving also
 * starts MainActivity.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TimePicker;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.IntroActivity;
import com.belmevex.janki.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The intro's daily reminder schedules an alarm at the chosen time, and the alarm posts the
 * reminder that opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountReminderTest {

    @Test
    public void introReminderSchedulesTheAlarmWhoseNotificationOpensTheMainScreen() throws Exception {
        // The intro is built on its own; no splash screen or download comes first.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(intro, R.id.btnNext);   // feature tour
        tap(intro, R.id.btnNext);   // level
        // Choosing yes shows the time picker that the next steps set.
        tap(intro, R.id.btnYes);    // remind me every day
        // a time already past today: the first reminder comes tomorrow
        Calendar past = Calendar.getInstance();
        // One minute in the past is already gone today, so a correct schedule must move to
        // tomorrow. This holds even right after midnight, because only hour and minute go into the
        // picker.
        past.add(Calendar.MINUTE, -1);
        TimePicker picker = intro.findViewById(R.id.timePicker);
        picker.setHour(past.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(past.get(Calendar.MINUTE));
        // Saving sets the alarm and starts MainActivity.
        tap(intro, R.id.btnSave);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm alarm =
                Shadows.shadowOf((AlarmManager) intro.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(past.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(past.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
        // Only the hour and minute are copied from the past time, so a trigger later than now
        // shows the alarm was moved to the next day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm repeats every AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent runs its receiver, which posts the reminder under id
        // 200.
        alarm.operation.send(intro, 0, null);
        ShadowLooper.idleMainLooper();
        Notification reminder = Shadows.shadowOf((NotificationManager) intro.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200);
        assertNotNull(reminder);
        assertEquals(intro.getString(R.string.noti_title_default), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(intro.getString(R.string.noti_sub_title_default), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void tap(IntroActivity intro, int id) {
        intro.findViewById(id).performClick();
        // Each tap is followed by 300 ms of main-looper time so page changes and posted work
        // finish before the next lookup.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
