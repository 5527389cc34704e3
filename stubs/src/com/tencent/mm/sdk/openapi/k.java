// Stand-in for the WeChat SDK's send request (com.tencent.mm.sdk.openapi.k).
package com.tencent.mm.sdk.openapi;

public class k {

	/** The transaction. */
	public String a;

	/** The message. */
	public WXMediaMessage b;

	/** The scene: 0 a chat, 1 the timeline. */
	public int c_3;
}
