/*
 * Hosts the main week view: a ViewPager of seven day fragments in Monday-first order, opened on
 * today's tab, with buttons for the about, create and settings screens. Each onCreate starts a
 * background version check. It scrapes the store listing, stores the found version in
 * AppUtils.appVersion and the release notes in latestVersion, then compares the version on the UI
 * thread with a fixed one to decide on UpdateAppDialog. Launches are counted in the "apprater"
 * preferences to decide when to show RateAppDialog, and HelpActivity may open for first-time
 * users.
 */
package in.pribetra.timetable.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import in.pribetra.timetable.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.ui.AboutDialog;
import app.ui.RateAppDialog;
import app.ui.SettingsFragment;
import app.ui.UpdateAppDialog;

import app.days.FridayFragment;
import app.days.MondayFragment;
import app.days.SaturdayFragment;
import app.days.SundayFragment;
import app.days.ThursdayFragment;
import app.days.TuesdayFragment;
import app.days.WednesdayFragment;

import config.AppConfig;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainActivity extends AppCompatActivity {

    /**
     * Set from the application context in onCreate; being static, it is shared by all instances
     * and readable without a reference to the activity.
     */
    public static String packageName;
    /**
     * Starts as the download_latest_version string in onCreate and is replaced by the scraped
     * release notes when the version check gets that far.
     */
    public static String latestVersion;
    public SettingsPrefs preferences;
    /**
     * Time of the last back press that showed the exit hint; the initial 0 makes the first press
     * always show the hint.
     */
    public long lastBackPressTime = 0;

    /**
     * Static so the nested VersionCheckTask can show the update dialog through a given activity's
     * fragment manager.
     */
    public static void showUpdateDialog(MainActivity mainActivity) {
        DialogFragment updateAppDialog = new UpdateAppDialog();
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        updateAppDialog.show(fragmentManager, "FullScreenDialog");
    }
    @Override
    public void onBackPressed() {
        // Example: presses at t=10000 and t=11500 ms differ by 1500, so the second one exits; a
        // second press at t=13000 instead differs by 3000, shows the hint again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            AppUtils.showSnackbar(findViewById(R.id.lytParent),
                    getString(R.string.press_again_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // finishAffinity closes this activity and the ones below it in the same task, not only
            // this one.
            finishAffinity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SettingsPrefs(this);

        // Applied before setContentView, so any locale change is in place when the layout and tab
        // titles are loaded.
        AppUtils.setLocale(this, preferences.getLanguage());

        setContentView(R.layout.activity_main);
        View lytParent = findViewById(R.id.lytParent);
        packageName = getApplicationContext().getPackageName();
        AppUtils.setStatusBarColor(MainActivity.this,R.color.colorPrimary);

        // Get the ViewPager and TabLayout from the layout file
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Create a custom PagerAdapter to hold the various fragments and their titles
        DayPagerAdapter adapter = new DayPagerAdapter(getSupportFragmentManager());

        // Add the various fragments to the adapter
        MondayFragment mondayFragment = new MondayFragment();
        String monday = getString(R.string.fragment_mon);
        adapter.addFragment(mondayFragment, monday);

        TuesdayFragment tuesdayFragment = new TuesdayFragment();
        String tuesday = getString(R.string.fragment_tue);
        adapter.addFragment(tuesdayFragment, tuesday);

        WednesdayFragment wednesdayFragment = new WednesdayFragment();
        String wednesday = getString(R.string.fragment_wed);
        adapter.addFragment(wednesdayFragment, wednesday);

        ThursdayFragment thursdayFragment = new ThursdayFragment();
        String thursday = getString(R.string.fragment_thur);
        adapter.addFragment(thursdayFragment, thursday);

        FridayFragment fridayFragment = new FridayFragment();
        String friday = getString(R.string.fragment_fri);
        adapter.addFragment(fridayFragment, friday);

        SaturdayFragment saturdayFragment = new SaturdayFragment();
        String saturday = getString(R.string.fragment_sat);
        adapter.addFragment(saturdayFragment, saturday);

        SundayFragment sundayFragment = new SundayFragment();
        String sunday = getString(R.string.fragment_sun);
        adapter.addFragment(sundayFragment, sunday);

        // Set the adapter on the ViewPager
        viewPager.setAdapter(adapter);

        // Get the current day of the week
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers days from Sunday=1 to Saturday=7, while the tabs start at Monday, so
        // the switch maps each constant to its tab instead of using dayOfWeek as an index; Sunday
        // (1) goes to tab 6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Default text until the background check overwrites it.
        latestVersion = getString(R.string.download_latest_version);

        // Set the ViewPager to the corresponding tab based on the current day
        Log.e("DAY", String.valueOf(dayOfWeek));
        // Must come after setAdapter, so the pager already has its seven pages to select from.
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                viewPager.setCurrentItem(0);
                break;
            case Calendar.TUESDAY:
                viewPager.setCurrentItem(1);
                break;
            case Calendar.WEDNESDAY:
                viewPager.setCurrentItem(2);
                break;
            case Calendar.THURSDAY:
                viewPager.setCurrentItem(3);
                break;
            case Calendar.FRIDAY:
                viewPager.setCurrentItem(4);
                break;
            case Calendar.SATURDAY:
                viewPager.setCurrentItem(5);
                break;
            case Calendar.SUNDAY:
                viewPager.setCurrentItem(6);
                break;
        }

        // Setup the TabLayout with the ViewPager
        tabLayout.setupWithViewPager(viewPager);

        ImageView aboutButton = findViewById(R.id.about_button);
        aboutButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AboutDialog aboutDialog = new AboutDialog(MainActivity.this);
                        aboutDialog.show(MainActivity.this.getSupportFragmentManager(), "AboutDialog");
                    }
                });

        MaterialButton createButton = findViewById(R.id.createButton);
        createButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens CreateActivity on top without finishing this one, so back returns
                        // to the week view.
                        Intent intent = new Intent(MainActivity.this, CreateActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                });
        ImageView settingButton = findViewById(R.id.settingButton);
        settingButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        final SettingsFragment settingsFragment = new SettingsFragment(MainActivity.this);
                        settingsFragment.show(MainActivity.this.getSupportFragmentManager(), "SettingDialog");
                    }
                });
        // Runs on every onCreate, including when the activity is recreated, so the store listing
        // is fetched each time.
        new VersionCheckTask().execute();

        // Rating prompt bookkeeping; once "dontshowagain" is true, nothing is counted or shown.
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Wait for at least 10 times of launch and 5 days
            if (launch_count >= 10 && System.currentTimeMillis() >= date_firstLaunch + (5 * 24 * 60 * 60 * 1000)) {
                // Five days is 5*24*60*60*1000 = 432,000,000 ms, which fits in an int. Example:
                // with a first launch on day 0, a tenth launch on day 6 shows the dialog, and it
                // then shows on every later launch until "dontshowagain" becomes true.
                DialogFragment rateAppDialog = new RateAppDialog();
                FragmentManager fragmentManager = getSupportFragmentManager();
                rateAppDialog.show(fragmentManager, "FullScreenDialog");
            }
            // apply saves the new count, and the first-launch date when it was just set, without
            // blocking the UI thread.
            editor.apply();
        }

        //Launch Help Activity for First Time Users.
        if (AppConfig.Companion.getInstance().isEnabled(this, false)) {

            // This code only reads the flag, so HelpActivity opens on every launch while the flag
            // stays true and the config check passes.
            boolean isFirstTimeLaunch = preferences.prefs.getBoolean("IsFirstTimeLaunch", true);

            if (isFirstTimeLaunch) {
                Intent helpIntent = new Intent(this, HelpActivity.class);
                startActivity(helpIntent);
            }
        }
    }

    /**
     * Pairs fragments and titles by index in two parallel lists; both must grow together through
     * addFragment, or titles stop matching pages.
     */
    public class DayPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone, so it equals the number of
            // addFragment calls.
            return fragments.size();
        }
    }

    /**
     * doInBackground runs on a worker thread and returns an empty JSONObject whatever happens;
     * onPostExecute then runs on the UI thread and reads AppUtils.appVersion, which doInBackground
     * sets as a side effect.
     */
    public class VersionCheckTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        public JSONObject doInBackground(String... strings) {
            Document doc;

            try {
                String url;
                // The ISO 639-2 code "hin" picks the Hindi store listing; when the system property
                // "timetable.listing.url" is set, it replaces either choice.
                String language = Locale.getDefault().getISO3Language();
                if (language.equals("hin")){
                    url = System.getProperty("timetable.listing.url", "https://play.google.com/store/apps/details?id=in.pribetra.timetable&hl=hi");
                } else {
                    url = System.getProperty("timetable.listing.url", "https://play.google.com/store/apps/details?id=in.pribetra.timetable");
                }
                doc = Jsoup.connect(url).get();

                // The version is the text of the seventh element with this class, and the release
                // notes come from the second element of the next class. If the page has fewer such
                // elements, get throws and the catch below skips whatever was not yet assigned.
                String classNamePrimary = "htlgb";
                ArrayList<Element> appNameElem = doc.getElementsByClass(classNamePrimary);
                AppUtils.appVersion = appNameElem.get(6).text();

                // parse the latest update features
                String classNameFeatures = "DWPxHb";
                ArrayList<Element> featuresElem = doc.getElementsByClass(classNameFeatures);
                Element featuresList = featuresElem.get(1);

                String spanTag = "span";
                ArrayList<Element> spanList = featuresList.select(spanTag);

                StringBuilder featuresText = new StringBuilder();
                // Each span's inner HTML becomes one line, and the newline goes before every span
                // but the first, so there is no trailing newline; spans "A" and "B" give "A\nB".
                for (Element span : spanList) {
                    if (featuresText.length() != 0) {
                        featuresText.append("\n");
                    }
                    featuresText.append(span.html());
                }

                latestVersion = featuresText.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        public void onPostExecute(JSONObject object) {

            // Fixed version of this build, compared part by part as major.minor.patch with the
            // scraped version.
            String currentVersion = "2.3.3";

            String[] part1 = currentVersion.split("\\.");
            String[] part2 = AppUtils.appVersion.split("\\.");

            // Examples against 2.3.3: 3.0.0 shows the dialog on the major part, 2.4.0 on the minor
            // part and 2.3.5 on the patch part, while 2.3.3, 2.2.9 and 1.9.9 show nothing.
            int sameMinor;

            // A non-numeric part, or a missing part that the comparison reaches, throws and is
            // caught with no dialog; "2.3" reaches the patch check and shows nothing, while "2.4"
            // shows the dialog before a patch is needed.
            try {
                if (Integer.parseInt(part2[0]) > Integer.parseInt(part1[0])) {
                    //show Update dialog
                    showUpdateDialog(MainActivity.this);
                } else {
                    sameMinor = 0;
                    if (Integer.parseInt(part2[0]) == Integer.parseInt(part1[0])) {
                        if (Integer.parseInt(part2[1]) > Integer.parseInt(part1[1])) {
                            //show Update dialog
                            showUpdateDialog(MainActivity.this);
                        } else {
                            sameMinor = 0;
                            if (Integer.parseInt(part2[1]) == Integer.parseInt(part1[1]))
                                sameMinor = 1;
                        }
                        // sameMinor is 1 only if major and minor are equal, so patch is compared
                        // only in that case.
                        if (sameMinor != 0 && Integer.parseInt(part2[2]) > Integer.parseInt(part1[2]))
                            //show Update dialog
                            showUpdateDialog(MainActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(object);
        }
    }
}
