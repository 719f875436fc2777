/*
 * Shows the first-run language screen, or sends the user straight to MainActivity when the
 * "isIntroOpnend" flag in the "myPrefs" preferences is already true. The saved language from
 * SettingsPrefs is applied as the locale before any layout is inflated. Its display name labels a
 * button that opens LanguageSelectDialog, and the next button moves on to IntroActivity.
 */
package in.pribetra.timetable.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import in.pribetra.timetable.R;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.ui.LanguageSelectDialog;

public class LanguageActivity extends AppCompatActivity {
    public String selectedLanguage;
    public SettingsPrefs preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SettingsPrefs(this);

        // Called before setContentView, so any locale change it makes is in place when the layout
        // inflates.
        AppUtils.setLocale(this, preferences.getLanguage());

        // Initializing Shared Preferences.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);

        // Returning users skip this screen; finish() removes it from the back stack.
        if (pref.getBoolean("isIntroOpnend", false)) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }

        setContentView(R.layout.activity_language);
        AppUtils.setLightStatusBar(this);
        AppUtils.setStatusBarColor(this, R.color.white);

        // The stored language code is turned into a readable name for the button label.
        selectedLanguage = AppUtils.getLanguageName(this, preferences.getLanguage());

        MaterialButton langButton = findViewById(R.id.language_tv_intro);
        langButton.setText(selectedLanguage);
        langButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(LanguageActivity.this);
                        languageSelectDialog.show(LanguageActivity.this.getSupportFragmentManager(), "LanguageSelectDialog");
                    }
                });

        // Getting next button instances
        findViewById(R.id.btn_next_intro).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Launch IntroActivity
                        Intent i = new Intent(getApplicationContext(), IntroActivity.class);
                        // Finishing after the start keeps this screen out of the back stack, so
                        // back from IntroActivity does not return here.
                        startActivity(i);
                        finish();
                    }
                });
    }
}
