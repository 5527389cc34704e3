// Stand-in for the WeChat SDK's image content (com.tencent.mm.sdk.openapi.WXImageObject).
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.MediaObject {

	public byte[] imageData;
}
