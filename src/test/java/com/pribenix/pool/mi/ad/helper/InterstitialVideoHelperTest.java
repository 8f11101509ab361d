/*
 * Tests the interstitial helper. Init preloads an ad, which the first show plays, logging shown,
 * complete and closed. Shows within 30 s of the close show nothing, and failed or empty loads are
 * retried after about a second with nothing shown. A second show while an ad is still on screen
 * does not show it again.
 */
package com.pribenix.pool.mi.ad.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pribenix.pool.mi.TestSupport;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoHelperTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(InterstitialVideoHelper.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts the onAdShown entries in the helper's log, one for each ad that actually appeared.
     */
    private static long shown() {
        return Collections.frequency(TestSupport.logs("InterstitialVideoHelper"), "onAdShown");
    }

    @Test
    public void preloadedAdIsShownAndTheNextOnlyAfterTheCooldown() throws Exception {
        InterstitialVideoHelper helper = InterstitialVideoHelper.getInstance();
        helper.init(activity);
        shadowOf(Looper.getMainLooper()).idle();

        helper.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The time is taken after the close has been logged, so the later check measures the
        // cooldown from the close.
        long closed = System.currentTimeMillis();
        assertEquals(Arrays.asList("onAdShown", "onAdVideoComplete", "onAdClosed"), TestSupport.logs("InterstitialVideoHelper"));

        helper.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown());
        // show is called again on each poll, because the earlier call made during the cooldown
        // showed nothing.
        TestSupport.waitFor(40000, () -> {
            if (shown() < 2) {
                helper.show();
            }
            return shown() == 2;
        });
        assertTrue(System.currentTimeMillis() - closed >= 30000);
    }

    @Test
    public void failedAndEmptyLoadsAreRetriedAfterASecondAndNothingIsShownMeanwhile() throws Exception {
        List<MMAdFullScreenInterstitial.FullScreenInterstitialAdListener> loads = new CopyOnWriteArrayList<>();
        try (MockedConstruction<MMAdFullScreenInterstitial> sdk = mockConstruction(MMAdFullScreenInterstitial.class, (interstitial, context) ->
                doAnswer(call -> loads.add(call.getArgument(1))).when(interstitial).load(any(), any()))) {
            InterstitialVideoHelper helper = InterstitialVideoHelper.getInstance();
            helper.init(activity);
            helper.show();
            assertEquals(1, loads.size());

            // A load error leads to a second load within 5 s with no further call to show.
            loads.get(0).onFullScreenInterstitialAdLoadError(new MMAdError(-1));
            TestSupport.waitFor(5000, () -> loads.size() == 2);
            // A load that succeeds with a null ad counts as empty: the next show starts another
            // load instead of showing anything.
            loads.get(1).onFullScreenInterstitialAdLoaded(null);
            helper.show();
            TestSupport.waitFor(5000, () -> loads.size() == 3);
            assertEquals(0, shown());
        }
    }

    @Test
    public void anAdStillOnScreenIsNotShownAgain() {
        MMFullScreenInterstitialAd ad = mock(MMFullScreenInterstitialAd.class);
        try (MockedConstruction<MMAdFullScreenInterstitial> sdk = mockConstruction(MMAdFullScreenInterstitial.class, (interstitial, context) ->
                doAnswer(call -> {
                    ((MMAdFullScreenInterstitial.FullScreenInterstitialAdListener) call.getArgument(1)).onFullScreenInterstitialAdLoaded(ad);
                    return null;
                }).when(interstitial).load(any(), any()))) {
            InterstitialVideoHelper helper = InterstitialVideoHelper.getInstance();
            helper.init(activity);
            helper.show();
            // The mock reports the ad loaded from inside load, so the first show plays it. The
            // second show comes while that ad has not closed and must not call showAd again.
            helper.show();

            verify(ad).showAd(activity);
        }
    }
}
