/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
 * Loads answer on the main thread with a blank ad; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
