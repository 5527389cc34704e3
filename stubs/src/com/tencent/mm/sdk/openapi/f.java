// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.f); o makes one.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface f {

	/** Registers the app id. */
	boolean a(String appId);

	/** True when WeChat is installed. */
	boolean a();

	/** True when the installed WeChat takes requests. */
	boolean b();

	/** The API level the installed WeChat supports; 0 when none is installed. */
	int c();

	/** Sends a request to WeChat. */
	boolean a(k request);

	/** Sends a response to WeChat. */
	boolean a(e response);

	/** Passes what WeChat sent in the intent to the handler; false when it holds nothing from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
