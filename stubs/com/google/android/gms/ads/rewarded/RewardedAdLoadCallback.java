// Stand-in for the AdMob SDK (not served by any reachable registry): what a rewarded ad's load reports.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {}

    public void onRewardedAdFailedToLoad(int errorCode) {}
}
