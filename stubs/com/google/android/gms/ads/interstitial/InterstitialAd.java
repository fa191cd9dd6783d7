/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
 * Loads answer on the main thread with a blank ad; nothing is fetched or shown.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always loads; the SDK fetches online and can fail.
        post(() -> callback.onAdLoaded(new InterstitialAd()));
    }
}
