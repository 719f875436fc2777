/*
 * Hands the file picked for a restore on to the restore screen: when the picker returns OK with
 * data, the chosen document's Uri string is passed to RestoreActivity through an Intent.
 */
package restore;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import in.pribetra.timetable.activity.BackupAndRestoreActivity;
import in.pribetra.timetable.activity.RestoreActivity;

public class RestoreResultListener implements ActivityResultCallback<ActivityResult> {

    /**
     * Used both as the Context for the new Intent and to start RestoreActivity.
     */
    public final BackupAndRestoreActivity activity;

    public RestoreResultListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    /**
     * On an OK result with a picked file, opens RestoreActivity with the file's Uri as text under
     * "filePathUri".
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent intent = new Intent(activity, RestoreActivity.class);
            // The outer getData() is the result Intent and the inner one is the picked document's
            // Uri, sent as a String.
            intent.putExtra("filePathUri", result.getData().getData().toString());
            activity.startActivity(intent);
        }
    }
}
