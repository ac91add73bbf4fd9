/*
 * Adds a timed full-screen ad cycle and rating-receiver switching to each activity that extends
 * it. onCreate registers a receiver for action "broadCastName" and schedules an alarm to
 * AdsBroadcast 30 seconds later. Each receipt of that action shows the interstitial if it has
 * loaded and schedules the next alarm two minutes later. The manifest rating receiver is enabled
 * in onResume and disabled in onPause and onDestroy, so rating alarms are delivered only while an
 * activity of the app is in the foreground.
 */
package com.velnovia.mathtricks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velnovia.fcmServices.AdsBroadcast;
import com.velnovia.fcmServices.RatingBroadcastReceiver;

public abstract class MyBaseActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On each "broadCastName" broadcast, shows the ad if it is ready, then schedules the next
        // alarm for 2*60*1000 = 120000 ms, two minutes.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showInterstitial();
                setAdsAlarm(2*60*1000);
            }
        };

        IntentFilter statusIntentFilter = new IntentFilter("broadCastName");
        registerReceiver(broadcastReceiver,statusIntentFilter);

        // The first alarm is due 30000 ms, thirty seconds, after creation.
        setAdsAlarm(30000);
    }

    private void definingAds() {
        // Each call replaces mInterstitialAd with a new object and starts loading it for the next
        // alarm.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void setAdsAlarm(long time){
        // Loads a new ad first so that one has had time to load when the alarm fires.
        definingAds();

        Intent adsIntent = new Intent(this, AdsBroadcast.class);
        // Fixed request code and intent, so every call maps to the same PendingIntent and replaces
        // any pending ad alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 23432, adsIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
    }

    private void showInterstitial() {
        // When no ad has loaded yet, this skips the show and nothing appears.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private BroadcastReceiver broadcastReceiver;
    @Override
    protected void onRestart() {

        IntentFilter statusIntentFilter = new IntentFilter("broadCastName");
        registerReceiver(broadcastReceiver,statusIntentFilter);
        // Restarts the two-minute cycle that stopped while the receiver was unregistered.
        setAdsAlarm(2*60*1000);

        super.onRestart();
    }

    // While the activity is stopped its receiver is off, so an alarm due then shows no ad and sets
    // no next one; onRestart starts the cycle again.
    @Override
    protected void onStop() {
        unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onResume() {

        // Enabling the component lets the five-minute rating alarm reach RatingBroadcastReceiver
        // while this screen is in the foreground.
        ComponentName receiver = new ComponentName(this, RatingBroadcastReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        IntentFilter statusIntentFilter = new IntentFilter("broadCastName");
        registerReceiver(broadcastReceiver,statusIntentFilter);
        super.onResume();
    }


    @Override
    protected void onPause() {
        ComponentName receiver = new ComponentName(this, RatingBroadcastReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComponentName receiver = new ComponentName(this, RatingBroadcastReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        // onStop has already unregistered the receiver, so this call can throw
        // IllegalArgumentException; the catch logs the stack trace and destruction continues.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
