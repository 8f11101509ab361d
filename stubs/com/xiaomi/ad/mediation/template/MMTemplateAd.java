/*
 * Stand-in for the Xiaomi ad mediation SDK's template ad: showing it puts a solid-colour view into
 * the template container.
 */
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMTemplateAd {
    private final MMAdConfig config;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        MiMoNewSdk.post(() -> {
            MiMoNewSdk.showPlaceholder(config.getContainer(), Color.rgb(0x6A, 0x1B, 0x9A),
                    ViewGroup.LayoutParams.MATCH_PARENT, 400, listener::onAdClicked);
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }

    public interface TemplateAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdRenderFailed();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();
    }
}
