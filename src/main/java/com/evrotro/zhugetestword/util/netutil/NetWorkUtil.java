/*
 * Reports the state of the active network from the system ConnectivityManager: whether it is
 * connected, and a small integer code for its type.
 */
package com.evrotro.zhugetestword.util.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	public static boolean isConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		// A null active network means there is no network at all, and it counts as not connected,
		// the same as a network that is present but not connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 when there is no active network or its type name is null, 1 for "WIFI", 2 for
	 * "MOBILE" and 0 for any other name. The name match is case-sensitive.
	 */
	public static int getConnectedType(Context context) {
		int ConnectedType = -1;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if (netInfo != null) {
			String type = netInfo.getTypeName();
			if (type != null) {
				if ("WIFI".equals(type)) {
					ConnectedType = 1;
				} else if ("MOBILE".equals(type)) {
					ConnectedType = 2;
				} else {
					ConnectedType = 0;
				}
			}
		}
		return ConnectedType;
	}
}
