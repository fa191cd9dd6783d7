/*
 * Stand-in for the User Messaging Platform (consent) SDK, which is not served here: only what the
 * app calls. The consent service answers on the main thread that no form is required.
 */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
