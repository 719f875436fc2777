/*
 * Bottom sheet for settings: language, a global notification switch, 12 or 24 hour time, backup,
 * help and deleting all tasks. onCreateView builds SettingsPrefs from the context, shows the
 * current values, and attaches listeners that write into the store's editor or open other screens.
 * Changing the time format, and picking a language in the sheet this one opens, both recreate the
 * host activity. Deleting tasks asks for confirmation, starts DeleteAllTasksTask on a new thread,
 * and shows the result message right after that thread starts.
 */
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
import androidx.appcompat.app.AlertDialog;
import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.BackupAndRestoreActivity;
import in.pribetra.timetable.activity.HelpActivity;

public class SettingsFragment extends BottomSheetDialogFragment {

    public Context context;
    public SettingsPrefs preferenceStore;
    /**
     * Display label derived from the stored language; it only fills language_tv.
     */
    public String languageName;

    public SettingsFragment(Context context) {
        this.context = context;
    }

    /** Used when the framework restores the sheet; it then takes its host as the context. */
    public SettingsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before SettingsPrefs is built, since the store is created from this context.
        if (context == null) context = requireContext();
        final View v = inflater.inflate(R.layout.layout_setting, container, false);

        preferenceStore = new SettingsPrefs(context);
        // Turns the stored language value into the label shown on the row.
        languageName = AppUtils.getLanguageName(context, preferenceStore.getLanguage());

        final TextView languageText = v.findViewById(R.id.language_tv);
        languageText.setText(languageName);
        
        final SwitchMaterial notificationSwitch = v.findViewById(R.id.allNotificationSwitch);
        // The switch is only checked when the stored value is true; otherwise it keeps its initial
        // state from the layout. Its listener is attached afterwards, so this does not write
        // anything back.
        if (preferenceStore.getAllNotification()) {
            notificationSwitch.setChecked(true);
        }
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes through the store's shared editor under all_notification. apply() updates
                // memory at once and saves to disk asynchronously.
                preferenceStore.editor.putBoolean("all_notification", b);
                preferenceStore.editor.apply();
            }
        });

        final TextView notificationIssue = v.findViewById(R.id.tv_notification_issue);
        // When this returns false the row is set to GONE. It is still wired below, but a gone view
        // receives no clicks.
        boolean isNotificationIssueEnable = AppConfig.INSTANCE.getSettings()
            .isNotificationIssueEnabled(context, false);
        if (!isNotificationIssueEnable) {
            notificationIssue.setVisibility(View.GONE);
        }
        notificationIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                // The sheet closes once the help screen has been started.
                dismiss();
            }
        });

        final MaterialButtonToggleGroup toggleButton = v.findViewById(R.id.timeFormatToggleGroup);
        // true stands for 24 hour format, the same meaning the listener writes under
        // 24_hour_format.
        if (preferenceStore.getHourFormat()) {
            toggleButton.check(R.id.twenty_four_hour_button);
        } else {
            toggleButton.check(R.id.twelve_hour_button);
        }
        // Only calls with isChecked true act; a call reporting that a button became unchecked
        // writes nothing and does not restart.
        MaterialButtonToggleGroup.OnButtonCheckedListener listener = new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The screen restarts once, on the check callback, after the new format is written.
                if (isChecked) {
                    if (checkedId == R.id.twelve_hour_button) {
                        preferenceStore.editor.putBoolean("24_hour_format", false);
                        preferenceStore.editor.apply();
                    }
                    if (checkedId == R.id.twenty_four_hour_button) {
                        preferenceStore.editor.putBoolean("24_hour_format", true);
                        preferenceStore.editor.apply();
                    }
                    // apply() has already updated the in-memory preferences, so the restarted
                    // activity reads the new format even before the disk write finishes.
                    requireActivity().finish();
                    startActivity(requireActivity().getIntent());
                }
            }
        };

        // Added only after the initial check above, so opening the sheet does not fire a write or
        // a restart.
        toggleButton.addOnButtonCheckedListener(listener);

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
                // Nothing is deleted unless the positive button of this confirmation is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setMessage(getString(R.string.want_all_delete_task));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs on a new thread because DeleteAllTasksTask calls the Room
                                // DAO synchronously. The message below is shown as soon as the
                                // thread starts, not when deletion has finished.
                                new Thread(new DeleteAllTasksTask(SettingsFragment.this, context)).start();
                                try {
                                    // Finds setting_layout in the sheet's view to get a root for
                                    // the snackbar. If that lookup or the snackbar throws, the
                                    // same message is shown as a toast instead.
                                    View rootView = v.findViewById(R.id.setting_layout).getRootView();
                                    AppUtils.showSnackbar(rootView, context.getString(R.string.all_tasks_deleted));
                                } catch (Exception e) {
                                    Toast.makeText(context, getString(R.string.all_tasks_deleted), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                // The negative button does nothing beyond the dialog's own dismissal.
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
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
                // Shown on the host's fragment manager, so the language sheet's restart finishes
                // this same host activity.
                languageSelectDialog.show(requireActivity().getSupportFragmentManager(), "LanguageSelectDialog");
            }
        });
        return v;
    }

}
