// Stand-in for the Umeng analytics SDK (com.umeng.a.a): a service that is not rebuilt here, so sessions
// and events are recorded nowhere and nothing is sent.
package com.umeng.a;

import android.content.Context;

public class a {

	/** Session end (onPause). */
	public static void a(Context context) {
	}

	/** Session start (onResume). */
	public static void b(Context context) {
	}

	/** Start-up report (onCreate). */
	public static void c(Context context) {
	}

	/** A named event. */
	public static void a(Context context, String event) {
	}
}
