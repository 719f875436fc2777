/*
 * Lets the user back up and restore timetable data. Backup and restore both first pass through
 * requestPermissionsIfNeeded, which asks for storage permissions or, once they are granted, makes
 * the backup folder. A backup runs BackupTask on a worker thread, waits for it, and then reads its
 * written flag and the stored last-backup time. A restore opens the system file picker through a
 * ResultLauncher whose listener is set to a new RestoreResultListener just before each launch. The
 * label at the top shows the last backup time in 12- or 24-hour form, or "never".
 */
package in.pribetra.timetable.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import backup.BackupTask;
import backup.BackupWriter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import in.pribetra.timetable.R;

import java.io.File;
import java.util.ArrayList;

import restore.RestoreResultListener;

import app.autostart.AppUtils;
import app.autostart.ResultLauncher;
import app.autostart.SettingsPrefs;

public class BackupAndRestoreActivity extends AppCompatActivity {
  /**
   * These are the permissions checked one by one by requestPermissionsIfNeeded; any that are
   * missing are requested together.
   */
  public String[] permissions = {
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
  };
  public MaterialTextView lastBackupDateView;
  public SettingsPrefs backupPrefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_backup_and_restore);
    View parentLayout = findViewById(R.id.lytParent);

    backupPrefs = new SettingsPrefs(this);
    lastBackupDateView = findViewById(R.id.last_backup_date_tv);
    // A stored last-backup time of 0 is read as "never backed up", so the "never" string fills the
    // label.
    if (backupPrefs.getLastBackupDate() == 0) {
      lastBackupDateView.setText(getString(R.string.last_backup_never, getString(R.string.never)));
    } else if (backupPrefs.getHourFormat()) {
      lastBackupDateView.setText(getString(R.string.last_backup_never, AppUtils.formatDateTime24(backupPrefs.getLastBackupDate())));
    } else {
      lastBackupDateView.setText(getString(R.string.last_backup_never, AppUtils.formatDateTime12(backupPrefs.getLastBackupDate())));
    }


    backupLayout = findViewById(R.id.backup_rl);
    restoreLayout = findViewById(R.id.restore_rl);
    closeButton = findViewById(R.id.close_button);

    // One launcher serves every restore click; its result listener is replaced on each click.
    ResultLauncher<Intent, ActivityResult> launcher =
        new ResultLauncher<>(this, new ActivityResultContracts.StartActivityForResult(), null);

    backupLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // When permissions are missing, this call only starts the request and returns false,
            // so nothing is backed up on that click; the user must tap again after granting.
            if (requestPermissionsIfNeeded(BackupAndRestoreActivity.this)) {
              BackupWriter backupWriter = new BackupWriter();
              backupWriter.prefs = new SettingsPrefs(BackupAndRestoreActivity.this);
              BackupTask backupTask = new BackupTask(backupWriter, BackupAndRestoreActivity.this);
              Thread backupThread = new Thread(backupTask);
              backupThread.start();
              try {
                // Waiting on the click thread until the task ends means backupTask.written and the
                // stored backup time are final before they are read below.
                backupThread.join();
              } catch (InterruptedException e) {
                e.printStackTrace();
              }

              // On failure the label is left unchanged and only the failure snackbar shows.
              if (!backupTask.written) {
                Snackbar.make(view, getString(R.string.backup_failed), Snackbar.LENGTH_LONG).show();
                return;
              }
              Snackbar.make(view, getString(R.string.backup_created), Snackbar.LENGTH_LONG).show();

              // The label reads getLastBackupDate() after waiting for BackupTask.
              if (backupPrefs.getHourFormat())
                lastBackupDateView.setText(getString(R.string.last_backup_never, AppUtils.formatDateTime24(backupPrefs.getLastBackupDate())));
              else
                lastBackupDateView.setText(getString(R.string.last_backup_never, AppUtils.formatDateTime12(backupPrefs.getLastBackupDate())));
            }
          }
        });

    restoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (requestPermissionsIfNeeded(BackupAndRestoreActivity.this)) {
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          intent.setType("*/*");
          // The listener must be set before launch so that the picker's result reaches it.
          launcher.resultListener = new RestoreResultListener(BackupAndRestoreActivity.this);
          launcher.activityLauncher.launch(intent, null);
        }
      }
    });

    closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        });
  }

  /**
   * Makes Documents/TimeTablePlus under external storage if it is not there; mkdirs also makes any
   * missing parent folders.
   */
  public final void createBackupFolder() {
    File backupFolder = new File(Environment.getExternalStorageDirectory() + "/Documents/TimeTablePlus");
    if (!backupFolder.exists()) {
      Log.v("Backup&Restore", "Folder not present");
      backupFolder.mkdirs();
    }
  }

  /**
   * Returns true only when every entry of activity.permissions is already granted; only in that
   * case is the backup folder made.
   */
  public static boolean requestPermissionsIfNeeded(BackupAndRestoreActivity activity) {
    ArrayList<String> permissionsToRequest = new ArrayList<>();
    boolean missingPermissions = false;
    for (String p : activity.permissions) {
      if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
        missingPermissions = true;
        permissionsToRequest.add(p);
      }
    }

    if (missingPermissions) {
      String[] toRequest = new String[permissionsToRequest.size()];
      toRequest = permissionsToRequest.toArray(toRequest);
      // Request code 1 is the only code this class uses; onRequestPermissionsResult does not check
      // it.
      ActivityCompat.requestPermissions(activity, toRequest, 1);
    } else {
      activity.createBackupFolder();
    }
    return !missingPermissions;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    super.onRequestPermissionsResult(requestCode, permissions, results);
    // A cancelled request delivers empty arrays: nothing was granted or refused.
    if (results.length == 0) return;
    // Only the first permission and its result are logged and checked; for example, if both
    // permissions were requested and the first was granted, the folder is made whatever the second
    // result was.
    Log.v("Backup&Restore", "Permission: " + permissions[0] + "was " + results[0]);
    if (results[0] == PackageManager.PERMISSION_GRANTED) {
      createBackupFolder();
    } else {
      // A refusal only shows a snackbar; the user must tap backup or restore again to be asked
      // anew.
      AppUtils.showSnackbar(findViewById(R.id.lytParent), getString(R.string.allow_permissions));
    }
  }

  public RelativeLayout backupLayout, restoreLayout;
  public ImageView closeButton;
}
