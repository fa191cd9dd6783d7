/*
 * Loads and shows full-screen interstitial ads while the application's ads flag is on, holding at
 * most one loaded ad. Three counter methods each increment a counter stored on the application
 * object and, at its threshold (2 for hints, 8 for the other two), show the ad if one is ready or
 * start a load if not, then reset the counter. Once an ad is shown the reference is cleared, and
 * dismissing it triggers the next load.
 */
package app.resources

import android.app.Activity
import android.content.Context
import android.util.Log
import com.syrilor.picturedictionary.MainTTSApplication
import com.syrilor.picturedictionary.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdManager(myCtx: Context) {
    private val context: Context = myCtx
    /**
     * Counters live on the application object, so they persist across manager instances; the cast
     * throws unless the application is a MainTTSApplication.
     */
    private var app: MainTTSApplication = context.applicationContext as MainTTSApplication
    private var interstitialAd: InterstitialAd? = null

    companion object {
        private const val TAG = "FullScreenAdsTAG"
    }

    fun showAdIfLoaded(myActivity: Context) {
        if (!app.isAdsEnabled) return
        if (interstitialAd != null) {
            interstitialAd?.show(myActivity as Activity)
        } else {
            loadAd()
        }
    }
    fun countFirstAndShow(myActivity: Context){
        if (!app.isAdsEnabled) return
        app.hintCount++
        if (app.hintCount >= 2) {
            if (interstitialAd != null) {
                interstitialAd?.show(myActivity as Activity)
            } else {
                // Load the ad if it's not ready
                loadAd()
            }
            // The counter resets whether or not an ad was shown, so a missing ad costs a full
            // cycle: with hintCount at 1, the next call reaches 2, starts a load and sets it back
            // to 0.
            app.hintCount =0
        }
    }
    fun countSecondAndShow(myActivity: Context){
        if (!app.isAdsEnabled) return
        app.tapCount++
        if (app.tapCount >= 8) {
            if (interstitialAd != null) {
                interstitialAd?.show(myActivity as Activity)
            } else {
                // Load the ad if it's not ready
                loadAd()
            }
            app.tapCount = 0
        }
    }
    fun countThirdAndShow(myActivity: Context){
        if (!app.isAdsEnabled) return
        app.adCount++
        if (app.adCount >= 8) {
            if (interstitialAd != null) {
                interstitialAd?.show(myActivity as Activity)
            } else {
                // Load the ad if it's not ready
                loadAd()
            }
            app.adCount = 0
        }
    }

    fun loadAd() {
        if (!app.isAdsEnabled) return
        val adRequest = AdRequest.Builder().build()
        // The callback fills interstitialAd asynchronously; show attempts made before it fires
        // only start another load.
        InterstitialAd.load(context, this.context.resources.getString(R.string.interstitial_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.message)
                interstitialAd = null
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad

                interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // ad dismissed / closed
                        loadAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // ad failed to show

                    }

                    // Clearing the reference stops the same ad from being shown twice; the
                    // dismissal handler then requests a fresh one.
                    override fun onAdShowedFullScreenContent() {
                        // ad is showed fullscreen
                        interstitialAd = null
                    }
                }
            }
        })
    }
}
