/*
 * Exercises the reward-movie calls for the five ad types that initMovieAd selects by its second
 * argument, 1 to 5, together with each type's getXState, isReadyX and showX methods. Each test
 * reads the state right after init and again after the looper runs, then compares the native calls
 * in their exact order. pass moves the looper clock forward, which lets delayed work run, such as
 * a state going back to 0.
 */
package jp.co.welrovan.game;

import static jp.co.welrovan.ad.BaseHelper.AD_MOVIE_INIT_DIRECT;
import static jp.co.welrovan.game.MainActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class MovieAdTest extends GameTestBase {

    /**
     * Unlike idle, advances the looper clock by millis, running every task posted with a delay up
     * to then.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares the full list in order, so any extra or reordered native call fails.
     */
    private void assertCalls(String... calls) {
        assertEquals(Arrays.asList(calls), nativeCalls());
    }

    @Test
    public void adColonyShowsEachZoneAndReportsNotReadyAtOnce() {
        // The state reads 1 until the looper runs the posted setup, then 0.
        initMovieAd(AD_MOVIE_INIT_DIRECT, 1);
        assertEquals(1, getAdColonyState(0));
        idle();
        assertEquals(0, getAdColonyState(0));
        assertTrue(isReadyAdColony(0));
        showAdColony(0);
        idle();
        // After one show, zone 0 reads 1 and is not ready, while zone 1 still reads 0: each zone
        // keeps its own state.
        assertEquals(1, getAdColonyState(0));
        assertFalse(isReadyAdColony(0));
        assertEquals(0, getAdColonyState(1));
        // The second show on zone 0 is refused while it still reads 1, and zone 1 is unaffected;
        // that gives the order true 0, false 0, true 1.
        showAdColony(0);
        showAdColony(1);
        idle();
        assertCalls("onAdColonyAdFinished(true, 0)", "onAdColonyAdFinished(false, 0)", "onAdColonyAdFinished(true, 1)");
        assertTrue(logs("AdColonyV4VCAd").contains("show: zoneId=adcolony-zone-sidestory-piece ready=true"));
        // Zone 0 is ready again only once the delay has passed.
        pass(1000);
        assertEquals(0, getAdColonyState(0));
        assertTrue(isReadyAdColony(0));
    }

    @Test
    public void maioPrefersPriorityZoneFallsBackAndEncodesState() {
        initMovieAd(AD_MOVIE_INIT_DIRECT, 2);
        assertEquals(1, getMaioState(0));
        idle();
        assertEquals(0, getMaioState(0));
        // The first show leaves zone 0 at state 2, and zone 0 still counts as ready.
        showMaio(0);
        idle();
        assertEquals(2, getMaioState(0));
        assertEquals(0, getMaioState(1));
        assertTrue(isReadyMaio(0));
        pass(500);
        // 500 ms later, a show succeeds again and the state reads 1, now not ready.
        showMaio(0);
        idle();
        assertEquals(1, getMaioState(0));
        assertFalse(isReadyMaio(0));
        // A show during that period is refused with false; the state reads 3 after 500 ms and 0
        // after another 500 ms.
        showMaio(0);
        pass(500);
        assertEquals(3, getMaioState(0));
        pass(500);
        assertEquals(0, getMaioState(0));
        assertCalls("onMaioAdFinished(true, 0)", "onMaioAdFinished(true, 0)", "onMaioAdFinished(false, 0)");
        // The two successful shows are logged under two different zone ids, the priority zone and
        // the plain one.
        assertTrue(logs("MaioAds").contains("show: zoneEid=maio-zone-ticket-piece-priority canShow=true"));
        assertTrue(logs("MaioAds").contains("show: zoneEid=maio-zone-ticket-piece canShow=true"));
    }

    @Test
    public void vungleShowsAndReportsNotReadyAtOnce() {
        initMovieAd(AD_MOVIE_INIT_DIRECT, 3);
        assertEquals(1, getVungleState());
        idle();
        assertEquals(0, getVungleState());
        assertTrue(isReadyVungle());
        // The argument of showVungle is echoed back in the finished call, e.g. showVungle(1) gives
        // onVungleAdFinished(true, 1).
        showVungle(1);
        idle();
        assertEquals(1, getVungleState());
        assertFalse(isReadyVungle());
        // Shown while not ready, it reports false at once, before the delay has passed.
        showVungle(0);
        pass(1000);
        assertCalls("onVungleAdFinished(true, 1)", "onVungleAdFinished(false, 0)");
        assertEquals(0, getVungleState());
    }

    @Test
    public void smaadShowsClosesEndCardAndReportsNotReadyAtOnce() {
        initMovieAd(AD_MOVIE_INIT_DIRECT, 4);
        // This type's state is read at index 1.
        assertEquals(1, getSmaadState(1));
        idle();
        assertEquals(0, getSmaadState(1));
        assertTrue(isReadySmaad(1));
        showSmaad(1);
        // The state changes to 1 synchronously, before any idle.
        assertEquals(1, getSmaadState(1));
        // This refused show is reported before the first show's result, which arrives with the
        // end-card close only when the looper runs.
        showSmaad(0);
        idle();
        assertCalls("onSmaadAdFinished(false, 0)", "onSmaadAdFinished(true, 1)", "onSmaadCloseEndCard()");
        assertEquals(0, getSmaadState(1));
    }

    @Test
    public void chartboostRewardMovieShowsAndReportsNotReadyAtOnce() {
        // Before init, the state reads -1.
        assertEquals(-1, getCBMovieState(0));
        initMovieAd(AD_MOVIE_INIT_DIRECT, 5);
        assertEquals(1, getCBMovieState(0));
        idle();
        assertEquals(0, getCBMovieState(0));
        assertTrue(isReadyCBMovie(0));
        // Caching the reward movie does not make the interstitial ready.
        assertFalse(isReadyCBInterstitial());
        // showCBMovie(1) succeeds only after idle, while showCBMovie(0) is refused at once, so
        // false 0 is listed first.
        showCBMovie(1);
        showCBMovie(0);
        idle();
        assertCalls("onCBAdFinished(false, 0)", "onCBAdFinished(true, 1)", "onCBCloseEndCard()");
        assertTrue(logs("Chartboost").contains("showRewardedVideo: location=RewardMovie cached=true"));
        // Ready again as soon as the looper has run, with no delay needed.
        assertTrue(isReadyCBMovie(0));
    }

    @Test
    public void chartboostInterstitialsCacheAndShowAtTheirOwnLocations() {
        assertEquals(-1, getCBInterstitialState());
        cacheCBInterstitial();
        assertEquals(1, getCBInterstitialState());
        idle();
        assertEquals(0, getCBInterstitialState());
        assertTrue(isReadyCBInterstitial());
        // The story-end location keeps its own state, which stays -1 and not ready until that
        // location is cached.
        assertEquals(-1, getCBStoryEndInterstitialMovieState());
        assertFalse(isReadyCBStoryEndInterstitial());
        showCBInterstitial();
        idle();
        cacheCBStoryEndInterstitial();
        idle();
        assertEquals(0, getCBStoryEndInterstitialMovieState());
        assertTrue(isReadyCBStoryEndInterstitial());
        showCBStoryEndInterstitial();
        idle();
        // Interstitials report only an end-card close, once per show, and no finished call.
        assertCalls("onCBCloseEndCard()", "onCBCloseEndCard()");
        assertTrue(logs("Chartboost").contains("showInterstitial: location=Startup cached=true"));
        assertTrue(logs("Chartboost").contains("showInterstitial: location=StoryEnd cached=true"));
        // None of the interstitial work caches the reward movie.
        assertFalse(isReadyCBMovie(0));
    }

    @Test
    public void withoutDirectInitNoHelperAndShowsReportFalse() {
        for (int type = 1; type <= 5; type++) {
            // A first argument of 0 instead of AD_MOVIE_INIT_DIRECT leaves every type at -1, so
            // each show below reports false at once with its argument.
            initMovieAd(0, type);
        }
        idle();
        assertEquals(-1, getAdColonyState(0));
        assertEquals(-1, getMaioState(0));
        assertEquals(-1, getVungleState());
        assertEquals(-1, getSmaadState(0));
        assertEquals(-1, getCBMovieState(0));
        assertFalse(isReadyAdColony(0) || isReadyMaio(0) || isReadyVungle() || isReadySmaad(0) || isReadyCBMovie(0));
        showAdColony(1);
        showMaio(1);
        showVungle(1);
        showSmaad(1);
        showCBMovie(1);
        idle();
        assertCalls("onAdColonyAdFinished(false, 1)", "onMaioAdFinished(false, 1)", "onVungleAdFinished(false, 1)",
                "onSmaadAdFinished(false, 1)", "onCBAdFinished(false, 1)");
    }

    @Test
    public void vungleAndChartboostFollowTheActivity() {
        initMovieAd(AD_MOVIE_INIT_DIRECT, 3);
        idle();
        // The tag logs the activity's toString, so the expected text is built from the same
        // instance.
        assertTrue(logs("Chartboost").contains("onStart: " + activity));
        assertTrue(logs("Chartboost").contains("onResume: " + activity));
        controller.pause();
        assertTrue(logs("VunglePub").contains("onPause"));
        assertTrue(logs("Chartboost").contains("onPause: " + activity));
        controller.resume();
        assertTrue(logs("VunglePub").contains("onResume"));
        // After stop and destroy, the Chartboost tag logs onStop and the VunglePub tag logs
        // clearEventListeners.
        controller.pause().stop().destroy();
        assertTrue(logs("Chartboost").contains("onStop: " + activity));
        assertTrue(logs("VunglePub").contains("clearEventListeners"));
    }
}
