// Stand-in for an image loader library's configuration builder (com.a.a.b.j).
package com.a.a.b;

import android.content.Context;

public class j {

	public j(Context context) {
	}

	/** Builds the configuration. */
	public h a() {
		return new h();
	}
}
