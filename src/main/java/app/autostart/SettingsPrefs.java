/*
 * Reads settings from one private SharedPreferences file, and writes them through one editor made
 * in the constructor and shared by all writers. Each write is kept only once apply or commit is
 * called, as setLanguage does.
 */
package app.autostart;

import android.content.Context;
import android.content.SharedPreferences;

import in.pribetra.timetable.R;

/**
 * The app's settings in the "timetableplus" preferences file. Writers use the public editor
 * directly under the same keys these getters read.
 */
public class SettingsPrefs {
    public final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public SettingsPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("timetableplus", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getLanguage() {
        // The default comes from a string resource, not a literal.
        return prefs.getString("app_language", context.getString(R.string.setting_language_english));
    }

    public void setLanguage(String code) {
        editor.putString("app_language", code);
        editor.apply();
    }

    public boolean getHourFormat() {
        // true means 24-hour format; false when never set.
        return prefs.getBoolean("24_hour_format", false);
    }

    public boolean getAllNotification() {
        return prefs.getBoolean("all_notification", true);
    }

    public long getLastBackupDate() {
        // 0 when no backup has been recorded.
        return prefs.getLong("last_backup_date", 0);
    }
}
