/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
 * Loads answer on the main thread with a blank ad; nothing is fetched or shown.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
