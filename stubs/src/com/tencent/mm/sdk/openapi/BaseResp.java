// Stand-in for the WeChat SDK's answer from WeChat (com.tencent.mm.sdk.openapi.BaseResp).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
}
