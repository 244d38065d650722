/*
 * Covers the edge cases the jobs rest on: unknown strategy numbers and repeated init, parsing of
 * customData, calls while paused, filtering and deferring of reward pushes, and how removing
 * listeners and disabling ads treat pending rewards. It also covers AdMob load failures and
 * IronSource show failures. Each test starts from a new GameSide with no strategy and an empty
 * reward queue, and reads private static state by reflection where no getter exists.
 */
package com.prilefen.carioca.club.ads;

import static com.prilefen.carioca.club.ads.GameSide.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The toast text shown when a rewarded video is requested and none can be shown.
     */
    private static final String NO_ADS = "No Ads to view currently check again in sometime";
    /**
     * The Game line for the reward these tests push: value 50, type 2, token 7.
     */
    private static final String REWARD = "VIDEO_AD_REWARD token=7 type=2 value=50";

    private GameSide game;

    @Before
    public void start() throws Exception {
        game = new GameSide();
    }

    @Test
    public void unknownStrategyLeavesAdsOffAndSecondInitKeepsTheFirst() {
        // No strategy matches 5, so ads stay off and openRewardedVideo logs nothing.
        AdMediator.init(5, game.activity, "placement", "");
        AdMediator.openRewardedVideo("lobby", "");
        assertEquals("", AdMediator.getMediationName());
        assertEquals(Collections.emptyList(), lines("Stats"));

        AdMediator.init(2, game.activity, "placement", "");
        // The first accepted init wins, so this AdMob init is ignored and the name stays Ironsrc.
        AdMediator.init(3, game.activity, "video-unit", "inter-unit");
        assertEquals("Ironsrc", AdMediator.getMediationName());
    }

    @Test
    public void customDataGivesTheRewardType() throws Exception {
        AdMediator.init(2, game.activity, "placement", "");
        // RewardManager.type has no getter, so it is read through reflection.
        Field type = RewardManager.class.getDeclaredField("type");
        type.setAccessible(true);

        AdMediator.openRewardedVideo("lobby", "2");
        assertEquals(2, type.getInt(null));
        AdMediator.openRewardedVideo("lobby", "abc");
        // Non-numeric customData is expected to give type 0 rather than throw.
        assertEquals(0, type.getInt(null));
    }

    @Test
    public void callsWhilePausedAreDropped() {
        AdMediator.init(3, game.activity, "video-unit", "inter-unit");
        game.idle();
        game.clearLog();

        game.controller.pause();
        // While paused, both calls are expected to return without logging anything or reaching the
        // game.
        AdMediator.openRewardedVideo("lobby", "2");
        AdMediator.playInterstitials("exit");
        game.idle();
        assertEquals(Collections.emptyList(), lines("Stats"));
        assertEquals(Collections.emptyList(), lines("Game"));
    }

    @Test
    public void rewardPushRules() {
        AdMediator.init(2, game.activity, "placement", "");
        game.idle();
        game.clearLog();

        // Another player's reward and an expired one never reach the game.
        AdMediator.onVideoAdRewardReceived(game.activity, "player-2", 50, 2, GameSide.inAnHour(), 7);
        AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, System.currentTimeMillis() / 1000 - 1, 7);
        game.idle();
        // Both pushes still log their debug Stats line; only delivery to the game is filtered.
        assertEquals(2, lines("Stats").size());
        assertEquals(Collections.emptyList(), lines("Game"));

        // One that arrives while paused waits for onResume, and is sent once.
        game.controller.pause();
        // While paused, the reward waits in RewardManager's queue instead of being sent.
        AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, GameSide.inAnHour(), 7);
        game.idle();
        assertEquals(Collections.emptyList(), lines("Game"));
        game.controller.resume();
        // The extra pause and resume check that the reward is not delivered a second time.
        game.controller.pause();
        game.controller.resume();
        game.idle();
        assertEquals(Collections.singletonList(REWARD), lines("Game"));
    }

    @Test
    public void removeVideoListenersClearsPendingRewardsWithoutStrategy() {
        game.controller.pause();
        AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, GameSide.inAnHour(), 7);
        // With no strategy set, removing listeners is still expected to empty the reward queue, so
        // the later resume has nothing to send.
        AdMediator.removeVideoListenersIfEnabled();
        AdMediator.init(2, game.activity, "placement", "");
        game.controller.resume();
        game.idle();
        assertFalse(lines("Game").contains(REWARD));
    }

    @Test
    public void disableAdsWithReasonKeepsPendingRewardsWithoutStrategy() {
        game.controller.pause();
        AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, GameSide.inAnHour(), 7);
        // Without a strategy, disabling leaves the queue as it is and sends no disable command to
        // the game.
        AdMediator.disableAdsWithReason("Ads are off", "Try later");
        AdMediator.init(2, game.activity, "placement", "");
        game.controller.resume();
        game.idle();
        assertTrue(lines("Game").contains(REWARD));
        assertFalse(lines("Game").toString().contains("DISABLE_ADS_BUTTON_WITH_REASON"));
    }

    @Test
    public void adMobWithNothingLoadedShowsTheToast() throws Exception {
        AdMediator.init(3, game.activity, "video-unit", "");
        // There is no idle after init, so no pool slot has loaded yet and the toast shows.
        AdMediator.openRewardedVideo("lobby", "2");
        assertEquals(NO_ADS, ShadowToast.getTextOfLatestToast());

        // With no rewarded placement, the pool's slots stay empty.
        ShadowToast.reset();
        // A new GameSide clears the static strategy, so the next init with empty units is
        // accepted.
        game = new GameSide();
        // Empty ad units make every slot's load fail when idle runs it.
        AdMediator.init(3, game.activity, "", "");
        game.idle();
        AdMediator.openRewardedVideo("lobby", "2");
        assertEquals(NO_ADS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adMobFailedSlotClearsAvailability() throws Exception {
        AdMediator.init(3, game.activity, "video-unit", "");
        game.idle();
        assertTrue(AdMediator.isVideoAdAvailable());

        ((AdMobMediation) game.mediation()).getRewardedAdLoadCallback(1).onRewardedAdFailedToLoad(3);
        // A failure with code 3 reported through slot 1's load callback is expected to turn
        // availability off, even though the other slot loaded.
        assertFalse(AdMediator.isVideoAdAvailable());
        // The fourth field of the failure line is the error code.
        assertEquals("ads,1,failure,3,AdMob,null,", lines("Stats").get(lines("Stats").size() - 1));
    }

    @Test
    public void interstitialNotLoadedRecordsRetryAndReloads() {
        AdMediator.init(3, game.activity, "", "inter-unit");
        game.clearLog();

        // Before idle the interstitial has not finished loading, so the call logs a retry and
        // starts another load.
        AdMediator.playInterstitials("exit");
        assertEquals(Collections.singletonList("ads,1,retry,,AdMob,ads_room_exit,interstitial"), lines("Stats"));
        game.idle();
        // After idle the reload has finished, so the second call shows the ad.
        AdMediator.playInterstitials("exit");
        assertTrue(lines("Stats").contains("ads,1,initiate,exit_game_popup,AdMob,ads_room_exit,interstitial"));
    }

    @Test
    public void failedInterstitialLoadEndsTheInterstitial() {
        // An empty interstitial unit makes its load fail once idle runs it.
        AdMediator.init(3, game.activity, "", "");
        AdMediator.playInterstitials("exit");
        game.idle();

        // The third Stats line records the failure as code::message, taken from the load error.
        assertEquals("ads,1,failed,1::Missing ad unit id,AdMob,ads_room_exit,interstitial", lines("Stats").get(2));
        // A failed load still ends the interstitial for the game.
        assertEquals(Collections.singletonList("INTERSTITIAL_WATCH_COMPLETE type=3"), lines("Game"));
    }

    @Test
    public void ironSourceUncappedFalseChangesNothingAndShowFailureShowsToast() {
        AdMediator.init(2, game.activity, "placement", "");
        game.idle();
        AdMediator.openRewardedVideo("lobby", "2");
        // Clearing the log before idle drops the show's own lines, so only the posted availability
        // change is checked.
        game.clearLog();

        // The SDK reports the shown video gone; on an uncapped placement that changes nothing.
        game.idle();
        assertEquals(Collections.emptyList(), lines("Game"));
        assertTrue(AdMediator.isVideoAdAvailable());

        // The SDK now has no video, so this show reports a failure, which gives the toast and a
        // failure Stats line carrying the SDK's message.
        AdMediator.openRewardedVideo("lobby", "2");
        assertEquals(NO_ADS, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("button,1,Ad,lobby,Ironsrc,,", "ads,1,failure,No video available,Ironsrc,lobby,"),
                lines("Stats"));
    }
}
