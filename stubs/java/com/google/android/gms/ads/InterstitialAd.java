/*
 * Stand-in for the ads service's interstitial: there is no ad network here, so no ad ever loads
 * and show only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "no ad network: nothing loaded for " + adUnitId);
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d(TAG, "show " + adUnitId);
    }
}
