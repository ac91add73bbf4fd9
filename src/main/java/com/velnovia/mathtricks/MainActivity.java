/*
 * Runs the app's main screen: a two-page pager of tricks and formulas with tabs, plus a
 * colour-picker overlay. onCreate reads the saved theme name and colours the status bar, tabs and
 * bottom bar from it. It then wires the views, may schedule a rating reminder, and starts loading
 * a full-screen ad. Picking a colour saves its name in shared preferences and recolours the screen
 * at once through setActivityBtnColor. Back must be pressed twice within two seconds to leave, and
 * the second press shows the ad if it has loaded.
 */
package com.velnovia.mathtricks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velnovia.appconstant.AppConstant;
import com.velnovia.appmanager.SessionManager;
import com.velnovia.apptheme.MainActivityTheme;
import com.velnovia.callback.ICallback;
import com.velnovia.fcmServices.RatingBroadcastReceiver;
import com.velnovia.fragments.FormuleTopicListFragment;
import com.velnovia.fragments.TricksFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the palette toggle and every colour button; the
 * timed ad cycle and the rating-receiver switching come from MyBaseActivity.
 */
public class MainActivity extends MyBaseActivity implements View.OnClickListener {

    public ICallback.FragmentCommunicator fragmentCommunicator;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout bottomlayout;
    private SessionManager sessionManager;
    private String appThemeColor="";
    private Button themeBtn, greenThemeBtn, redThemeBtn, blueThemeBtn, orangeThemeBtn, greyThemeBtn, yellowThemeBtn, limeThemeBtn, cyanThemeBtn,
            brownThemeBtn, lgreenThemeBtn;
    private RelativeLayout themeLayout;
    /**
     * Set by a first back press and cleared 2000 ms later; a second press while it is true leaves
     * the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Loaded once in loadAds and shown only on exit; it is a separate object from the private
     * interstitial in MyBaseActivity.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every colour below is read through this session manager, so it is created before any
        // view is coloured.
        sessionManager = new SessionManager(this);
        // Falls back to "green" when no theme name was saved, for example on first launch.
        appThemeColor = sessionManager.getSharedPreferences().getString(AppConstant.APP_THEME, "green");
        // Built before setStatusBarColor and findViews, which read colours from
        // sessionManager.getAppThemeColor().
        new MainActivityTheme(this, appThemeColor, sessionManager);
        setStatusBarColor();

        // Must follow setContentView, because the view lookups need the inflated layout.
        findViews();

        float userSavedRating = sessionManager.getSharedPreferences().getFloat(AppConstant.SAVED_RATING, 0f);
        boolean isRatingLater = sessionManager.getSharedPreferences().getBoolean(AppConstant.RATING_LATER, true);
        // Schedules the reminder only while no rating of at least 1 is saved and the later flag,
        // true when unset, holds; a saved 4 skips it, and an unset rating of 0 schedules it.
        if (userSavedRating < 1 && isRatingLater) {
            Intent rateIntent = new Intent(this, RatingBroadcastReceiver.class);
            // Same request code and target class as RatingScreen.onClick, so both resolve to one
            // PendingIntent and a new set replaces a pending reminder instead of adding a second.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, rateIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 1000 * 60 * 5 = 300000 ms from now in wall-clock time; RTC_WAKEUP lets the alarm
            // fire even while the device sleeps.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 5), pendingIntent); // after 5 minutes
        }

        loadAds();
    }

    /**
     * Reapplies the theme's status bar colour; it is called at start and again after each theme
     * change.
     */
    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The bar colour is drawn only when the window draws system bar backgrounds and the
            // status bar is not translucent, hence both flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(sessionManager.getAppThemeColor().getStatusBarColor());
        }
    }

    private void findViews() {
        themeBtn = (Button) findViewById(R.id.themeBtn);
        themeLayout = (RelativeLayout) findViewById(R.id.themeLayout);
        greenThemeBtn = (Button) findViewById(R.id.greenThemeBtn);
        redThemeBtn = (Button) findViewById(R.id.redThemeBtn);
        blueThemeBtn = (Button) findViewById(R.id.blueThemeBtn);
        orangeThemeBtn = (Button) findViewById(R.id.orangeThemeBtn);
        greyThemeBtn = (Button) findViewById(R.id.greyThemeBtn);
        yellowThemeBtn = (Button) findViewById(R.id.yellowThemeBtn);
        limeThemeBtn = (Button) findViewById(R.id.limeThemeBtn);
        cyanThemeBtn = (Button) findViewById(R.id.cyanThemeBtn);
        brownThemeBtn = (Button) findViewById(R.id.brownThemeBtn);
        lgreenThemeBtn = (Button) findViewById(R.id.lgreenThemeBtn);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be attached before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        themeBtn.setOnClickListener(this);
        greenThemeBtn.setOnClickListener(this);
        redThemeBtn.setOnClickListener(this);
        blueThemeBtn.setOnClickListener(this);
        orangeThemeBtn.setOnClickListener(this);
        greyThemeBtn.setOnClickListener(this);
        yellowThemeBtn.setOnClickListener(this);
        limeThemeBtn.setOnClickListener(this);
        cyanThemeBtn.setOnClickListener(this);
        brownThemeBtn.setOnClickListener(this);
        lgreenThemeBtn.setOnClickListener(this);

        bottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);

        // Tabs and bottom bar share the toolbar colour of the current theme; setActivityBtnColor
        // repeats these two lines after a change.
        tabLayout.setBackgroundColor(sessionManager.getAppThemeColor().getToolbarColor());
        bottomlayout.setBackgroundColor(sessionManager.getAppThemeColor().getToolbarColor());

        // Any touch on the open palette closes it, and returning true consumes the touch so views
        // beneath don't react.
        themeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                themeLayout.setVisibility(View.GONE);
                return true;
            }
        });

    }

    /**
     * Each call builds a new adapter with fresh fragment instances: "Tricks" at position 0 and
     * "Formulas" at position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TricksFragment(), "Tricks");
        adapter.addFragment(new FormuleTopicListFragment(), "Formulas");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case match nothing and the click is ignored.
        switch (v.getId()) {
            case R.id.themeBtn:
                // The palette button toggles the overlay: visible becomes GONE, anything else
                // becomes VISIBLE.
                if (themeLayout.getVisibility() == View.VISIBLE) {
                    themeLayout.setVisibility(View.GONE);
                } else {
                    themeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.greenThemeBtn:
                // Each colour case follows one pattern: close the palette, store the name under
                // APP_THEME, then recolour; commit writes synchronously, so the next onCreate
                // reads the new name.
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "green").commit();
                setActivityBtnColor("green");
                break;
            case R.id.redThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "red").commit();
                setActivityBtnColor("red");
                break;
            case R.id.orangeThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "orange").commit();
                setActivityBtnColor("orange");
                break;
            case R.id.blueThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "blue").commit();
                setActivityBtnColor("blue");
                break;
            case R.id.greyThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "grey").commit();
                setActivityBtnColor("grey");
                break;
            case R.id.yellowThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "yellow").commit();
                setActivityBtnColor("yellow");
                break;
            case R.id.cyanThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "cyan").commit();
                setActivityBtnColor("cyan");
                break;
            case R.id.limeThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "lime").commit();
                setActivityBtnColor("lime");
                break;
            case R.id.brownThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "brown").commit();
                setActivityBtnColor("brown");
                break;
            case R.id.lgreenThemeBtn:
                themeLayout.setVisibility(View.GONE);
                sessionManager.getSharedPreferences().edit().putString(AppConstant.APP_THEME, "lgreen").commit();
                setActivityBtnColor("lgreen");
                break;
        }
    }

    /**
     * Recolours the live screen for themeName in the same order as onCreate: theme object first,
     * then pager, status bar, tabs and bottom bar.
     */
    public void setActivityBtnColor(String themeName) {
        new MainActivityTheme(this, themeName, sessionManager);
        // Replaces the pager's adapter and fragments with new instances.
        setupViewPager(viewPager);
        setStatusBarColor();
        tabLayout.setBackgroundColor(sessionManager.getAppThemeColor().getToolbarColor());
        bottomlayout.setBackgroundColor(sessionManager.getAppThemeColor().getToolbarColor());
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set exits; the ad shows only if it finished loading,
        // and the exit goes ahead either way.
        if (doubleBackToExitPressedOnce) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            super.onBackPressed();
            // Must follow super.onBackPressed so the slide animation applies to this activity's
            // exit.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else {
            // Example: a press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5
            // s shows the toast again because the flag was already cleared.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Handler() binds to the main thread's looper, so the reset runs on the UI thread
            // after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, where the same index gives a page and its
     * tab title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..getCount()-1 throw IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, so they always stay the same length and getPageTitle
         * matches getItem.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; subscribing to a topic already subscribed leaves a single
        // subscription.
        FirebaseMessaging.getInstance().subscribeToTopic("tricks");
    }

    @Override
    protected void onDestroy() {
        // Disables the manifest rating receiver so the reminder alarm is not delivered after the
        // screen goes away; super.onDestroy does the same again.
        ComponentName receiver = new ComponentName(this, RatingBroadcastReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        super.onDestroy();
    }

    private void loadAds() {
        // Creates the interstitial and starts loading it at creation, so it has time to load
        // before the user presses back.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
    }
}
