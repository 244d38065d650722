// Stand-in for the AdMob SDK (not served by any reachable registry): the interstitial's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdClicked() {}

    public void onAdOpened() {}

    public void onAdLeftApplication() {}
}
