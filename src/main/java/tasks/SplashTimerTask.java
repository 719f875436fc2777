package tasks;

import android.content.Intent;

import java.util.TimerTask;

import in.pribetra.timetable.activity.LanguageActivity;
import in.pribetra.timetable.activity.SplashActivity;

public class SplashTimerTask extends TimerTask {

    public final SplashActivity activity;

    public SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer's thread; the screen change is posted to the UI thread.
     */
    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, LanguageActivity.class));
                activity.finish();
            }
        });
    }
}
