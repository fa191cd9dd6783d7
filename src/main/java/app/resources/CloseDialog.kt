/*
 * Each dialog object builds at most one banner and reuses it on every show, so repeated shows
 * carry the same ad view and the same loaded ad.
 */
package app.resources

import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup

/**
 * The exit dialog. Yes hands over to the listener's exit step; No and the neutral button only
 * close it. With ads on it shows a banner, which follows its pause, resume and destroy.
 */
class CloseDialog(
    private val activity: Activity,
    private val listener: AdListener,
    largeBanner: Boolean,
    adsEnabled: Boolean
) {
    /**
     * Null when ads are off; every banner call below then does nothing through its ?. call.
     */
    private val adBanner = if (adsEnabled) AdBanner(activity, largeBanner) else null

    /**
     * An empty text leaves its part out; title and message share the dialog's message.
     */
    fun show(title: String, message: String, yes: String, no: String, neutral: String, header: String) {
        val banner = adBanner?.getAdView()
        (banner?.parent as? ViewGroup)?.removeView(banner)
        AlertDialog.Builder(activity)
            .setTitle(header)
            .setMessage(listOf(title, message).filter { it.isNotEmpty() }.joinToString("\n"))
            .setView(banner)
            .setPositiveButton(yes) { _, _ -> listener.exitAfterAd() }
            .setNegativeButton(no, null)
            .setNeutralButton(neutral, null)
            .show()
    }

    fun pause() { adBanner?.pause() }
    fun resume() { adBanner?.resume() }
    fun destroy() { adBanner?.destroy() }
}
