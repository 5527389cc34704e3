// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.NetworkState).
package cn.jpush.android.service;

public class NetworkState {

	public static boolean connected;
}
