/*
 * Holds process-wide state for the app's activities: default shared preferences with one reused
 * editor, a text-to-speech engine, interstitial and app open ad managers, and counters. onCreate
 * sets up preferences, ads and speech, then registers for activity callbacks and process lifecycle
 * events. onActivityStarted records the foreground activity unless an app open ad is showing.
 * onStart uses that record to show an app open ad when the process returns to the foreground,
 * skipping the grid and quiz screens. speak only produces sound after the engine's init callback
 * has accepted English.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import app.resources.InterstitialAdManager
import com.google.android.gms.ads.MobileAds
import java.util.Locale

class MainTTSApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    lateinit var sharedPreferences: SharedPreferences
    /**
     * One editor serves the whole app; callers chain put calls and apply on it, as the quiz does
     * with LVL2.
     */
    lateinit var sharedPreferencesEditor: SharedPreferences.Editor
    private lateinit var tts: TextToSpeech

    /**
     * ttsReady turns true only after a successful init with English available, while
     * ttsInitialized turns true as soon as the callback runs, whatever its status.
     */
    private var ttsReady: Boolean = false
    private var ttsInitialized: Boolean = false
    /**
     * Null until the first activity starts, and onStart does nothing while it is null.
     */
    private var currentActivity: Activity? = null
    private lateinit var appOpenAdManager: AppOpenAdManager
    val isAdsEnabled = true
    interface OnShowAdCompleteListener { fun onShowAdComplete() }
    private fun initAds() { MobileAds.initialize(this); adController = InterstitialAdManager(this) }
    var adController: InterstitialAdManager? = null
        private set
    /**
     * Shared counters; the quiz reads adCount before showing an ad on exit.
     */
    var hintCount = 0; var tapCount = 0; var adCount = 0
    val keyPart1 = "a"; val keyPart2 = "B"; val keyPart3 = "N"; val keyPart4 = "r"
    val keyPart5 = "K"; val keyPart6 = "E"; val keyPart7 = "s"; val keyPart8 = "a"
    val keyPart9 = "E"; val keyPart10 = "g"; val keyPart11 = "t"; val keyPart12 = "i"
    val keyPart13 = "L"; val keyPart14 = "E"; val keyPart15 = "L"; val keyPart16 = "A"

    override fun onCreate() {
        super<MultiDexApplication>.onCreate()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        sharedPreferencesEditor = sharedPreferences.edit()
        initAds()
        initTts()
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager(this)
    }

    // shows the app open ad on return to the app, except on the grid and quiz screens
    override fun onStart(owner: LifecycleOwner) {
        currentActivity?.let {
            // localClassName is the class name relative to the package, so these strings name
            // activities in this package.
            if (it.localClassName == "ActivityGrid") { return }
            else if (it.localClassName == "ActivityQuizGuessPicture") { return }
            else if (it.localClassName == "ActivityQuizGuessSpelling") { return }
            else if(isAdsEnabled) {
                appOpenAdManager.showAd(it)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // Activities started while an app open ad is showing are not recorded, so currentActivity
        // keeps the screen that was in front before.
        if (!appOpenAdManager.isShowing()) { currentActivity = activity }
    }

    override fun onActivityStopped(activity: Activity) {}

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the active network's capabilities are checked: Wi-Fi, cellular or Ethernet
        // count as available, and no active network gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            activeNetwork?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } ?: false
        } else {
            // Use the deprecated method for older versions
            val networkInfo = connectivityManager.activeNetworkInfo
            // Below API 23 only the Wi-Fi and mobile types count, and no active network gives
            // false.
            networkInfo?.let {
                it.type == ConnectivityManager.TYPE_WIFI ||
                        it.type == ConnectivityManager.TYPE_MOBILE
            } ?: false
        }
    }

    /**
     * Only requests an interstitial load; showing is done by other calls on adController, such as
     * countThirdAndShow or showAdIfLoaded.
     */
    fun showAdIfEnabled() { if(isAdsEnabled) { adController?.loadAd() } }

    fun showAppOpenAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        appOpenAdManager.showAdIfReady(activity, onShowAdCompleteListener)
    }

    private fun initTts() {
        // The engine starts asynchronously and reports through this listener, which reads tts only
        // after the constructor has returned and the field is assigned.
        tts = TextToSpeech(this@MainTTSApplication) { status ->
            ttsInitialized = true
            val tag = "TTSService"
            Log.v(tag, "oninit")
            if (status == TextToSpeech.SUCCESS) {
                val result = tts.setLanguage(Locale.ENGLISH)
                // Missing language data or unsupported English leaves ttsReady false, so speak
                // stays silent for the life of this engine.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.v(tag, "Language is not available.")
                    ttsReady = false
                } else { ttsReady = true }
            } else { Log.v(tag, "Could not initialize TextToSpeech."); ttsReady = false }
        }
    }

    override fun onTerminate() {
        // The engine is released and ttsReady cleared, so later speak calls stay silent.
        tts.stop(); tts.shutdown()
        ttsReady = false
        super.onTerminate()
    }

    fun speak(str: String) {
        if (!ttsInitialized && !::tts.isInitialized) {
            // This builds an engine only when none is waiting for its callback; until the callback
            // arrives, ttsReady stays false and text is dropped silently.
            initTts()
        }
        if (ttsReady) {
            // QUEUE_FLUSH drops any utterance still playing, so a quick second tap cuts off the
            // first announcement.
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, "id")
        }
    }
}
