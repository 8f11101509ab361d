/*
 * Keeps one rewarded video ready and reports to the game's JavaScript through
 * Cocos2dxJavascriptJavaBridge. Each change of readiness sends VideoChangedCallback. show() plays
 * the video when ready and otherwise answers with VideoFailCallback at once. The video's outcome
 * sends VideoSuccessCallback or VideoFailCallback. After each close, reward, error or null load,
 * resetAndNotify clears ready, notifies JavaScript and loads a new video after a delay; there is
 * no cooldown between plays.
 */
package com.pribenix.pool.mi.ad.helper;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoHelper {
    private static RewardVideoHelper instance;
    private Activity activity = null;

    private MMAdRewardVideo mmAdRewardVideo;

    private MutableLiveData<MMRewardVideoAd> adLiveData = new MutableLiveData<MMRewardVideoAd>();
    private MutableLiveData<MMAdError> errorLiveData = new MutableLiveData<MMAdError>();
    /**
     * True only between a non-null load result and the next resetAndNotify; read by isReady and
     * show.
     */
    private boolean ready = false;

    public static RewardVideoHelper getInstance() {
        if (instance == null) {
            instance = new RewardVideoHelper();
        }

        return instance;
    }

    /**
     * ready is cleared and JavaScript is told before the reload starts, so the game can react at
     * once. Example: resetAndNotify(1000) sends VideoChangedCallback now and calls load() about 1
     * s later.
     */
    private void resetAndNotify(int time) {
        ready = false;

        // Each evalString in this class is posted to the Cocos2d-x GL thread this way. The script
        // starts with AndroidBridge &&, so nothing is called when that object is undefined.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("RewardVideoHelper", "VideoChangedCallback");
                Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoChangedCallback()");
            }
        });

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

    /**
     * Requires the activity from init; the first load starts at once.
     */
    private void initAd() {
        mmAdRewardVideo = new MMAdRewardVideo(activity, "YOUR_REWARD_VIDEO_AD_ID");

        mmAdRewardVideo.onCreate();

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
        adConfig.setRewardVideoActivity(activity);

        mmAdRewardVideo.load(adConfig, adListener);
    }
  
    private MMAdRewardVideo.RewardVideoAdListener adListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError errorInfo) {
            Log.e("RewardVideoHelper", "onRewardVideoAdLoadError errorCode = " + errorInfo.errorCode + ", errorMsg = " + errorInfo.errorMessage);

            // Retries every 1 s for as long as loads fail, telling JavaScript again on each retry.
            resetAndNotify(1000);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            Log.i("RewardVideoHelper", "onRewardVideoAdLoaded");

            if (ad != null) {
                adLiveData.setValue(ad);

                // Set before JavaScript is told, so an isReady() prompted by VideoChangedCallback
                // sees true.
                ready = true;

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RewardVideoHelper", "VideoChangedCallback()");
                        Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoChangedCallback()");
                    }
                });
            }
            else {
                errorLiveData.setValue(new MMAdError(-100));

                // A null result waits 5 s before reloading, longer than the 1 s after a load
                // error.
                resetAndNotify(5000);
            }
        }
    };

    private void showAd() {
        if (adLiveData != null) {
            // Everything below runs on the UI thread, and the listener is set before showAd so
            // that no callback of this play is missed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adLiveData.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMRewardVideoAd ad) {
                            Log.i("RewardVideoHelper", "onAdClicked");
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd ad) {
                            Log.i("RewardVideoHelper", "onAdClosed");

                            // A close is reported as a failure. The reload is posted first, so on
                            // the GL thread JavaScript receives VideoChangedCallback before
                            // VideoFailCallback.
                            resetAndNotify(500);

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("RewardVideoHelper", "VideoFailCallback");

                                    Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoFailCallback && AndroidBridge.VideoFailCallback()");
                                }
                            });
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd ad, MMAdError errorInfo) {
                            Log.e("RewardVideoHelper", "onAdError errCode=" + errorInfo.errorCode + ", errMsg=" + errorInfo.errorMessage);

                            resetAndNotify(1000);

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("RewardVideoHelper", "VideoFailCallback");

                                    Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoFailCallback && AndroidBridge.VideoFailCallback()");
                                }
                            });
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd ad, MMAdReward ar) {
                            Log.i("RewardVideoHelper", "onAdReward");

                            // VideoSuccessCallback is evaluated before resetAndNotify runs, so
                            // JavaScript learns of the reward before the video is marked unready;
                            // resetAndNotify then queues its own notification behind this one.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("RewardVideoHelper", "VideoSuccessCallback");

                                    Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoSuccessCallback()");

                                    resetAndNotify(500);
                                }
                            });
                        }

                        @Override
                        public void onAdShown(MMRewardVideoAd ad) {
                            Log.i("RewardVideoHelper", "onAdShown");
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd ad) {
                            Log.i("RewardVideoHelper", "onAdVideoComplete");
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd ad) {
                            Log.i("RewardVideoHelper", "onAdVideoSkipped");
                        }
                    });

                    adLiveData.getValue().showAd(activity);
                }
            });
        }
        else {
            Log.e("RewardVideoHelper", "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a");
        }
    }

    public void init(Activity act) {
        this.activity = act;

        initAd();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Callers always get an answer: either the video plays, or VideoFailCallback is sent without
     * loading anything.
     */
    public void show() {
        if (isReady()) {
            showAd();
        }
        else {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("RewardVideoHelper", "VideoFailCallback");

                    Cocos2dxJavascriptJavaBridge.evalString("AndroidBridge && AndroidBridge.VideoFailCallback && AndroidBridge.VideoFailCallback()");
                }
            });
        }
    }
}
