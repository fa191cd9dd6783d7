/*
 * loadAd fills the single appOpenAd slot asynchronously and stamps loadTime. showAdIfReady hands
 * that ad to the SDK, and the full-screen callbacks empty the slot and call loadAd again, so each
 * show is followed by a preload. isLoading keeps loads from overlapping, and isShowingAd, which
 * callers can also set through setShowing, keeps shows from overlapping. The constructor casts the
 * application context, so it must be a MainTTSApplication.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Holds at most one AppOpenAd, which is usable for an hour after loading and is discarded after
 * one show.
 */
class AppOpenAdManager(private val myCtx: Context) {

    /**
     * Null until a load succeeds, and null again after each show or failed show; a stale ad stays
     * here until a new load replaces it.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowingAd = false
    /**
     * Epoch milliseconds of the last successful load, taken from Date().time.
     */
    private var loadTime: Long = 0

    // Application context for accessing ad settings.
    private var appContext: MainTTSApplication = myCtx.applicationContext as MainTTSApplication

    /**
     * Checks if an ad has been loaded and is not expired.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isAdFresh()
    }

    /**
     * Checks if the loaded ad is still fresh (within 1 hour of loading time).
     */
    private fun isAdFresh(): Boolean {
        // 60 * 60 * 1000 ms.
        val oneHoursInMilliseconds = 3600000
        // The comparison is strict: an ad loaded at time T is fresh at T + 3,599,999 ms and stale
        // at T + 3,600,000 ms.
        return (Date().time - loadTime) < oneHoursInMilliseconds
    }

    /**
     * Returns a boolean indicating whether an ad is currently being shown.
     */
    fun isShowing(): Boolean {
        return isShowingAd
    }

    /**
     * Sets the status of whether an ad is being shown.
     */
    fun setShowing(showing: Boolean) {
        isShowingAd = showing
    }

    /**
     * Loads an app open ad with the given context.
     */
    fun loadAd(context: Context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable()) {
            return
        }

        // Set before the asynchronous load so repeated calls return early. Both callbacks clear
        // it.
        isLoading = true

        val request = AdRequest.Builder().build()
        // The ad unit id comes from myCtx resources, while loading uses the given context.
        AppOpenAd.load(context, myCtx.resources.getString(R.string.app_open_id), request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                // A failure keeps whatever ad was already held and only reopens loading, so the
                // next loadAd call retries.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                }
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Any stale ad still held is replaced here, and its age restarts.
                    appOpenAd = ad
                    isLoading = false
                    loadTime = Date().time
                }
            }
        )
    }
    /**
     * Shows an ad if ready and ignores completion.
     */
    fun showAd(activity: Activity) {
        // For callers with nothing to do after the ad.
        showAdIfReady(activity, object : MainTTSApplication.OnShowAdCompleteListener {
            override fun onShowAdComplete() { }
        })
    }

    /**
     * The checks run in order: ads off, already showing, nothing fresh, then show. Every path
     * except the already-showing one ends in the listener, either at once or from one of the
     * content callbacks.
     */
    fun showAdIfReady(activity: Activity, onShowAdCompleteListener: MainTTSApplication.OnShowAdCompleteListener) {
        // With ads disabled, the listener completes at once and nothing is loaded.
        if (!appContext.isAdsEnabled) {
            onShowAdCompleteListener.onShowAdComplete()
            return
        }
        // While an ad is showing, the listener is not called.
        if (isShowingAd) return
        // A stale ad also counts as unavailable, and the loadAd below then fetches its
        // replacement.
        if (!isAdAvailable()) {
            // The listener completes first so the caller is not held; the load serves a later
            // call.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(activity)
            return
        }

        // Dismissal and failure both drop the used ad, clear the flag, notify the caller and
        // preload the next one.
        appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                setShowing(false)
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                setShowing(false)
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }
            override fun onAdShowedFullScreenContent() {}
        })
        // Set before show so calls made during display are refused.
        isShowingAd = true
        // appOpenAd is non-null here because isAdAvailable passed earlier in this same call.
        appOpenAd!!.show(activity)
    }
}
