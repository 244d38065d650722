/*
 * Base class for the ad backends, holding the weak activity reference, placement ids, enabled and
 * availability flags, and the source of the current show. It sends the stats for each step of a
 * rewarded-ad show: button press, open, completion and failure. Subclasses call openRewardedVideo
 * through super before showing, so later events in that show carry its initiationSource.
 */
package com.prilefen.carioca.club.ads;

import android.app.Activity;
import android.util.Log;

import com.prilefen.carioca.club.StatsController;
import com.prilefen.carioca.club.club;

import java.lang.ref.WeakReference;

abstract class MediationStrategy
{
    protected boolean enabled = false;
    /**
     * Raw availability from the SDK callbacks; callers read it through isVideoAdAvailable(), which
     * also needs enabled.
     */
    protected boolean isVideoAdAvailable = false;
    protected final WeakReference<club> activityRef;
    protected final String placementName;
    protected final String interstitialAdUnit;
    /**
     * Set on each show; events that arrive before any show report null here.
     */
    protected String initiationSource;

    abstract void checkAndSendAdAvailabilityChange(boolean isVideoAdAvailable);
    public abstract String getName();

    public abstract void onResume(Activity activityInstance);
    public abstract void onPause(Activity activityInstance);
    public abstract void onDestroy(Activity activityInstance);
    public abstract void openInterstitials();

    public boolean isVideoAdAvailable() {
        // A disabled backend reports no video even when one is loaded.
        return enabled && isVideoAdAvailable;
    }


    MediationStrategy(WeakReference<club> activityRef, String videoAdPlacement, String interstitialAdUnit) {
        this.activityRef = activityRef;
        this.placementName = videoAdPlacement;
        this.interstitialAdUnit = interstitialAdUnit;
    }

    public void enable() {
        Log.i("AdMediation", "enabled");
        enabled = true;
        // Runs after enabled is set, so the GL side is sent the real availability again after a
        // disable.
        checkAndSendAdAvailabilityChange(isVideoAdAvailable());
    }

    public void disable() {
        // Sends nothing to the GL side; AdMediator.disableAdsWithReason does that separately.
        enabled = false;
        Log.i("AdMediation", "disabled");
    }

    void openRewardedVideo(String initiationSource, String customData) {
        // Saved before the stat so the open, completion and failure stats of this show report the
        // same source.
        this.initiationSource = initiationSource;
        StatsController.sharedController()
                .sendCounterStats(
                        activityRef.get().getApplicationContext(),
                        "button",
                        1, "Ad", this.initiationSource,
                        getName(), "", ""
                );
    }

    public void onRewardedVideoAdOpened() {
        StatsController.sharedController()
                .sendCounterStats(
                        activityRef.get().getApplicationContext(),
                        "ads",
                        1, "initiate", "",
                        getName(), initiationSource, ""
                );
    }

    public void onRewardedVideoAdClosed() {}

    public void onRewardReceived()
    {
        StatsController.sharedController()
                .sendCounterStats(
                        activityRef.get().getApplicationContext(),
                        "ads",
                        1, "complete", "",
                        getName(), initiationSource, ""
                );
    }

    public void onRewardedVideoAdFailedToLoad(String message) {
        StatsController.sharedController()
                .sendCounterStats(
                        activityRef.get().getApplicationContext(),
                        "ads",
                        1, "failure", message,
                        getName(), initiationSource, ""
                );
    }
}
