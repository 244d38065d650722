/*
 * Static entry point that owns at most one ad mediation backend and routes the game's ad requests,
 * activity lifecycle events and pushed reward notifications to it. init picks the backend once,
 * and later init calls only re-enable it, so the strategy number and placement ids from the first
 * call stay in use. The paused flag is set by onPause and cleared by onResume. It blocks ad shows
 * and holds back delivery of queued rewards, so a reward that arrives while paused waits in
 * RewardManager until the next onResume. Every method does nothing useful when no backend exists.
 */
package com.prilefen.carioca.club.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.prilefen.carioca.club.StatsController;
import com.prilefen.carioca.club.club;

import java.lang.ref.WeakReference;

public class AdMediator {

    /**
     * Shared by all static methods; stays null if init was never called, got a strategy number
     * other than 2 or 3, or the backend constructor threw.
     */
    private static MediationStrategy currentMediation;
    /**
     * Starts false, so before the first onPause the activity counts as visible.
     */
    private static boolean isActivityPaused;


    /**
     * A repeat call returns right after enable(), which re-sends the current availability, without
     * building a new backend; example: init(3, ...) then init(2, ...) keeps the AdMob backend.
     */
    public static void init(int mediationStrategy, club _activityInstance, String videoAdPlacementId, String interstitialAdPlacementId) {
        if(currentMediation != null) {
            currentMediation.enable();
            return;
        }

        try {
            if (mediationStrategy == 3) {
                AdMediator.currentMediation = new AdMobMediation(new WeakReference<>(_activityInstance), videoAdPlacementId, interstitialAdPlacementId);
            } else if (mediationStrategy == 2) {
                AdMediator.currentMediation = new IronsrcMediation(new WeakReference<>(_activityInstance), videoAdPlacementId, interstitialAdPlacementId);
            }
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("AdMediator", "Unable to instantiate mediation strategy");
        }

    }

    public static void onResume(Activity activityInstance) {
        isActivityPaused = false;

        if(currentMediation != null) {
            currentMediation.onResume(activityInstance);
            // Delivers rewards that were queued while paused; runs only when a backend exists.
            RewardManager.sendRewardIfAvailable(club._staticInstance);
        }
    }

    public static void onPause(Activity activityInstance) {
        isActivityPaused = true;
        if(currentMediation!=null) {
            currentMediation.onPause(activityInstance);
        }
    }

    public static void onDestroy(Activity activityInstance) {
        if(currentMediation != null) {
            currentMediation.onDestroy(activityInstance);
        }
    }


    public static void onVideoAdRewardReceived(Context activityInstance, String playerId, long rewardValue, int rewardType, long expiryTimeInSeconds, int token){

        // Counted before the player check, so notifications for another player are counted too.
        StatsController.sharedController()
                .sendCounterStats(
                        activityInstance,
                        "debug", 1,
                        "ads_debug", "reward_pn_received",
                        rewardValue+"",
                        "", ""

                );

        String pId = club.getStringForKey(activityInstance, "mf:t:user_configuration_pid", "");
        // A notification whose player id differs from the stored one is dropped without queuing.
        if(!pId.equals(playerId)){
            return;
        }

        RewardManager.enqueueReward(rewardValue, rewardType, expiryTimeInSeconds, true, token);

        // While paused the reward stays queued and onResume delivers it.
        if(!isActivityPaused) {
            RewardManager.sendRewardIfAvailable(club._staticInstance);
        }
    }



    static void openRewardedVideo(final String initiationSource, final String customData) {
        Log.i("AdMediator", "open ads called from " + initiationSource);
        if(isActivityPaused) return;
        if(currentMediation == null) return;

        // customData is parsed as the reward type: "5" gives 5, while null, empty or non-numeric
        // text such as "abc" leaves 0. The raw string still goes to the backend unchanged.
        int type = 0;
        if(customData != null && customData.length()>0) {
            try {
                type = Integer.parseInt(customData);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        RewardManager.setType(type);
        currentMediation.openRewardedVideo(initiationSource, customData);
    }

    static void playInterstitials(final String initiationSource) {
        if(isActivityPaused) return;
        if(currentMediation == null) return;

        // The interstitial is shown on the UI thread of the activity held by the backend.
        currentMediation.activityRef.get().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                currentMediation.openInterstitials();
            }
        });
    }

    static boolean isVideoAdAvailable() {
        return currentMediation!=null && currentMediation.isVideoAdAvailable();
    }

    public static void removeVideoListenersIfEnabled() {
        if(currentMediation != null) {
            currentMediation.disable();
        }
        // Queued rewards are cleared even when no backend exists.
        RewardManager.clearPendingRewards();
    }

    public static void disableAdsWithReason(String title, String desc){
        // Unlike removeVideoListenersIfEnabled, nothing happens without a backend, not even reward
        // clearing.
        if(currentMediation == null) {
            return;
        }

        currentMediation.disable();
        RewardManager.clearPendingRewards();
        Bundle bundle = new Bundle();
        bundle.putString("reasonTitle", title);
        bundle.putString("reasonDesc", desc);

        // Title and description go to the GL thread with the command that disables the ad button.
        Utils.runOnGLThread(Utils.RunCommand.DISABLE_ADS_BUTTON_WITH_REASON, bundle, currentMediation.activityRef.get());
    }

    public static String getMediationName() {
        // Empty string when no backend exists.
        return currentMediation == null ?  "": currentMediation.getName();
    }
}
