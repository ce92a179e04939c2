package com.dortaNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.dortaNix.AlarmClock.AlarmActivity;
import com.dortaNix.AlarmClock.NotificationHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests need of the host: a new process, a stream on this machine, time that passes. */
public final class Host {

    private static HttpServer stream;
    /** While set, the streams answer with bytes that are no audio. */
    public static volatile boolean garbled;

    /** The app's static state as a new process has it, on a device that exempts it from battery optimization. */
    public static Application newProcess() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity.checkAudioPlayer = true;
        garbled = false;
        AlarmActivity.alarmStatus = null;
        AlarmActivity.timeSetters = null;
        NotificationHelper.alarmActive = false;
        NotificationHelper.mMediaPlayer = null;
        NotificationHelper.vibrator = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        return app;
    }

    /** The main screen with its five streams on this machine, once the live one plays. */
    public static ActivityController<MainActivity> playing() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.get();
        main.jfm_audio_stream_live = main.jfm_hits_zone_stream = main.jfm_popular_stream =
                main.jfm_romantic_music_stream = main.jfm_classical_music_stream = streamUrl();
        controller.setup();
        settle(() -> main.exoAudioPlayer.isPlaying());
        return controller;
    }

    /** Lets Robolectric's clock and the players' threads run until done holds, for 10 s of real time at most. */
    public static void settle(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static int art(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Notification notification(int id) {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** Serves 30 s of mu-law audio, which no decoder here takes, so a player plays it on its own clock. */
    private static String streamUrl() throws IOException {
        if (stream == null) {
            int samples = 8000 * 30;
            ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 7).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                    .putShort((short) 8).put("data".getBytes()).putInt(samples);
            stream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            stream.createContext("/", exchange -> {
                byte[] body = garbled ? "no audio".getBytes() : wav.array();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            stream.start();
        }
        return "http://127.0.0.1:" + stream.getAddress().getPort() + "/";
    }
}
