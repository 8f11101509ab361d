/*
 * Application entry point whose onCreate sets up the process in order. It records the display's
 * long-to-short side ratio in the app metadata, installs multidex, publishes itself as the static
 * instance, then starts the game-center SDK and the ad-mediation SDK. The static fields are shared
 * state: appInfo holds the credentials passed to SDK init, and splashEnded flips to true once the
 * SDK reports that its splash has ended.
 */
package com.pribenix.pool.mi;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiAppApplication extends MultiDexApplication {
  private static String TAG = "MiAppApplication";
  public static MiAppApplication instance;
  public static MiAppInfo appInfo;
  /**
   * Written only from the SDK init callback and stays false until onMiSplashEnd fires.
   */
  public static boolean splashEnded = false;


  public void initMiSdk() {
    appInfo = new MiAppInfo();
    appInfo.setAppId("YOUR_MI_APP_ID");
    appInfo.setAppKey("YOUR_MI_APP_KEY");

    MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

      @Override
      public void finishInitProcess(List<String> loginMethods, int code) {
        Log.i(TAG, "Init success");
      }

      @Override
      public void onMiSplashEnd() {
        splashEnded = true;
      }
    });
  }

  /**
   * Writes maxAspect under the android.max_aspect key in the metadata bundle of this package's
   * ApplicationInfo. A failed lookup is printed and then surfaces as an IllegalArgumentException,
   * so callers get a throw rather than a silent no-op.
   */
  public void setMaxAspect(String maxAspect) {
    ApplicationInfo applicationInfo = null;
    try {
      applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (applicationInfo == null) throw new IllegalArgumentException(" get application info = null ");
    applicationInfo.metaData.putString("android.max_aspect", maxAspect);
  }


  private void initAspectRatio() {
    int w = 0;
    int h = 0;
    DisplayMetrics metrics = new DisplayMetrics();
    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    display.getMetrics(metrics);
    w = metrics.widthPixels;
    h = metrics.heightPixels;
    // Long side divided by short side, as a string: a 1080x1920 display gives about "1.7778" in
    // either orientation.
    setMaxAspect(Math.max(w, h) / (double)Math.min(w, h) + "");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initAspectRatio();
    MultiDex.install(this);
    // Assigned before either SDK init, so the static instance is already set by the time their
    // callbacks can run.
    MiAppApplication.instance = this;
    initMiSdk();
    initMediationAds();
  }

  public void initMediationAds() {
    // Debug and staging are both turned off in the config passed to the mediation SDK. Success and
    // failure are only logged, and no flag records the outcome for other code.
    MIMOAdSdkConfig initConfig = new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();
    MiMoNewSdk.init(this, "YOUR_MI_APP_ID", getString(R.string.app_name), initConfig, new IMediationConfigInitListener() {
      @Override
      public void onSuccess() {
        Log.d(TAG, "mediation config init success");
      }

      @Override
      public void onFailed(int errorCode) {
        Log.d(TAG, "mediation config init failed");
      }
    });
  }
}
