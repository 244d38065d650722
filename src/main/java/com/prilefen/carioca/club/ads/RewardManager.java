package com.prilefen.carioca.club.ads;

import android.os.Bundle;

import com.prilefen.carioca.club.club;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards reported by the reward push, queued until they can be sent to the game.
 */
public class RewardManager {

    private static final List<PendingReward> pendingRewards = new ArrayList<>();
    /** Reward type of the ad last shown. */
    private static int type;
    /** Set when the ad network reported a reward; cleared when a reward is sent. */
    private static boolean rewardExpected;

    private static class PendingReward {
        final long value;
        final int type;
        final long expiryTimeInSeconds;
        final int token;

        PendingReward(long value, int type, long expiryTimeInSeconds, int token) {
            this.value = value;
            this.type = type;
            this.expiryTimeInSeconds = expiryTimeInSeconds;
            this.token = token;
        }
    }

    /**
     * Appends a reward. Its only caller, the reward push, passes true as flag, and nothing reads it.
     */
    public static void enqueueReward(long value, int type, long expiryTimeInSeconds, boolean flag, int token) {
        pendingRewards.add(new PendingReward(value, type, expiryTimeInSeconds, token));
    }

    /**
     * Sends each queued reward whose expiry (epoch seconds) has not passed, drops the expired ones, and
     * empties the queue.
     */
    public static void sendRewardIfAvailable(club activity) {
        long now = System.currentTimeMillis() / 1000;
        for (PendingReward reward : pendingRewards) {
            if (reward.expiryTimeInSeconds < now) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("value", reward.value);
            bundle.putInt("type", reward.type);
            bundle.putInt("token", reward.token);
            Utils.runOnGLThread(Utils.RunCommand.VIDEO_AD_REWARD, bundle, activity);
            rewardExpected = false;
        }
        pendingRewards.clear();
    }

    public static void clearPendingRewards() {
        pendingRewards.clear();
    }

    public static void setType(int type) {
        RewardManager.type = type;
    }

    public static void setRewardExpected(boolean rewardExpected) {
        RewardManager.rewardExpected = rewardExpected;
    }
}
