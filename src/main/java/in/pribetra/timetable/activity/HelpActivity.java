package in.pribetra.timetable.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import contract.IntentResultContract;

import app.help.HelpFragment;

import in.pribetra.timetable.R;

import app.autostart.ResultLauncher;

public class HelpActivity extends AppCompatActivity {
  /**
   * Static so it can be reached outside this activity; every onCreate replaces it.
   */
  public static ResultLauncher<Intent, androidx.activity.result.a_2> activityLauncher;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);

    // Opening help clears the first-launch flag in "timetableplus". commit writes it
    // synchronously, before the fragment is added.
    SharedPreferences.Editor sp = this.getSharedPreferences("timetableplus", MODE_PRIVATE).edit();
    sp.putBoolean("IsFirstTimeLaunch", false);
    sp.commit();

    HelpFragment fetchFragment = new HelpFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
    fragmentTransaction.d(R.id.frameLayout, fetchFragment);
    fragmentTransaction.g();
    activityLauncher = new ResultLauncher<>(this, new IntentResultContract(), null);
  }
}
