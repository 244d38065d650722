// Stand-in for the AdMob SDK (not served by any reachable registry): the reward the user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
