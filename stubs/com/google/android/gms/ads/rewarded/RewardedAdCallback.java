// Stand-in for the AdMob SDK (not served by any reachable registry): what a shown rewarded ad reports.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {}

    public void onRewardedAdClosed() {}

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(int errorCode) {}
}
