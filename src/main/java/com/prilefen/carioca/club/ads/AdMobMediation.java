/*
 * Backend on Google Mobile Ads, keeping rewarded ads in a fixed pool of
 * TeenpattiConfigs.ADMOB_CACHE_QUANTITY slots plus a single interstitial. The constructor only
 * starts SDK initialization. The completion callback then sets enabled, creates the pool and
 * starts loading, so until then openRewardedVideo shows nothing. Load callbacks carry their slot
 * index and report through onRewardedVideoAdLoaded and onRewardedVideoAdFailedToLoad, which update
 * the shared availability flag and notify the GL side. Closing a rewarded ad reloads every slot
 * that is empty or not loaded. Callbacks reach the backend through weak references, so they do
 * nothing once it has been collected.
 */
package com.prilefen.carioca.club.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.ironsource.mediationsdk.IronSource;
import com.prilefen.carioca.club.StatsController;
import com.prilefen.carioca.club.TeenpattiConfigs;
import com.prilefen.carioca.club.club;

import java.lang.ref.WeakReference;

public class AdMobMediation extends MediationStrategy
{
    private static final int AD_FAILED_TO_LOAD_DELAY_LOAD = 5000; // 5sec
    private static final String APP_KEY_ADMOB = "com.google.android.gms.ads.APPLICATION_ID";
    private static final String TAG = "AdMediation:AdMob";

    /**
     * Indexed by slot; null until SDK initialization completes, and any entry that is not loaded
     * is replaced by a new RewardedAd on each reload pass.
     */
    private RewardedAd[] rewardedAds;
    /**
     * Replaced by every loadInterstitials call, so a show attempt that finds it unloaded discards
     * the pending request and starts over.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Returns at once, before loading finishes; the load callback keeps slot i so the loaded
     * handler can tell which slot it belongs to.
     */
    public RewardedAd createAndLoadRewardedAd(int i) {
        RewardedAd ad = new RewardedAd(activityRef.get(), placementName);
        ad.loadAd(new AdRequest.Builder().build(), getRewardedAdLoadCallback(i));
        return ad;
    }

    @Override
    public void openInterstitials() {

        // When nothing is loaded, a retry is counted and a fresh load is started; nothing is shown
        // for this request.
        if (interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet.");
            StatsController.sharedController()
                    .sendCounterStats(
                            activityRef.get().getApplicationContext(), "ads",
                            1, "retry", "",
                            getName(), "ads_room_exit", "interstitial"
                    );
            loadInterstitials();
        }
    }


