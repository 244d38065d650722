// Stand-in for the IronSource SDK (not served by any reachable registry). init makes one video available
// and reports it to the listener later on the main looper. A show plays that video to the listener (opened,
// started, ended, rewarded with the placement, closed), logging the user id and server parameters it goes
// out with; the video is then used up and its loss reported. With none available a show reports a failure.
// No placement is capped: capping is set on the network's servers, which this stand-in has none of.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Map;

public class IronSource {
    private static final String TAG = "IronSource";

    public enum AD_UNIT { REWARDED_VIDEO }

    private static RewardedVideoListener listener;
    private static boolean videoAvailable;
    private static String dynamicUserId = "";
    private static Map<String, String> serverParameters;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey);
        setVideoAvailable(true);
    }

    private static void setVideoAvailable(final boolean available) {
        videoAvailable = available;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void removeRewardedVideoListener() {
        listener = null;
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void setDynamicUserId(String userId) {
        dynamicUserId = userId;
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
        serverParameters = parameters;
    }

    public static void showRewardedVideo(String placementName) {
        if (listener == null) {
            return;
        }
        if (!videoAvailable) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError("No video available"));
            return;
        }
        Log.i(TAG, "show " + placementName + " userId=" + dynamicUserId + " parameters=" + serverParameters);
        Placement placement = new Placement(placementName);
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        setVideoAvailable(false);
        listener.onRewardedVideoAdRewarded(placement);
        listener.onRewardedVideoAdClosed();
    }
}
