// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.AlarmScheduler): schedules nothing.
package cn.jpush.android.util;

import android.content.Context;

public class AlarmScheduler {

	public static void schedule(Context context) {
	}
}
