/*
 * Inflates the help layout and sets its single button to open this app's page in the system
 * settings. The intent goes through the static launcher that HelpActivity holds, not
 * startActivity, so any result reaches that launcher's current listener. The package: URI picks
 * this app's details page.
 */
package app.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.HelpActivity;

/**
 * Tells how to keep reminders arriving; its button opens this app's system settings page.
 */
public class HelpFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_help, container, false);

        final MaterialButton openSettingsButton = v.findViewById(R.id.open_settings_button);
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                HelpActivity.activityLauncher.activityLauncher.launch(intent);
            }
        });
        return v;
    }
}
