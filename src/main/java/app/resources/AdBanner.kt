/*
 * Wraps one AdView whose size and unit id are set before the single loadAd call in init. Callers
 * place getAdView in a layout and pass their lifecycle on through pause, resume and destroy.
 */
package app.resources

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.syrilor.picturedictionary.R

/**
 * A banner that loads as soon as it is made; large picks the large banner size.
 */
class AdBanner(activity: Activity, large: Boolean) {
    private val adView = AdView(activity)

    init {
        adView.setAdSize(if (large) AdSize.LARGE_BANNER else AdSize.BANNER)
        adView.adUnitId = activity.getString(R.string.banner_id)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun getAdView(): AdView = adView
    fun pause() = adView.pause()
    fun resume() = adView.resume()
    fun destroy() = adView.destroy()
}
