/*
 * Checks TemplateAdHelper under Robolectric: init leaves the content view empty, a show attaches
 * an ad container, and hide only makes it invisible. The second test turns every MMAdTemplate into
 * a mock that keeps its load listener, so the test fires loads and ad events by hand and sees
 * which requests the cooldown holds back or sends on its own.
 */
package com.pribenix.pool.mi.ad.helper;

import static org.junit.Assert.assertEquals;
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
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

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
public class TemplateAdHelperTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // Both tests start from getInstance, so the singleton is reset to keep one test's
        // container and cooldown out of the next.
        TestSupport.resetSingleton(TemplateAdHelper.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void firstShowAttachesTheAdAtTheBottomCentreAndHideHidesItUntilAShowAfterTheCooldown() throws Exception {
        TemplateAdHelper.getInstance().init(activity);
        assertEquals(0, content.getChildCount());

        TemplateAdHelper.getInstance().show();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = (FrameLayout) content.getChildAt(0);
        // The container pins the ad to the bottom centre and holds one child, the ad's view.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        TemplateAdHelper.getInstance().hide();
        assertEquals(View.INVISIBLE, container.getVisibility());

        // A show right after hide waits out the cooldown, so the test polls up to 40000 for
        // visibility; one child afterwards means ad views do not stack.
        TemplateAdHelper.getInstance().show();
        TestSupport.waitFor(40000, () -> container.getVisibility() == View.VISIBLE);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void hideDuringARequestKeepsTheAdDetachedAndCooldownsServeTheNextRequest() throws Exception {
        // waitFor reads this list while later loads, sent by the helper after a cooldown, append
        // to it.
        List<MMAdTemplate.TemplateAdListener> loads = new CopyOnWriteArrayList<>();
        MMTemplateAd ad = mock(MMTemplateAd.class);
        ArgumentCaptor<MMTemplateAd.TemplateAdInteractionListener> actions = ArgumentCaptor.forClass(MMTemplateAd.TemplateAdInteractionListener.class);
        try (MockedConstruction<MMAdTemplate> sdk = mockConstruction(MMAdTemplate.class, (template, context) ->
                doAnswer(call -> loads.add(call.getArgument(1))).when(template).load(any(), any()))) {
            TemplateAdHelper template = TemplateAdHelper.getInstance();
            template.init(activity);
            template.show();
            assertEquals(1, loads.size());

            // A hide before the ad arrives still lets it be shown, but its container is never
            // attached to the content view.
            template.hide();
            loads.get(0).onTemplateAdLoaded(Collections.singletonList(ad));
            verify(ad).showAd(actions.capture());
            actions.getValue().onAdShow();
            assertEquals(0, content.getChildCount());

            template.show();
            // A show within the cooldown sends no request; the helper sends it itself once the
            // cooldown ends.
            assertEquals(1, loads.size());
            TestSupport.waitFor(40000, () -> loads.size() == 2);

            loads.get(1).onTemplateAdLoaded(Collections.singletonList(ad));
            // times(2) counts both calls, and getValue gives the listener of the latest one.
            verify(ad, times(2)).showAd(actions.capture());
            actions.getValue().onAdShow();
            View container = content.getChildAt(0);
            assertEquals(View.VISIBLE, container.getVisibility());
            // A dismissal hides the container and, after another cooldown, starts a load with no
            // show call.
            actions.getValue().onAdDismissed();
            assertEquals(View.INVISIBLE, container.getVisibility());
            TestSupport.waitFor(40000, () -> loads.size() == 3);
        }
    }
}
