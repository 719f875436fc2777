package in.pribetra.timetable.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.pribetra.timetable.R;

import app.autostart.AppUtils;

import java.util.Timer;

import tasks.SplashTimerTask;

public class SplashActivity extends AppCompatActivity {
    public Timer timer;

    @Override
    public void onResume() {
        super.onResume();

        // A new timer task is scheduled on every resume and cancelled on pause. It fires once
        // after 2000 ms on the Timer's own background thread, not the UI thread.
        SplashTimerTask splashTask =
                new SplashTimerTask(this);
        timer = new Timer();
        timer.schedule(splashTask, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppUtils.setLightStatusBar(this);
        AppUtils.setStatusBarColor(SplashActivity.this,R.color.white);
    }
}
