/*
 * Posts a media-style notification for a Track with previous, play and next buttons that broadcast
 * to NotificationActionService, reusing one static media session across calls. Nothing is posted
 * below API 26, where the channel with CHANNEL_ID must already exist for it to show. Id 1 makes
 * each call replace the last notification.
 */
package com.dortaNix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.app.NotificationCompat;

import com.dortaNix.Services.NotificationActionService;

class CreateNotification
{
    static final String CHANNEL_ID = "channel1";
    /**
     * The three button intents share their class and request code 0, and PendingIntent matching
     * compares actions, so only these strings keep the three buttons from sharing one
     * PendingIntent.
     */
    static final String ACTION_PREVIOUS = "actionprevious";
    static final String ACTION_PLAY = "actionplay";
    static final String ACTION_NEXT = "actionnext";
    private static MediaSessionCompat mediaSessionCompat;


    /**
     * playButton is the drawable for the middle action, so the caller picks the play or pause
     * icon.
     */
    static void createNotification(Context context, Track track, int playButton)
    {

          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

              NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

              // One session serves every update, so updates do not leave sessions behind.
              if (mediaSessionCompat == null) mediaSessionCompat = new MediaSessionCompat(context.getApplicationContext(), "tag");

              // Decodes the track's image resource again on every call.
              Bitmap imageTrack = BitmapFactory.decodeResource(context.getResources(), track.getImage());

              PendingIntent pendingIntentPrevious;

              Intent intentPrevious = new Intent(context, NotificationActionService.class).setAction(ACTION_PREVIOUS);

              // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its
              // extras with this intent's.
              pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);

              PendingIntent pendingIntentPlay;

              Intent intentPlay = new Intent(context, NotificationActionService.class).setAction(ACTION_PLAY);

              pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);

              PendingIntent pendingIntentNext;

              Intent intentNext = new Intent(context, NotificationActionService.class).setAction(ACTION_NEXT);

              pendingIntentNext = PendingIntent.getBroadcast(context, 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);


            // setOnlyAlertOnce keeps updates silent after the first alert; the compact view shows
            // actions 0, 1 and 2, the three buttons in the order they are added.
            Notification builder = new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.jfm_note)
                    .setContentTitle(track.getTitle())
                    .setContentText(track.getArtist())
                    .setLargeIcon(imageTrack)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .addAction(R.drawable.ic_skip, "Previous", pendingIntentPrevious)
                    .addAction(playButton, "Play", pendingIntentPlay)
                    .addAction(R.drawable.ic_next, "Next", pendingIntentNext)
                    .setStyle(new NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
                    .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW)
                    .build();

              notificationManagerCompat.notify(1, builder);
          }

    }
}
