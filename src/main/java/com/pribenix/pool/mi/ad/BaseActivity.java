package com.pribenix.pool.mi.ad;

import android.app.Activity;

/**
 * Base of the app's own ad screens.
 */
public class BaseActivity extends Activity {
}
