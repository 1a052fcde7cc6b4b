/*
 * Reads the connectivity service's active network and formats it as a short string; the class
 * holds no state.
 */
package com.misarel.everisk.loaderUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the device's network state for error reports.
 */
public final class ErrorDescriptions {

	private ErrorDescriptions() {
	}

	/**
	 * The active network's type and state, e.g. "WIFI CONNECTED", or "no active network".
	 */
	public static String describe(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and having no active network give the same answer.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null) {
			return "no active network";
		}
		return info.getTypeName() + " " + info.getDetailedState();
	}
}
