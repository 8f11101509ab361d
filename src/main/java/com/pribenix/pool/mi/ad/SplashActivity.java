/*
 * Shows a splash ad and then hands off to PrivacyActivity. onCreate reads the timeout extra,
 * creates the ad and loads it into the splash container. Ad callbacks and the activity lifecycle
 * both feed maybeGoToPrivacy, which moves on only at its second call, while a load error moves on
 * at once. Back presses are ignored, so the user cannot leave during the ad.
 */
package com.pribenix.pool.mi.ad;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.pribenix.pool.mi.PrivacyActivity;
import com.pribenix.pool.mi.R;

public class SplashActivity extends BaseActivity {

  private MMAdSplash splashAd;
  private boolean adFinished = false;
  /**
   * Ad load timeout in milliseconds. onCreate overwrites it with the timeout intent extra, or 1000
   * if that extra is absent.
   */
  private int timeoutMillis = 1000;

  private void loadSplashAd() {
    MMAdConfig adConfig = new MMAdConfig();
    adConfig.supportDeeplink = true;
    adConfig.imageWidth = 1080; // 单位像素
    adConfig.imageHeight = 1920; // 单位像素
    adConfig.viewWidth = 1080; // 单位像素
    adConfig.viewHeight = 1920; // 单位像素
    adConfig.splashAdTimeOut = timeoutMillis;
    adConfig.setSplashActivity(this);
    adConfig.setSplashContainer(findViewById(R.id.splash_container));
    View sloganVG = findViewById(R.id.slogan_view_group);
    // The slogan colour is read from the view group's background, which must be a ColorDrawable or
    // this cast throws.
    adConfig.sloganColor = ((ColorDrawable) sloganVG.getBackground()).getColor();

    splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
      @Override
      public void onAdClicked() {
        Toast.makeText(SplashActivity.this, R.string.ad_click, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onAdDismissed() {maybeGoToPrivacy();}

      @Override
      public void onAdShow() {
        Toast.makeText(SplashActivity.this, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onAdSkip() {maybeGoToPrivacy();}

      @Override
      public void onError(MMAdError mmAdError) {
        Toast.makeText(SplashActivity.this, getString(R.string.ad_load_error, mmAdError.errorMessage), Toast.LENGTH_SHORT).show();
        goToPrivacy();
      }
    });
  }

  private void goToPrivacy() {
    startActivity(new Intent(getApplicationContext(), PrivacyActivity.class));
    finish();
  }

  /**
   * Two-step gate that needs both the ad to end and the activity to be resumed. At launch onResume
   * sets the flag, so a later dismiss or skip navigates. If a click takes the user away, onPause
   * clears the flag, the dismiss only sets it, and the return through onResume navigates.
   */
  private void maybeGoToPrivacy() {
    if (adFinished) {
      goToPrivacy();
    } else {
      adFinished = true;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    timeoutMillis = getIntent().getIntExtra("timeout", 1000);
    splashAd = new MMAdSplash(this, "YOUR_SPLASH_AD_TAG_ID");
    splashAd.onCreate();
    loadSplashAd();
  }

  @Override
  public void onBackPressed() {}

  @Override
  protected void onResume() {
    super.onResume();
    maybeGoToPrivacy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clearing the flag here makes the next onResume count as a new step, so navigation waits
    // until the activity is back in front.
    adFinished = false;
  }
}
