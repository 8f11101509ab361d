/*
 * Exercises the splash ad screen. With the real SDK under Robolectric, the ad loads and stays up
 * until the timeout extra runs out. Mocked SDK construction lets the other tests call the load
 * listener directly, to cover a load error and an ad skipped while the screen is paused. Every
 * path ends by starting the consent screen.
 */
package com.pribenix.pool.mi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribenix.pool.mi.PrivacyActivity;
import com.pribenix.pool.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns null while nothing has been started, so a test can assert the screen is still
     * waiting.
     */
    private static String nextScreen(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheAdForTheTimeoutThenMovesOnToConsent() {
        // The timeout extra is 2000 ms. With the paused main looper, nothing has started 1500 ms
        // in, and the consent screen has started after 500 ms more, 2000 ms in total.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("timeout", 2000);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());

        ViewGroup container = activity.findViewById(R.id.splash_container);
        container.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.ad_click), ShadowToast.getTextOfLatestToast());
        // Back is ignored while the ad is up, so the activity must not be finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(nextScreen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PrivacyActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorToastsTheMessageAndMovesOnAtOnce() {
        try (MockedConstruction<MMAdSplash> splash = mockConstruction(MMAdSplash.class)) {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ArgumentCaptor<MMAdSplash.SplashAdInteractionListener> listener = ArgumentCaptor.forClass(MMAdSplash.SplashAdInteractionListener.class);
            // The splash object is a mock whose load never answers by itself. The captured
            // listener is the one the screen passed, and calling it plays the SDK's reply.
            verify(splash.constructed().get(0)).load(any(MMAdConfig.class), listener.capture());
            MMAdError error = new MMAdError(-3);
            error.errorMessage = "no fill";

            listener.getValue().onError(error);

            // The error message is formatted into the string resource, and the screen moves on
            // without waiting for any timeout.
            assertEquals(activity.getString(R.string.ad_load_error, "no fill"), ShadowToast.getTextOfLatestToast());
            assertEquals(PrivacyActivity.class.getName(), nextScreen(activity));
        }
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        try (MockedConstruction<MMAdSplash> splash = mockConstruction(MMAdSplash.class)) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            ArgumentCaptor<MMAdSplash.SplashAdInteractionListener> listener = ArgumentCaptor.forClass(MMAdSplash.SplashAdInteractionListener.class);
            verify(splash.constructed().get(0)).load(any(MMAdConfig.class), listener.capture());

            // A skip that arrives while the screen is paused must not start the next screen yet;
            // the start happens only once the screen resumes.
            controller.pause();
            listener.getValue().onAdSkip();
            assertNull(nextScreen(controller.get()));

            controller.resume();
            assertEquals(PrivacyActivity.class.getName(), nextScreen(controller.get()));
        }
    }
}
