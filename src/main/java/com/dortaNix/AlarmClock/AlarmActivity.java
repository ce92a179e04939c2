/*
 * Lets the user pick an hour and minute and schedules a daily repeating wake-up broadcast to
 * MyAlarm, or cancels it, using one PendingIntent built the same way in setAlarm and cancelAlarm.
 * getAlarmStatus loads the status text, trigger time and active flag on create, start and resume,
 * and putAlarmStatus writes them back after each change and on pause, stop and destroy. While
 * NotificationHelper holds a media player, the set and cancel buttons give way to a stop button
 * that releases it and cancels the vibration. The other buttons open the main screen or outside
 * pages.
 */
package com.dortaNix.AlarmClock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dortaNix.MainActivity;
import com.dortaNix.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Alarm screen. State lives in public static fields here and in NotificationHelper, and is saved
 * to the "time" preferences file and through AlarmPreferences.
 */
public class AlarmActivity extends Activity {

    TextView alarmText, batteryInfo;
    TimePicker timePicker;
    Button setAlarm, stopAlarm, play, closeButton, facebook, instaButton,  opresteAlarma, tv_button;
    public static Calendar calendar;
    /**
     * Text shown in alarmText; updateTimeText and cancelAlarm rewrite it, and getAlarmStatus
     * reloads it with the not-set message as its default.
     */
    public static String alarmStatus;
    /**
     * Trigger time, in epoch milliseconds, of the last alarm set here; getAlarmStatus loads 1 when
     * none was saved.
     */
    public static Long timeSetters;
    ImageView imageAlarm;
    public Animation milkshake, milkshake_inf, fade_in, fade_out, fade_in_out, fade_in_out2;
    public MediaPlayer dialog_efx, click_efx;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.navColor));

        // Runs before the views are set up, so alarmStatus and NotificationHelper.alarmActive
        // already hold saved values when alarmText and the stop button are styled below.
        getAlarmStatus(this);

        milkshake = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        milkshake_inf = AnimationUtils.loadAnimation(this, R.anim.milkshake_inf);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fade_in_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_out);
        fade_in_out2 = AnimationUtils.loadAnimation(this, R.anim.fade_in_out2);


        facebook = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.instaButton);
        closeButton = findViewById(R.id.closeButton);
        play = findViewById(R.id.playButton);
        tv_button = findViewById(R.id.tv_button);
        batteryInfo = findViewById(R.id.batteryInfo);
        batteryInfo.setVisibility(View.GONE);
        opresteAlarma = findViewById(R.id.opresteAlarma);
        imageAlarm = findViewById(R.id.imageAlarm);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // From API 23, if the app is not exempt from battery optimization, the system exemption
        // request opens and the batteryInfo note shows; exempt apps and older versions keep the
        // note hidden.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            askIgnoreOptimization();
            batteryInfo.setVisibility(View.VISIBLE);
        } else batteryInfo.setVisibility(View.GONE);}

        dialog_efx = MediaPlayer.create(this, R.raw.dialog_efx);
        click_efx = MediaPlayer.create(AlarmActivity.this, R.raw.click2);
        click_efx.start();


        timePicker = findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);


        // Only the hour is preset to the current one; the minute stays at the picker's own value.
        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));


        alarmText = findViewById(R.id.alarmaText);
        alarmText.setText(alarmStatus);



        setAlarm = findViewById(R.id.setAlarm);
        stopAlarm = findViewById(R.id.stopAlarm);


        // The saved active flag picks the stop button's art and whether the alarm icon keeps
        // shaking.
        if (NotificationHelper.alarmActive) {imageAlarm.setAnimation(milkshake_inf); stopAlarm.setBackgroundResource(R.drawable.stop_alarm2);}
        else {stopAlarm.setBackgroundResource(R.drawable.stop_alarm); imageAlarm.setAnimation(null);}

        // While NotificationHelper holds a player, only the blinking stop control is offered; with
        // none, the set and cancel buttons show instead.
        if (NotificationHelper.mMediaPlayer == null) { opresteAlarma.setVisibility(View.GONE);  setAlarm.setVisibility(View.VISIBLE); stopAlarm.setVisibility(View.VISIBLE);}
        else {setAlarm.setVisibility(View.GONE); stopAlarm.setVisibility(View.GONE); opresteAlarma.setAnimation(fade_in_out2); opresteAlarma.setVisibility(View.VISIBLE);}



        // Date and seconds come from when the screen was created, and only hour and minute are
        // replaced. For example, if the screen was created at 14:30:25, picking 07:00 gives today
        // at 07:00:25, and a time already past is scheduled a day later.
        calendar = Calendar.getInstance();

        setAlarm.setOnClickListener(view -> {click_efx.start();
            // getHour and getMinute exist from API 23; older versions use getCurrentHour and
            // getCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), timePicker.getHour(), timePicker.getMinute(), calendar.get(Calendar.SECOND));

            } else {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), calendar.get(Calendar.SECOND));
            }

            // A repeating alarm set in the past rings at once, so a time already past today rings
            // tomorrow.
            long trigger = calendar.getTimeInMillis() + (calendar.before(Calendar.getInstance()) ? AlarmManager.INTERVAL_DAY : 0);
            // The text shows the picked time, not the trigger, so an alarm moved to tomorrow reads
            // the same hour. updateTimeText saves before timeSetters and alarmActive change, which
            // is why putAlarmStatus runs again once they are updated.
            updateTimeText(calendar);
            // Passing an equal PendingIntent makes AlarmManager replace any earlier alarm instead
            // of adding a second one.
            setAlarm(trigger, AlarmActivity.this);
            timeSetters = trigger;
            NotificationHelper.alarmActive = true;
            stopAlarm.setBackgroundResource(R.drawable.stop_alarm2);

            putAlarmStatus(AlarmActivity.this);
        });

        stopAlarm.setOnClickListener(view -> {
            click_efx.start();

            // cancelAlarm then resets alarmStatus and saves the new state.
            alarmText.setText(R.string.alarm_notSet);
            Toast.makeText(AlarmActivity.this, "Alarma a fost anulată!", Toast.LENGTH_SHORT).show();
            NotificationHelper.alarmActive = false;

            cancelAlarm();


        });

        opresteAlarma.setOnClickListener(view -> {
            click_efx.start();
            // The player is released and later set to null, so the next onCreate finds no player
            // and shows the set and cancel buttons again.
            NotificationHelper.mMediaPlayer.release();
            NotificationHelper.vibrator.cancel();

            Toast.makeText(AlarmActivity.this, "Alarma a fost oprită!", Toast.LENGTH_SHORT).show();

            opresteAlarma.setAnimation(null);
            opresteAlarma.setVisibility(View.GONE);
            setAlarm.setVisibility(View.VISIBLE);
            stopAlarm.setVisibility(View.VISIBLE);
            stopAlarm.setAnimation(null);
            NotificationHelper.mMediaPlayer = null;
        });



        closeButton.setOnClickListener(view -> {
            click_efx.start();
            closeButton.setAnimation(milkshake);
            // Opens the main screen on top of this one without finishing it.
            Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
            startActivity(intent);
        });


        facebook.setOnClickListener(view -> {
            facebook.setAnimation(milkshake);
            click_efx.start();
            try {
                // Tries the app link first; if starting it throws, the web address opens instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
            }
            catch(Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.page")));
            }
        });


        instaButton.setOnClickListener(view -> {
            instaButton.setAnimation(milkshake);
            click_efx.start();

            Uri uri = Uri.parse("http://instagram.com/example.station/");
            Intent likeInsta = new Intent(Intent.ACTION_VIEW, uri);

            // Limits the intent to that package, so when it is not installed startActivity throws
            // ActivityNotFoundException and the web link opens.
            likeInsta.setPackage("com.instagram.android");

            try {
                startActivity(likeInsta);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,   Uri.parse("http://instagram.com/xxx")));
            }
        });


        play.setOnClickListener(view -> {
            click_efx.start();
            play.setAnimation(milkshake);
            // Unlike tv_button, this sets MainActivity.checkAudioPlayer before opening the main
            // screen.
            MainActivity.checkAudioPlayer = true;

            Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
            startActivity(intent);
        });

        tv_button.setOnClickListener(view -> {
            click_efx.start();
            tv_button.setAnimation(milkshake);

            Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
            startActivity(intent);
        });




    }

    /**
     * Static so any context can schedule. RTC_WAKEUP reads millis as wall-clock time and wakes the
     * device, and the broadcast then repeats every INTERVAL_DAY; setRepeating lets the platform
     * shift delivery somewhat. Request code 1 and flags 0 must match cancelAlarm so its cancel
     * finds this alarm.
     */
    public static void setAlarm(long millis, Context context)
    {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyAlarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, 0);

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, millis, AlarmManager.INTERVAL_DAY, sender);

        Toast.makeText(context, "Alarma a fost setată!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a PendingIntent equal to the one from setAlarm, same receiver class and request code
     * 1, which is what AlarmManager.cancel matches on; then resets the status text, button art and
     * active flag and saves them.
     */
    private void cancelAlarm()
    {
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, MyAlarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(this,1 , intent, 0);
        alarm.cancel(sender);

        alarmStatus = "Alarma nu este setată!";
        stopAlarm.setBackgroundResource(R.drawable.stop_alarm);
        stopAlarm.setAnimation(null);
        NotificationHelper.alarmActive= false;

        putAlarmStatus(AlarmActivity.this);


    }

    /**
     * Appends the time in the locale's short format to the prefix, for example 07:00 or 7:00 AM,
     * then shows, stores and saves it.
     */
    private void updateTimeText(Calendar calendar)
    {
        String timeText = "Alarma a fost setată pentru ora: ";
        timeText += DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());

        alarmText.setText(timeText);
        AlarmActivity.alarmStatus = timeText;

        putAlarmStatus(AlarmActivity.this);

    }

    /**
     * super is not called, so Back never closes this screen; it plays a sound and opens the main
     * screen on top.
     */
    @Override
    public void onBackPressed() {
        dialog_efx.start();
        startActivity(new Intent(AlarmActivity.this, MainActivity.class));
    }


    /**
     * Writes the same three values twice: keys status, time and alarmIfSet in the "time" file, and
     * through AlarmPreferences into the file named after the package. apply commits to disk in the
     * background.
     */
    public static void putAlarmStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("time", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("status", alarmStatus);
        editor.putLong("time", timeSetters);
        editor.putBoolean("alarmIfSet", NotificationHelper.alarmActive);
        editor.apply();


        AlarmPreferences alarmPreferences = new AlarmPreferences(context);
        alarmPreferences.storeData(alarmStatus, timeSetters, NotificationHelper.alarmActive);
    }

    /**
     * Status text and time come from the "time" file, defaulting to the not-set message and 1,
     * while the active flag comes from the package-named file, defaulting to false.
     */
    public static void getAlarmStatus(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("time", MODE_PRIVATE);
        AlarmActivity.alarmStatus = prefs.getString("status", "Alarma nu este setată!");
        AlarmActivity.timeSetters = prefs.getLong("time", 1);

        AlarmPreferences alarmPreferences = new AlarmPreferences(context);
        alarmPreferences.getAlarmStatus();
        alarmPreferences.getTimeSetter();
        NotificationHelper.alarmActive = alarmPreferences.getAlarmIfSet();
    }


    /**
     * Reloads the saved state each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getAlarmStatus(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAlarmStatus(this);
    }

    /**
     * Saves the state before releasing both sound players created in onCreate; a released player
     * cannot be started again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        putAlarmStatus(AlarmActivity.this);
        dialog_efx.release();
        click_efx.release();

    }

    @Override
    protected void onStop() {
        super.onStop();
        putAlarmStatus(AlarmActivity.this);

    }

    /**
     * State is saved on pause as well as on stop and destroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        putAlarmStatus(AlarmActivity.this);
    }

    /**
     * Opens the system screen asking to exempt this package from battery optimization, with the
     * request code taken from MainActivity.
     */
    private void askIgnoreOptimization() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, MainActivity.IGNORE_BATTERY_OPTIMIZATION_REQUEST);
        }
    }


    /**
     * Reads and writes the preferences file named after the package, under keys alarmStatus,
     * timeSetter and alarmIfSet.
     */
    public static class AlarmPreferences  {

        private Context mContext;

        public AlarmPreferences(Context context) {
            mContext = context;
        }

        /**
         * Looked up on each call; the platform keeps one instance per file name.
         */
        public SharedPreferences getSharedPref() {
            return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        }

        /**
         * Each value goes through its own editor and apply, so the three writes are separate
         * commits.
         */
        public void storeData(String alarmStatus, Long timeSetter, Boolean alarmActive) {
            getSharedPref().edit().putString("alarmStatus", alarmStatus).apply();
            getSharedPref().edit().putLong("timeSetter", timeSetter).apply();
            getSharedPref().edit().putBoolean("alarmIfSet", alarmActive).apply();

        }

        public String getAlarmStatus() {

            return getSharedPref().getString("alarmStatus", "");

        }

        public Long getTimeSetter() {

            return getSharedPref().getLong("timeSetter", 1);

        }

        public boolean getAlarmIfSet() {

            return getSharedPref().getBoolean("alarmIfSet", false);

        }

    }
}
