// Stand-in for the AdMob SDK (not served by any reachable registry). A load completes later on the main
// looper: it succeeds for a non-empty ad unit and fails for an empty one. A loaded ad shows once (opened,
// reward, closed), logging its server-side verification options, and is then no longer loaded.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private static final String TAG = "AdMob";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final String adUnitId;
    private boolean loaded;
    private ServerSideVerificationOptions options;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    callback.onRewardedAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return RewardedAd.class.getName();
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        Log.i(TAG, "rewarded shown " + adUnitId + " " + options);
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {});
        callback.onRewardedAdClosed();
    }
}
