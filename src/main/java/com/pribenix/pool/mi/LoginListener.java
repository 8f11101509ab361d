/*
 * Routes the game-center login result into the Cocos2d-x JavaScript layer. login starts the SDK
 * login with the lazily created singleton as its callback. On success, finishLoginProcess stores
 * the account and queues a script on the GL thread that calls
 * window.LoginLogic.XiaoMiLoginCallback with uid, session id and nickname. Every other result code
 * is only logged.
 */
package com.pribenix.pool.mi;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LoginListener implements OnLoginProcessListener {
    private static String TAG = "LoginListener";
    private static LoginListener instance;
    MiAccountInfo accountInfo;
    /**
     * Lazy singleton with no locking, so every login shares this one instance and its accountInfo
     * field.
     */
    public static LoginListener getInstance() {
        if (instance == null) {
            instance = new LoginListener();
        }
        return instance;
    }

    public static void login(Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, getInstance());
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example a nickname O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
        switch (code) {
            case 0:
                this.accountInfo = miAccountInfo;
                Log.i(TAG, "登录成功!\nuid:" + accountInfo.getUid() + "\nnickName:" + accountInfo.getNikename());
                // The script must be evaluated on the GL thread. The runnable reads the
                // accountInfo field when it runs, not when it is queued.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Session id and nickname pass through escapeJs so a quote inside them
                        // cannot close the single-quoted literal; uid is concatenated exactly as
                        // returned.
                        String script = "window.LoginLogic.XiaoMiLoginCallback('" + accountInfo.getUid() + "', '" + escapeJs(accountInfo.getSessionId()) + "', '" + escapeJs(accountInfo.getNikename()) + "')";
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
                break;
            case -12:
                Log.i(TAG, "取消登录");
                break;
            case -102:
                Log.i(TAG, "登录失败");
                break;
            case -18006:
                Log.i(TAG, "登录操作正在进行");
                break;
            default:
                Log.i(TAG, "登陆错误，返回码：" + code);
        }
    }
}
