/*
 * Every callback except exitAfterAd has an empty default, so an implementer must supply only that
 * one.
 */
package app.resources

/**
 * What a screen hears from its ads and its exit dialog. Each screen overrides only what it uses.
 */
interface AdListener {
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdLoaded() {}
    fun onAdFailedToLoad() {}
    fun onAdFailed() {}

    /**
     * The step after Yes in the exit dialog.
     */
    fun exitAfterAd()
}
