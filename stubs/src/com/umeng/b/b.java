// Stand-in for the Umeng update SDK (com.umeng.b.b): a service that is not rebuilt here, so no update is
// checked, nothing is opened and the listener is never called.
package com.umeng.b;

import android.content.Context;

public class b {

	/** Starts an update check: none is made. */
	public static void a(Context context) {
	}

	/** Sets the listener of the update check. */
	public static void a(a listener) {
	}
}
