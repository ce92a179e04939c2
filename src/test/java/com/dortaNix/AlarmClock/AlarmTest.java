/*
 * Exercises the alarm clock on Robolectric: setting and stopping an alarm, its ringing with
 * notification, sound and vibration, the greeting by hour, the reboot receiver and the ways back
 * to the radio. Each test starts from Host.newProcess, which resets the static fields the alarm
 * classes share and marks the app as exempt from battery optimization. The helpers build the alarm
 * screen, read what the shadow AlarmManager holds, set a time through the picker, and deliver the
 * first scheduled alarm as if it were due.
 */
package com.dortaNix.AlarmClock;

import static com.dortaNix.Host.art;
import static com.dortaNix.Host.click;
import static com.dortaNix.Host.idle;
import static com.dortaNix.Host.nextStarted;
import static com.dortaNix.Host.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.dortaNix.Host;
import com.dortaNix.MainActivity;
import com.dortaNix.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;

    @Before
    public void newProcess() {
        // Static fields such as NotificationHelper.mMediaPlayer would otherwise keep what the
        // previous test in the same JVM left in them.
        app = Host.newProcess();
    }

    private AlarmActivity alarmScreen() {
        return Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    private java.util.List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** Picks hour:minute on the screen's time picker and presses setAlarm. */
    private static void set(AlarmActivity screen, int hour, int minute) {
        // The picker is set before the click, since the trigger that setAlarm schedules follows
        // the picked hour and minute.
        screen.timePicker.setHour(hour);
        screen.timePicker.setMinute(minute);
        click(screen.setAlarm);
    }

    /** Sets an alarm and delivers its broadcast as AlarmManager does when it is due. */
    private void ring() {
        set(alarmScreen(), 7, 0);
        // Takes the first scheduled alarm, which is the one just set, sends its pending intent,
        // and then runs what that delivers on the main looper.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms().get(0));
        idle();
    }

    // Also the battery prompt of a device that still optimizes the app
    @Test
    public void contactMenuOpensTheAlarmScreenWithItsStatusAndBatteryPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Undoes the exemption that newProcess granted, so the alarm screen has to ask for it.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        click(main.contact);
        click(main.alarm);
        // Started activities come off a queue in order: first the alarm screen that the menu
        // opened, then, once that screen is set up, the battery prompt it starts.
        Intent open = nextStarted();
        assertEquals(AlarmActivity.class.getName(), open.getComponent().getClassName());
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.alarm_notSet), screen.alarmText.getText().toString());
        Intent prompt = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), prompt.getData());
        assertEquals(View.VISIBLE, screen.batteryInfo.getVisibility());
    }

    // Also the screen of an exempt device that is not ringing
    @Test
    public void setAlarmSchedulesADailyWakeUpAtThePickedTimeAndSavesIt() {
        AlarmActivity screen = alarmScreen();
        // On an exempt device the screen hides the battery note and starts nothing, and a screen
        // that is not ringing hides the stop-ringing button.
        assertEquals(View.GONE, screen.batteryInfo.getVisibility());
        assertNull(nextStarted());
        assertEquals(View.GONE, screen.opresteAlarma.getVisibility());
        assertEquals(View.VISIBLE, screen.stopAlarm.getVisibility());
        set(screen, 7, 30);

        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(MyAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());
        Calendar trigger = Calendar.getInstance();
        long now = trigger.getTimeInMillis();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger must lie within the next day. At 08:00 a pick of 07:30 lands at 07:30
        // tomorrow, 23.5 hours ahead; at 06:00 it lands today, 1.5 hours ahead.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));

        // The expected status uses the default locale's short format of the trigger time, so the
        // screen's text must match however that locale writes times.
        String status = "Alarma a fost setată pentru ora: " + DateFormat.getTimeInstance(DateFormat.SHORT).format(trigger.getTime());
        assertEquals(status, screen.alarmText.getText().toString());
        assertEquals(R.drawable.stop_alarm2, art(screen.stopAlarm));
        // A new AlarmPreferences reads back what the screen saved: the set flag, the exact status
        // text and the trigger in milliseconds.
        AlarmActivity.AlarmPreferences saved = new AlarmActivity.AlarmPreferences(app);
        assertTrue(saved.getAlarmIfSet());
        assertEquals(status, saved.getAlarmStatus());
        assertEquals(alarm.getTriggerAtMs(), (long) saved.getTimeSetter());

        // Midnight has passed today, so it rings tomorrow instead of at once.
        set(screen, 0, 0);
        // Whatever the hour is now, 00:00 today is already past, so the only valid trigger lies
        // ahead by at most one day.
        long midnight = alarms().get(0).getTriggerAtMs();
        now = Calendar.getInstance().getTimeInMillis();
        assertTrue(midnight > now && midnight <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void stopAlarmCancelsTheAlarmAndSavesThatItIsNotSet() {
        AlarmActivity screen = alarmScreen();
        set(screen, 6, 15);
        click(screen.stopAlarm);
        // Stopping leaves nothing scheduled, shows the not-set text, restores the first stop icon,
        // and saves the set flag as false.
        assertTrue(alarms().isEmpty());
        assertEquals(screen.getString(R.string.alarm_notSet), screen.alarmText.getText().toString());
        assertEquals(R.drawable.stop_alarm, art(screen.stopAlarm));
        assertFalse(new AlarmActivity.AlarmPreferences(app).getAlarmIfSet());
    }

    // Also the screen while the alarm rings
    @Test
    public void alarmRingsWithNotificationLoopingSoundAndVibration() throws Exception {
        ring();
        // Ringing shows a toast whose text equals the static alarmStatus and posts notification id
        // 1. The player and vibrator are static fields of NotificationHelper, so they can be
        // checked after the broadcast.
        assertEquals(AlarmActivity.alarmStatus, ShadowToast.getTextOfLatestToast());
        Notification ringing = notification(1);
        assertEquals("Alarma!", ringing.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(ringing.extras.getString(Notification.EXTRA_TEXT).startsWith("Bună "));
        assertTrue(NotificationHelper.mMediaPlayer.isPlaying());
        assertTrue(NotificationHelper.mMediaPlayer.isLooping());
        assertTrue(shadowOf(NotificationHelper.vibrator).isVibrating());

        // Tapping the notification must open the alarm screen, which in the ringing state shows
        // only the stop-ringing button.
        ringing.contentIntent.send();
        idle();
        Intent open = nextStarted();
        assertEquals(AlarmActivity.class.getName(), open.getComponent().getClassName());
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.opresteAlarma.getVisibility());
        assertEquals(View.GONE, screen.setAlarm.getVisibility());
        assertEquals(View.GONE, screen.stopAlarm.getVisibility());
    }

    @Test
    public void greetingFollowsThePartOfTheDay() {
        String[] greetings = {"Bună Dimineata!", "Bună Ziua!", "Bună Seara!"};
        int[] hours = {8, 14, 21};
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int i = 0; i < hours.length; i++) {
                int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // Picks a whole-hour zone whose local time is the wanted hour, with an offset kept
                // within -12 to +11. With UTC at 20:00 and 8 wanted, floorMod(8 - 20 + 12, 24) -
                // 12 gives -12, so GMT-12:00 reads 08:00; with UTC at 03:00 and 21 wanted, it
                // gives -6.
                int offset = Math.floorMod(hours[i] - utcHour + 12, 24) - 12;
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                Notification ringing = new NotificationHelper(app).getChannelNotification().build();
                assertTrue(ringing.extras.getString(Notification.EXTRA_TEXT).startsWith(greetings[i]));
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails;
            // otherwise later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stopRingingStopsSoundAndVibrationAndBringsBackSetAndStop() {
        ring();
        // The player is kept before the click, since stopping sets the static field to null while
        // the released player's shadow still reports State.END.
        MediaPlayer sound = NotificationHelper.mMediaPlayer;
        AlarmActivity screen = alarmScreen();
        click(screen.opresteAlarma);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertTrue(shadowOf(NotificationHelper.vibrator).isCancelled());
        assertNull(NotificationHelper.mMediaPlayer);
        assertEquals(View.GONE, screen.opresteAlarma.getVisibility());
        assertEquals(View.VISIBLE, screen.setAlarm.getVisibility());
        assertEquals(View.VISIBLE, screen.stopAlarm.getVisibility());
    }

    // The alarm set before the process ended is scheduled again after a reboot
    @Test
    public void rebootSchedulesTheSavedAlarmAgainAfterTheAppRestarted() {
        set(alarmScreen(), 7, 45);
        long trigger = alarms().get(0).getTriggerAtMs();
        // A new process clears the static fields, so only what AlarmPreferences saved carries the
        // alarm into the reopened screen and its set icon.
        Host.newProcess();
        ActivityController<AlarmActivity> reopened = Robolectric.buildActivity(AlarmActivity.class).setup();
        assertEquals(R.drawable.stop_alarm2, art(reopened.get().stopAlarm));
        // The screen is destroyed before the boot broadcast, so the reschedule comes from the
        // receiver alone.
        reopened.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(1, alarms().size());
        assertEquals(trigger, alarms().get(0).getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());

        // Once the alarm has rung, the saved time is past, and the boot schedules its next day.
        new AlarmActivity.AlarmPreferences(app).storeData("", trigger - AlarmManager.INTERVAL_DAY, true);
        // The saved time is now one day behind the trigger, as after a ring. The receiver moves it
        // a day ahead and so lands on the same trigger again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(trigger, alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void rebootCancelsTheAlarmWhenTheSavedStateIsNotSet() {
        // Schedules an alarm directly while the saved state of this fresh process says not set.
        // The boot receiver goes by the saved state and cancels the alarm.
        AlarmActivity.setAlarm(System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void closePlayTvAndBackReturnToTheRadio() {
        AlarmActivity screen = alarmScreen();
        // The flag is cleared first, so the final check shows that at least one of the four exits
        // turns the radio on.
        MainActivity.checkAudioPlayer = false;
        for (Runnable leave : new Runnable[] {screen.closeButton::performClick, screen.tv_button::performClick,
                screen::onBackPressed, screen.play::performClick}) {
            // Close, TV, Back and play must each start the main screen; each pass takes one intent
            // off the queue.
            leave.run();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertTrue(MainActivity.checkAudioPlayer);
    }
}
