package config;

import android.content.Context;

/**
 * Feature flags the app ships as bool resources. A flag whose resource is absent takes the given
 * default.
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();
    public static final Companion Companion = new Companion();

    public AppConfig getSettings() {
        return this;
    }

    /** Whether the first main-screen start opens help once (bool help_on_first_start). */
    public boolean isEnabled(Context context, boolean defaultValue) {
        return getFlag(context, "help_on_first_start", defaultValue);
    }

    /** Whether the settings sheet shows the notification-issue row (bool notification_issue_row). */
    public boolean isNotificationIssueEnabled(Context context, boolean defaultValue) {
        return getFlag(context, "notification_issue_row", defaultValue);
    }

    private boolean getFlag(Context context, String name, boolean defaultValue) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        return context.getResources().getBoolean(id);
    }

    public static final class Companion {
        public AppConfig getInstance() {
            return INSTANCE;
        }
    }
}
