/*
 * Runs two asynchronous steps in order. The consent info update refreshes the stored consent
 * state, and only on its success does the library decide whether to load and show the form.
 * underAgeOfConsent goes straight into the request's under-age tag.
 */
package common

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Asks the consent service for the current consent state and shows its form where one is
 * required. Failures are only logged.
 */
class GdprHelper(private val activity: Activity) {
    fun checkConsent(underAgeOfConsent: Boolean) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(underAgeOfConsent)
            .build()
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity, params, {
            // formError is null when the form step ended without error.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                formError?.let { Log.e(TAG, it.message) }
            }
        }, { requestError -> Log.e(TAG, requestError.message) })
    }

    companion object {
        private const val TAG = "GdprHelper"
    }
}
