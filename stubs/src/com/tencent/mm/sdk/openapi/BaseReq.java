// Stand-in for the WeChat SDK's request from WeChat (com.tencent.mm.sdk.openapi.BaseReq).
package com.tencent.mm.sdk.openapi;

public class BaseReq {

	/** The transaction, which the answer carries back. */
	public String transaction;
}
