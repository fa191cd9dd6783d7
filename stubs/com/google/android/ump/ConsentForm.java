/*
 * Stand-in for the User Messaging Platform (consent) SDK, which is not served here: only what the
 * app calls. The consent service answers on the main thread that no form is required.
 */
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
