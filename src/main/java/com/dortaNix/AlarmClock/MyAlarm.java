/*
 * Handles alarm broadcasts. For every broadcast it first loads the saved alarm state from
 * AlarmActivity.AlarmPreferences into static fields on AlarmActivity and NotificationHelper. On
 * boot it re-registers the daily repeating alarm, or cancels it if no alarm is set. Any other
 * intent counts as the alarm firing: it shows the status in a toast and posts the ringing
 * notification built by NotificationHelper. setAlarmOnBoot relies on onReceive having filled those
 * statics and alarmContext first.
 */
package com.dortaNix.AlarmClock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class MyAlarm extends BroadcastReceiver {

    Context alarmContext;
    String TAG = "ALARMS";
    String CLASS = this.getClass().getSimpleName() + ": ";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The statics are reloaded on every broadcast because a fresh process after a reboot
        // starts them at Java defaults, and both branches below read them.
        AlarmActivity.AlarmPreferences alarmPreferences = new AlarmActivity.AlarmPreferences(context);
        AlarmActivity.alarmStatus = alarmPreferences.getAlarmStatus();
        AlarmActivity.timeSetters = alarmPreferences.getTimeSetter();
        NotificationHelper.alarmActive = alarmPreferences.getAlarmIfSet();
        Log.d(TAG, CLASS + "[START] onReceive()... ");
        // Kept in a field because setAlarmOnBoot takes no parameters and needs the context for the
        // system services and the PendingIntent.
        alarmContext = context;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d(TAG, CLASS + "BOOT_COMPLETED action has been received.");
            setAlarmOnBoot();
        } else {
            Toast.makeText(context, AlarmActivity.alarmStatus, Toast.LENGTH_LONG).show();
            NotificationHelper helper = new NotificationHelper(context);
            NotificationCompat.Builder nb = helper.getChannelNotification();
            // A fixed id of 1 means a second alarm replaces the notification already shown instead
            // of adding another.
            helper.getManager().notify(1, nb.build());
        }
        Log.d(TAG, CLASS + "[END] onReceive()... ");
        Log.d(TAG, "Alarma primita");
    }

    public void setAlarmOnBoot() {
        Log.d(TAG, CLASS + "[START] - setAlarmOnBoot()");
        if (NotificationHelper.alarmActive) {
            try {
                String message = "Alarma JurnalFM a fost actualizată. " + AlarmActivity.alarmStatus;
                Toast.makeText(alarmContext, message, Toast.LENGTH_LONG).show();
                AlarmManager manager = (AlarmManager) alarmContext.getSystemService(Context.ALARM_SERVICE);
                Intent reIntent = new Intent(alarmContext, MyAlarm.class);
                // Request code 1 and this receiver's class must match the cancel branch below, so
                // that cancel finds the same PendingIntent.
                PendingIntent pending = PendingIntent.getBroadcast(alarmContext, 1, reIntent, 0);
                // Once the alarm has rung, its saved time is past, and a past time would ring at boot.
                while (AlarmActivity.timeSetters < Calendar.getInstance().getTimeInMillis()) AlarmActivity.timeSetters += AlarmManager.INTERVAL_DAY;
                // Example: saved 07:00 yesterday, now 09:00 today; the loop adds one day (07:00
                // today, still past), then another (07:00 tomorrow), and the alarm repeats daily
                // from there.
                manager.setRepeating(AlarmManager.RTC_WAKEUP, AlarmActivity.timeSetters, AlarmManager.INTERVAL_DAY, pending);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // No alarm is set, so any registration for the same PendingIntent is removed.
                AlarmManager manager = (AlarmManager) alarmContext.getSystemService(Context.ALARM_SERVICE);
                Intent reIntent = new Intent(alarmContext, MyAlarm.class);
                PendingIntent pending = PendingIntent.getBroadcast(alarmContext, 1, reIntent, 0);
                manager.cancel(pending);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Log.d(TAG, CLASS + "[END] - setAlarmOnBoot()");
    }
}
