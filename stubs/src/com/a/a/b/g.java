// Stand-in for an image loader library's loader (com.a.a.b.g): one shared instance that takes a
// configuration and loads nothing.
package com.a.a.b;

public class g {

	private static g instance;

	private g() {
	}

	/** The shared loader. */
	public static synchronized g a() {
		if (instance == null)
			instance = new g();
		return instance;
	}

	/** Takes the configuration. */
	public void a(h configuration) {
	}
}
