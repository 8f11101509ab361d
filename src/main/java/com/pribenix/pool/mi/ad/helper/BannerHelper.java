/*
 * Shows one banner, centred at the bottom of the given activity, and fetches a new one after each
 * cooldown. init only stores the activity and starts a 30 s cooldown. When that cooldown ends,
 * startCooldown builds the container and the ad object through initBanner; later cooldowns end in
 * checkAdShow instead. show and hide set and clear the shared requested flag, while canShow blocks
 * display during a cooldown. The ad callbacks clear the container through removeAd and start new
 * cooldowns, so a failed ad leaves an empty hidden container for the next refetch.
 */
package com.pribenix.pool.mi.ad.helper;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that shows one bottom banner. Each show() must be paired with hide(). After each hide,
 * each dismissal and each failure there is a 30 s cooldown before it is fetched again.
 */
public class BannerHelper {
    /**
     * Created lazily by getInstance; all callers share its flags and container.
     */
    private static BannerHelper instance;
    private Activity activity = null;
    private FrameLayout container;

    private MMAdBanner mmAdBanner;
    /**
     * False while a 30 s cooldown runs; a show() in that time is only recorded in requested and is
     * served when the cooldown ends.
     */
    private boolean canShow = true;

    /**
     * True from show() until hide(). It survives cooldowns, so a request made during one is still
     * open when checkAdShow or initBanner runs.
     */
    private boolean requested = false;
    /**
     * Set by initBanner; until then container and mmAdBanner are null.
     */
    private boolean initialized = false;

    private MMBannerAd mmBannerAd;

    public static BannerHelper getInstance() {
        if (instance == null) {
            instance = new BannerHelper();
        }

        return instance;
    }

    /**
     * Must be called before show or hide, which use the activity. Example: init at time 0 and show
     * at 5 s: show only sets requested, and at 30 s initBanner sees the flag and fetches.
     */
    public void init(Activity act) {
        this.activity = act;
        startCooldown(30000);
    }

    public void show() {
        // A second show() while a request is open does nothing, so a single hide() closes it.
        if (requested) {
            return;
        }

        // Set before the canShow check so that a request made during a cooldown is not lost.
        requested = true;

        if (!canShow) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.i("BannerHelper", "\u672a\u521d\u59cb\u5316\u6a2a\u5e45");
                    return;
                }

                // A rendered ad kept from an earlier show is reused; only an empty container
                // triggers a new load.
                if (container.getChildCount() > 0) {
                    container.setVisibility(View.VISIBLE);
                }
                else {
                    fetchAd();
                }
            }
        });
    }

    public void hide() {
        // Only the hide that closes a request starts a cooldown, and only if none is running and
        // the banner was built; repeated hide() calls just hide the container again.
        if (requested) {
            requested = false;
            if (canShow && container != null) {
                canShow = false;
                // Unlike startCooldown, this timer sets canShow on the timer thread; checkAdShow
                // then posts its view work to the UI thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canShow = true;
                        checkAdShow();
                    }
                }, 30000);
            }
        }

        // The rendered ad stays in the container, so the next show after the cooldown can make it
        // visible without a new load.
        if (container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initBanner() {
        Log.i("BannerHelper", "\u521d\u59cb\u5316\u6a2a\u5e45\u5e7f\u544a");

        initialized = true;

        container = new FrameLayout(activity);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Added here and not removed anywhere in this class, so later shows and hides only toggle
        // its visibility.
        activity.addContentView(container, adParams);

        mmAdBanner = new MMAdBanner(activity, "YOUR_BANNER_AD_ID");

        mmAdBanner.onCreate();

        // A show() made during the initial cooldown is served now; otherwise the empty container
        // stays hidden until show is called.
        if (requested) {
            fetchAd();
        }
        else {
            container.setVisibility(View.INVISIBLE);
        }

        afterInit();
    }

    private void afterInit() {

    }

    /**
     * Serves a request that is still open while the banner is hidden: a rendered ad is made
     * visible again, an empty container is refetched. Visible containers are left alone.
     */
    private void checkAdShow() {
        Log.i("BannerHelper", "checkAdShow");

        if (requested && container.getVisibility() == View.INVISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container.getChildCount() > 0) {
                        container.setVisibility(View.VISIBLE);
                    }
                    else {
                        fetchAd();
                    }
                }
            });
        }
    }

    /**
     * Called before every fetch and on every failure, so a failed load leaves an empty, invisible
     * container that checkAdShow refetches when the cooldown that the failure starts ends.
     */
    private void removeAd() {
        Log.i("BannerHelper", "removeAd");

        container.removeAllViews();
        container.setVisibility(View.INVISIBLE);
    }

    private void fetchAd() {
        Log.i("BannerHelper", "fetchAd");

        removeAd();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        // 设置期望的图片宽高
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;

        // 设置banner的宽高
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;

        // 设置待渲染banner的容器
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);

        // A new listener is created for each load, so its callbacks belong to this fetch only.
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e("BannerHelper", "\u52a0\u8f7d\u5931\u8d25\uff1a" + error.errorMessage);

                removeAd();
                // When a cooldown is already running, its end will call checkAdShow, so a second
                // timer is not started. Example: a load fails 10 s into a hide cooldown; at 30 s
                // checkAdShow finds the container empty and refetches.
                if (canShow) startCooldown(30000);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // Only the first ad is used. A null or empty list leaves the container empty and
                // hidden from the removeAd at the start of fetchAd, and no cooldown is started
                // here.
                if (ads != null && ads.size() > 0) {
                    mmBannerAd = ads.get(0);

                    showAd();
                }
            }
        });
    }

    private void showAd() {
        Log.i("BannerHelper", "showAd");

        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Log.i("BannerHelper", "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i("BannerHelper", "onAdDismiss");

                removeAd();
                // A dismissal starts a cooldown even when one is already running.
                startCooldown(30000);
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMess) {
                Log.i("BannerHelper", "onRenderFail");

                removeAd();
                if (canShow) startCooldown(30000);
            }

            @Override
            public void onAdShow() {
                Log.i("BannerHelper", "onAdShow");

                // hide() was called while the ad loaded, so the container stays hidden with the
                // rendered ad; it is cleared only if it has no parent.
                if (!requested) {
                    if (container.getParent() == null)
                        removeAd();

                    return;
                }

                container.setVisibility(View.VISIBLE);
            }
        });
    }

    public void startCooldown(int time) {
        // Example: startCooldown(30000) at time T blocks show() until T+30 s. It then restores
        // canShow on the UI thread and runs initBanner the first time and checkAdShow after that.
        canShow = false;

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canShow = true;

                        if (initialized) {
                            checkAdShow();
                        }
                        else {
                            initBanner();
                        }
                    }
                });
            }
        }, time);
    }
}
