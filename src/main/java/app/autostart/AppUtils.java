/*
 * Static helpers for the screens; the only state is the appVersion string. Times are parsed as
 * 24-hour H:mm strings and rewritten, and dates come from epoch millis, all in the default locale,
 * which setLocale replaces. Each task's alarm is keyed by its uid: alarmIntent builds the
 * broadcast to DailyReceiver, and scheduleDailyAlarm and cancelAlarm both go through it, so they
 * address the same PendingIntent. The rest show snackbars, open system pages or a share chooser,
 * and style the status bar.
 */
package app.autostart;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.pribetra.timetable.receiver.DailyReceiver;

/**
 * Static helpers shared by the screens: time formats, snackbars, the daily alarms, locale and
 * window colours.
 */
public class AppUtils {

    /** The version the store lists; VersionCheckTask fills it in, empty until then. */
    public static String appVersion = "";

    /** "9:05" to "09:05". */
    public static String formatTime24(String time) {
        return reformat(time, "HH:mm");
    }

    /** "14:05" to "2:05 PM". */
    public static String formatTime12(String time) {
        return reformat(time, "h:mm a");
    }

    /**
     * Parses with H:mm and formats with the given pattern, so "9:05" with "h:mm a" gives "9:05
     * AM". Input that does not parse, such as "abc", comes back unchanged.
     */
    public static String reformat(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat("H:mm", Locale.getDefault()).parse(time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Day, short month name and year, then 24-hour time; the month name follows the default
     * locale.
     */
    public static String formatDateTime24(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime12(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    /** A snackbar that stays until its dismiss action is pressed or it times out. */
    public static void showSnackbarWithAction(View view, String text) {
        final Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /** Shows the snackbar, then closes the screen once it has been seen. */
    public static void showSnackbarAndFinish(final Activity activity, View view, String text) {
        showSnackbar(view, text);
        // Posting to the main looper makes finish run on the UI thread 1500 ms later, while the
        // short snackbar is still on screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 1500);
    }

    /** The alarm of task uid, broadcast to DailyReceiver; the uid is also its request code. */
    public static PendingIntent alarmIntent(Context context, int uid) {
        Intent intent = new Intent(context, DailyReceiver.class);
        intent.putExtra("uid", uid);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same uid and refreshes its extras,
        // so an equal one can be rebuilt later to cancel it.
        return PendingIntent.getBroadcast(context, uid, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleDailyAlarm(Context context, int uid, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sets one exact wake-up alarm at wall-clock time in millis. Setting it again for the same
        // uid replaces the earlier alarm. On Android 12 and later this needs the permission that
        // canScheduleExactAlarms reports.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, uid));
    }

    public static void cancelAlarm(Context context, int uid) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matches the scheduled alarm because alarmIntent gives the same request code and target.
        alarmManager.cancel(alarmIntent(context, uid));
    }

    public static void cancelNotification(Context context, int uid) {
        // Removes the notification whose id is uid.
        NotificationManagerCompat.from(context).cancel(uid);
    }

    public static boolean canScheduleExactAlarms(Context context) {
        // Before Android 12 there is no exact-alarm permission to check, so this is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return alarmManager.canScheduleExactAlarms();
    }

    /** Opens the system page where the user allows this app's exact alarms. */
    public static void requestExactAlarmPermission(Activity activity) {
        // Does nothing below Android 12, where no such page exists; the package: URI opens it for
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject is also the chooser's title.
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        // Changing the default locale also affects the date and time formats above, which read
        // Locale.getDefault.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates only this context's resources, so other contexts keep their old strings until
        // they reload.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The language's name in that language, e.g. "hi" gives "हिन्दी". */
    public static String getLanguageName(Context context, String code) {
        Locale locale = new Locale(code);
        return locale.getDisplayLanguage(locale);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id, resolved to a colour value first.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Dark status bar icons, for a light status bar colour. */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORs in the flag so other system UI flags already set are kept; below Android 6 the
            // icons stay light.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Lets the window draw the status bar background, so the colour set for it shows. */
    public static void applyWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
