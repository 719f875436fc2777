package in.pribetra.timetable.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.pribetra.timetable.R;

import app.autostart.AppUtils;

import java.util.Timer;

import tasks.SplashTimerTask;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onResume() {
        super.onResume();

        // A new timer task is scheduled on every resume. It fires once after 2000 ms on the
        // Timer's own background thread, not the UI thread.
        SplashTimerTask splashTask =
                new SplashTimerTask(this);
        Timer timer = new Timer();
        timer.schedule(splashTask, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppUtils.setLightStatusBar(this);
        AppUtils.setStatusBarColor(SplashActivity.this,R.color.white);
    }
}
