/*
 * Stand-in for the Cocos2d-x engine's activity. The engine itself (its GL view and script
 * runtime) is not rebuilt here; the game's screen is a plain Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
