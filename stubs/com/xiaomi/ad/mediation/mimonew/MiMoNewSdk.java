/*
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here). init reports success;
 * the ads of this stand-in load only after it, show a plain solid-colour view in place of an ad,
 * and call the app back on the main thread, as the SDK does.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static boolean initialized = false;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        initialized = true;
        post(listener::onSuccess);
    }

    /** The error that a load answers with before init. */
    public static MMAdError checkInit() {
        if (initialized) {
            return null;
        }
        MMAdError error = new MMAdError(-1);
        error.errorMessage = "MiMoNewSdk.init has not been called";
        return error;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Puts a solid-colour view in place of an ad into the container; a tap on it runs onClick. */
    public static void showPlaceholder(ViewGroup container, int color, int width, int height, Runnable onClick) {
        View placeholder = new View(container.getContext());
        placeholder.setBackgroundColor(color);
        placeholder.setOnClickListener(view -> onClick.run());
        container.addView(placeholder, new ViewGroup.LayoutParams(width, height));
    }
}
