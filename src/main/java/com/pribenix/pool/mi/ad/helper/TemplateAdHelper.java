/*
 * Shows the native template ad in a padded FrameLayout at the bottom of the activity. init builds
 * the container and the ad object at once, with no initial cooldown. show records the request and,
 * outside a cooldown, either reveals an ad already rendered or fetches a new one. hide withdraws
 * the request, hides the container and starts a 30 s cooldown. A loaded ad passes through
 * adLiveData to showAd, whose onAdShow reveals the container only while the request is open. Load
 * and render failures just clear the container; the next fetch comes from show() or from
 * checkAdShow when a cooldown ends.
 */
package com.pribenix.pool.mi.ad.helper;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 原生广告
 *
 * Singleton for the template (native) ad. It follows the same request, cooldown and refetch rules
 * as the banner. The container is attached to the activity only on the first successful show.
 */
public class TemplateAdHelper {
    private static TemplateAdHelper instance;
    private Activity activity = null;

    private FrameLayout container;
    private MMAdTemplate mmAdTemplate;

    /**
     * False during a cooldown after hide() or a dismissal; show() then only records the request.
     */
    private boolean canShow = true;

    /**
     * Set by each show() and cleared by hide(). onAdShow checks it, so an ad arriving after hide()
     * is not revealed.
     */
    private boolean requested = false;
    private boolean initialized = false;

    /**
     * Holds the ad between onTemplateAdLoaded and onAdShow, where it is cleared.
     */
    private MutableLiveData<MMTemplateAd> adLiveData = new MutableLiveData<MMTemplateAd>();
    private MutableLiveData<MMAdError> errorLiveData = new MutableLiveData<MMAdError>();


    public static TemplateAdHelper getInstance() {
        if(instance == null){
            instance = new TemplateAdHelper();
        }

        return instance;
    }

    private void initAd() {
        Log.i("TemplateAdHelper", "\u521d\u59cb\u5316\u539f\u751f\u6a2a\u5e45\u5e7f\u544a");

        initialized = true;

        container = new FrameLayout(activity);
        // Padding is 120 px left and right and 240 px at the top; the container is attached to the
        // activity later, in onAdShow.
        container.setPadding(120, 240, 120, 0);

        afterInit();

        // 初始化广告
        mmAdTemplate = new MMAdTemplate(activity, "YOUR_TEMPLATE_AD_ID");
        mmAdTemplate.onCreate();
    }

    private void afterInit() {

    }

    /**
     * Serves a request that is open while the container is hidden: a rendered ad is made visible
     * again, an empty container is refetched.
     */
    private void checkAdShow() {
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

    private void removeAd() {
        Log.i("TemplateAdHelper", "removeAd");

        container.removeAllViews();
        container.setVisibility(View.INVISIBLE);
    }

    private void fetchAd() {
        Log.i("TemplateAdHelper", "fetchAd");

        // Clears any earlier ad so the container holds only the one about to render.
        removeAd();

        MMAdConfig adConfig = new MMAdConfig();

        // 设置期望的图片宽高
        adConfig.imageHeight=1920;
        adConfig.imageWidth=1080;

        // 设置待渲染广告的容器
        adConfig.setTemplateContainer(container);

        mmAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError errorInfo) {
                Log.i("TemplateAdHelper", "onAdLoadFailed");

                errorLiveData.setValue(errorInfo);

                // No retry or cooldown after a failed load; the container stays empty and hidden
                // until show() or checkAdShow fetches again.
                removeAd();
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                // Only a null list is treated as a failure; otherwise the first ad is used.
                if (ads != null) {
                    Log.i("TemplateAdHelper", "onAdLoaded");

                    adLiveData.setValue(ads.get(0));

                    showAd();
                }
                else {
                    Log.i("TemplateAdHelper", "onAdLoadFailed:list is null");

                    errorLiveData.setValue(new MMAdError(-100));

                    removeAd();
                }
            }
        });
    }

    private void showAd() {
        adLiveData.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onError(MMAdError errorInfo) {
                Log.i("TemplateAdHelper", "onAdRenderError errorCode=" + errorInfo.errorCode + ",errorMsg=" + errorInfo.errorMessage);

                removeAd();
            }

            @Override
            public void onAdShow() {
                Log.i("TemplateAdHelper", "onAdShow");

                // hide() was called while the ad loaded. A container that was never attached is
                // cleared; an attached one keeps the ad hidden for a later show().
                if (!requested) {
                    if (container.getParent() == null)
                        removeAd();

                    return;
                }

                // The ad is now in the container, so the held reference is dropped.
                adLiveData.setValue(null);

                // Happens the first time only; later shows reuse the attached container and just
                // toggle its visibility.
                if (container.getParent() == null) {
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(container, adParams);
                }

                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdRenderFailed() {
                Log.i("TemplateAdHelper", "onAdRenderFailed");

                removeAd();
            }

            @Override
            public void onAdClicked() {
                Log.i("TemplateAdHelper", "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i("TemplateAdHelper", "onAdDismissed");

                removeAd();
                // The same 30 s cooldown as hide(), started on each dismissal; its timer runs
                // checkAdShow, which refetches if the request is still open.
                canShow = false;

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canShow = true;

                        checkAdShow();
                    }
                }, 30000);
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Public; in this class only hide() calls it. Before init it just restores canShow. Example:
     * hide at T blocks show() until T+30 s, and a show() at T+10 s is served by checkAdShow at
     * T+30 s.
     */
    public void startCooldown(int time) {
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
                    }
                });
            }
        }, time);
    }

    public void init(Activity act) {
        this.activity = act;

        initAd();
    }

    /**
     * Set before the cooldown check so that a request made during a cooldown is served when it
     * ends. There is no early return for an open request, so each show() outside a cooldown
     * re-runs the choice below between revealing and fetching.
     */
    public void show() {
        requested = true;

        if (!canShow) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Log.i("TemplateAdHelper", "\u672a\u521d\u59cb\u5316\u539f\u751f\u5e7f\u544a");

                    return;
                }

                if (container.getChildCount() > 0) {
                    Log.i("TemplateAdHelper", "\u663e\u793a\u539f\u751f\u5e7f\u544a");

                    container.setVisibility(View.VISIBLE);
                }
                else {
                    Log.i("TemplateAdHelper", "\u62c9\u53d6\u539f\u751f\u5e7f\u544a");

                    fetchAd();
                }
            }
        });
    }

    public void hide() {
        if (requested) {
            requested = false;
            // No second cooldown is started when one is already running, or when the container was
            // never built.
            if (canShow && container != null) {
                startCooldown(30000);
            }
        }

        if (container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The rendered ad stays in the container, so the next show() can reveal it
                    // without a new load.
                    container.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
