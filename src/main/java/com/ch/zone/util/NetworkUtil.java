/*
 * Reports whether the device's active default data network is available.
 */
package com.ch.zone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/**
	 * Only an active network whose isAvailable is true returns true. A null context, a missing
	 * ConnectivityManager, no active network or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean bavailable = false;

		if (context == null) {
			return bavailable;
		}

		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager == null) {
				return bavailable;
			}
			// Returns details about the currently active default data network.
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return true;
			}
		} catch (Exception e) {
			bavailable = false;
		}
		return bavailable;
	}
}
