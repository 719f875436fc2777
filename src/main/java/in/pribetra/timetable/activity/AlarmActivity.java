/*
 * Shows an alarm screen for one entry: the title and description come from the launching intent's
 * "title" and "desc" extras, and both buttons stop AlarmService before they leave this screen.
 */
package in.pribetra.timetable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import in.pribetra.timetable.R;
import in.pribetra.timetable.service.AlarmService;

public class AlarmActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_alarm);
    TextView subjectNameText = findViewById(R.id.subjectNameTextView);
    TextView subjectDescText = findViewById(R.id.subjectDescTextView);
    // getStringExtra returns null when the extra is absent, and a TextView given null shows empty
    // text.
    subjectNameText.setText(getIntent().getStringExtra("title"));
    subjectDescText.setText(getIntent().getStringExtra("desc"));
    MaterialButton openAppButton = findViewById(R.id.open_app);
    openAppButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // The service is stopped before MainActivity opens; this activity is not finished, so
            // it stays on the back stack.
            stopService(new Intent(AlarmActivity.this, AlarmService.class));
            Intent intent = new Intent(AlarmActivity.this, MainActivity.class);
            startActivity(intent);
          }
        });

    MaterialButton stopButton = findViewById(R.id.stop_button);
    stopButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // Unlike the open-app button, this one also finishes the activity, so the screen
            // closes with the alarm.
            stopService(new Intent(AlarmActivity.this, AlarmService.class));
            finish();
          }
        });
  }
}
