/*
 * Dialog that asks the user to rate the app and records the answer in the private apprater
 * preferences. onCreate opens an editor on that file before onCreateView wires the three buttons
 * that write through it. Rate and never-ask both set dontshowagain, while close resets
 * launch_count and date_firstlaunch to zero; each button then dismisses. onResume sizes the window
 * to its content and clears its background.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.MainActivity;

public class RateAppDialog extends DialogFragment {

    /**
     * Copied from MainActivity when the class loads and used to build the store URI.
     */
    public static final String packageName = MainActivity.packageName;
    /**
     * Opened in onCreate, which runs before onCreateView attaches the listeners that write through
     * it.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onResume() {
        super.onResume();
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is only
        // touched when one exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // A transparent window background lets the layout's own drawn shape show in place of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsEditor = getContext().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        prefsEditor.apply();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_app, container, false);

        final Button rateUsButton = view.findViewById(R.id.tv_rate_us);
        final Button dontAskAgainButton = view.findViewById(R.id.tv_dont_ask_again);
        final ImageView closeImage = view.findViewById(R.id.imv_close);

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for packageName before the flag is written.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                // The null check only skips the write; dismiss() still runs either way.
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("dontshowagain", true);
                    // commit() writes synchronously, so the flag is stored before dismiss() runs.
                    prefsEditor.commit();
                }
                dismiss();
            }
        });
        
        dontAskAgainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (prefsEditor != null) {
                    // Writes the same key and value as the rate button, so both choices leave the
                    // same stored result.
                    prefsEditor.putBoolean("dontshowagain", true);
                    prefsEditor.commit();
                }
                dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefsEditor != null) {
                    // Resets the two counters to zero and leaves dontshowagain untouched, so
                    // closing records no final answer.
                    prefsEditor.putLong("launch_count", 0L);
                    prefsEditor.putLong("date_firstlaunch", 0L);
                    prefsEditor.commit();
                }
                dismiss();
            }
        });

        return view;
    }

}
