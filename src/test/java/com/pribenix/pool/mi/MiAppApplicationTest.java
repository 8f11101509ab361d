/*
 * Runs the application's onCreate by hand and checks its effects. It must write a max-aspect
 * meta-data value into the ApplicationInfo it reads, set the static instance, appInfo and
 * splashEnded fields, and log success from both SDK initialisations. The second test mocks the
 * mediation SDK's static init so it can fire the failure callback.
 */
package com.pribenix.pool.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiAppApplicationTest {

    @Test
    public void startWritesAspectPublishesItselfAndInitialisesBothSdks() throws Exception {
        // Spying on the app and its package manager records every ApplicationInfo that onCreate
        // fetches. The meta-data it writes can then be read back from the first one.
        MiAppApplication app = spy((MiAppApplication) RuntimeEnvironment.getApplication());
        PackageManager packageManager = spy(app.getPackageManager());
        List<ApplicationInfo> infos = new ArrayList<>();
        doAnswer(call -> {
            infos.add((ApplicationInfo) call.callRealMethod());
            return infos.get(infos.size() - 1);
        }).when(packageManager).getApplicationInfo(anyString(), anyInt());
        doReturn(packageManager).when(app).getPackageManager();
        // Cleared first, so the later assertion proves that onCreate, or work it posts to the main
        // looper, sets the flag.
        MiAppApplication.splashEnded = false;

        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The expected value is the long screen side divided by the short one, as a double turned
        // into a string. For example, 1920 by 1080 pixels gives 1920 / 1080.0, which is
        // "1.7777777777777777".
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels) / (double) Math.min(metrics.widthPixels, metrics.heightPixels) + "", infos.get(0).metaData.getString("android.max_aspect"));
        assertSame(app, MiAppApplication.instance);
        assertNotNull(MiAppApplication.appInfo);
        assertTrue(MiAppApplication.splashEnded);
        assertTrue(TestSupport.logs("MiAppApplication").contains("Init success"));
        assertTrue(TestSupport.logs("MiAppApplication").contains("mediation config init success"));
    }

    @Test
    public void mediationInitFailureIsLogged() {
        try (MockedStatic<MiMoNewSdk> sdk = mockStatic(MiMoNewSdk.class)) {
            MiAppApplication app = (MiAppApplication) RuntimeEnvironment.getApplication();
            app.onCreate();
            ArgumentCaptor<IMediationConfigInitListener> listener = ArgumentCaptor.forClass(IMediationConfigInitListener.class);
            // The captured listener is the fifth argument of the static init, which is called with
            // this app and the fixed name string. Calling onFailed on it directly runs the failure
            // branch without the SDK answering.
            sdk.verify(() -> MiMoNewSdk.init(eq(app), anyString(), eq("台球"), any(), listener.capture()));

            listener.getValue().onFailed(-1);

            assertTrue(TestSupport.logs("MiAppApplication").contains("mediation config init failed"));
        }
    }
}
