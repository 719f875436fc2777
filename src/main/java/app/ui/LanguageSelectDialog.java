/*
 * Bottom sheet that lets the user pick one of seven languages. Each row writes its language
 * string, read from resources, into SettingsPrefs and then recreates the host activity; the close
 * button only dismisses. The context field must be set, by the constructor or from the host in
 * onCreateView, before the preference store is built from it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import app.autostart.SettingsPrefs;
import in.pribetra.timetable.R;

public class LanguageSelectDialog extends BottomSheetDialogFragment {

    /**
     * Null after a framework restore until onCreateView fills it from the host.
     */
    public Context context;
    /**
     * Built in onCreateView; every language row writes through it.
     */
    public SettingsPrefs preferenceStore;

    public LanguageSelectDialog(Context context) {
        this.context = context;
    }

    /** Used when the framework restores the sheet; it then takes its host as the context. */
    public LanguageSelectDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before SettingsPrefs is built below, since that constructor takes this context.
        if (context == null) context = requireContext();
        final View v = inflater.inflate(R.layout.layout_language_select, container, false);

        preferenceStore = new SettingsPrefs(context);

        final LinearLayout en = v.findViewById(R.id.lang_english);
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is the resource string itself. SettingsFragment later passes it
                // to AppUtils.getLanguageName to get the label it shows.
                preferenceStore.setLanguage(context.getString(R.string.setting_language_english));
                restartActivity();
            }
        });

        final LinearLayout hi = v.findViewById(R.id.lang_hindi);
        hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_hindi));
                restartActivity();
            }
        });

        final LinearLayout bn = v.findViewById(R.id.lang_bengali);
        bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_bengali));
                restartActivity();
            }
        });

        final LinearLayout mr = v.findViewById(R.id.lang_marathi);
        mr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_marathi));
                restartActivity();
            }
        });

        final LinearLayout te = v.findViewById(R.id.lang_telegu);
        te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_telugu));
                restartActivity();
            }
        });
        
        final LinearLayout ta = v.findViewById(R.id.lang_tamil);
        ta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_tamil));
                restartActivity();
            }
        });

        final LinearLayout ml = v.findViewById(R.id.lang_malayalam);
        ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceStore.setLanguage(context.getString(R.string.setting_language_malayalam));
                restartActivity();
            }
        });

        // Close leaves the stored language untouched and does not restart the activity.
        final MaterialButton closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * Finishes the host activity and starts it again with the intent that launched it, so the host
     * is rebuilt from scratch. The sheet is not dismissed first.
     */
    public void restartActivity() {
        requireActivity().finish();
        // finish() only schedules the teardown, so the fragment is still attached here and
        // requireActivity() still returns the host.
        startActivity(requireActivity().getIntent());
    }
}
