/*
 * Stand-in for the User Messaging Platform (consent) SDK, which is not served here: only what the
 * app calls. The consent service answers on the main thread that no form is required.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Ignored here; the UMP SDK sends this flag.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
