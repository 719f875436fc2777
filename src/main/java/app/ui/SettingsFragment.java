package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import config.AppConfig;
import dialog.AlertDialogBuilder;
import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.BackupAndRestoreActivity;
import in.pribetra.timetable.activity.HelpActivity;

/**
 * Settings bottom sheet. Reads go through SettingsPrefs, but the notification and hour-format
 * changes write its editor directly under the keys all_notification and 24_hour_format, so those
 * key names are repeated here.
 */
public class SettingsFragment extends BottomSheetDialogFragment {

    public Context context;
    public SettingsPrefs preferenceStore;
    public String languageName;

    public SettingsFragment(Context _context) {
        this.context = _context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.layout_setting, container, false);

        preferenceStore = new SettingsPrefs(context);
        languageName = AppUtils.getLanguageName(context, preferenceStore.getLanguage());

        final TextView langtv = v.findViewById(R.id.language_tv);
        langtv.setText(languageName);
        
        final SwitchMaterial notificationSwitch = v.findViewById(R.id.allNotificationSwitch);
        // The saved state is set before the listener is attached, so loading it does not write it
        // back. When the value is false, the layout's default is left as is.
        if (preferenceStore.getAllNotification()) {
            notificationSwitch.setChecked(true);
        }
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferenceStore.editor.putBoolean("all_notification", b);
                preferenceStore.editor.apply();
            }
        });

        final TextView notificationIssue = v.findViewById(R.id.tv_notification_issue);
        // When this returns false the entry is hidden, but it is still given a click listener.
        boolean isNotificationIssueEnable = AppConfig.INSTANCE.getSettings()
            .isNotificationIssueEnabled(context, false);
        if (!isNotificationIssueEnable) {
            notificationIssue.setVisibility(View.GONE);
        }
        notificationIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, HelpActivity.class);
                h0(intent);
                n0();
            }
        });

        final MaterialButtonToggleGroup toggleButton = v.findViewById(R.id.timeFormatToggleGroup);
        // The saved format is selected before the listener is added, so this initial check does
        // not reach the handler below.
        if (preferenceStore.getHourFormat()) {
            toggleButton.b(R.id.twenty_four_hour_button);
        } else {
            toggleButton.b(R.id.twelve_hour_button);
        }
        MaterialButtonToggleGroup.e listener = new MaterialButtonToggleGroup.e() {
            @Override
            public void a(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // T().finish() and h0 run before the preference is written, and they run on every
                // callback, including one where isChecked is false and nothing is written.
                T().finish();
                h0(T().getIntent());
                if (isChecked) {
                    if (checkedId == R.id.twelve_hour_button) {
                        preferenceStore.editor.putBoolean("24_hour_format", false);
                        preferenceStore.editor.apply();
                    }
                    if (checkedId == R.id.twenty_four_hour_button) {
                        preferenceStore.editor.putBoolean("24_hour_format", true);
                        preferenceStore.editor.apply();
                    }
                }
            }
        };

        // The listener is added only after the initial selection above.
        toggleButton.m.add(listener);

        final RelativeLayout backupAndRestore = v.findViewById(R.id.backupAndRestore);
        backupAndRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                     
                final Intent intent = new Intent(context, BackupAndRestoreActivity.class);
                context.startActivity(intent);
            }
        });

        final RelativeLayout delete = v.findViewById(R.id.delete_all_tasks);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.params.title = x(R.string.are_you_sure);
                builder.params.message = x(R.string.want_all_delete_task);
                builder.setPositiveButton(x(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Room does not allow queries on the main thread by default, so
                                // deletion runs on its own thread. The message is shown at once,
                                // not after deletion finishes.
                                new Thread(new DeleteAllTasksTask(SettingsFragment.this, context)).start();
                                try {
                                    // If the snackbar cannot be shown, the same message is shown
                                    // as a long toast instead.
                                    View rootView = v.findViewById(R.id.setting_layout).getRootView();
                                    AppUtils.showSnackbar(rootView, context.getString(R.string.all_tasks_deleted));
                                } catch (Exception e) {
                                    Toast.makeText(context, x(R.string.all_tasks_deleted), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                builder.setNegativeButton(x(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                builder.show();
            }
        });

        final LinearLayout languageLayout = v.findViewById(R.id.language_select);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(context);
                // The language sheet gets this fragment's context and the tag
                // LanguageSelectDialog.
                languageSelectDialog.m0(T().getSupportFragmentManager(), "LanguageSelectDialog");
            }
        });
        return v;
    }

}
