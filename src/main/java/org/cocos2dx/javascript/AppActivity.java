package org.cocos2dx.javascript;

import android.os.Bundle;

import com.pribenix.pool.mi.LoginListener;
import com.pribenix.pool.mi.ad.helper.BannerHelper;
import com.pribenix.pool.mi.ad.helper.InterstitialVideoHelper;
import com.pribenix.pool.mi.ad.helper.RewardVideoHelper;
import com.pribenix.pool.mi.ad.helper.TemplateAdHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen. It hands itself to the ad helpers that the game script calls, then starts the
 * login.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BannerHelper.getInstance().init(this);
        InterstitialVideoHelper.getInstance().init(this);
        RewardVideoHelper.getInstance().init(this);
        TemplateAdHelper.getInstance().init(this);

        LoginListener.login(this);
    }
}
