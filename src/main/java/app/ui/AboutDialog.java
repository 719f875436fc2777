/*
 * Builds a bottom sheet that shows the installed version name and turns four rows into outgoing
 * intents. onCreateView inflates the layout, reads the version from the package manager, and wires
 * each row to one private helper. Each helper builds an Intent and starts it through the context
 * field. Rate and more-apps try a store URI first and open a web page when no activity handles it;
 * share wraps its intent in a chooser.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.MainActivity;

/**
 * Bottom sheet with the app version and links to share, rate, other apps and the privacy policy.
 * Every action uses the context given to the constructor (the host, once restored).
 */
public class AboutDialog extends BottomSheetDialogFragment {
    /**
     * Read by every helper below. It is null until the first constructor sets it or onCreateView
     * takes the host.
     */
    public Context context;

    public AboutDialog(Context context) {
        this.context = context;
    }

    /** Used when the framework restores the sheet; it then takes its host as the context. */
    public AboutDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A restored sheet comes through the no-argument constructor, so the host is taken here,
        // before anything reads the field.
        if (context == null) context = requireContext();
        final View v = inflater.inflate(R.layout.layout_about, container, false);

        final TextView appVersionText = v.findViewById(R.id.appVersionTextView);

        // If the package lookup fails, the exception is only printed and the text view keeps
        // whatever text the layout gave it.
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        final LinearLayout shareApp = v.findViewById(R.id.shareApp);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the package name held by MainActivity, whereas rateApp builds its URI from
                // context.getPackageName().
                shareApp(MainActivity.packageName);
            }
        });

        final LinearLayout rateApp = v.findViewById(R.id.rateApp);
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });

        final LinearLayout moreApps = v.findViewById(R.id.moreApps);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreApps();
            }
        });

        final LinearLayout privacyPolicy = v.findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicyPage();
            }
        });

        return v;
    }

    /**
     * The shared text is share_body_text with the store details URL for packageName appended
     * directly, with no separator added. The app name goes in as the subject.
     */
    private void shareApp(String packageName) {
        String text = context.getResources().getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareText = context.getString(R.string.share_body_text) + "https://play.google.com/store/apps/details?id=" + packageName ;

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The chooser lets the user pick a target app each time, under the sharing_is_caring
        // title.
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.sharing_is_caring)));
    }

    private void rateApp() {
        // The market scheme resolves only when a store app is installed. Otherwise startActivity
        // throws ActivityNotFoundException, and the catch opens the same details page over http
        // instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Same try-then-fallback pattern as rateApp, with the developer page URI used in both
     * attempts.
     */
    private void moreApps() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
        }
    }

    /**
     * Plain ACTION_VIEW on an https page with no fallback, so it depends on some activity handling
     * web links.
     */
    private void openPrivacyPolicyPage() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://timetable-app.example/p/privacy-policy-for-timetable-android-app.html"));
        context.startActivity(intent);
    }
}
