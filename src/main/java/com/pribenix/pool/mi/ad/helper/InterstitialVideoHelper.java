/*
 * Keeps one full-screen interstitial loaded and shows it on demand. init creates the ad object and
 * starts the first load. The shared adListener stores each arrived ad in adLiveData and sets
 * loaded. show() then displays that ad on the UI thread unless a cooldown blocks it. Closing the
 * ad starts a 30 s cooldown that ends with a new load 500 ms later. Load errors, null results and
 * render failures retry after 1 s without a cooldown.
 */
package com.pribenix.pool.mi.ad.helper;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialVideoHelper {
    private static InterstitialVideoHelper instance;
    private Activity activity = null;

    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    /**
     * False during the 30 s after a close; show() returns at once in that time.
     */
    private boolean canShow = true;

    /**
     * Holds the last ad that arrived; showAd reads it only while loaded is true.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> adLiveData = new MutableLiveData<MMFullScreenInterstitialAd>();
    private MutableLiveData<MMAdError> errorLiveData = new MutableLiveData<MMAdError>();

    /**
     * True from an ad's arrival until a new load starts or the ad is shown.
     */
    private boolean loaded = false;

    public static InterstitialVideoHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialVideoHelper();
        }

        return instance;
    }

    /**
     * Clears loaded first, so show() does nothing while the replacement loads. A time of 0 or less
     * loads at once on the caller's thread.
     */
    private void loadAfterDelay(int time) {
        loaded = false;

        if (time > 0) {
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ends the timer's thread, so that retries don't pile up threads.
                    timer.cancel();
                    load();
                }
            };
            timer.schedule(timerTask, time);
        }
        else {
            load();
        }
    }

    private void startCooldown(int time) {
        canShow = false;

        // Example: close at time T; canShow returns at T+30 s and load() runs at about T+30.5 s.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                canShow = true;

                loadAfterDelay(500);
            }
        }, time);
    }

    /**
     * Requires the activity from init; the first load starts immediately, with no cooldown.
     */
    private void initAd() {
        mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(activity, "YOUR_INTERSTITIAL_AD_ID");

        mmAdFullScreenInterstitial.onCreate();

        afterInit();

        load();
    }

    private void afterInit() {

    }

    private void load() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight=1920;
        adConfig.imageWidth=1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(activity);
        // Every load reports to the one adListener field, so a result is handled the same way
        // whichever path started the load.
        mmAdFullScreenInterstitial.load(adConfig, adListener);
    }

    /**
     *  mmAdFullScreenInterstitial.load(adConfig, adListener);用于请求广告，结果在该接口中返回代表是否从广告平台获取广告。
     * @return true代表着已由广告平台返回数据，false代表着未请求、未返回数据或已展示
     */
    private boolean isLoaded() {
        return loaded;
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener adListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError errorInfo) {
            // The error is not stored; the retry clears loaded and loads again 1 s later.
            loadAfterDelay(1000);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // Set before the null check. For a null ad, loadAfterDelay clears it again right away,
            // so showAd never sees loaded true with a null ad.
            loaded = true;

            if (ad == null) {
                errorLiveData.setValue(new MMAdError(-100));

                loadAfterDelay(1000);
            }
            else {
                adLiveData.setValue(ad);
            }
        }
    };

    /**
     * Does nothing when no ad has arrived or it is already shown. The listener is set before
     * showAd so that close and failure callbacks are caught.
     */
    private void showAd() {
        if (mmAdFullScreenInterstitial != null) {
            if (isLoaded()) {
                // 设置广告交互回调
                adLiveData.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd ad) {
                        Log.i("InterstitialVideoHelper", "onAdClicked");
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd ad) {
                        Log.i("InterstitialVideoHelper", "onAdClosed");

                        // A closed ad is never shown twice. The cooldown ends by loading a new
                        // one, and `loaded` stays false until it arrives.
                        startCooldown(30000);
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
                        Log.e("InterstitialVideoHelper", "onAdRenderFail");

                        // No cooldown here: a failed render is replaced by a new load 1 s later.
                        loadAfterDelay(1000);
                    }

                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd ad) {
                        Log.i("InterstitialVideoHelper", "onAdShown");
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                        Log.i("InterstitialVideoHelper", "onAdVideoComplete");
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                        Log.i("InterstitialVideoHelper", "onAdVideoSkipped");
                    }
                });

                // An ad on screen is not shown again by a second show().
                loaded = false;
                adLiveData.getValue().showAd(activity);
            }
        }
        else {
            Log.i("InterstitialVideoHelper", "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a");
        }
    }

    /**
     * Must be called before show(), which posts to this activity.
     */
    public void init(Activity act) {
        this.activity = act;

        initAd();
    }

    public void show() {
        // Only the cooldown is checked here; whether an ad is loaded is checked in showAd on the
        // UI thread.
        if (!canShow) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        });
    }
}
