/*
 * Follows the path from the consent screen into the game screen and checks what creating that
 * screen sets going. The login result must reach the script, and the reward video must become
 * ready. An interstitial must show, and the template ad and then the banner must each add a child
 * to the content view.
 */
package com.pribenix.pool.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribenix.pool.mi.ad.helper.BannerHelper;
import com.pribenix.pool.mi.ad.helper.InterstitialVideoHelper;
import com.pribenix.pool.mi.ad.helper.RewardVideoHelper;
import com.pribenix.pool.mi.ad.helper.TemplateAdHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * The helpers hold their singleton in a static field, which outlives a single test in the same
     * JVM. Dropping each one here makes init run against this test's activity.
     */
    @Before
    public void freshHelpers() throws Exception {
        TestSupport.resetSingleton(BannerHelper.class);
        TestSupport.resetSingleton(InterstitialVideoHelper.class);
        TestSupport.resetSingleton(RewardVideoHelper.class);
        TestSupport.resetSingleton(TemplateAdHelper.class);
    }

    @Test
    public void gameScreenSetsTheAdsGoingAndSignsThePlayerIn() throws Exception {
        // With consent already stored, the privacy screen starts the game at once, and that
        // started intent is used to build the game screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Intent game = shadowOf(privacy).getNextStartedActivity();

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, game).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TestSupport.scripts().stream().anyMatch(script -> script.matches(
                "window\\.LoginLogic\\.XiaoMiLoginCallback\\('\\d+', '[^']+', '[^']+'\\)")));
        assertTrue(RewardVideoHelper.getInstance().isReady());
        InterstitialVideoHelper.getInstance().show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.logs("InterstitialVideoHelper").contains("onAdShown"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        TemplateAdHelper.getInstance().show();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the template ad is shown the content view holds one child, and the banner must
        // raise that to two.
        assertEquals(1, content.getChildCount());
        BannerHelper.getInstance().show();
        // The 40 s limit is real time, because the banner's first request is only served some time
        // after init; BannerHelperTest checks at least 30 s.
        TestSupport.waitFor(40000, () -> content.getChildCount() == 2);
    }
}
