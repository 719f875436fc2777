/*
 * Handles each broadcast by running a DailyReceiverTask, given this receiver, the context and the
 * intent, on a newly started thread instead of the main thread.
 */
package in.pribetra.timetable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tasks.DailyReceiverTask;

import app.autostart.SettingsPrefs;

public class DailyReceiver extends BroadcastReceiver {
    public SettingsPrefs settingsPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        settingsPrefs = new SettingsPrefs(context);

        // the broadcast is handled on a background thread, and kept open until that work ends
        final PendingResult pendingResult = goAsync();
        final DailyReceiverTask task = new DailyReceiverTask(this, context, intent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // finish() sits in finally so the broadcast is released even when run()
                    // throws; otherwise the pending result would stay open.
                    pendingResult.finish();
                }
            }
        }).start();

    }
}