    AdMobMediation(WeakReference<club> activityRef, String videoAdPlacement, String interstitialAdUnit) throws PackageManager.NameNotFoundException {
        super (activityRef, videoAdPlacement, interstitialAdUnit);

        // The constructor returns before the SDK is ready, and all setup happens in this listener.
        MobileAds.initialize(activityRef.get(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // Enabled only here, so availability events and shows stay blocked until
                // initialization completes.
                enabled = true;
                StatsController.sharedController().sendCounterStats(activityRef.get().getApplicationContext(),
                        "debug",
                        1,
                        "ads_debug",
                        "sdk_init_done", videoAdPlacement,
                        getName(),
                        ""
                );


                Log.i(TAG, "initialized with " + videoAdPlacement);

                // Pool size is fixed at this point; with a quantity of 3, slots 0 to 2 each start
                // one load.
                rewardedAds = new RewardedAd[TeenpattiConfigs.ADMOB_CACHE_QUANTITY];

                // An empty id skips loading for that ad type entirely.
                if(!videoAdPlacement.isEmpty()) {
                    loadRewardedVideoAd();
                }

                if(!interstitialAdUnit.isEmpty()) {
                    Log.i(TAG, "loading inter " + interstitialAdUnit);
                    StatsController.sharedController()
                            .sendCounterStats(
                                    activityRef.get().getApplicationContext(),
                                    "ads",
                                    1, "preload_start", "",
                                    getName(), "ads_room_exit",
                                    "interstitial"
                            );
                    loadInterstitials();
                }
            }
        });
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
        Log.i(TAG, "removing listeners");

    }



    /**
     * Walks every slot, keeping loaded ads and replacing the rest; a slot still loading reports
     * not loaded, so calling this again replaces it with a new request.
     */
    private void loadRewardedVideoAd(){

        for(int i=0;i<TeenpattiConfigs.ADMOB_CACHE_QUANTITY;i++) {
            if (rewardedAds[i] != null && rewardedAds[i].isLoaded()) {
                Log.i(TAG, "Video already loaded!");
            } else {
                Log.i(TAG, "Loading ad");
                rewardedAds[i] = createAndLoadRewardedAd(i);
            }
        }
    }

    /**
     * Each call creates a new interstitial object; the listener reloads that same object after it
     * closes, so one is ready for the next exit.
     */
    private void loadInterstitials() {
        this.interstitialAd = new InterstitialAd(activityRef.get());
        interstitialAd.setAdUnitId(interstitialAdUnit);

        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading straight after close lets the next openInterstitials find a loaded ad.
                AdMobMediation.this.interstitialAd.loadAd(new AdRequest.Builder().build());

                Bundle bundle = new Bundle();
                // The same bundle is sent on the failure path, so the game gets the watch-complete
                // command whether the ad was shown or failed to load.
                bundle.putInt("type", 3);
                Utils.runOnGLThread(Utils.RunCommand.INTERSTITIAL_WATCH_COMPLETE, bundle, activityRef.get());

                StatsController.sharedController()
                        .sendCounterStats(
                                activityRef.get().getApplicationContext(),
                                "ads",
                                1, "end_client", "success",
                                getName(), "ads_room_exit", "interstitial"
                        );

            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, loadAdError.getMessage());

                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                StatsController.sharedController()
                        .sendCounterStats(
                                activityRef.get().getApplicationContext(),
                                "ads",
                                1, "failed", loadAdError.getCode()+"::"+loadAdError.getMessage(),
                                getName(), "ads_room_exit", "interstitial"
                        );

                Utils.runOnGLThread(Utils.RunCommand.INTERSTITIAL_WATCH_COMPLETE, bundle, activityRef.get());

            }

            @Override
            public void onAdClicked() {
                StatsController.sharedController()
                        .sendCounterStats(
                                activityRef.get().getApplicationContext(),
                                "ads",
                                1, "ad_clicked", "",
                                getName(), "ads_room_exit", "interstitial"
                        );
            }

            @Override
            public void onAdOpened() {
                StatsController.sharedController()
                        .sendCounterStats(
                                activityRef.get().getApplicationContext(),
                                "ads",
                                1, "initiate", "exit_game_popup",
                                getName(), "ads_room_exit", "interstitial"
                        );

            }

            @Override
            public void onAdLeftApplication() {
                StatsController.sharedController()
                        .sendCounterStats(
                                activityRef.get().getApplicationContext(),
                                "ads",
                                1, "ad_app_quit", "",
                                getName(), "ads_room_exit", "interstitial"
                        );
            }

        });
    }

    @Override
    void checkAndSendAdAvailabilityChange(boolean isVideoAdAvailable) {
        // While disabled, availability changes are dropped; enable() re-sends the current value
        // later.
        if(!enabled) return;

        Bundle bundle = new Bundle();
        bundle.putBoolean("videoAdAvailability", isVideoAdAvailable);
        Utils.runOnGLThread(Utils.RunCommand.VIDEO_AD_AVAILABILITY_CHANGE, bundle, activityRef.get());
    }

    @Override
    void openRewardedVideo(String initiationSource, String customData) {
        // The base call records the button stat even when nothing ends up shown.
        super.openRewardedVideo(initiationSource, customData);

        final club activity = activityRef.get();
        // Without a live activity or while disabled, nothing is shown and no toast appears.
        if (activity != null && enabled) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    boolean noError = false;

                    // show the first cached ad that has finished loading
                    for(int i=0;i<TeenpattiConfigs.ADMOB_CACHE_QUANTITY;i++) {
                        // The first loaded slot wins: with slots [unloaded, loaded, loaded], slot
                        // 1 is shown. The used slot is reloaded only when the ad closes.
                        if (rewardedAds[i] != null && rewardedAds[i].isLoaded() && activity != null) {
                            // The stored player id and customData are attached for server-side
                            // verification before showing.
                            rewardedAds[i].setServerSideVerificationOptions(getServerSideVerificationOptions(customData));
                            rewardedAds[i].show(activity, getRewardedAdCallback());
                            noError = true;
                            break;
                        }
                    }

                    // A toast is shown only when no slot holds a loaded ad.
                    if (!noError) {
                        Toast.makeText(activity, "No Ads to view currently check again in sometime", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }


    public RewardedAdCallback getRewardedAdCallback() {
        return new MyRewardedAdCallback(this);
    }

    public RewardedAdLoadCallback getRewardedAdLoadCallback(int i) {
        return new MyRewardedAdLoadCallback(this,i);
    }

    /**
     * Forwards show events to the backend; events arriving after the backend is collected are
     * ignored.
     */
    static class MyRewardedAdCallback extends RewardedAdCallback {

        private WeakReference<AdMobMediation> mediationWeakReference;

        public MyRewardedAdCallback(AdMobMediation mediation) {
            this.mediationWeakReference = new WeakReference<>(mediation);
        }

        private AdMobMediation getMediation() {
            return mediationWeakReference != null ? mediationWeakReference.get() : null;
        }

        @Override
        public void onRewardedAdOpened() {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                mediation.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                mediation.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                mediation.onRewarded(rewardItem);
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                // A show failure goes through the load-failure handler, so it also clears
                // availability and records a failure stat.
                mediation.onRewardedVideoAdFailedToLoad(errorCode);
            }
        }
    }

    /**
     * Records the completion stat and flags a reward as expected in RewardManager; the reward
     * item's contents are not read.
     */
    public void onRewarded(RewardItem rewardItem) {
        super.onRewardReceived();
        //Reward the user.
        Log.i(TAG, "onVideoAdRewarded");
        RewardManager.setRewardExpected(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // Reloads every slot that is not loaded, including the one just shown.
        checkAndLoadRewardedVideoAd();
    }

    /**
     * One instance per slot load; i tells the loaded handler which slot finished.
     */
    static class MyRewardedAdLoadCallback extends RewardedAdLoadCallback {

        private WeakReference<AdMobMediation> mediationWeakReference;
        /**
         * Pool index of the slot this callback belongs to.
         */
        private int i;

        public MyRewardedAdLoadCallback(AdMobMediation mediation, int i) {
            this.mediationWeakReference = new WeakReference<>(mediation);
            this.i = i;
        }

        private AdMobMediation getMediation() {
            return mediationWeakReference != null ? mediationWeakReference.get() : null;
        }

        @Override
        public void onRewardedAdLoaded() {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                mediation.onRewardedVideoAdLoaded(i);
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            AdMobMediation mediation = getMediation();
            if (mediation != null) {
                mediation.onRewardedVideoAdFailedToLoad(errorCode);
            }
        }
    }

    /**
     * Any failing slot sets the shared flag false even when another slot is still loaded, and no
     * availability event is sent from here.
     */
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        super.onRewardedVideoAdFailedToLoad(String.valueOf(errorCode));
        Log.e(TAG, "onRewardedVideoAdFailedToLoad " + errorCode);
        isVideoAdAvailable = false;
    }


    public void checkAndLoadRewardedVideoAd() {
        loadRewardedVideoAd();
    }

    /**
     * A load in any slot sets availability true and notifies the GL side, subject to the enabled
     * check.
     */
    public void onRewardedVideoAdLoaded(int i) {
        isVideoAdAvailable = true;
        checkAndSendAdAvailabilityChange(true);
        // Reads the adapter name from slot i, so i must be a valid pool index.
        Log.i(TAG, "onRewardedVideoAdLoaded from " + rewardedAds[i].getMediationAdapterClassName());
    }

    /**
     * The user id is the stored player id, or empty if none is stored; customData is passed
     * through unchanged.
     */
    private ServerSideVerificationOptions getServerSideVerificationOptions(String customData){
        String playerId = club.getStringForKey(activityRef.get(), "mf:t:user_configuration_pid", "");

        return new ServerSideVerificationOptions.Builder()
                .setUserId(playerId)
                .setCustomData(customData)
                .build();
    }

    @Override
    public String getName() {
        return "AdMob";
    }
}
