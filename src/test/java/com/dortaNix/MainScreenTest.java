/*
 * Exercises the main screen on Robolectric, together with the splash, the recents service and the
 * keyboard resizer. It covers radio and video playback, stream switching from buttons and the
 * notification, audio focus, the web views and their link routing, the contact menu, rotation and
 * back handling. Each test starts from Host.newProcess. Tests that need the radio playing use
 * Host.playing, which points all five stream addresses at a local HTTP server and waits until the
 * live stream plays. Because the players work on their own threads, waits go through settle, which
 * advances the looper clock and real time together for up to ten seconds.
 */
package com.dortaNix;

import static com.dortaNix.Host.art;
import static com.dortaNix.Host.click;
import static com.dortaNix.Host.idle;
import static com.dortaNix.Host.nextStarted;
import static com.dortaNix.Host.notification;
import static com.dortaNix.Host.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortaNix.AlarmClock.AlarmActivity;
import com.dortaNix.Services.OnClearFromRecentService;
import com.google.android.exoplayer2.Player;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Notification titles indexed by stream number, 0 being the live stream and 1 to 4 the others.
     * The ring tests index it with stream_nr.
     */
    private static final String[] TITLES = {"RadioStation", "RS Hits Zone", "RS Popular", "RS Romantic", "RS Classic"};

    private Application app;

    @Before
    public void newProcess() {
        app = Host.newProcess();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static int playIcon() {
        // The ring tests send action 0 for previous and action 2 for next, so index 1 is the
        // play-pause action whose icon flips.
        return notification(1).actions[1].getIcon().getResId();
    }

    /** The intent a splash started, polled for up to 6 s of real time. */
    private Intent openedBySplash() throws InterruptedException {
        // Polls 60 times at 100 ms, so up to six seconds of real time; null means nothing was
        // started in that span.
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = nextStarted();
        }
        return next;
    }

    @Test
    public void splashPlaysTheLogoSoundAndOpensTheMainScreenAfterFourSeconds() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        // The logo sound plays at once because newProcess gave Robolectric's media player a media
        // info for any source.
        assertTrue(splash.get().logo_jfm.isPlaying());
        long shown = System.currentTimeMillis();
        Intent next = openedBySplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The bound of 3.5 s leaves room below four seconds because the clock here starts only
        // after setup has returned.
        assertTrue(System.currentTimeMillis() - shown >= 3500);
        splash.pause();
        // Pausing a splash that has already opened the main screen finishes it.
        assertTrue(splash.get().isFinishing());

        // A splash left with Home before its four seconds does not bring the app back.
        Robolectric.buildActivity(SplashScreen.class, launch).setup().pause().stop();
        assertNull(openedBySplash());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashUsesTheLandscapeLayout() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The land qualifier selects the landscape layout, whose root LinearLayout is horizontal,
        // and the splash still opens the main screen.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) content.getChildAt(0)).getOrientation());
        assertEquals(MainActivity.class.getName(), openedBySplash().getComponent().getClassName());
    }

    @Test
    public void mainScreenLoadsSiteChatAndTvAndBuildsPlayersAndChannel() {
        MainActivity main = main();
        assertEquals(main.url_site, shadowOf(main.ourSite).getLastLoadedUrl());
        assertEquals(main.chat_page, shadowOf(main.chatView).getLastLoadedUrl());
        assertTrue(main.jtvPlayerView.getSettings().getJavaScriptEnabled());
        assertSame(main.exoVideoPlayer, main.exoPlayerView.getPlayer());
        assertNotNull(main.exoAudioPlayer);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(CreateNotification.CHANNEL_ID));
        // The screen registers its broadcast receiver with the application and starts the recents
        // service. No network warning appears because Robolectric reports an active network by
        // default.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == main.broadcastReceiver));
        assertEquals(OnClearFromRecentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutNetworkTheWarningClosesTheApp() {
        // With no active network the screen shows a warning whose positive button finishes the
        // activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = main();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Atentie!!!", shadowOf(warning).getTitle());
        click(warning.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void playButtonAndMiniPlayerStopAndStartTheRadio() throws Exception {
        MainActivity main = Host.playing().get();
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(R.drawable.pause_btn, art(main.play));
        assertEquals(View.VISIBLE, main.miniAudioPlayer.getVisibility());
        assertEquals(R.drawable.ic_pause, playIcon());
        // Playing has requested audio focus with the screen's own focus listener.
        assertSame(main.mMyFocusListener, shadowOf(audio).getLastAudioFocusRequest().listener);

        // The playback looper's thread is taken before the click, because stopping ends that
        // thread and the test waits for it to die.
        Thread live = main.exoAudioPlayer.getPlaybackLooper().getThread();
        click(main.play);
        settle(() -> !live.isAlive());
        assertFalse(live.isAlive());
        assertFalse(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.play_btn, art(main.play));
        assertEquals(View.GONE, main.miniAudioPlayer.getVisibility());
        assertEquals(R.drawable.ic_play, playIcon());
        // Stopping abandons the very focus request that the screen holds in mFocusRequest.
        assertSame(main.mFocusRequest, shadowOf(audio).getLastAbandonedAudioFocusRequest());

        click(main.play);
        assertTrue(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.pause_btn, art(main.play));
        assertEquals(R.drawable.ic_pause, playIcon());
        settle(() -> main.exoAudioPlayer.isPlaying());
        // Closing the mini player stops the radio as well as hiding the bar.
        click(main.closeMiniAudioPlayer);
        assertFalse(MainActivity.checkAudioPlayer);
        assertEquals(View.GONE, main.miniAudioPlayer.getVisibility());

        // A recorded stream that reached its end, or failed to load, plays again from play.
        click(main.play);
        settle(() -> main.exoAudioPlayer.isPlaying());
        // next_stream switches to stream 1 while playing. Seeking to 29.9 s of the 30 s file lets
        // it reach its end within 100 ms, which stops the radio; play then restarts it.
        click(main.next_stream);
        settle(() -> main.exoAudioPlayer.isPlaying());
        main.exoAudioPlayer.seekTo(29_900);
        settle(() -> !MainActivity.checkAudioPlayer);
        click(main.play);
        settle(() -> main.exoAudioPlayer.isPlaying());
        assertTrue(main.exoAudioPlayer.isPlaying());
        // While garbled is set, the local server answers with bytes that are no audio, so loading
        // the next stream fails and the radio stops. Play after clearing the flag plays again.
        Host.garbled = true;
        click(main.next_stream);
        settle(() -> !MainActivity.checkAudioPlayer);
        Host.garbled = false;
        click(main.play);
        settle(() -> main.exoAudioPlayer.isPlaying());
        assertTrue(main.exoAudioPlayer.isPlaying());
    }

    // Also the ring in both directions from the buttons
    @Test
    public void nextAndPreviousRingThroughTheFiveStreamsWhilePlaying() throws Exception {
        MainActivity main = Host.playing().get();
        int[] names = {R.string.ascult_live, R.string.jfm_hit_zone, R.string.jfm_popular, R.string.jfm_romantic, R.string.jfm_classic};
        int[] logos = {R.drawable.jfm_logo_mini_player, R.drawable.jfm_logo_mini_player_hitzone, R.drawable.jfm_logo_mini_player_popular,
                R.drawable.jfm_logo_mini_player_romantic, R.drawable.jfm_logo_mini_player_classic};
        // From stream 0, next runs 1, 2, 3, 4 and wraps to 0; previous then runs 4, 3, 2, 1 and
        // wraps to 0.
        int[][] rings = {{1, 2, 3, 4, 0}, {4, 3, 2, 1, 0}};
        View[] buttons = {main.next_stream, main.previous_stream};
        for (int direction = 0; direction < 2; direction++) {
            for (int stream : rings[direction]) {
                click(buttons[direction]);
                // Each click updates together the stream number, the mini player's name and logo,
                // and the notification title.
                assertEquals(stream, main.stream_nr);
                assertEquals(main.getString(names[stream]), main.textMiniPlayer.getText().toString());
                assertEquals(logos[stream], art(main.miniAudioPlayer_logo));
                assertEquals(TITLES[stream], title(notification(1)));
                // Waits until the new stream plays, so every click comes while the radio is
                // playing, the case in which streams switch.
                settle(() -> main.exoAudioPlayer.isPlaying());
            }
        }
    }

    @Test
    public void aStoppedPlayerDoesNotChangeStreamButNamesTheNextTrack() throws Exception {
        MainActivity main = Host.playing().get();
        click(main.play);
        click(main.next_stream);
        // When stopped, next leaves stream_nr at 0, but the notification already shows the title
        // of stream 1.
        assertEquals(0, main.stream_nr);
        assertEquals(TITLES[1], title(notification(1)));
        click(main.closeMiniAudioPlayer);
        assertFalse(MainActivity.checkAudioPlayer);
    }

    // Also the ring in both directions from the notification
    @Test
    public void notificationActionsSwitchStreamsAndStopAndStartTheRadio() throws Exception {
        MainActivity main = Host.playing().get();
        // The media session is taken once and compared after every switch, so each rebuilt
        // notification must keep the same session.
        Object session = notification(1).extras.get(Notification.EXTRA_MEDIA_SESSION);
        int[][] rings = {{1, 2, 3, 4, 0}, {4, 3, 2, 1, 0}};
        // Action 2 is next and action 0 is previous, matching the two rings.
        int[] actions = {2, 0};
        for (int direction = 0; direction < 2; direction++) {
            for (int stream : rings[direction]) {
                // idle runs whatever the pending intent delivers before the checks read the new
                // state.
                notification(1).actions[actions[direction]].actionIntent.send();
                idle();
                assertEquals(stream, main.stream_nr);
                assertEquals(TITLES[stream], title(notification(1)));
                assertEquals(session, notification(1).extras.get(Notification.EXTRA_MEDIA_SESSION));
            }
        }
        // The last switch is left to start playing, so the play-pause action is tested from the
        // playing state: the first send stops the radio and the second starts it.
        settle(() -> main.exoAudioPlayer.isPlaying());
        notification(1).actions[1].actionIntent.send();
        idle();
        assertFalse(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.ic_play, playIcon());
        notification(1).actions[1].actionIntent.send();
        idle();
        assertTrue(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.ic_pause, playIcon());
    }

    @Test
    public void exoPlayRestartsTheLiveVideoAndItsErrorShowsAToast() {
        MainActivity main = main();
        // The video player's first load fails on this host. The test waits for that toast, then
        // clears toasts so that the later check sees only the toast from the restart.
        settle(() -> ShadowToast.showedToast("Video Streaming Unavailable"));
        ShadowToast.reset();
        click(main.exo_play);
        assertTrue(main.exoVideoPlayer.getPlayWhenReady());
        // Right after exo_play, the player wants to play and is buffering. Once the load fails
        // again, it shows the toast and no longer wants to play.
        assertEquals(Player.STATE_BUFFERING, main.exoVideoPlayer.getPlaybackState());
        settle(() -> ShadowToast.showedToast("Video Streaming Unavailable"));
        assertTrue(ShadowToast.showedToast("Video Streaming Unavailable"));
        assertFalse(main.exoVideoPlayer.getPlayWhenReady());
    }

    @Test
    public void anAudioStreamErrorShowsAToastAndStopsTheRadio() {
        MainActivity main = main();
        // Built without Host.playing, the live stream keeps the app's own address, which does not
        // load here. The error therefore stops the radio and the play button shows its play art.
        assertTrue(MainActivity.checkAudioPlayer);
        settle(() -> ShadowToast.showedToast("Audio Streaming Unavailable"));
        assertTrue(ShadowToast.showedToast("Audio Streaming Unavailable"));
        assertFalse(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.play_btn, art(main.play));
    }

    @Test
    public void tvButtonSwitchesTheVideoAreaToTheTvPageAndBack() {
        MainActivity main = main();
        click(main.tv_button);
        assertEquals("https://www.tv-station.example/embed/live", shadowOf(main.jtvPlayerView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, main.exoPlayerView.getVisibility());
        assertEquals(R.drawable.radio_button, art(main.tv_button));
        WebViewClient tv = shadowOf(main.jtvPlayerView).getWebViewClient();
        // Page start and finish are called by hand. The page stays invisible at first and shows
        // after 1.5 s of looper time, when the TV logo is also hidden.
        tv.onPageStarted(main.jtvPlayerView, "https://www.tv-station.example/embed/live", null);
        tv.onPageFinished(main.jtvPlayerView, "https://www.tv-station.example/embed/live");
        assertEquals(View.INVISIBLE, main.jtvPlayerView.getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, main.jtvPlayerView.getVisibility());
        assertEquals(View.GONE, main.jtvLogoImage.getVisibility());

        // A second tap goes back to the video: the page is hidden at once, and 0.5 s later the
        // video player is set to play again and shows its toast.
        click(main.tv_button);
        assertEquals(View.VISIBLE, main.exoPlayerView.getVisibility());
        assertEquals(View.INVISIBLE, main.jtvPlayerView.getVisibility());
        assertEquals(R.drawable.tv_button, art(main.tv_button));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(main.exoVideoPlayer.getPlayWhenReady());
        assertTrue(ShadowToast.showedToast("RadioStation Video Streaming"));
    }

    @Test
    public void rotatingMovesThePlayersIntoTheFullscreenDialogAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View frame = main.findViewById(R.id.main_media_frame);
        // configurationChange delivers the landscape configuration. Afterwards neither player view
        // sits in main_media_frame and the latest dialog is showing.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertNotSame(frame, main.exoPlayerView.getParent());
        assertNotSame(frame, main.jtvPlayerView.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        // Back in portrait, both views return to the very frame they left and the dialog is
        // closed.
        assertSame(frame, main.exoPlayerView.getParent());
        assertSame(frame, main.jtvPlayerView.getParent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactButtonShowsTheMenuItemsAndTheSecondTapHidesThem() {
        MainActivity main = main();
        // The four menu items toggle together with the contact button's art and the menu caption.
        View[] items = {main.chat, main.call, main.sms, main.alarm};
        click(main.contact);
        for (View item : items) {
            assertEquals(View.VISIBLE, item.getVisibility());
        }
        assertEquals(R.drawable.close_button, art(main.contact));
        assertEquals(main.getString(R.string.inchide), main.bottomMenuText.getText().toString());
        click(main.contact);
        for (View item : items) {
            assertEquals(View.GONE, item.getVisibility());
        }
        assertEquals(R.drawable.contact_button, art(main.contact));
        assertEquals(main.getString(R.string.apas), main.bottomMenuText.getText().toString());
    }

    @Test
    public void callAndSmsOpenTheDialerAndMessaging() {
        MainActivity main = main();
        click(main.contact);
        click(main.call);
        // Call opens the dialer on the station's number and shows a toast; SMS opens messaging to
        // a short number and shows its own toast.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+10000000000", dial.getDataString());
        assertEquals("Emisie Directa!!!", ShadowToast.getTextOfLatestToast());
        click(main.sms);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5555", sms.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Serviciul SMS"));
    }

    @Test
    public void chatOpensOverTheSiteAndCloseBringsTheControlsBack() {
        MainActivity main = main();
        click(main.contact);
        ShadowToast.reset();
        // Toasts are reset after the menu opens, so the count covers only what the chat tap shows:
        // three toasts.
        click(main.chat);
        assertEquals(View.VISIBLE, main.chatView.getVisibility());
        assertEquals(View.GONE, main.ourSite.getVisibility());
        assertEquals(View.VISIBLE, main.closeChat.getVisibility());
        for (View control : new View[] {main.contact, main.play, main.tv_button, main.next_stream}) {
            assertEquals(View.GONE, control.getVisibility());
        }
        assertEquals(3, ShadowToast.shownToastCount());

        click(main.closeChat);
        // Closing chat brings back the site and the contact, play and TV controls, with the
        // contact art reset to its closed state.
        assertEquals(View.VISIBLE, main.ourSite.getVisibility());
        assertEquals(View.GONE, main.chatView.getVisibility());
        for (View control : new View[] {main.contact, main.play, main.tv_button}) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        assertEquals(R.drawable.contact_button, art(main.contact));
    }

    @Test
    public void chatLinksGoToDialerMessagingTheChatOrAnotherApp() {
        MainActivity main = main();
        WebViewClient chat = shadowOf(main.chatView).getWebViewClient();
        // Each return value says whether the chat client handled the link itself: true means the
        // web view does not load it.
        assertTrue(chat.shouldOverrideUrlLoading(main.chatView, "tel:+37322000000"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertTrue(chat.shouldOverrideUrlLoading(main.chatView, "sms:5555?body=salut"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        // A sign-in page returns false, so it loads inside the chat view and starts nothing.
        assertFalse(chat.shouldOverrideUrlLoading(main.chatView, "https://accounts.google.com/signin"));
        assertNull(nextStarted());
        assertTrue(chat.shouldOverrideUrlLoading(main.chatView, "https://elsewhere.example/page"));
        Intent other = nextStarted();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://elsewhere.example/page", other.getDataString());
        assertTrue(chat.shouldOverrideUrlLoading(main.chatView, "mailto:dj@station.example"));
        assertEquals("mailto:dj@station.example", nextStarted().getDataString());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // client still returns true, so a link that no app can open neither escapes as an
        // exception nor loads in the chat.
        shadowOf(app).checkActivities(true);
        assertTrue(chat.shouldOverrideUrlLoading(main.chatView, "about:blank"));
    }

    // Also the site's link routing
    @Test
    public void siteLinksStayInsideGoHomeOrGoToAnotherApp() {
        MainActivity main = main();
        WebViewClient site = shadowOf(main.ourSite).getWebViewClient();
        // A page of the station's own site returns false and loads in place. The live path returns
        // true and reloads the home address instead.
        assertFalse(site.shouldOverrideUrlLoading(main.ourSite, "https://station.example/news/today/"));
        assertNull(nextStarted());
        assertTrue(site.shouldOverrideUrlLoading(main.ourSite, "https://station.example/live/"));
        assertEquals(main.url_site, shadowOf(main.ourSite).getLastLoadedUrl());
        assertTrue(site.shouldOverrideUrlLoading(main.ourSite, "https://elsewhere.example/"));
        assertEquals("https://elsewhere.example/", nextStarted().getDataString());
        // As in the chat, a scheme that no app opens is handled and still returns true.
        shadowOf(app).checkActivities(true);
        assertTrue(site.shouldOverrideUrlLoading(main.ourSite, "no-app:page"));

        // After a finished load, the black cover and the loading view are gone; the next page
        // start brings back the cover and the second logo.
        site.onPageStarted(main.ourSite, main.url_site, null);
        site.onPageFinished(main.ourSite, main.url_site);
        assertEquals(View.GONE, main.black.getVisibility());
        assertEquals(View.GONE, main.loadingSite.getVisibility());
        site.onPageStarted(main.ourSite, main.url_site, null);
        assertEquals(View.VISIBLE, main.black.getVisibility());
        assertEquals(View.VISIBLE, main.logo_image2.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheHomePageWithoutCache() {
        MainActivity main = main();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        // A different page is loaded first, so the refresh has to return to the home address. The
        // refresh listener is read from SwipeRefreshLayout's private field, since the widget has
        // no getter for it.
        main.ourSite.loadUrl("https://station.example/news/");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(main.url_site, shadowOf(main.ourSite).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, main.ourSite.getSettings().getCacheMode());
        // The refresh loads without the cache and ends the refreshing state by itself.
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Sends down, move and up at y = 300 over 100 ms; toX greater than fromX is a swipe to the
     * right.
     */
    private static void swipe(MainActivity main, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipesMoveThroughTheSiteHistory() {
        MainActivity main = main();
        shadowOf(main.ourSite).setCanGoBack(true);
        // A right swipe of 280 px goes back once in the site's history when it can; the left swipe
        // is checked only by its toast.
        swipe(main, 20, 300);
        assertEquals(1, shadowOf(main.ourSite).getGoBackInvocations());
        assertEquals("Swipe Right", ShadowToast.getTextOfLatestToast());
        swipe(main, 300, 20);
        assertEquals("Swipe Left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInTheSiteThenAsksWhetherToExit() {
        MainActivity main = main();
        shadowOf(main.ourSite).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(main.ourSite).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // While the site can go back, back does that and shows no dialog. Once it cannot, back
        // asks: No keeps the screen and Yes finishes it.
        shadowOf(main.ourSite).setCanGoBack(false);
        main.onBackPressed();
        // The system UI is set visible by hand, so the check can see that the negative button puts
        // the fullscreen flag back.
        main.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, main.getWindow().getDecorView().getSystemUiVisibility());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sigur doriți să ieșiți?", shadowOf(exit).getMessage().toString().trim());
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void socialButtonsOpenTheAppsElseTheWebPages() {
        MainActivity main = main();
        // Without checkActivities every intent counts as resolved, so each button first targets
        // its app, by an app scheme or by package.
        click(main.facebook);
        assertEquals("fb://page/000000000000000", nextStarted().getDataString());
        click(main.instaButton);
        assertEquals("com.instagram.android", nextStarted().getPackage());

        // With checking on and only a browser registered for http and https, both buttons fall
        // back to their web pages, the second with no package set.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        click(main.facebook);
        assertEquals("https://www.facebook.com/RadioStation", nextStarted().getDataString());
        click(main.instaButton);
        Intent insta = nextStarted();
        assertEquals("https://instagram.com/radiostation/", insta.getDataString());
        assertNull(insta.getPackage());

        // The alarm screen has its own buttons with the same ids, and they open web addresses of
        // their own.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        click(alarm.findViewById(R.id.facebook));
        assertEquals(Uri.parse("http://www.facebook.com/example.page"), nextStarted().getData());
        click(alarm.findViewById(R.id.instaButton));
        assertEquals("http://instagram.com/xxx", nextStarted().getDataString());
    }

    @Test
    public void swipingTheAppFromRecentsClearsItsNotifications() throws Exception {
        Host.playing();
        assertNotNull(notification(1));
        // The service that MainActivity started is created from that same intent. Removing the
        // task cancels notification 1 with all the rest and stops the service.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<OnClearFromRecentService> service =
                Robolectric.buildService(OnClearFromRecentService.class, started).create().startCommand(0, 1);
        service.get().onTaskRemoved(started);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void contentResizesWhenTheKeyboardShowsAndHides() {
        MainActivity main = main();
        View content = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        int full = content.getRootView().getHeight();
        // Robolectric's visible frame is the display: the keyboard takes 200 px of it.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Shrinking the display by 200 px shrinks Robolectric's visible frame by as much. A global
        // layout pass then sets the content's height to that frame.
        display.setHeight(full - 200);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full - 200, content.getLayoutParams().height);
        // The restored height differs from the last height seen, so the content grows back to the
        // full height.
        display.setHeight(full);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full, content.getLayoutParams().height);
    }

    @Test
    public void audioFocusDuckLowersTheVolumeLossStopsAndGainStarts() throws Exception {
        MainActivity main = Host.playing().get();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // The listener is the one that playing registered. A transient loss that allows ducking
        // lowers the volume below 1, a full loss stops the radio, and gain starts it again with
        // the pause art.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(main.exoAudioPlayer.getVolume() < 1f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.play_btn, art(main.play));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MainActivity.checkAudioPlayer);
        assertEquals(R.drawable.pause_btn, art(main.play));
    }
}
