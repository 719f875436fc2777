/*
 * Runs the intro slides shown before the main screen. Three slides feed a ViewPager that is linked
 * to a tab indicator. The next button, the skip link and tab selection all lead to the last slide,
 * where showLastPageControls swaps the navigation for a get-started button. Get started opens
 * MainActivity, records in "myPrefs" that the intro was seen, and finishes.
 */
package in.pribetra.timetable.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ui.timetable.IntroPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.pribetra.timetable.R;

import java.util.ArrayList;
import java.util.List;

import intro.IntroSlide;

import app.autostart.AppUtils;

public class IntroActivity extends AppCompatActivity {

  public ViewPager screenViewPager;
  public TabLayout tabIndicator;
  public Button nextButton;
  public TextView skipTextView;
  public Button getStartedButton;
  public final static int DEFAULT_VALUE = 0;
  public int currentPage = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SharedPreferences languagePref = getSharedPreferences("timetableplus", MODE_PRIVATE);
    // The locale is applied before setContentView, so the layout's strings are loaded after it;
    // the English setting string is used when no language is stored.
    AppUtils.setLocale(this, languagePref.getString("app_language", getString(R.string.setting_language_english)));
    setContentView(R.layout.activity_intro);

    nextButton = findViewById(R.id.btn_next);
    getStartedButton = findViewById(R.id.btn_get_started);
    tabIndicator = findViewById(R.id.tab_indicator);
    skipTextView = findViewById(R.id.tv_skip);

    List<IntroSlide> sliderModelList = new ArrayList<>();
    // The slides are added in the order 2, 1, 3, and that is the order in which they appear.
    sliderModelList.add(
        new IntroSlide(
            getResources().getString(R.string.intro_title2),
            getResources().getString(R.string.intro_desc2),
                R.drawable.ic_intro2));
    sliderModelList.add(
        new IntroSlide(
            getResources().getString(R.string.intro_title1),
            getResources().getString(R.string.intro_desc1),
                R.drawable.ic_intro1));


    sliderModelList.add(
            new IntroSlide(
                    getResources().getString(R.string.intro_title3),
                    getResources().getString(R.string.intro_desc3),
                    R.drawable.ic_intro3));

    screenViewPager = findViewById(R.id.screen_viewpager);
    IntroPagerAdapter introViewPagerAdapter = new IntroPagerAdapter(this, sliderModelList);
    screenViewPager.setAdapter(introViewPagerAdapter);
    tabIndicator.setupWithViewPager(screenViewPager);


    nextButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            currentPage = screenViewPager.getCurrentItem();
              // The current item is at most size − 1, so this test always passes; with three
              // slides, pressing next on page 1 moves to page 2.
              if (currentPage < sliderModelList.size()) {
              currentPage++;
              screenViewPager.setCurrentItem(currentPage);
            }

              // Page 2 is size − 1, so that step also shows the last-page controls.
              if (currentPage == sliderModelList.size() -1) {
              showLastPageControls(IntroActivity.this);
            }

          }
        });
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {


      @Override
      public void onTabUnselected(TabLayout.Tab tab) {}

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
          // A tab whose position equals the last slide index shows the same last-page controls, so
          // swiping and tapping reach the same state.
          if (tab.getPosition() == sliderModelList.size() -1) {
            showLastPageControls(IntroActivity.this);
          }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    };

    // A listener already registered is not added a second time.
    tabIndicator.addOnTabSelectedListener(onTabSelectedListener);

    getStartedButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
            // This flag goes to the "myPrefs" file, not to "timetableplus", which holds the
            // language and the first-launch flag.
            preferences.putBoolean("isIntroOpnend",true);
            preferences.commit();
            // Finishing after MainActivity starts means back from the main screen does not return
            // to the intro.
            finish();
          }
        });

    skipTextView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // size() is one past the last index; ViewPager clamps it to the last page, and the tab
            // selection that follows shows the last-page controls.
            screenViewPager.setCurrentItem(sliderModelList.size());
          }
        });

    // The window style and the white status bar are applied after all views and listeners are set
    // up.
    AppUtils.applyWindowStyle(this);
    AppUtils.setStatusBarColor(this, R.color.white);
  }
  /**
   * Hides next, skip and the indicator and shows get started; no code here reverses this if the
   * user swipes back to an earlier slide.
   */
  public static void showLastPageControls(IntroActivity introActivity) {
      introActivity.nextButton.setVisibility(View.INVISIBLE);
      introActivity.getStartedButton.setVisibility(View.VISIBLE);
      introActivity.skipTextView.setVisibility(View.INVISIBLE);
      introActivity.tabIndicator.setVisibility(View.INVISIBLE);
  }
}
