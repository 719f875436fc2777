/*
 * Each start plays the default alarm sound on a loop and opens AlarmActivity in a new task,
 * passing on the title and desc extras. A player is made only when none exists, so a second start
 * while ringing just reopens the screen; onDestroy stops and releases it.
 */
package in.pribetra.timetable.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

import in.pribetra.timetable.activity.AlarmActivity;

/**
 * Rings the default alarm sound until the service is stopped, and brings up AlarmActivity with
 * the "title" and "desc" extras it was started with.
 */
public class AlarmService extends Service {

    public MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            // MediaPlayer.create returns null when the sound cannot be prepared; the screen still
            // opens, but without sound.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }

        Intent alarmIntent = new Intent(this, AlarmActivity.class);
        // A service has no task of its own to launch into, so NEW_TASK is needed.
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("title", intent.getStringExtra("title"));
        alarmIntent.putExtra("desc", intent.getStringExtra("desc"));
        startActivity(alarmIntent);
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
