/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge. The script engine is not here, so each
 * script that Java hands to the game is logged, which is what a run reads to see what the game
 * script receives.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
