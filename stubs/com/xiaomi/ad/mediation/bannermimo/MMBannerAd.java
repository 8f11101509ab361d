/*
 * Stand-in for the Xiaomi ad mediation SDK's banner: showing it puts a solid-colour view of the
 * config's view size into the banner container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        MiMoNewSdk.post(() -> {
            MiMoNewSdk.showPlaceholder(config.getContainer(), Color.rgb(0x15, 0x65, 0xC0),
                    config.viewWidth, config.viewHeight, listener::onAdClicked);
            listener.onAdShow();
        });
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);

        void onAdShow();
    }
}
