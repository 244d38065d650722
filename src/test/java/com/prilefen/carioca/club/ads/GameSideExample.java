/*
 * Drives AdMediator through one session for each of two strategies and prints what was logged
 * instead of asserting it. Each run builds a new GameSide, which clears the static strategy and
 * pending rewards left by the previous run. The steps then follow a fixed order: init, rewarded
 * video, reward push, interstitial, disable.
 */
package com.prilefen.carioca.club.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example, not one of the tests: starts the club activity under Robolectric and does the
 * game side's part once with each strategy, printing the Stats and Game lines of each step.
 * Run it with: mvn -q test -Dtest=GameSideExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameSideExample {

    @Test
    public void play() throws Exception {
        // Per the tests, strategy 3 reports itself as AdMob and strategy 2 as Ironsrc; the second
        // run passes an empty interstitial unit.
        play(3, "admob-rewarded-unit", "admob-interstitial-unit");
        play(2, "ironsource-placement", "");
    }

    private void play(final int strategy, final String videoAdPlacementId, final String interstitialAdPlacementId) throws Exception {
        final GameSide game = new GameSide();
        step(game, "init " + strategy, new Runnable() {
            @Override
            public void run() {
                AdMediator.init(strategy, game.activity, videoAdPlacementId, interstitialAdPlacementId);
            }
        });
        step(game, "openRewardedVideo from lobby, customData 2", new Runnable() {
            @Override
            public void run() {
                // RulesTest shows that customData "2" becomes the reward type.
                AdMediator.openRewardedVideo("lobby", "2");
            }
        });
        step(game, "reward push for " + GameSide.PLAYER, new Runnable() {
            @Override
            public void run() {
                // The player matches the one GameSide stores, and the expiry is an hour ahead, so
                // the reward is not dropped; 50, 2 and 7 are the value, type and token that the
                // Game line prints.
                AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, GameSide.inAnHour(), 7);
            }
        });
        step(game, "playInterstitials", new Runnable() {
            @Override
            public void run() {
                AdMediator.playInterstitials("room_exit");
            }
        });
        step(game, "disableAdsWithReason", new Runnable() {
            @Override
            public void run() {
                AdMediator.disableAdsWithReason("Ads are off", "Try again tomorrow");
            }
        });
        // Tearing the activity down runs its onPause and onDestroy, which pass on to AdMediator
        // before the next run replaces the activity.
        game.controller.pause().stop().destroy();
    }

    private void step(GameSide game, String name, Runnable action) {
        // Clearing the log before the action and idling after it keeps the printed lines to this
        // step's own, including SDK callbacks and GL-thread commands it posted.
        ShadowLog.clear();
        action.run();
        game.idle();
        System.out.println("== " + name + " (" + AdMediator.getMediationName() + ")");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Stats") || item.tag.equals("Game")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
