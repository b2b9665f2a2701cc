/*
 * Stand-in for the ad SDK's InterstitialAd, which no registry serves. It loads and shows nothing;
 * loadAd and show leave a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loadAd");
    }

    public void show() {
        Log.i("Ads", "interstitial show");
    }
}
