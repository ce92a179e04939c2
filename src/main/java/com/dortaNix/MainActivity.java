/*
 * Runs a single screen that plays five audio channels (one live, four recorded) through one
 * ExoPlayer, a live HLS video through a second ExoPlayer, and an embedded TV page, the station
 * site and a chat page in WebViews. Audio control goes through startMedia and stopMedia, which are
 * reached from the play button, the mini-player close button, the audio-focus listener, the audio
 * player's own callbacks and notification actions delivered by broadcast. stream_nr, from 0 to 4,
 * selects both the MediaSource and the Track handed to the notification, and the next and previous
 * paths step it around a ring. checkAudioPlayer records whether audio or video was last active, so
 * onResume restarts that one, and orientation changes move the video views between the layout
 * frame and a fullscreen dialog. Setup order in onCreate matters: the focus request, track list,
 * notification channel and audio player must exist before any playback or notification call.
 */
package com.dortaNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortaNix.AlarmClock.AlarmActivity;
import com.dortaNix.Services.OnClearFromRecentService;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements Playable {

    /**
     * Request code handed to startActivityForResult when the system battery-optimization exemption
     * request is opened.
     */
    public static final int IGNORE_BATTERY_OPTIMIZATION_REQUEST = 1002;
    /**
     * Static flag naming the medium that was last active: startMedia sets it true and stopMedia
     * sets it false. onResume reads it to decide whether to restart audio or the video stream, and
     * because it is static it outlives a recreated activity within the same process.
     */
    public static boolean checkAudioPlayer = true;
    public Button play, next_stream, previous_stream, facebook, instaButton,
            tv_button, contact, call, closeMiniAudioPlayer, chat, closeChat, sms, alarm;
    public SimpleExoPlayer exoAudioPlayer;
    public AudioManager mediaAudioManager;
    public HlsMediaSource mediaSource_video_jfm;
    public MediaPlayer dialog_efx, no_efx, click_efx, exit_apk;
    public Animation milkshake, fade_in, fade_out, fade_in_out, fade_in_out2;
    /**
     * Sources for the five audio channels, indexed by stream_nr: 0 live, 1 hits, 2 popular, 3
     * romantic, 4 classical. exoAudioPlayer() builds them again every time it runs, so a reference
     * taken before a rebuild points at the old objects.
     */
    public MediaSource jfm_stream, hit_zone, jfm_popular, romantic_zone, classical_music;
    public ImageButton exo_play;
    /**
     * Built only on API 26 and above in init_AudioFocus; below that it stays null and the focus
     * calls use the listener-based overloads instead.
     */
    public AudioFocusRequest mFocusRequest;
    //Context
    public Context context = this;
    public final String TAG = "AlarmActivity";
    /**
     * True while the chat, call, sms and alarm buttons are hidden; the contact button flips it and
     * closing the chat sets it back to true.
     */
    public boolean contactMenuCollapsed = true;
    /**
     * Index of the selected audio channel, kept in 0..4 by the next and previous rings; it picks
     * both the MediaSource to prepare and the entry of tracks used for the notification.
     */
    public int stream_nr = 0;
    /**
     * True while the HLS player view is shown, false while the embedded TV page is; the TV button
     * flips it.
     */
    public boolean jfm_is_playing = true;
    //Stream links
    String jfm_audio_stream_live = "http://live2.station.example:8000";
    String jfm_hits_zone_stream = "https://station.example/wp-content/uploads/2020/09/pop_hits.mp3";
    String jfm_popular_stream = "https://station.example/wp-content/uploads/2020/09/populara_music.mp3";
    String jfm_romantic_music_stream = "https://station.example/wp-content/uploads/2020/09/relax_music.mp3";
    String jfm_classical_music_stream = "https://station.example/wp-content/uploads/2020/09/classical_music.mp3";
    //site links
    String url_site = "https://station.example/android_mobile/";
    String chat_page = "https://www.smashcast.tv/embed/chat/station?autoconnect=true";
    WebView ourSite, chatView, jtvPlayerView;
    ImageView videoView_image, black, blackVideo, logo_image2, jtvLogoImage, miniAudioPlayer_logo;
    PlayerView exoPlayerView;
    TextView loadingJTV, loadingSite, bottomMenuText, textMiniPlayer;
    ConstraintLayout miniAudioPlayer;
    SimpleExoPlayer exoVideoPlayer;
    List<Track> tracks;
    NotificationManager notificationManager;
    /**
     * Written to and read back from the instance-state bundle under the keys declared below.
     */
    private long mResumePosition;
    private int mResumeWindow;
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * Set when the video views are moved into the fullscreen dialog and cleared when they go back
     * into the layout frame.
     */
    private boolean mExoPlayerFullscreen = false;
    private boolean embedPlayerFullscreen = false;
    /**
     * Created on the first onResume by initFullscreenDialog; openFullscreenDialog and
     * closeFullscreenDialog rely on it being set.
     */
    private Dialog mFullScreenDialog;
    //Audio Focus Change Listener
    public AudioManager.OnAudioFocusChangeListener mMyFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Another app may play briefly over this one, so the volume drops to 20 percent
                // instead of stopping playback.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    exoAudioPlayer.setVolume(0.2f);
                    break;
                }
                // Focus came back, including a delayed grant allowed by
                // setAcceptsDelayedFocusGain, so playback resumes through startMedia, which also
                // requests focus again.
                case AudioManager.AUDIOFOCUS_GAIN: {
                    Log.d(TAG, "onAudioFocusChange: AUDIO_GAIN");
                    startMedia();
                    Log.d(TAG, "media playing!");
                    break;
                }
                // Temporary and permanent loss both stop playback through stopMedia, which also
                // abandons focus; LOSS is the last case, so it needs no break.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    stopMedia();
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS: {
                    stopMedia();
                }
            }
        }
    };
    /**
     * True while the notification carries the play icon, that is while audio is stopped.
     * onTrackPlay sets it and onTrackPause clears it; the ACTION_PLAY branch reads it to choose
     * between starting and stopping.
     */
    boolean notificationShowsPlay = false;
    private OnSwipeTouchListener onSwipeTouchListener;
    //obtain Stream
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionname = intent.getExtras().getString("actionname");
            // Focus is requested before any branch runs, so even a stop press requests focus
            // first; stopMedia then abandons it again.
            requestAudioFocus();

            switch (actionname) {
                // onTrackNext runs first because it reads the current stream_nr to post the next
                // track; moving stream_nr before it would show the channel after the next one.
                // Unlike the on-screen button, this path switches channel whether or not audio is
                // playing.
                case CreateNotification.ACTION_NEXT:

                    onTrackNext();
                    requestAudioFocus();
                    play.setBackgroundResource(R.drawable.pause_btn);
                    play.startAnimation(milkshake);
                    next_stream.setAnimation(fade_in);
                    previous_stream.setAnimation(fade_in);
                    next_stream.setAnimation(milkshake);
                    next_stream.setVisibility(View.VISIBLE);
                    previous_stream.setVisibility(View.VISIBLE);
                    // Forward ring 0, 1, 2, 3, 4 and back to 0. For example stream_nr 4 starts the
                    // live stream and becomes 0. Each channel method prepares its source and
                    // starts it 600 ms later.
                    if (stream_nr == 0) {
                        hits_zone_audio_stream();
                        stream_nr = 1;
                    } else if (stream_nr == 1) {
                        jfm_popular_audio_stream();
                        stream_nr = 2;
                    } else if (stream_nr == 2) {
                        romantic_zone_audio_stream();
                        stream_nr = 3;
                    } else if (stream_nr == 3) {
                        classical_music_audio_stream();
                        stream_nr = 4;
                    } else if (stream_nr == 4) {
                        jfm_live_audio_stream();
                        stream_nr = 0;
                    }
                    break;
                // Mirror of the next branch: onTrackPrevious posts the preceding track from the
                // current stream_nr before the index moves back.
                case CreateNotification.ACTION_PREVIOUS:

                    onTrackPrevious();
                    requestAudioFocus();
                    play.setBackgroundResource(R.drawable.pause_btn);
                    play.startAnimation(milkshake);
                    next_stream.setAnimation(fade_in);
                    previous_stream.setAnimation(fade_in);
                    previous_stream.setAnimation(milkshake);
                    next_stream.setVisibility(View.VISIBLE);
                    previous_stream.setVisibility(View.VISIBLE);
                    // Backward ring: 0 goes to 4, then 3, 2, 1 and 0 again. For example stream_nr
                    // 0 starts the classical stream and becomes 4.
                    if (stream_nr == 0) {
                        classical_music_audio_stream();
                        stream_nr = 4;
                    } else if (stream_nr == 4) {
                        romantic_zone_audio_stream();
                        stream_nr = 3;
                    } else if (stream_nr == 3) {
                        jfm_popular_audio_stream();
                        stream_nr = 2;
                    } else if (stream_nr == 2) {
                        hits_zone_audio_stream();
                        stream_nr = 1;
                    } else if (stream_nr == 1) {
                        jfm_live_audio_stream();
                        stream_nr = 0;
                    }
                    break;
                // Play/pause toggle. Audio starts only when the notification shows the play icon
                // and the player is not playing; every other combination stops it. startMedia and
                // stopMedia already post the matching notification, and the onTrackPause or
                // onTrackPlay call after them posts the same one again.
                case CreateNotification.ACTION_PLAY:
                    if (notificationShowsPlay && !exoAudioPlayer.isPlaying()) {
                        startMedia();
                        onTrackPause();
                    } else {
                        stopMedia();
                        onTrackPlay();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate()...");
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_layout);
        //fix for keyboard issues
        AndroidBugKeyboardFullScreen.assistActivity(this);
        // After recreation the resume window, position and fullscreen flags come back from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            embedPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
        //Get Animations
        milkshake = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fade_in_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_out);
        fade_in_out2 = AnimationUtils.loadAnimation(this, R.anim.fade_in_out2);
        //Battery Optimization
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // On API 23 and above, when the package is not yet exempt from battery optimization, the
        // system exemption request is opened on each creation.
        if (powerManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                askIgnoreOptimization();
            }
        }
        //init Audio Focus
        init_AudioFocus();
        //Audio Stream
        audioTrack();
        // create the notification channel and listen for notification actions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            registerReceiver(broadcastReceiver, new IntentFilter("JurnalFM"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }
        //sounds efx
        dialog_efx = MediaPlayer.create(this, R.raw.dialog_efx);
        exit_apk = MediaPlayer.create(this, R.raw.exit_apk);
        no_efx = MediaPlayer.create(this, R.raw.click3);
        click_efx = MediaPlayer.create(this, R.raw.click2);

        //OneSignal Notifications
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // keep the screen on - we avoid lock of mobile phone when playing live streaming
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //init audio player
        exoAudioPlayer();

        // The TV page view stays invisible until its WebViewClient reveals it after a finished
        // page load.
        jtvPlayerView = findViewById(R.id.jtvPlayerView);
        jtvPlayerView.setVisibility(View.INVISIBLE);
        //call embedPlayerJTV
        embedPlayerJTV();
        //IDs
        videoView_image = findViewById(R.id.videoView_image);
        videoView_image.startAnimation(fade_in);
        loadingSite = findViewById(R.id.loading);
        loadingSite.startAnimation(fade_in_out);
        exo_play = findViewById(R.id.exo_play);
        loadingJTV = findViewById(R.id.loading_jtv);
        // The TV loading label is shown only while the TV page loads after the TV button is
        // pressed.
        loadingJTV.setVisibility(View.GONE);
        black = findViewById(R.id.black);
        logo_image2 = findViewById(R.id.logo_image2);

        //top menu Id's
        play = findViewById(R.id.playButton);
        facebook = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.instaButton);
        next_stream = findViewById(R.id.nextButton);
        previous_stream = findViewById(R.id.previousButton);

        //mini audio player Id's
        textMiniPlayer = findViewById(R.id.textMiniPlayer);
        textMiniPlayer.setAnimation(fade_in_out2);
        closeMiniAudioPlayer = findViewById(R.id.closeMiniAudioPlayer);
        miniAudioPlayer_logo = findViewById(R.id.miniAudioPlayer_logo);
        miniAudioPlayer = findViewById(R.id.miniAudioPlayer);
        // The mini player appears only once startMedia has run, and stopMedia hides it again.
        miniAudioPlayer.setVisibility(View.GONE);

        //Menu Chat
        contact = findViewById(R.id.contactButton);
        bottomMenuText = findViewById(R.id.bottomMenuText);
        bottomMenuText.setText(R.string.apas);
        chat = findViewById(R.id.chatButton);
        // chat, call, sms and alarm start hidden; the contact button reveals them one after
        // another.
        chat.setVisibility(View.GONE);
        //Button callButton
        call = findViewById(R.id.callButton);
        call.setVisibility(View.GONE);
        //Button smsButton
        sms = findViewById(R.id.smsButton);
        sms.setVisibility(View.GONE);
        //Alarm Button
        alarm = findViewById(R.id.alarm);
        alarm.setVisibility(View.GONE);

        //play video button
        exo_play.setOnClickListener(v -> {
            exoVideoPlayer.prepare(mediaSource_video_jfm, true, true);
            exoVideoPlayer.setPlayWhenReady(true);
        });

        //Expandable Menu Chat
        contact.setOnClickListener(v -> {
            click_efx.start();
            if (contactMenuCollapsed) {
                contact.setAnimation(milkshake);
                contact.setBackgroundResource(R.drawable.close_button);
                bottomMenuText.setText(R.string.inchide);
                // The four buttons appear staggered; integer division gives delays of 35, 70, 105
                // and 140 ms after the click.
                new Handler().postDelayed(() -> {
                    chat.setVisibility(View.VISIBLE);
                }, 105 / 3);
                new Handler().postDelayed(() -> {
                    call.setVisibility(View.VISIBLE);
                }, 210 / 3);
                new Handler().postDelayed(() -> {
                    sms.setVisibility(View.VISIBLE);
                }, 315 / 3);
                new Handler().postDelayed(() -> {
                    alarm.setVisibility(View.VISIBLE);
                }, 420 / 3);
                contactMenuCollapsed = false;
            } else {
                // Collapsing hides all four buttons at once, with a fade-out animation attached to
                // chat, call and sms.
                contact.setAnimation(milkshake);
                contact.setBackgroundResource(R.drawable.contact_button);
                bottomMenuText.setText(R.string.apas);
                chat.setAnimation(fade_out);
                call.setAnimation(fade_out);
                sms.setAnimation(fade_out);
                chat.setVisibility(View.GONE);
                call.setVisibility(View.GONE);
                sms.setVisibility(View.GONE);
                alarm.setVisibility(View.GONE);
                contactMenuCollapsed = true;
            }
        });
        // Direct call from smartphone
        call.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10000000000"));
            startActivity(intent);
            Toast.makeText(this, "Emisie Directa!!!", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(() -> {
                Toast.makeText(getApplicationContext(), "Emisie Directa!!!", Toast.LENGTH_LONG).show();
            }, 5000);
        });
        // SMS from smartphone
        sms.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:5555"));
            startActivity(intent);
            Toast.makeText(this, "Serviciul SMS valabil doar pe teritoriul R.Moldova", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(() -> {
                Toast.makeText(getApplicationContext(), "Serviciul SMS valabil doar pe teritoriul R.Moldova", Toast.LENGTH_LONG).show();
            }, 5000);
        });
        //play-stop onClick listener
        play.setOnClickListener(v -> {
            if (!exoAudioPlayer.isPlaying()) {
                startMedia();
            } else {
                stopMedia();
            }
        });
        //alarm clock button
        alarm.setOnClickListener(view -> {
            Intent openActivity = new Intent(this, AlarmActivity.class);
            startActivity(openActivity);
        });
        //close mini audio player
        closeMiniAudioPlayer.setOnClickListener(v -> {
            if (exoAudioPlayer.isPlaying()) {
                click_efx.start();
                stopMedia();
            }
        });
        //facebook onClick listener
        facebook.setOnClickListener(v -> {
            facebook.setAnimation(milkshake);
            click_efx.start();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/RadioStation")));
            }
        });

        //instagram onClick listener
        instaButton.setOnClickListener(v -> {
            instaButton.setAnimation(milkshake);
            click_efx.start();
            Uri uri = Uri.parse("https://instagram.com/radiostation/");
            Intent likeInsta = new Intent(Intent.ACTION_VIEW, uri);

            likeInsta.setPackage("com.instagram.android");

            try {
                startActivity(likeInsta);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://instagram.com/radiostation/")));
            }
        });
        //next stream button
        next_stream.setOnClickListener(v -> {
            next_stream.setAnimation(milkshake);
            onTrackNext();
            click_efx.start();

            // Example: while stream_nr 2 is playing, the romantic source is prepared, stream_nr
            // becomes 3 and playback starts 600 ms later.
            if (exoAudioPlayer.isPlaying() && stream_nr == 0) {
                hits_zone_audio_stream();
                stream_nr = 1;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 1) {
                jfm_popular_audio_stream();
                stream_nr = 2;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 2) {
                romantic_zone_audio_stream();
                stream_nr = 3;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 3) {
                classical_music_audio_stream();
                stream_nr = 4;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 4) {
                jfm_live_audio_stream();
                stream_nr = 0;
            }
        });
        //previous stream button
        previous_stream.setOnClickListener(v -> {
            previous_stream.setAnimation(milkshake);
            onTrackPrevious();
            click_efx.start();

            if (exoAudioPlayer.isPlaying() && stream_nr == 0) {
                classical_music_audio_stream();
                stream_nr = 4;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 4) {
                romantic_zone_audio_stream();
                stream_nr = 3;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 3) {
                jfm_popular_audio_stream();
                stream_nr = 2;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 2) {
                hits_zone_audio_stream();
                stream_nr = 1;
            } else if (exoAudioPlayer.isPlaying() && stream_nr == 1) {
                jfm_live_audio_stream();
                stream_nr = 0;
            }
        });
        //TV logo image
        jtvLogoImage = findViewById(R.id.jtvLogoImage);
        blackVideo = findViewById(R.id.blackVideo);
        jtvLogoImage.setVisibility(View.GONE);
        blackVideo.setVisibility(View.GONE);
        //default video logo
        videoView_image.setBackgroundResource(R.drawable.jfm_logo_trans);

        //switch TV Button
        tv_button = findViewById(R.id.tv_button);
        // Switches the video area between the HLS player and the embedded TV page; jfm_is_playing
        // tells which one is showing.
        tv_button.setOnClickListener(v -> {
            click_efx.start();
            // Going to TV: the HLS view is only hidden and its player is not paused here. The page
            // loads while the logo, black cover and loading label stay up; the page client removes
            // them 1.5 seconds after the load finishes.
            if (jfm_is_playing) {
                exoPlayerView.setVisibility(View.INVISIBLE);
                jtvPlayerView.loadUrl("https://www.tv-station.example/embed/live");
                loadingJTV.setVisibility(View.VISIBLE);
                loadingJTV.setAnimation(fade_in_out);
                jtvLogoImage.setVisibility(View.VISIBLE);
                blackVideo.setVisibility(View.VISIBLE);
                tv_button.startAnimation(milkshake);
                videoView_image.setBackgroundResource(R.drawable.jtv_logo_trans);
                videoView_image.startAnimation(fade_in);

                tv_button.setBackgroundResource(R.drawable.radio_button);
                jfm_is_playing = false;
            } else {
                // Going back: the TV page's cache is cleared and its view hidden, and
                // jfm_video_stream starts the HLS player 500 ms later.
                jtvPlayerView.clearCache(true);
                exoPlayerView.setVisibility(View.VISIBLE);
                jtvPlayerView.setVisibility(View.INVISIBLE);
                videoView_image.setBackgroundResource(R.drawable.jfm_logo_trans);
                videoView_image.startAnimation(fade_in);
                tv_button.setBackgroundResource(R.drawable.tv_button);
                tv_button.startAnimation(milkshake);
                jfm_video_stream();
                jfm_is_playing = true;
            }
        });
        //start our site
        ourSite = findViewById(R.id.siteView);
        ourSite.setWebViewClient(new MyBrowser());
        ourSite.setVisibility(View.VISIBLE);
        ourSite.setLayerType(View.LAYER_TYPE_NONE, null);
        ourSite.getSettings().setJavaScriptEnabled(true);
        ourSite.getSettings().setAllowContentAccess(true);
        ourSite.getSettings().getLoadsImagesAutomatically();
        ourSite.getSettings().setBuiltInZoomControls(false);
        ourSite.getSettings().setDomStorageEnabled(true);
        ourSite.getSettings().setAppCacheEnabled(true);

        //loading screen black on url calling
        ourSite.setBackgroundResource(R.color.black_overlay);
        ourSite.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        ourSite.setBackgroundColor(Color.BLACK);
        ourSite.setScrollContainer(false);
        ourSite.setVerticalScrollBarEnabled(false);
        ourSite.loadUrl(url_site);

        // The chat WebView loads its page at once but stays hidden until the chat button swaps it
        // in for the site.
        chatView = findViewById(R.id.chatView);
        chatView.setVisibility(View.GONE);
        chatView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        chatView.getSettings().setJavaScriptEnabled(true);
        chatView.getSettings().setAllowContentAccess(true);
        chatView.getSettings().getLoadsImagesAutomatically();
        chatView.getSettings().setBuiltInZoomControls(true);
        chatView.getSettings().setDomStorageEnabled(true);
        chatView.getSettings().setAppCacheEnabled(true);
        chatView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        chatView.setBackgroundColor(Color.BLACK);
        chatView.loadUrl(chat_page);
        chatView.getSettings().setLoadWithOverviewMode(false);
        chatView.getSettings().setUseWideViewPort(false);
        chatView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        chatView.getSettings().setPluginState(WebSettings.PluginState.ON);
        chatView.setWebViewClient(new MyBrowserChat());

        closeChat = findViewById(R.id.closeButton);
        closeChat.setVisibility(View.GONE);
        //chat layout onClick listener
        chat.setOnClickListener(v -> {
            SharedPreferences prefs = getSharedPreferences("PREFERENCE",
                    MODE_PRIVATE);

            // The three hint toasts appear whenever the stored "isFirstRun" value is true, which
            // is also the default when no entry exists yet.
            boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

            click_efx.start();
            if (isFirstRun) {
                Toast.makeText(MainActivity.this, "Chat Demo \u00een perioad\u0103 de testare...", Toast.LENGTH_LONG).show();
                Toast.makeText(MainActivity.this, "Dupa Logarea reusit\u0103, V\u0103 rug\u0103m sa restarta\u021bi aplica\u021bia RadioStation", Toast.LENGTH_LONG).show();
                Toast.makeText(MainActivity.this, "V\u0103 multumim.", Toast.LENGTH_LONG).show();
            }
            hideFooter();
            ourSite.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
            closeChat.setAnimation(milkshake);
            closeChat.setVisibility(View.VISIBLE);
            contact.setBackgroundResource(R.drawable.contact_button_2);
            contact.setVisibility(View.GONE);
            chat.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            sms.setVisibility(View.GONE);
            alarm.setVisibility(View.GONE);
            tv_button.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            next_stream.setVisibility(View.GONE);
            previous_stream.setVisibility(View.GONE);
        });
        //close chat layout
        closeChat.setOnClickListener(v -> {
            contactMenuCollapsed = true;
            hideFooter();
            hideKeyboard();
            click_efx.start();
            ourSite.setVisibility(View.VISIBLE);
            chatView.setVisibility(View.GONE);
            closeChat.setVisibility(View.GONE);
            alarm.setVisibility(View.GONE);
            tv_button.setVisibility(View.VISIBLE);
            play.setVisibility(View.VISIBLE);
            contact.setVisibility(View.VISIBLE);
            contact.setBackgroundResource(R.drawable.contact_button);
            // Next and previous are shown only while audio plays, matching their handlers, which
            // switch channel only during playback.
            if (exoAudioPlayer.isPlaying()) {
                next_stream.setVisibility(View.VISIBLE);
                previous_stream.setVisibility(View.VISIBLE);
            } else {
                next_stream.setVisibility(View.GONE);
                previous_stream.setVisibility(View.GONE);
            }
        });
        //swipe reload site on scroll
        SwipeRefreshLayout swipeView = findViewById(R.id.swipeContainer);
        swipeView.setColorSchemeResources(R.color.black_overlay);
        swipeView.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorAccent));
        // reload() is followed by a fresh load of the start page with the cache bypassed, and
        // LOAD_NO_CACHE stays set for every later load in this view. The refresh spinner is
        // dismissed at once instead of waiting for the page.
        swipeView.setOnRefreshListener(() -> {
            ourSite.reload();
            ourSite.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ourSite.loadUrl(url_site);
            if (swipeView.isRefreshing()) {
                swipeView.setRefreshing(false);
            }
            hideFooter();
        });
        //check if Internet connection is available foe first session
        if (!isNetworkAvailable()) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Atentie!!!")
                    .setMessage("Nu exista conexiune la Internet, verifica\u021bi set\u0103rile.")
                    .setPositiveButton("\u00cenchide", (dialog, which) -> exitAPK2()).show();
        }

        //add OnSwipeTouchListener to onSwipeTouchListener

        onSwipeTouchListener = new OnSwipeTouchListener() {

            @Override
            public void onSwipeRight() {
                if (ourSite.canGoBack()) {
                    ourSite.goBack();
                }
                Toast.makeText(MainActivity.this, "Swipe Right", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSwipeLeft() {
                if (ourSite.canGoForward()) {
                    ourSite.goForward();
                }
                Toast.makeText(MainActivity.this, "Swipe Left", Toast.LENGTH_SHORT).show();
            }
        };
    }

    // hide keyboard
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");

        hideFooter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        int orientation = this.getResources().getConfiguration().orientation;
        no_efx.start();
        hideFooter();
        Log.v(TAG, "onResume()...");
        // exoPlayerView is assigned only inside exoVideoPlayer(), so this branch runs on the first
        // resume of each activity instance; later resumes reuse the same player and dialog.
        if (exoPlayerView == null || jtvPlayerView == null) {
            initFullscreenDialog();
            exoVideoPlayer();
        }
        // Whichever medium was active last is resumed on each return to the screen. Audio that is
        // still playing is left to play on.
        if (checkAudioPlayer) {
            if (!exoAudioPlayer.isPlaying()) startMedia();
        } else {
            jfm_video_stream();
        }
        // Landscape moves the video views into the fullscreen dialog and portrait puts them back,
        // so a resume in either orientation ends with the matching layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            openFullscreenDialog();
        } else {
            closeFullscreenDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        exoVideoPlayer.setPlayWhenReady(false);
        Log.v(TAG, "onStop()...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeFullscreenDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancelAll();
            unregisterReceiver(broadcastReceiver);
        }

        exoAudioPlayer.release();
        exoVideoPlayer.release();
        // exit_apk plays on as the app closes, and the focus listener can still play click_efx.
        dialog_efx.release();
        no_efx.release();

        Log.v(TAG, "onDestroy()...");
    }

    //Audio Focus
    public void init_AudioFocus() {
        mediaAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes mAudioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Accepting delayed gain lets a request be granted later; that grant arrives as
            // AUDIOFOCUS_GAIN in mMyFocusListener, which then starts playback.
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mAudioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mMyFocusListener)
                    .build();
        }
    }

    @Override
    public void onBackPressed() {

        // The site is checked first even while the chat is on screen, so its history is used up
        // before the chat's.
        if (ourSite.canGoBack()) {
            Log.v(TAG, "onBackPressed...");
            ourSite.goBack();
        } else if (chatView.canGoBack()) {
            Log.v(TAG, "onBackPressed...");
            chatView.goBack();
        } else {
            // Exit confirmation: Yes stops both players and closes the task's activities, No plays
            // a sound and reapplies the system-bar setup. Being cancelable, a tap outside
            // dismisses it with neither action.
            dialog_efx.start();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Sigur dori\u021bi s\u0103 ie\u0219i\u021bi?                                     ")
                    .setCancelable(true)
                    .setPositiveButton("Da", (dialog, which) -> exitAPK())
                    .setNegativeButton("Nu", (dialog, which) -> noButton());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    // close apl yes/no
    private void exitAPK() {
        exoAudioPlayer.stop();
        exoVideoPlayer.stop();
        Toast.makeText(getBaseContext(), "V\u0103 mul\u021bumim pentru c\u0103 a\u021bi fost al\u0103turi de noi!", Toast.LENGTH_LONG).show();
        exit_apk.start();
        finishAffinity();
    }

    // close apl if no internet connection
    private void exitAPK2() {
        exoAudioPlayer.stop();
        exoVideoPlayer.stop();
        Toast.makeText(getBaseContext(), "Conecta\u021bi dispozitivul la internet", Toast.LENGTH_LONG).show();
        exit_apk.start();
        finishAffinity();
    }

    // Check Internet access
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }

    //full screen bar
    private void hideFooter() {

        //check orientation
        int orientation = this.getResources().getConfiguration().orientation;

        // Portrait keeps the navigation bar in the app colour; landscape, in the else branch,
        // paints both status and navigation bars black around the video.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.navColor));


        } else {

            //black all around
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.black_overlay));
            this.getWindow().setStatusBarColor(Color.BLACK);
            this.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    // no button dialog
    private void noButton() {
        no_efx.start();
        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN

            );
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.navColor));

        } else {

            //black all around
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN

            );
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.black_overlay));
            this.getWindow().setStatusBarColor(Color.BLACK);
            this.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    //get live stream audio
    private void jfm_live_audio_stream() {
        textMiniPlayer.setText(getString(R.string.ascult_live));
        miniAudioPlayer_logo.setBackgroundResource(R.drawable.jfm_logo_mini_player);
        exoAudioPlayer.prepare(jfm_stream, true, true);

        // playWhenReady is set later from a Handler on the main thread; the player buffers in the
        // meantime and, per the load control, begins once 1024 ms of audio are buffered.
        new Handler().postDelayed(() -> {
            exoAudioPlayer.setPlayWhenReady(true);
        }, 600);
    }

    //get hits stream

    private void hits_zone_audio_stream() {

        textMiniPlayer.setText(getString(R.string.jfm_hit_zone));
        miniAudioPlayer_logo.setBackgroundResource(R.drawable.jfm_logo_mini_player_hitzone);
        exoAudioPlayer.prepare(hit_zone, true, true);

        new Handler().postDelayed(() -> {
            exoAudioPlayer.setPlayWhenReady(true);
        }, 600);
    }

    //get popular stream

    private void jfm_popular_audio_stream() {

        textMiniPlayer.setText(getString(R.string.jfm_popular));
        miniAudioPlayer_logo.setBackgroundResource(R.drawable.jfm_logo_mini_player_popular);
        exoAudioPlayer.prepare(jfm_popular, true, true);

        new Handler().postDelayed(() -> {
            exoAudioPlayer.setPlayWhenReady(true);
        }, 600);
    }

    //get romantic zone stream
    private void romantic_zone_audio_stream() {

        textMiniPlayer.setText(getString(R.string.jfm_romantic));
        miniAudioPlayer_logo.setBackgroundResource(R.drawable.jfm_logo_mini_player_romantic);
        exoAudioPlayer.prepare(romantic_zone, true, true);

        new Handler().postDelayed(() -> {
            exoAudioPlayer.setPlayWhenReady(true);
        }, 600);
    }

    //get classical zone stream

    private void classical_music_audio_stream() {
        textMiniPlayer.setText(getString(R.string.jfm_classic));
        miniAudioPlayer_logo.setBackgroundResource(R.drawable.jfm_logo_mini_player_classic);
        exoAudioPlayer.prepare(classical_music, true, true);

        new Handler().postDelayed(() -> {
            exoAudioPlayer.setPlayWhenReady(true);
        }, 600);
    }

    //startup audio player

    protected void startMedia() {
        checkAudioPlayer = true;
        click_efx.start();
        requestAudioFocus();
        // onTrackPause posts the pause icon for the current stream_nr and clears
        // notificationShowsPlay, which the ACTION_PLAY branch then reads as playing.
        onTrackPause();
        play.setBackgroundResource(R.drawable.pause_btn);
        play.startAnimation(milkshake);
        miniAudioPlayer.setVisibility(View.VISIBLE);
        // The live stream (0) is prepared again on every start because stopMedia throws that
        // player away. Streams 1..4 were only paused, so they continue from where they stopped,
        // from the start once they ended, and are prepared again after an error left them idle.
        if (stream_nr == 0) {
            jfm_live_audio_stream();
        } else if (stream_nr == 1 || stream_nr == 2 || stream_nr == 3 || stream_nr == 4) {
            if (exoAudioPlayer.getPlaybackState() == Player.STATE_ENDED) exoAudioPlayer.seekToDefaultPosition();
            exoAudioPlayer.prepare();
            exoAudioPlayer.setPlayWhenReady(true);
        }
        Log.d(TAG, "media playing!");
    }

    //stop audio player

    protected void stopMedia() {
        checkAudioPlayer = false;
        click_efx.start();
        onTrackPlay();
        play.setBackgroundResource(R.drawable.play_btn);
        click_efx.start();
        // Focus is abandoned here so other apps can play; the next startMedia requests it again.
        abandonAudioFocus();
        miniAudioPlayer.setVisibility(View.GONE);
        // Recorded streams are just paused and keep their position. The live stream is stopped,
        // reset, released and rebuilt by exoAudioPlayer(), so the next start connects afresh
        // instead of playing an old buffer.
        if (stream_nr == 1 || stream_nr == 2 || stream_nr == 3 || stream_nr == 4) {
            exoAudioPlayer.setPlayWhenReady(false);
        } else {
            exoAudioPlayer.setPlayWhenReady(false);
            exoAudioPlayer.stop(true);
            exoAudioPlayer.release();
            // The rebuilt player is a new object with new sources, and exoAudioPlayer() adds the
            // listener to it again, so end and error callbacks keep reaching stopMedia.
            exoAudioPlayer();
        }

    }

    //request focus from mediaAudioManager < version 26
    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaAudioManager.requestAudioFocus(mFocusRequest);
        } else {
            mediaAudioManager.requestAudioFocus(mMyFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    //abandon focus from mediaAudioManager < version 26
    public void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaAudioManager.abandonAudioFocusRequest(mFocusRequest);
        } else {
            mediaAudioManager.abandonAudioFocus(mMyFocusListener);
        }
    }

    //Video-player controller/listener
    public void exoVideoPlayer() {
        exoPlayerView = findViewById(R.id.exo_player_view);
        // The load control below keeps at least 32768 ms and at most 65536 ms buffered and begins
        // or resumes playback once 1024 ms are buffered, both at start and after a rebuffer.
        try {
            //create media data source
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "RadioStation"));
            //real time stream url
            Uri hlsUri = Uri.parse("https://video.station.example/LiveApp/streams/445107023703862364849603.m3u8");

            //controlled buffering policy

            DefaultLoadControl defaultLoadControl = new DefaultLoadControl
                    .Builder()
                    .setBufferDurationsMs(
                            32768,
                            65536,
                            1024,
                            1024
                    ).createDefaultLoadControl();
            //create a media source
            mediaSource_video_jfm = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(hlsUri);

            //create a player instance and set media source and buffering policy to the player
            exoVideoPlayer = new SimpleExoPlayer.Builder(this)
                    .setLoadControl(defaultLoadControl)
                    .build();
            // Each setContentType call replaces the one before it, so the attributes reach the
            // player with media usage and content type CONTENT_TYPE_UNKNOWN.
            com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .build();
            // With handleAudioFocus true, ExoPlayer requests and releases focus for the video
            // player itself, separately from mMyFocusListener.
            exoVideoPlayer.setAudioAttributes(audioAttributes, /* handleAudioFocus= */ true);

            // bind the player to the view.
            exoPlayerView.setUseController(true);
            exoPlayerView.requestFocus();
            // Setting the player on the view lets the built-in controller drive it, including the
            // exo_play button handled in onCreate.
            exoPlayerView.setPlayer(exoVideoPlayer);
            // Prepares with position and state reset but leaves playWhenReady false, so nothing
            // plays until jfm_video_stream or exo_play turns it on.
            exoVideoPlayer.prepare(mediaSource_video_jfm, true, true);
            //Listener Video Player

            exoVideoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.v(TAG, "Listener-onTracksChanged...");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                    switch (playbackState) {
                        case Player.STATE_IDLE: {
                            Log.v(TAG, "STATE IDLE");
                            break;
                        }
                        case Player.STATE_BUFFERING: {
                            Log.v(TAG, "STATE BUFFERING");
                            break;
                        }
                        // Each time the player becomes ready it is moved to the default position,
                        // which for a live HLS window is near the live edge, so playback does not
                        // lag behind the broadcast.
                        case Player.STATE_READY: {
                            Log.v(TAG, "STATE READY");
                            exoVideoPlayer.seekToDefaultPosition();
                            break;
                        }
                        // At the end of the stream the player stays prepared but paused.
                        case Player.STATE_ENDED: {
                            exoVideoPlayer.setPlayWhenReady(false);
                            Log.v(TAG, "STATE ENDED");
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.v(TAG, "Listener-onRepeatModeChanged...");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.v(TAG, "Listener-onShuffleModeEnabledChanged...");
                }

                // Errors pause the player and show a toast; the player stays in its error state
                // until exo_play prepares it again.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.v(TAG, "Listener-onPlayerError...");
                    exoVideoPlayer.setPlayWhenReady(false);
                    Toast.makeText(MainActivity.this, "Video Streaming Unavailable", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.v(TAG, "Listener-onPositionDiscontinuity...");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.v(TAG, "Listener-onPlaybackParametersChanged...");
                }

                @Override
                public void onSeekProcessed() {
                    Log.v(TAG, "Listener-onSeekProcessed...");

                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoVideoPlayer error " + e.toString());
        }
    }

    /**
     * Starts the already prepared video player 500 ms later from a Handler and shows a short
     * toast; it needs exoVideoPlayer() to have run in onResume first.
     */
    public void jfm_video_stream() {
        new Handler().postDelayed(() -> {
            exoVideoPlayer.setPlayWhenReady(true);
            Toast.makeText(this, "RadioStation Video Streaming", Toast.LENGTH_SHORT).show();
        }, 500);
    }

    //Audio-player controller
    public void exoAudioPlayer() {
        try {
            //produces DataSource instances through which media data is loaded.

            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "RadioStation"));
            // Constant-bitrate seeking lets the extractor seek in files without a seek index, such
            // as plain MP3, by estimating byte offsets from the bitrate.
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);

            // All five sources share one HTTP factory and one extractor factory; only the address
            // differs, and the order matches stream_nr and tracks.
            jfm_stream = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(Uri.parse(jfm_audio_stream_live));
            hit_zone = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(Uri.parse(jfm_hits_zone_stream));
            jfm_popular = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(Uri.parse(jfm_popular_stream));
            romantic_zone = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(Uri.parse(jfm_romantic_music_stream));
            classical_music = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(Uri.parse(jfm_classical_music_stream));


            //controlled buffering policy

            DefaultLoadControl defaultLoadControl = new DefaultLoadControl
                    .Builder()
                    .setBufferDurationsMs(
                            32768,
                            65536,
                            1024,
                            1024
                    ).createDefaultLoadControl();

            //create a player instance and set buffering policy to the player
            exoAudioPlayer = new SimpleExoPlayer.Builder(this)
                    .setLoadControl(defaultLoadControl)
                    .build();
            //Listener Audio Player
            exoAudioPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.v(TAG, "Listener-onTracksChanged...");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                    switch (playbackState) {
                        case Player.STATE_IDLE: {
                            Log.v(TAG, "STATE IDLE");
                            break;
                        }
                        case Player.STATE_BUFFERING: {
                            Log.v(TAG, "STATE BUFFERING");
                            break;
                        }
                        case Player.STATE_READY: {
                            Log.v(TAG, "STATE READY");
                            break;
                        }
                        // A channel that plays to its end stops through stopMedia, which updates
                        // the notification and buttons; for the live channel that path also
                        // releases and rebuilds the player.
                        case Player.STATE_ENDED: {
                            Log.v(TAG, "STATE ENDED");
                            stopMedia();
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.v(TAG, "Listener-onRepeatModeChanged...");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.v(TAG, "Listener-onShuffleModeEnabledChanged...");
                }

                // Any playback error, for example a dropped connection, shows a toast and stops
                // through stopMedia.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Toast.makeText(MainActivity.this, "Audio Streaming Unavailable", Toast.LENGTH_LONG).show();
                    Log.v(TAG, "Listener-onPlayerError...");
                    stopMedia();
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.v(TAG, "Listener-onPositionDiscontinuity...");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.v(TAG, "Listener-onPlaybackParametersChanged...");
                }

                @Override
                public void onSeekProcessed() {
                    Log.v(TAG, "Listener-onSeekProcessed...");

                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * Fills the notification track list; each entry's index equals the stream_nr of its channel: 0
     * live, 1 hits, 2 popular, 3 romantic, 4 classical.
     */
    private void audioTrack() {
        tracks = new ArrayList<>();
        tracks.add(new Track("RadioStation", "Ascult\u0103 Live", R.drawable.jfm_note));
        tracks.add(new Track("RS Hits Zone", "\u00cen curand...", R.drawable.t1));
        tracks.add(new Track("RS Popular", "\u00cen curand...", R.drawable.popular));
        tracks.add(new Track("RS Romantic", "\u00cen curand...", R.drawable.t3));
        tracks.add(new Track("RS Classic", "The Best of Classical Music", R.drawable.classical_music));
    }

    /**
     * Registers a low-importance channel under CreateNotification.CHANNEL_ID, so its notifications
     * make no sound, and stores the NotificationManager that onDestroy uses.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CreateNotification.CHANNEL_ID
                    , "RadioStation", NotificationManager.IMPORTANCE_LOW);

            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    //On Track Previous Notification
    @Override
    public void onTrackPrevious() {
        if (stream_nr == 0) {
            CreateNotification.createNotification(this, tracks.get(4),
                    R.drawable.ic_pause);
        } else {
            if (stream_nr == 4) {
                CreateNotification.createNotification(this, tracks.get(3),
                        R.drawable.ic_pause);
            } else {
                if (stream_nr == 3) {
                    CreateNotification.createNotification(this, tracks.get(2),
                            R.drawable.ic_pause);
                } else {
                    if (stream_nr == 2) {
                        CreateNotification.createNotification(this, tracks.get(1),
                                R.drawable.ic_pause);
                    } else {
                        if (stream_nr == 1) {
                            CreateNotification.createNotification(this, tracks.get(0),
                                    R.drawable.ic_pause);
                        }
                    }
                }
            }
        }
    }

    //On Track Play Notification
    @Override
    public void onTrackPlay() {
        {
            if (stream_nr == 0) {
                CreateNotification.createNotification(this, tracks.get(0),
                        R.drawable.ic_play);
            } else {
                if (stream_nr == 1) {
                    CreateNotification.createNotification(this, tracks.get(1),
                            R.drawable.ic_play);
                } else {
                    if (stream_nr == 2) {
                        CreateNotification.createNotification(this, tracks.get(2),
                                R.drawable.ic_play);
                    } else {
                        if (stream_nr == 3) {
                            CreateNotification.createNotification(this, tracks.get(3),
                                    R.drawable.ic_play);
                        } else {
                            if (stream_nr == 4) {
                                CreateNotification.createNotification(this, tracks.get(4),
                                        R.drawable.ic_play);
                            }
                        }
                    }
                }
            }
            notificationShowsPlay = true;
        }
    }

    //On Track Pause Notification
    @Override
    public void onTrackPause() {
        if (stream_nr == 0) {
            CreateNotification.createNotification(this, tracks.get(0),
                    R.drawable.ic_pause);
        } else {
            if (stream_nr == 1) {
                CreateNotification.createNotification(this, tracks.get(1),
                        R.drawable.ic_pause);
            } else {
                if (stream_nr == 2) {
                    CreateNotification.createNotification(this, tracks.get(2),
                            R.drawable.ic_pause);
                } else {
                    if (stream_nr == 3) {
                        CreateNotification.createNotification(this, tracks.get(3),
                                R.drawable.ic_pause);
                    } else {
                        if (stream_nr == 4) {
                            CreateNotification.createNotification(this, tracks.get(4),
                                    R.drawable.ic_pause);
                        }
                    }
                }
            }
        }
        notificationShowsPlay = false;
    }

    //On Track Next Notification
    @Override
    public void onTrackNext() {
        if (stream_nr == 0) {
            CreateNotification.createNotification(this, tracks.get(1),
                    R.drawable.ic_pause);
        } else {
            if (stream_nr == 1) {
                CreateNotification.createNotification(this, tracks.get(2),
                        R.drawable.ic_pause);
            } else {
                if (stream_nr == 2) {
                    CreateNotification.createNotification(this, tracks.get(3),
                            R.drawable.ic_pause);
                } else {
                    if (stream_nr == 3) {
                        CreateNotification.createNotification(this, tracks.get(4),
                                R.drawable.ic_pause);
                    } else {
                        if (stream_nr == 4) {
                            CreateNotification.createNotification(this, tracks.get(0),
                                    R.drawable.ic_pause);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds, without showing, the fullscreen dialog that hosts the video views in landscape. The
     * dialog receives back presses while it covers the activity, so it repeats the exit
     * confirmation itself.
     */
    public void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                dialog_efx.start();
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Sigur dori\u021bi s\u0103 ie\u0219i\u021bi?                                     ")
                        .setCancelable(true)
                        .setPositiveButton("Da", (dialog, which) -> exitAPK())
                        .setNegativeButton("Nu", (dialog, which) -> noButton());
                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        // Gives the dialog window a black navigation bar and a full-size layout for the video.
        Window window = mFullScreenDialog.getWindow();
        // Change the navigation bar color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(this.getResources().getColor(R.color.black_overlay));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Moves each video view from its parent into the dialog at full size and shows the dialog; a
     * view must be detached first because it can have only one parent. The TV page is added second
     * and so sits above the HLS player.
     */
    public void openFullscreenDialog() {
        if (exoPlayerView != null) {

            ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
            mFullScreenDialog.addContentView(exoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mExoPlayerFullscreen = true;
            mFullScreenDialog.show();

        }
        if (jtvPlayerView != null) {

            ((ViewGroup) jtvPlayerView.getParent()).removeView(jtvPlayerView);
            mFullScreenDialog.addContentView(jtvPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            embedPlayerFullscreen = true;
            mFullScreenDialog.show();
        }
    }

    /**
     * Puts both views back into the main_media_frame layout and dismisses the dialog. It also runs
     * when they are already there, simply removing and re-adding them; the TV page is added first,
     * so the HLS player ends up above it in the frame.
     */
    public void closeFullscreenDialog() {
        if (jtvPlayerView != null) {

            ((ViewGroup) jtvPlayerView.getParent()).removeView(jtvPlayerView);
            ((FrameLayout) findViewById(R.id.main_media_frame)).addView(jtvPlayerView);
            embedPlayerFullscreen = false;
            mFullScreenDialog.dismiss();

        }
        if (exoPlayerView != null) {

            ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
            ((FrameLayout) findViewById(R.id.main_media_frame)).addView(exoPlayerView);
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            openFullscreenDialog();

        } else {
            hideFooter();
            closeFullscreenDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, embedPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //TV webView
    private void embedPlayerJTV() {
        WebSettings settings;

        jtvPlayerView.setLayerType(View.LAYER_TYPE_NONE, null);
        jtvPlayerView.getSettings().setAllowContentAccess(true);
        jtvPlayerView.getSettings().getLoadsImagesAutomatically();
        jtvPlayerView.getSettings().setBuiltInZoomControls(false);
        jtvPlayerView.getSettings().setDomStorageEnabled(true);
        jtvPlayerView.getSettings().setAppCacheEnabled(true);
        jtvPlayerView.setVerticalScrollBarEnabled(false);
        jtvPlayerView.setHorizontalScrollBarEnabled(false);
        jtvPlayerView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fixed mobile user-agent string is sent with every request from this view.
        jtvPlayerView.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        settings = jtvPlayerView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        jtvPlayerView.setWebViewClient(new WebViewClient() {
            int PAGE_STARTED = 0x1;
            int PAGE_REDIRECTED = 0x2;
            int webViewPreviousState;
            // Script run after each page load: paints the body black and calls play() on the first
            // video element of the page.
            final String javascript = "javascript:(function() { document.body.style.background='black'; })();" +
                    "javascript:(function() { document.getElementsByTagName('video')[0].play(); })()";

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contentEquals(url)) {
                    webViewPreviousState = PAGE_STARTED;
                } else {
                    webViewPreviousState = PAGE_REDIRECTED;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                jtvPlayerView.loadUrl(javascript);
                //Play button
                jtvPlayerView.loadUrl("javascript:var x = document.getElementsByClassName('vjs-big-play-button')[0].style.display='none';");
                //Fullscreen button
                jtvPlayerView.loadUrl("javascript:var x = document.getElementsByClassName('vjs-fullscreen-control vjs-control vjs-button')[0].style.display='none';");
                //Volume Button
                jtvPlayerView.loadUrl("javascript:var x = document.getElementsByClassName('vjs-mute-control vjs-control vjs-button vjs-vol-3')[0].style.display='none';");
                //Live display
                jtvPlayerView.loadUrl("javascript:var x = document.getElementsByClassName('vjs-live-display')[0].style.display='none';");
                super.onPageFinished(view, url);
                // After 1.5 seconds the logo, black cover and loading label fade out and the page
                // view appears, giving the video time to start behind the cover.
                if (webViewPreviousState == PAGE_STARTED) {

                    new Handler().postDelayed(() -> {
                        jtvLogoImage.setAnimation(fade_out);
                        blackVideo.setAnimation(fade_out);
                        jtvLogoImage.setVisibility(View.GONE);
                        blackVideo.setVisibility(View.GONE);
                        jtvPlayerView.setAnimation(fade_in);
                        loadingJTV.setAnimation(fade_out);
                        loadingJTV.setVisibility(View.GONE);
                        jtvPlayerView.setVisibility(View.VISIBLE);
                    }, 1500);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onSwipeTouchListener.getGestureDetector().onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Opens the system request to exempt this package from battery optimization; the answer comes
     * back under IGNORE_BATTERY_OPTIMIZATION_REQUEST.
     */
    private void askIgnoreOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, IGNORE_BATTERY_OPTIMIZATION_REQUEST);
        }
    }

    /**
     * Turns horizontal flings into onSwipeRight and onSwipeLeft calls for a subclass to override.
     * It can be attached as a View.OnTouchListener or, as in this activity, fed directly through
     * getGestureDetector.
     */
    public static class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener() {
            gestureDetector = new GestureDetector(new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        /**
         * Empty hooks; the anonymous subclass in onCreate overrides both.
         */
        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        GestureDetector getGestureDetector() {
            return gestureDetector;
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Minimum horizontal distance in pixels and minimum horizontal speed in pixels per
             * second for a fling to count as a swipe.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                try {
                    float diffY = event2.getY() - event1.getY();
                    float diffX = event2.getX() - event1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Client for the site WebView: keeps the site's own pages inside, hands other links to apps,
     * injects the element-removal script and shows or hides the loading cover.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * Each interval polls every 10 ms, removes the first element with the given class or id,
         * and clears itself on the first tick that finds none, so repeated matches are removed one
         * per tick. The last statement paints the page background black.
         */
        String javascript = "javascript: window.chatKiller = setInterval(function(){var toRemove = document.getElementsByClassName(\"chaty-widget\")[0];if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller);}}, 10);" +
                "javascript: window.chatKiller1 = setInterval(function(){var toRemove = document.getElementsByClassName(\"breadcrumbs\")[0];if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller1);}}, 10);" +
                "javascript: window.chatKiller2 = setInterval(function(){var toRemove = document.getElementsByClassName(\"stm_post_details clearfix\")[0];if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller2);}}, 10);" +
                "window.chatKiller3 = setInterval(function(){var toRemove = document.getElementById(\"mp3-jplayer-widget-5\");if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller3);}}, 10);" +
                "window.chatKiller4 = setInterval(function(){var toRemove = document.getElementById(\"footer\");if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller4);}}, 10);" +
                "window.chatKiller5 = setInterval(function(){var toRemove = document.getElementsByClassName(\"post_bottom media\")[0];if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller5);}}, 10);" +
                "window.chatKiller6 = setInterval(function(){var toRemove = document.getElementsByClassName(\"stm_post_comments\")[0];if (toRemove) {toRemove.parentNode.removeChild(toRemove);} else {clearInterval(window.chatKiller6);}}, 10);" +
                "javascript:(function() { document.body.style.background='black'; })();";

        int PAGE_STARTED = 0x1;
        int PAGE_REDIRECTED = 0x2;
        int webViewPreviousState;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            click_efx.start();
            Uri uri = Uri.parse(url);
            // The site's root and live pages are replaced by the app's own start page, url_site.
            if (url.contentEquals("https://station.example/") || url.contentEquals("https://station.example/live/")) {
                ourSite.loadUrl(url_site);
                return true;
            }
            // Returning false lets the WebView load every other page of the site itself.
            if (url.startsWith("https://station.example/")) {
                return false;
            }
            // Every other link, whatever its scheme, is handed to another app, if one takes it;
            // returning true keeps the WebView from loading it.
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contentEquals(url)) {
                webViewPreviousState = PAGE_STARTED;
                ourSite.loadUrl(javascript);
            } else {
                ourSite.loadUrl(javascript);
                webViewPreviousState = PAGE_REDIRECTED;
            }
            loadingSite.setVisibility(View.VISIBLE);
            loadingSite.setAnimation(fade_in_out);
            black.setVisibility(View.VISIBLE);
            logo_image2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ourSite.loadUrl(javascript);
            super.onPageFinished(view, url);
            if (webViewPreviousState == PAGE_STARTED) {
                ourSite.loadUrl(javascript);
                loadingSite.setAnimation(fade_out);
                black.setAnimation(fade_out);
                logo_image2.setAnimation(fade_out);
                black.setVisibility(View.GONE);
                logo_image2.setVisibility(View.GONE);
                loadingSite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Client for the chat WebView: sends telephone and SMS links to the system apps, keeps sign-in
     * and chat hosts inside the view and hands everything else out.
     */
    private class MyBrowserChat extends WebViewClient {

        int PAGE_STARTED = 0x1;
        int PAGE_REDIRECTED = 0x2;
        int webViewPreviousState;


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A tel: link opens the dialer with that number and shows the same repeated toast as
            // the call button.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                Toast.makeText(MainActivity.this, "Emisie Directa!!!", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(() -> {
                    Toast.makeText(getApplicationContext(), "Emisie Directa!!!", Toast.LENGTH_LONG).show();
                }, 5000);

                return true;
            }
            // Only SMS links to this short number are caught here; other sms: links have no host
            // and go to the generic ACTION_VIEW intent below.
            if (url.startsWith("sms:5555")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(intent);
                Toast.makeText(MainActivity.this, "Serviciul SMS valabil doar pe teritoriul R.Moldova", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(() -> {
                    Toast.makeText(getApplicationContext(), "Serviciul SMS valabil doar pe teritoriul R.Moldova", Toast.LENGTH_LONG).show();
                }, 5000);

                return true;
            }
            // Hosts are matched by substring, so a host with an extra subdomain still matches;
            // returning false lets the WebView load it, which keeps sign-in pages inside the chat
            // view.
            if (host != null && (host.contains("station.example") || host.contains("facebook.com") || host.contains("vk.com")
                    || host.contains("m.facebook.com") || host.contains("facebook.co") || host.contains("google.co")
                    || host.contains("www.facebook.com") || host.contains(".google.com") || host.contains(".google")
                    || host.contains("accounts.google.com/signin/oauth/consent")
                    || host.contains("accounts.youtube.com") || host.contains("accounts.google.com") ||
                    host.contains("accounts.google.co.in")
                    || host.contains("www.accounts.google.com") || host.contains("oauth.googleusercontent.com")
                    || host.contains("content.googleapis.com") || host.contains("ssl.gstatic.com")
                    || host.contains("https://accounts.google.com/signin/oauth/consent")
                    || host.contains("https://www.smashcast.tv/")
                    || host.contains("https://www.smashcast.tv/embed/chat/station?autoconnect=true")
                    || host.contains("https://oauth.vk.com/"))) {

                return false;
            }
            // Other links, and links without a host, go to another app, if one takes them, and
            // returning true keeps the chat on its page.
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


            if (url.contentEquals(url)) {
                webViewPreviousState = PAGE_STARTED;
            } else {
                webViewPreviousState = PAGE_REDIRECTED;
            }

        }


        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }
    }
}
