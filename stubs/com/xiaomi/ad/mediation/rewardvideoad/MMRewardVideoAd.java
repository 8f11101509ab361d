/*
 * Stand-in for the Xiaomi ad mediation SDK's reward video: showAd reports it shown, its video
 * complete, the reward and closed, in that order.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * All four callbacks, the reward included, run at once here; in the SDK, closing waits for the
     * user.
     */
    public void showAd(Activity activity) {
        RewardVideoAdInteractionListener shown = listener;
        MiMoNewSdk.post(() -> {
            shown.onAdShown(this);
            shown.onAdVideoComplete(this);
            shown.onAdReward(this, new MMAdReward());
            shown.onAdClosed(this);
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
