/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
 * Loads answer on the main thread with a blank ad; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the full-screen ads share: a load answers on the main thread with a blank ad, and show()
 * reports the ad shown at once and dismissed once the main thread runs again.
 */
public abstract class FullScreenAd {
    /** The screen that the last ad was shown over, for tests to see what reached the screen. */
    public static Activity shownOver;

    private FullScreenContentCallback fullScreenContentCallback;

    protected static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        shownOver = activity;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // The SDK waits for the user to close the ad; here no such step is needed.
            post(callback::onAdDismissedFullScreenContent);
        }
    }
}
