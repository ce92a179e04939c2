/*
 * Builds the alarm's ringing notification and starts its sound and vibration. The constructor
 * creates a high-importance channel on Android O and later, and getManager caches the
 * NotificationManager on first use. getChannelNotification raises several stream volumes, chooses
 * a greeting by the hour, starts a looping MediaPlayer and a repeating vibration, sets
 * alarmActive, and returns a builder whose tap opens AlarmActivity. The player, vibrator and flag
 * are static, so they can be reached without this instance.
 */
package com.dortaNix.AlarmClock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortaNix.R;

import java.util.Calendar;

public class NotificationHelper extends ContextWrapper {

    public static final String channelID = "channelID";
    public static final String channelName = "Channel Name";
    private NotificationManager mManager;
    public Context ctxNotifications;
    public static MediaPlayer mMediaPlayer;
    public static Vibrator vibrator;
    public static boolean alarmActive;

    public NotificationHelper(Context base) {
        super(base);
        ctxNotifications = base;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    private void createChannel() {
        // Running this on every construction is allowed; re-creating an existing channel id does
        // not reset the user's channel settings.
        NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager() {
        // The lookup happens once per helper and later calls reuse the result.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationCompat.Builder getChannelNotification() {
        String wishMessage = "";
        Calendar calendar = Calendar.getInstance();
        AudioManager audioManager = (AudioManager) ctxNotifications.getSystemService(Context.AUDIO_SERVICE);
        // 9 is a volume index, not a percentage, so its loudness depends on each stream's maximum;
        // flags 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 9, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 9, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 9, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 9, 0);
        // The hour windows 0–11, 12–17 and 18–23 cover every hour exactly once, so wishMessage is
        // always replaced; at 17:59 the hour is 17, which gives the daytime greeting.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            wishMessage = "Bună Dimineata! JurnalFM te Salută!";
        }
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12 && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
            wishMessage = "Bună Ziua! JurnalFM te Salută!";
        }
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 18 && calendar.get(Calendar.HOUR_OF_DAY) <= 23) {
            wishMessage = "Bună Seara! JurnalFM te Salută!";
        }
        @SuppressWarnings("deprecation")
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.jfm_logo_trans)).getBitmap();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Values alternate wait and vibrate in milliseconds, starting with a wait. Repeat index 4
        // makes it loop on 2000 ms off and 3000 ms on until cancelled.
        long[] patern = {1000, 1000, 1000, 2000, 2000, 3000};
        vibrator.vibrate(patern, 4);
        mMediaPlayer = MediaPlayer.create(ctxNotifications, R.raw.alarm);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(true);
        // Playback loops on the music stream, whose volume was set above, until other code stops
        // mMediaPlayer.
        mMediaPlayer.start();
        alarmActive = true;
        Intent endIntent = new Intent(ctxNotifications, AlarmActivity.class);
        // FLAG_UPDATE_CURRENT makes the PendingIntent already held under request code 1 take this
        // intent's extras.
        PendingIntent endPending = PendingIntent.getActivity(ctxNotifications,
                1, endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Returned unbuilt; the caller builds it and posts it. Ongoing keeps the user from swiping
        // it away.
        return new NotificationCompat.Builder(getApplicationContext(), channelID)
                .setContentTitle("Alarma!")
                .setContentText(wishMessage)
                .setContentIntent(endPending)
                .setOngoing(true)
                .setColor(4)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher);
    }
}
