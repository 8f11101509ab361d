/*
 * Stand-in for the Xiaomi game-center SDK (a sign-in service, not rebuilt here). It keeps the app
 * info from Init and signs in a local player once the user has agreed; every callback comes on the
 * main thread, as the SDK's do.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;
    private MiAppInfo appInfo;
    private boolean userAgreed = false;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        getInstance().appInfo = appInfo;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.finishInitProcess(new ArrayList<String>(), 0);
            listener.onMiSplashEnd();
        });
    }

    /** The stand-in needs no runtime permissions. */
    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** Answers 0 with the local player's account, or -102 (login failed) before Init or consent. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        boolean canLogin = appInfo != null && userAgreed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canLogin) {
                listener.finishLoginProcess(0, localPlayer(activity));
            } else {
                listener.finishLoginProcess(-102, null);
            }
        });
    }

    /** The player of this device keeps one uid; each login gets a new session. */
    private static MiAccountInfo localPlayer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mi_local_player", Context.MODE_PRIVATE);
        long uid = preferences.getLong("uid", 0);
        if (uid == 0) {
            uid = 1 + new Random().nextInt(Integer.MAX_VALUE);
            preferences.edit().putLong("uid", uid).apply();
        }
        return new MiAccountInfo(uid, UUID.randomUUID().toString(), "玩家" + uid);
    }
}
