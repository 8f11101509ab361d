/* Stand-in for the Xiaomi ad mediation SDK's template ad loader: each load answers with one ad. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public MMAdTemplate(Context context, String tagId) {
    }

    public void onCreate() {
    }

    /**
     * Once init has run, this load never fails, unlike the SDK's network requests.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = MiMoNewSdk.checkInit();
        MiMoNewSdk.post(() -> {
            if (error != null) {
                listener.onTemplateAdLoadError(error);
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config)));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
