/*
 * Backend on the IronSource SDK, for rewarded video only, with an interstitial call that does
 * nothing. The constructor initializes the SDK for rewarded video, registers this object as the
 * listener and enables at once. From then on the SDK drives availability through
 * onRewardedVideoAvailabilityChanged. A show first sets the stored player id and customData on the
 * SDK, then shows placementName. Rewards and show failures come back through the listener methods
 * into the shared stats and RewardManager.
 */
package com.prilefen.carioca.club.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.prilefen.carioca.club.StatsController;
import com.prilefen.carioca.club.club;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class IronsrcMediation extends MediationStrategy implements RewardedVideoListener
{
    private static final String TAG = "AdMediation:Ironsrc";
    private static final String APP_KEY_IRONSRC = "com.tpg.ironsource.appkey";

    IronsrcMediation(WeakReference<club> activityRef, String videoAdPlacement, String interstitialAdUnit) throws PackageManager.NameNotFoundException {
        super (activityRef, videoAdPlacement, interstitialAdUnit);

        // The app key is looked up through Utils.getAppKey under APP_KEY_IRONSRC; only the
        // rewarded video unit is initialized.
        IronSource.init(activityRef.get(), Utils.getAppKey(activityRef.get(), APP_KEY_IRONSRC), IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(this);

        enabled = true;
        Log.i(TAG, "initialized with " + videoAdPlacement);

        StatsController.sharedController().sendCounterStats(activityRef.get().getApplicationContext(),
                "debug",
                1,
                "ads_debug",
                "sdk_init_done", videoAdPlacement,
                getName(),
                ""
        );
    }

    @Override
    public void openInterstitials() {

    }

    @Override
    public void onResume(Activity activityInstance) {
        IronSource.onResume(activityInstance);
    }

    @Override
    public void onPause(Activity activityInstance) {
        IronSource.onPause(activityInstance);
    }

    @Override
    public void onDestroy(Activity activityInstance) {
        Log.i(TAG, "OnDestroy removing listeners");
        // After the listener is removed, no availability, reward or failure events reach this
        // object.
        IronSource.removeRewardedVideoListener();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Called after a rewarded video has changed its availability.
        Log.i(TAG, ": onRewardedVideoAvailabilityChanged" + available);
        checkAndSendAdAvailabilityChange(available);
    }

    @Override
    public void onRewardedVideoAdStarted() {}

    @Override
    public void onRewardedVideoAdEnded() {}


    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        super.onRewardReceived();

        Log.i(TAG, "onRewardedVideoAdRewarded" + placement.getPlacementName());
        RewardManager.setRewardExpected(true);
        // Availability is asked again from the SDK after a reward, so the GL side learns whether
        // another video is ready.
        checkAndSendAdAvailabilityChange(IronSource.isRewardedVideoAvailable());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {}


    @Override
    protected void checkAndSendAdAvailabilityChange(boolean isADAvailable) {
        if(!enabled) return;
        boolean isPlacementCapped = IronSource.isRewardedVideoPlacementCapped(placementName);
        Log.d(TAG, "Availablity change " + isADAvailable);
        if(isPlacementCapped || isADAvailable) {
            isVideoAdAvailable = !isPlacementCapped;
            Bundle bundle = new Bundle();
            bundle.putBoolean("videoAdAvailability", isVideoAdAvailable);
            Utils.runOnGLThread(Utils.RunCommand.VIDEO_AD_AVAILABILITY_CHANGE, bundle, activityRef.get());
        }
    }

    @Override
    void openRewardedVideo(String initiationSource, final String customData) {
        super.openRewardedVideo(initiationSource, customData);
        final club activity = activityRef.get();
        if (activity != null && enabled) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {

                        String playerId = club.getStringForKey(activity, "mf:t:user_configuration_pid", "");
                        IronSource.setDynamicUserId(playerId);
                        // customData is sent as the single "type" server parameter.
                        IronSource.setRewardedVideoServerParameters(getCustomDataMap(customData));
                        IronSource.showRewardedVideo(placementName);
                    }
                }
            });

        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // The failure is recorded through the shared stats handler; unlike the AdMob backend,
        // isVideoAdAvailable is left unchanged here.
        super.onRewardedVideoAdFailedToLoad(error.getErrorMessage());
        Log.e(TAG, "onRewardedVideoAdShowFailed" + error.getErrorMessage());

        final club activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "No Ads to view currently check again in sometime", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private Map<String, String> getCustomDataMap(final String customData) {
        // A one-entry map; a null customData gives a null "type" value.
        return new HashMap<String, String>() {{
            put("type", customData);
        }};
    }

    @Override
    public String getName() {
        return "Ironsrc";
    }
}
