// Stand-in for the WeChat SDK's web page content (com.tencent.mm.sdk.openapi.WXWebpageObject).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.MediaObject {

	public String webpageUrl;
}
