/*
 * Tests the reward video helper's script callbacks. A finished load makes it ready and tells the
 * script the state changed. Show plays the ad, reports success and then the close, clears ready
 * and reloads. Show with nothing loaded reports failure at once, and a load error also reports a
 * change and retries after about a second.
 */
package com.pribenix.pool.mi.ad.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockConstruction;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pribenix.pool.mi.TestSupport;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoHelperTest {
    /**
     * These are the exact scripts the helper is expected to send; each first checks that the
     * bridge object exists.
     */
    private static final String CHANGED = "AndroidBridge && AndroidBridge.VideoChangedCallback()";
    private static final String SUCCESS = "AndroidBridge && AndroidBridge.VideoSuccessCallback()";
    private static final String FAIL = "AndroidBridge && AndroidBridge.VideoFailCallback && AndroidBridge.VideoFailCallback()";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(RewardVideoHelper.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadedVideoRewardsThenReportsTheCloseAndReloads() throws Exception {
        RewardVideoHelper helper = RewardVideoHelper.getInstance();
        helper.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isReady());
        assertTrue(TestSupport.scripts().contains(CHANGED));

        helper.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isReady());
        List<String> scripts = TestSupport.scripts();
        // Success must not be the first script, since the change report from the load comes before
        // it.
        assertTrue(scripts.indexOf(SUCCESS) > 0);
        // The fail script is also sent when the ad closes, and it must come after success.
        assertTrue(scripts.indexOf(FAIL) > scripts.indexOf(SUCCESS));

        // Ready returns once the reload that follows the close has finished.
        TestSupport.waitFor(5000, helper::isReady);
    }

    @Test
    public void showWithNothingReadyFailsAtOnce() throws Exception {
        // There is no init and no loaded ad, so show alone must send the fail script.
        RewardVideoHelper.getInstance().show();

        assertTrue(TestSupport.scripts().contains(FAIL));
    }

    @Test
    public void loadErrorReportsTheChangeAndRetriesAfterASecond() throws Exception {
        List<MMAdRewardVideo.RewardVideoAdListener> loads = new CopyOnWriteArrayList<>();
        try (MockedConstruction<MMAdRewardVideo> sdk = mockConstruction(MMAdRewardVideo.class, (video, context) ->
                doAnswer(call -> loads.add(call.getArgument(1))).when(video).load(any(), any()))) {
            RewardVideoHelper helper = RewardVideoHelper.getInstance();
            helper.init(activity);

            loads.get(0).onRewardVideoAdLoadError(new MMAdError(-1));

            // A failed load leaves the helper not ready but still sends the change script, and a
            // second load follows.
            assertFalse(helper.isReady());
            assertTrue(TestSupport.scripts().contains(CHANGED));
            TestSupport.waitFor(5000, () -> loads.size() == 2);
        }
    }
}
