// Compile-only stand-in for the JPush SDK (cn.jpush.android.ui.PushActivity): shows nothing.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
