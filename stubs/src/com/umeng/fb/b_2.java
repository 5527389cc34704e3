// Stand-in for the Umeng feedback SDK (com.umeng.fb.b_2): a service that is not rebuilt here, so no reply
// is fetched, nothing is shown and no feedback screen is opened.
package com.umeng.fb;

import android.content.Context;

public class b_2 {

	/** Asks for notice of replies: none come. */
	public static void a(Context context, a_2 type) {
	}

	public static void b() {
	}

	/** Opens the feedback screen: nothing opens. */
	public static void a(Context context) {
	}
}
