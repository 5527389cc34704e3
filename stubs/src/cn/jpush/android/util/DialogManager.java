// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.DialogManager): holds no dialog.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.ui.PushDialog;

public class DialogManager {

	public static PushDialog currentDialog;
	public static int offsetX;
	public static int offsetY;

	public static void init(Context context) {
	}
}
