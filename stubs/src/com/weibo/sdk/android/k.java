// Stand-in for the Weibo SDK's sign-in screen error (com.weibo.sdk.android.k).
package com.weibo.sdk.android;

public class k extends Exception {
}
