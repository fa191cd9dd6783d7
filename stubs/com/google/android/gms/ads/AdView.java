/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
 * Loads answer on the main thread with a blank ad; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner: a plain view that measures itself to its ad size and records whether it is paused or destroyed.
 */
public class AdView extends View {
    private int widthPixels;
    private int heightPixels;
    private String adUnitId;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        widthPixels = (int) (adSize.width * density);
        heightPixels = (int) (adSize.height * density);
        setLayoutParams(new ViewGroup.LayoutParams(widthPixels, heightPixels));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthPixels, widthMeasureSpec), resolveSize(heightPixels, heightMeasureSpec));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing; the SDK's AdView fetches and shows a banner here.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
