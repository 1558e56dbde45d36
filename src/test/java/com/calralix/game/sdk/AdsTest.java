/*
 * Drives reward ads through SDKProxy with each ads adapter that the adsType manifest value can
 * select. Each test starts the SDK with all permissions held, clears the recorded start answer,
 * then checks the ordered ad answers. Two shared scenarios, a normal play and a show on a closing
 * screen, run with different adsType values. Calls whose answers are posted are followed by
 * idle().
 */
package com.calralix.game.sdk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Reward-video ads through SDKProxy with each ad SDK that adsType can name. */
public class AdsTest extends SdkTestBase {

    private void preloadShowAndPlay() throws Exception {
        startSdk();
        answers.events.clear();
        proxy.preloadAdvertise(activity, adArgs(), answers);
        idle();
        proxy.showAd("reward", answers);
        proxy.loadAd("reward", answers);
        idle();
        // Only the first three answers are fixed, so anything the adapter reports after the reward
        // does not affect the result.
        assertEquals(Arrays.asList("load: true", "ready: true 0", "reward: true"), answers.events.subList(0, 3));
    }

    /** The screen closes before the ad shows: no reward, and the adapter loads a new ad. */
    private void showOnAClosingScreen() throws Exception {
        startSdk();
        answers.events.clear();
        proxy.preloadAdvertise(activity, adArgs(), answers);
        idle();
        // Finishing the activity before loadAd makes the show fail: the answers are reward false,
        // then load true for a replacement ad.
        activity.finish();
        proxy.loadAd("reward", answers);
        idle();
        assertEquals(Arrays.asList("load: true", "reward: false", "load: true"), answers.events);
    }

    @Test
    public void taptapAdLoadsIsReadyAndRewards() throws Exception {
        preloadShowAndPlay();
    }

    @Test
    public void taptapVideoErrorBeforeTheShowLoadsANewAd() throws Exception {
        showOnAClosingScreen();
    }

    @Test
    public void gromoreAdLoadsIsReadyAndRewards() throws Exception {
        meta("adsType", "GroMore");
        preloadShowAndPlay();
    }

    @Test
    public void gromoreShowFailureAnswersNoRewardAndLoadsANewAd() throws Exception {
        meta("adsType", "GroMore");
        showOnAClosingScreen();
    }

    @Test
    public void playingBeforeAnyAdIsLoadedAnswersNoReward() {
        startSdk();
        answers.events.clear();
        // With nothing preloaded, loadAd answers reward false at once, with no idle needed.
        proxy.loadAd("reward", answers);
        assertEquals(Collections.singletonList("reward: false"), answers.events);
    }

    @Test
    public void gromoreWithAKeyMissingStaysUnloaded() throws Exception {
        meta("adsType", "GroMore");
        startSdk();
        answers.events.clear();
        JSONObject args = adArgs();
        // Without adUnitId the GroMore ad never loads, so no load answer comes first and showAd
        // reports ready false with code 0.
        args.remove("adUnitId");
        proxy.preloadAdvertise(activity, args, answers);
        idle();
        proxy.showAd("reward", answers);
        idle();
        assertEquals("ready: false 0", answers.events.get(0));
    }

    /** Here only the GDT child loads (a test double); the BUADS child is missing. */
    @Test
    public void calralixAdsAreReadyAfterPreloadUntilShown() throws Exception {
        meta("adsType", "Calralix");
        startSdk();
        answers.events.clear();
        proxy.showAd("reward", answers);
        proxy.preloadAdvertise(activity, new JSONObject("{\"buadsOdd\":50,\"gdtadsOdd\":50}"), answers);
        idle();
        proxy.showAd("reward", answers);
        proxy.showAd("reward", answers);
        proxy.loadAd("reward", answers);
        // Trace: ready false before preload; after preload both showAd calls answer true, so
        // checking readiness does not use up the ad; loadAd then rewards.
        assertEquals(Arrays.asList("ready: false 0", "ready: true 0", "ready: true 0", "reward: true"), answers.events);
    }
}
