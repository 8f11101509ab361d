/*
 * Stand-in for the Xiaomi ad mediation SDK's interstitial: showAd reports it shown, its video
 * complete and closed, in that order.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * All three callbacks run at once here; in the SDK, onAdClosed waits for the user to close the
     * ad.
     */
    public void showAd(Activity activity) {
        FullScreenInterstitialAdInteractionListener shown = listener;
        MiMoNewSdk.post(() -> {
            shown.onAdShown(this);
            shown.onAdVideoComplete(this);
            shown.onAdClosed(this);
        });
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
