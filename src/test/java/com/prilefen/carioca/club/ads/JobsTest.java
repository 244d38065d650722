/*
 * Checks each end-to-end job: starting a strategy, showing a rewarded video, delivering a reward
 * push, showing an interstitial, disabling ads and passing the lifecycle to the SDK. Most tests
 * call init, then idle the main looper so the SDK's posted load and availability callbacks run.
 * They then clear the log, so the assertions see only the step under test. Stats lines follow
 * StatsController's seven comma-separated fields.
 */
package com.prilefen.carioca.club.ads;

import static com.prilefen.carioca.club.ads.GameSide.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.prilefen.carioca.club.TeenpattiConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** One test a job of shared/jobs.md, through the club activity and AdMediator. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The Game line for an availability change to true.
     */
    private static final String AVAILABLE = "VIDEO_AD_AVAILABILITY_CHANGE videoAdAvailability=true";

    private GameSide game;

    @Before
    public void start() throws Exception {
        game = new GameSide();
    }

    @Test
    public void startWithAdMobInitializesAndPreloadsPoolAndInterstitial() {
        AdMediator.init(3, game.activity, "video-unit", "inter-unit");
        game.idle();

        assertEquals("AdMob", AdMediator.getMediationName());
        // One init line carrying the rewarded unit, then a preload line for the interstitial.
        assertEquals(Arrays.asList("debug,1,ads_debug,sdk_init_done,video-unit,AdMob,",
                "ads,1,preload_start,,AdMob,ads_room_exit,interstitial"), lines("Stats"));
        // Each pool slot loads on its own and reports availability, so with ADMOB_CACHE_QUANTITY
        // at 2 the game sees this line twice.
        assertEquals(Collections.nCopies(TeenpattiConfigs.ADMOB_CACHE_QUANTITY, AVAILABLE), lines("Game"));
    }

    @Test
    public void ironSourceReportsAvailabilityToTheGame() {
        AdMediator.init(2, game.activity, "placement", "");
        // False here because the SDK's availability callback is still queued on the main looper
        // until idle runs it.
        assertFalse(AdMediator.isVideoAdAvailable());
        game.idle();

        assertEquals("Ironsrc", AdMediator.getMediationName());
        assertEquals(Collections.singletonList("debug,1,ads_debug,sdk_init_done,placement,Ironsrc,"), lines("Stats"));
        assertEquals(Collections.singletonList(AVAILABLE), lines("Game"));
        assertTrue(AdMediator.isVideoAdAvailable());
    }

    @Test
    public void adMobShowsRewardedVideoWithPlayerAndCustomData() {
        AdMediator.init(3, game.activity, "video-unit", "");
        game.idle();
        game.clearLog();

        AdMediator.openRewardedVideo("lobby", "2");

        // The verification options carry the stored player as userId and the customData argument
        // unchanged.
        assertEquals(Collections.singletonList("rewarded shown video-unit userId=player-1 customData=2"), lines("AdMob"));
        // All three lines are present without idling, because the rewarded ad runs its callbacks
        // inside show.
        assertEquals(Arrays.asList("button,1,Ad,lobby,AdMob,,", "ads,1,initiate,,AdMob,lobby,",
                "ads,1,complete,,AdMob,lobby,"), lines("Stats"));
        game.idle();
        // Closing refills the pool, and the refilled slot reports itself.
        assertEquals(Collections.singletonList(AVAILABLE), lines("Game"));
    }

    @Test
    public void ironSourceShowsRewardedVideoWithPlayerAndType() {
        AdMediator.init(2, game.activity, "placement", "");
        game.idle();
        game.clearLog();

        AdMediator.openRewardedVideo("lobby", "2");

        // With IronSource the customData goes out as the server parameter type rather than as
        // custom data.
        assertEquals(Collections.singletonList("show placement userId=player-1 parameters={type=2}"),
                lines("IronSource"));
        assertEquals(Arrays.asList("button,1,Ad,lobby,Ironsrc,,", "ads,1,initiate,,Ironsrc,lobby,",
                "ads,1,complete,,Ironsrc,lobby,"), lines("Stats"));
    }

    @Test
    public void rewardPushReachesTheGame() {
        // There is no init here; the activity is already resumed and the player matches the stored
        // one, so the push is expected to reach the game.
        AdMediator.onVideoAdRewardReceived(game.activity, GameSide.PLAYER, 50, 2, GameSide.inAnHour(), 7);
        game.idle();

        // The fifth field of the debug line carries the reward value.
        assertEquals(Collections.singletonList("debug,1,ads_debug,reward_pn_received,50,,"), lines("Stats"));
        assertEquals(Collections.singletonList("VIDEO_AD_REWARD token=7 type=2 value=50"), lines("Game"));
    }

    @Test
    public void adMobInterstitialShowsAndTellsTheGameItIsOver() {
        AdMediator.init(3, game.activity, "", "inter-unit");
        game.idle();
        game.clearLog();

        // The interstitial was preloaded by init and finished loading in the idle above, so this
        // call shows it instead of retrying.
        AdMediator.playInterstitials("exit");
        game.idle();

        // After initiate, the lines follow the order in which the shown ad reports being clicked,
        // leaving the app and closing.
        assertEquals(Arrays.asList("ads,1,initiate,exit_game_popup,AdMob,ads_room_exit,interstitial",
                "ads,1,ad_clicked,,AdMob,ads_room_exit,interstitial",
                "ads,1,ad_app_quit,,AdMob,ads_room_exit,interstitial",
                "ads,1,end_client,success,AdMob,ads_room_exit,interstitial"), lines("Stats"));
        assertEquals(Collections.singletonList("INTERSTITIAL_WATCH_COMPLETE type=3"), lines("Game"));
    }

    @Test
    public void disableAdsWithReasonTellsTheGameAndInitEnablesAgain() {
        AdMediator.init(2, game.activity, "placement", "");
        game.idle();
        game.clearLog();

        AdMediator.disableAdsWithReason("Ads are off", "Try later");
        game.idle();
        // Disabling is expected to clear availability at once, without waiting for an SDK report.
        assertFalse(AdMediator.isVideoAdAvailable());
        assertEquals(Collections.singletonList("DISABLE_ADS_BUTTON_WITH_REASON reasonDesc=Try later reasonTitle=Ads are off"),
                lines("Game"));

        game.clearLog();
        // Disabling leaves no strategy, so this init takes effect instead of being ignored, as a
        // second init is in RulesTest.
        AdMediator.init(2, game.activity, "placement", "");
        game.idle();
        assertTrue(AdMediator.isVideoAdAvailable());
        assertEquals(Collections.singletonList(AVAILABLE), lines("Game"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Before any init, the mediation name is empty.
        assertEquals("", AdMediator.getMediationName());
        AdMediator.init(2, game.activity, "placement", "");
        game.clearLog();

        game.controller.pause();
        game.controller.resume();
        // Only pause and resume reach IronSource; stop and destroy add no line of their own.
        game.controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onResume", "onPause"), lines("IronSource"));

        // With its listener removed, the SDK no longer reaches the mediation.
        IronSource.showRewardedVideo("placement");
        assertEquals(Collections.emptyList(), lines("Stats"));
    }
}
