/* Stand-in for the Xiaomi ad mediation SDK's banner loader: each load answers with one banner. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String tagId) {
    }

    public void onCreate() {
    }

    /**
     * Once init has run, this load never fails, unlike the SDK's network requests.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = MiMoNewSdk.checkInit();
        MiMoNewSdk.post(() -> {
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
