// Stand-in for the AdMob SDK (not served by any reachable registry). A load completes later on the main
// looper: it succeeds for a non-empty ad unit and fails for an empty one. A shown ad plays to its listener
// as a user who taps it, leaves the app, comes back and closes it, and is then no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdMob";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id"));
                } else {
                    loaded = true;
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i(TAG, "interstitial shown " + adUnitId);
        adListener.onAdOpened();
        adListener.onAdClicked();
        adListener.onAdLeftApplication();
        adListener.onAdClosed();
    }
}
