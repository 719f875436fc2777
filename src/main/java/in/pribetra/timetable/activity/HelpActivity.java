/*
 * Shows the help screen. It marks the first launch as done in the "timetableplus" preferences,
 * puts a HelpFragment into the frame layout, and creates a result launcher kept in a static field.
 */
package in.pribetra.timetable.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.help.HelpFragment;

import in.pribetra.timetable.R;

import app.autostart.ResultLauncher;

public class HelpActivity extends AppCompatActivity {
  /**
   * Static, so it is reachable without an instance of this activity; each onCreate replaces it
   * with one bound to the newest instance.
   */
  public static ResultLauncher<Intent, androidx.activity.result.ActivityResult> activityLauncher;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);

    SharedPreferences.Editor sp = this.getSharedPreferences("timetableplus", MODE_PRIVATE).edit();
    sp.putBoolean("IsFirstTimeLaunch", false);
    // commit() writes synchronously, so the flag is stored before the fragment is shown.
    sp.commit();

    HelpFragment helpFragment = new HelpFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.frameLayout, helpFragment);
    fragmentTransaction.commit();
    activityLauncher = new ResultLauncher<>(this, new StartActivityForResult(), null);
  }
}
