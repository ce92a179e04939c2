/*
 * Plays a logo sound and shows a portrait or landscape splash layout in immersive full screen with
 * black bars, then a background thread waits four seconds and opens MainActivity. Pausing releases
 * the sound and finishes the splash together with the activities beneath it in its task.
 */
package com.dortaNix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

public class SplashScreen extends Activity {


    MediaPlayer logo_jfm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logo_jfm = MediaPlayer.create(this, R.raw.logo_jfm);

        logo_jfm.start();



        // Both branches differ only in layout and in the order of the bar colors.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            setContentView(R.layout.splash_screen);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // Replaced by black below, so in portrait the navigation bar ends black.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black_overlay));

            getWindow().setStatusBarColor(Color.BLACK);

            getWindow().setNavigationBarColor(Color.BLACK);


            // Shows the splash for four seconds, then opens the main screen
            Thread thread = new Thread(){

                @Override
                public void run() {
                    try {
                        sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Starting from finally opens the main screen even if the sleep is
                        // interrupted. A splash left with Home or Back has finished and opens
                        // nothing, and one that is rotating still opens it.
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        if (!isFinishing() || isChangingConfigurations()) startActivity(intent);
                    }
                }
            };
            thread.start();

        } else{
            setContentView(R.layout.splash_screen_orizontal);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            getWindow().setStatusBarColor(Color.BLACK);

            getWindow().setNavigationBarColor(Color.BLACK);

            // Set last here, so in landscape the navigation bar ends as black_overlay rather than
            // black.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black_overlay));

            // The same timed hand-off to MainActivity as in portrait.
            Thread thread = new Thread(){

                @Override
                public void run() {
                    try {
                        sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finally {
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        if (!isFinishing() || isChangingConfigurations()) startActivity(intent);
                    }
                }
            };
            thread.start();
        }

    }


    /**
     * Any pause, including the one caused by MainActivity opening on top, releases the sound and
     * finishes this screen and the activities under it in the task, so Back from the main screen
     * does not return here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logo_jfm.release();
        finishAffinity();
    }
}
