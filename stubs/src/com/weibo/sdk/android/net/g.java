// Stand-in for the Weibo SDK's request listener (com.weibo.sdk.android.net.g).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.l;

public interface g {

	/** The answer, a JSON text. */
	void a(String response);

	void a(l error);
}
