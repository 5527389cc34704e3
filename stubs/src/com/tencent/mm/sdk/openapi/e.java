// Stand-in for the WeChat SDK's response to a request from WeChat (com.tencent.mm.sdk.openapi.e).
package com.tencent.mm.sdk.openapi;

public class e {

	/** The transaction of WeChat's request. */
	public String c_3;

	/** The message. */
	public WXMediaMessage d;
}
