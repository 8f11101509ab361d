/*
 * Tests the banner helper's timing and visibility rules. A show asked for right after init is
 * served only after 30 s of real time, in a container at the bottom centre of the content view.
 * Hide makes the container invisible, even for an ad that arrives while hidden. A later show, a
 * dismissal or a failed load each lead to a new load only after a wait.
 */
package com.pribenix.pool.mi.ad.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pribenix.pool.mi.TestSupport;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(BannerHelper.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void showBeforeTheBuildIsServedThirtySecondsAfterInitAtTheBottomCentreAndAShowAfterHideWhenTheCooldownEnds() throws Exception {
        long start = System.currentTimeMillis();
        BannerHelper.getInstance().init(activity);
        BannerHelper.getInstance().show();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is added at once, because the first request waits on a real-time delay rather
        // than the looper's clock.
        assertEquals(0, content.getChildCount());

        // waitFor counts wall-clock time, so the 40 s limit leaves a margin over the 30 s the next
        // assertion checks.
        TestSupport.waitFor(40000, () -> content.getChildCount() == 1 && content.getChildAt(0).getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - start >= 30000);
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        // The container sits at the bottom, centred across the width of the content view.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());

        BannerHelper.getInstance().hide();
        assertEquals(View.INVISIBLE, container.getVisibility());

        BannerHelper.getInstance().show();
        TestSupport.waitFor(40000, () -> container.getVisibility() == View.VISIBLE);
        // After the second show the same container still holds a single child, so a reload does
        // not stack banners.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void hideDuringARequestKeepsTheAdOutOfViewAndCooldownsServeTheNextRequestOrRetryAFailedLoad() throws Exception {
        // Each load call records its listener, so the test can answer every request by hand, in
        // order.
        List<MMAdBanner.BannerAdListener> loads = new CopyOnWriteArrayList<>();
        MMBannerAd ad = mock(MMBannerAd.class);
        ArgumentCaptor<MMBannerAd.AdBannerActionListener> actions = ArgumentCaptor.forClass(MMBannerAd.AdBannerActionListener.class);
        try (MockedConstruction<MMAdBanner> sdk = mockConstruction(MMAdBanner.class, (banner, context) ->
                doAnswer(call -> loads.add(call.getArgument(1))).when(banner).load(any(), any()))) {
            BannerHelper banner = BannerHelper.getInstance();
            banner.init(activity);
            banner.show();
            TestSupport.waitFor(40000, () -> loads.size() == 1);
            View container = content.getChildAt(0);

            // Hidden before the ad arrives: the ad is still handed to the SDK to show, but its
            // container stays invisible after onAdShow.
            banner.hide();
            loads.get(0).onBannerAdLoaded(Collections.singletonList(ad));
            verify(ad).show(actions.capture());
            actions.getValue().onAdShow();
            assertEquals(View.INVISIBLE, container.getVisibility());

            banner.show();
            shadowOf(Looper.getMainLooper()).idle();
            // The show right after the first ad starts no load at once; the second request comes
            // only after the cooldown.
            assertEquals(1, loads.size());
            TestSupport.waitFor(40000, () -> loads.size() == 2);

            loads.get(1).onBannerAdLoaded(Collections.singletonList(ad));
            verify(ad, times(2)).show(actions.capture());
            actions.getValue().onAdShow();
            assertEquals(View.VISIBLE, container.getVisibility());
            // Dismissal hides the container and leads to a third load without any further call to
            // show.
            actions.getValue().onAdDismissed();
            assertEquals(View.INVISIBLE, container.getVisibility());
            TestSupport.waitFor(40000, () -> loads.size() == 3);

            // A load error also leads to a retry, seen as a fourth load.
            loads.get(2).onBannerAdLoadError(new MMAdError(-1));
            TestSupport.waitFor(40000, () -> loads.size() == 4);
        }
    }
}
