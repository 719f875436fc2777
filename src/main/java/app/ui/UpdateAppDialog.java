/*
 * Dialog that tells the user a newer version exists. It shows AppUtils.appVersion and a change log
 * rendered from the HTML in MainActivity.latestVersion. onResume shrinks the window to its content
 * and clears the background; onCreateView inflates the layout, fills both text views and wires
 * three buttons.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.autostart.AppUtils;
import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.MainActivity;

/**
 * Update prompt. Only the update button opens the store; remind-later and close just call dismiss() and
 * store nothing.
 */
public class UpdateAppDialog extends DialogFragment {

    /**
     * Read from MainActivity once when the class loads; the update button builds its store URI
     * from it.
     */
    public static final String packageName = MainActivity.packageName;

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is only
        // adjusted when one exists.
        if (dialog != null) {
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_app, container, false);

        final Button whatsNewButton = view.findViewById(R.id.update_app);
        TextView appVersionText = view.findViewById(R.id.tv_app_version);
        TextView changeLogText = view.findViewById(R.id.tv_change_log);
        // Lets the text view scroll its own content when the change log is longer than the view.
        changeLogText.setMovementMethod(new ScrollingMovementMethod());
        final Button remindMeLater = view.findViewById(R.id.tv_remind_later);
        final ImageView imvClose = view.findViewById(R.id.imv_close);

        // Both texts come from static fields on other classes. The change log is parsed as HTML by
        // the single-argument fromHtml.
        appVersionText.setText(AppUtils.appVersion);
        // noinspection deprecation
        changeLogText.setText(Html.fromHtml(MainActivity.latestVersion));

        whatsNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through the market URI, then closes the dialog.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                dismiss();
            }
        });
        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }
}
