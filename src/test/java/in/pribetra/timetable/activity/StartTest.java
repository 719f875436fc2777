/*
 * Tests the start-up flow from splash through language choice and intro to the main screen,
 * switching the app to Hindi, intro paging, the main screen's day tabs, the first-start help
 * screen, and double-back exit. Each test clears the database singleton and runs the store check
 * inline so it finishes before assertions.
 */
package in.pribetra.timetable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TimeTableRoomDatabase.INSTANCE = null;
        // The store check runs inline against a closed local port: it fails and shows nothing.
        System.setProperty("timetable.listing.url", "http://127.0.0.1:1/");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty("timetable.listing.url");
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Consumes the next started intent and returns its target class name; it throws a
     * NullPointerException if nothing was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLanguageAfterTwoSeconds() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing opens immediately; the hand-off to the language screen comes only after the wait
        // below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(2300);
        ShadowLooper.idleMainLooper();
        assertEquals(LanguageActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickingHindiRestartsTheAppInHindi() {
        LanguageActivity language = start(LanguageActivity.class);
        // On a fresh install the language label reads English, and Next opens the intro.
        assertEquals("English", ((TextView) language.findViewById(R.id.language_tv_intro)).getText().toString());
        language.findViewById(R.id.btn_next_intro).performClick();
        assertEquals(IntroActivity.class.getName(), next(language));

        language = start(LanguageActivity.class);
        language.findViewById(R.id.language_tv_intro).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) language.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog"))
                .requireView().findViewById(R.id.lang_hindi).performClick();
        // The choice is saved as "hi" in the shared preferences. The screen then finishes and
        // restarts itself, and the rebuilt screen and later screens show Hindi text.
        assertEquals("hi", RuntimeEnvironment.getApplication().getSharedPreferences("timetableplus", 0).getString("app_language", null));
        assertTrue(language.isFinishing());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), restart.getComponent().getClassName());
        language = Robolectric.buildActivity(LanguageActivity.class, restart).setup().get();
        assertEquals("हिन्दी", ((TextView) language.findViewById(R.id.language_tv_intro)).getText().toString());
        language.findViewById(R.id.btn_next_intro).performClick();
        assertEquals(IntroActivity.class.getName(), next(language));
        MainActivity main = start(MainActivity.class);
        assertEquals("सोम", ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertEquals("कार्य जोड़ें", ((TextView) main.findViewById(R.id.createButton)).getText().toString());
    }

    @Test
    public void introNextSkipAndGetStarted() {
        IntroActivity intro = start(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        // Next moves one page at a time, and Get Started is visible only on the last page, index
        // 2.
        intro.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals(View.VISIBLE, intro.findViewById(R.id.btn_get_started).getVisibility());
        intro.findViewById(R.id.btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_get_started).getVisibility());

        intro = start(IntroActivity.class);
        // Skip jumps straight to the last page.
        intro.findViewById(R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.screen_viewpager)).getCurrentItem());
        intro.findViewById(R.id.btn_get_started).performClick();
        assertEquals(MainActivity.class.getName(), next(intro));
        assertTrue(intro.isFinishing());

        // Once Get Started has been pressed, the language screen goes directly to the main screen
        // and finishes.
        LanguageActivity language = start(LanguageActivity.class);
        assertEquals(MainActivity.class.getName(), next(language));
        assertTrue(language.isFinishing());
    }

    @Test
    public void mainShowsSevenDaysOnTodayAndHelpOnlyOnFirstStart() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(days[i], tabs.getTabAt(i).getText().toString());
        }
        // Maps the Calendar weekday to a Monday-first tab index: Monday 2 gives 0, Saturday 7
        // gives 5, Sunday 1 gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // Only the first start of the main screen opens help, as the second start below shows.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.open_settings_button).performClick();
        // The help button starts the app-details settings for the package for a result; the intent
        // is recorded both as a result request and as a started activity.
        assertNotNull(shadowOf(helpActivity).getNextStartedActivityForResult());
        Intent settings = shadowOf(helpActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:in.pribetra.timetable", settings.getDataString());

        assertNull(shadowOf(start(MainActivity.class)).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesOnceShowsHint() {
        MainActivity main = start(MainActivity.class);
        // The first back press only shows the exit hint; the second, with no looper idling in
        // between, finishes the screen.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        TextView hint = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.press_again_exit_app), hint.getText().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
